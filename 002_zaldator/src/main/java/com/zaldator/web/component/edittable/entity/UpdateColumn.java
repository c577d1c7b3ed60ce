/*
 * Carries one column's data for an update: key, name, message, type, pattern, value and a map of
 * extra attributes. The string fields start as empty strings rather than null, and the value
 * starts null.
 */
package com.zaldator.web.component.edittable.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UpdateColumn implements Serializable {

	private static final long serialVersionUID = 851645140654368315L;

	String key = "";
	String colName = "";
	String colMess = "";
	String colType = "";
	String colPattern = "";

	Object colValue;
	Map<String, Object> colAttr = new HashMap<String, Object>();

	public String getKey() {

		return key;
	}

	public void setKey(final String key) {

		this.key = key;
	}

	public String getColName() {

		return colName;
	}

	public void setColName(final String colName) {

		this.colName = colName;
	}

	public String getColMess() {

		return colMess;
	}

	public void setColMess(final String colMess) {

		this.colMess = colMess;
	}

	public String getColType() {

		return colType;
	}

	public void setColType(final String colType) {

		this.colType = colType;
	}

	public String getColPattern() {

		return colPattern;
	}

	public void setColPattern(final String colPattern) {

		this.colPattern = colPattern;
	}

	public Object getColValue() {

		return colValue;
	}

	public void setColValue(final Object colValue) {

		this.colValue = colValue;
	}

	public boolean isAttrExists(final String key) {

		return colAttr.containsKey(key);
	}

	/**
	 * Keeps the first value for a key: addAttr("w", 1) followed by addAttr("w", 2) leaves 1.
	 * addAttrMap, by contrast, overwrites existing keys.
	 */
	public void addAttr(final String key, final Object value) {

		if (!colAttr.containsKey(key)) {
			colAttr.put(key, value);
		}
	}

	/**
	 * Returns null both when the key is missing and when it maps to null; isAttrExists tells the
	 * two apart.
	 */
	public Object getAttr(final String key) {

		if (colAttr.containsKey(key)) {
			return colAttr.get(key);
		}

		return null;
	}

	public void clearAttr() {

		colAttr.clear();
	}

	public void addAttrMap(final Map<String, Object> attrs) {

		colAttr.putAll(attrs);
	}

	/**
	 * Returns the live map, so changes made by the caller alter this object's attributes.
	 */
	public Map<String, Object> getAttrs() {

		return colAttr;
	}

}
