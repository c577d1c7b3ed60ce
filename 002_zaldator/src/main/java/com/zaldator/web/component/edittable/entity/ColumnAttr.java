/*
 * Holds the settings of one column of an editable table: its name, label, edit and column types,
 * input limits, display flags, width, summary, sort order and alignment. Several settings come in
 * pairs, an org-prefixed field beside a plain one (max length, required, decimal, max, min,
 * editable, read-only), and the class keeps the two sides apart without ever copying one into the
 * other. Editable and read-only are linked only through the setters: setEditable and
 * setOrgEditable also write the inverse into readOnly and orgReadOnly. There is no getter for
 * either editable field, so callers read that state through isReadOnly and isOrgReadOnly.
 */
package com.zaldator.web.component.edittable.entity;

import java.io.Serializable;

public class ColumnAttr implements Serializable {

	private static final long serialVersionUID = 468277733440844364L;

	int count;
	String colName;
	String label;
	String editType;
	String colType;
	/**
	 * Numeric limits without an initializer start at 0 or 0.0, so max and min are both 0.0 until a
	 * setter is called. Nothing here checks that min is below max or that lengths and decimals are
	 * non-negative.
	 */
	int orgMaxLength;
	boolean orgRequired;
	int orgDecimal;
	double orgMax;
	double orgMin;
	int maxlength;
	boolean required;
	boolean upperCase;
	int decimal;
	double max;
	double min;
	/**
	 * A fresh object has both editable flags and both read-only flags false, so it reads as not
	 * read-only. Calling setEditable(false) instead sets readOnly to true, so the default state
	 * differs from an explicit false.
	 */
	boolean orgEditable = false;
	boolean editable = false;
	boolean orgReadOnly = false;
	boolean readOnly = false;
	boolean expandMore = false;
	boolean show = true;
	boolean frozenCol = false;
	boolean multiSelect = false;

	int width = 150;
	int summary = 0;

	int sortOrder = 99;
	/**
	 * Null until setTextAlign is called; no default alignment is applied here.
	 */
	String textAlign;

	public int getCount() {

		return count;
	}

	public void setCount(int count) {

		this.count = count;
	}

	public String getColName() {

		return colName;
	}

	public void setColName(final String colName) {

		this.colName = colName;
	}

	public String getLabel() {

		return label;
	}

	public void setLabel(final String label) {

		this.label = label;
	}

	public String getEditType() {

		return editType;
	}

	public void setEditType(String editType) {

		this.editType = editType;
	}

	public String getColType() {

		return colType;
	}

	public void setColType(String colType) {

		this.colType = colType;
	}

	public int getMaxlength() {

		return maxlength;
	}

	public void setMaxlength(int maxlength) {

		this.maxlength = maxlength;
	}

	public int getOrgMaxLength() {

		return orgMaxLength;
	}

	public void setOrgMaxLength(final int orgMaxLength) {

		this.orgMaxLength = orgMaxLength;
	}

	public boolean isOrgRequired() {

		return orgRequired;
	}

	public void setOrgRequired(boolean orgRequired) {

		this.orgRequired = orgRequired;
	}

	public int getOrgDecimal() {

		return orgDecimal;
	}

	public void setOrgDecimal(final int orgDecimal) {

		this.orgDecimal = orgDecimal;
	}

	public double getOrgMax() {

		return orgMax;
	}

	public void setOrgMax(final double orgMax) {

		this.orgMax = orgMax;
	}

	public double getOrgMin() {

		return orgMin;
	}

	public void setOrgMin(final double orgMin) {

		this.orgMin = orgMin;
	}

	public boolean isRequired() {

		return required;
	}

	public void setRequired(final boolean required) {

		this.required = required;
	}

	public boolean isUpperCase() {

		return upperCase;
	}

	public void setUpperCase(final boolean upperCase) {

		this.upperCase = upperCase;
	}

	public boolean isMultiSelect() {

		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {

		this.multiSelect = multiSelect;
	}

	public int getDecimal() {

		return decimal;
	}

	public void setDecimal(final int decimal) {

		this.decimal = decimal;
	}

	public double getMax() {

		return max;
	}

	public void setMax(final double max) {

		this.max = max;
	}

	public double getMin() {

		return min;
	}

	public void setMin(final double min) {

		this.min = min;
	}

	public boolean isOrgReadOnly() {

		return orgReadOnly;
	}

	public void setOrgReadOnly(final boolean orgReadOnly) {

		this.orgReadOnly = orgReadOnly;
	}

	public boolean isReadOnly() {

		return readOnly;
	}

	public void setReadOnly(final boolean readOnly) {

		this.readOnly = readOnly;
	}

	/**
	 * Same pairing as setEditable, applied to the org-prefixed flags.
	 */
	public void setOrgEditable(final boolean orgEditable) {

		this.orgEditable = orgEditable;
		setOrgReadOnly(!orgEditable);
	}

	/**
	 * Sets readOnly to the inverse, so setEditable(true) gives readOnly false. setReadOnly alone
	 * does not update editable, so the two stay consistent only when this setter is called last.
	 */
	public void setEditable(final boolean editable) {

		this.editable = editable;
		setReadOnly(!editable);
	}

	public boolean isExpandMore() {

		return expandMore;
	}

	public void setExpandMore(final boolean expandMore) {

		this.expandMore = expandMore;
	}

	public boolean isShow() {

		return show;
	}

	public void setShow(final boolean show) {

		this.show = show;
	}

	public boolean isFrozenCol() {

		return frozenCol;
	}

	public void setFrozenCol(final boolean frozenCol) {

		this.frozenCol = frozenCol;
	}

	public int getWidth() {

		return width;
	}

	public void setWidth(int width) {

		this.width = width;
	}

	public int getSummary() {

		return summary;
	}

	public void setSummary(final int summary) {

		this.summary = summary;
	}

	public String getTextAlign() {

		return textAlign;
	}

	public void setTextAlign(final String textAlign) {

		this.textAlign = textAlign;
	}

	public int getSortOrder() {

		return sortOrder;
	}

	public void setSortOrder(final int sortOrder) {

		 this.sortOrder = sortOrder;
	}

}
