package com.zaldator.ui.layout.fluid;

import javax.faces.component.UIComponent;

/**
 * The place of one component in a fluid layout: the span and constraints it asks for, and the
 * row, column, offset and span it gets when the grid is arranged.
 */
public class FluidInfo {

	/**
	 * Fixed at construction; every other field is set afterwards.
	 */
	private final UIComponent component;
	private String style;
	private String styleClass;
	/**
	 * Both spans start at 1, so a component takes a single cell until told otherwise.
	 */
	private int rowSpan = 1;
	private int colSpan = 1;
	/**
	 * The fields up to rowHold hold what the component asks for. rowIndex, offset and realColSpan
	 * hold what arranging the grid gives it.
	 */
	private int colIndex;
	private int udfLayoutHeight;
	private boolean newLine;
	private boolean rowFill;
	private boolean rowHold;
	/**
	 * Arranging the grid sets this together with offset and realColSpan.
	 */
	private int rowIndex;
	private int offset;
	/**
	 * Starts at 1 like colSpan. It is the span the component gets, which is read separately from
	 * the colSpan it asked for.
	 */
	private int realColSpan = 1;

	public FluidInfo(UIComponent component) {
		this.component = component;
	}

	public UIComponent getComponent() {
		return component;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	/**
	 * The height set in a user-defined layout, in rows; 0 when the row span applies.
	 */
	public int getUdfLayoutHeight() {
		return udfLayoutHeight;
	}

	public void setUdfLayoutHeight(int udfLayoutHeight) {
		this.udfLayoutHeight = udfLayoutHeight;
	}

	public boolean isNewLine() {
		return newLine;
	}

	public void setNewLine(boolean newLine) {
		this.newLine = newLine;
	}

	public boolean isRowFill() {
		return rowFill;
	}

	public void setRowFill(boolean rowFill) {
		this.rowFill = rowFill;
	}

	public boolean isRowHold() {
		return rowHold;
	}

	public void setRowHold(boolean rowHold) {
		this.rowHold = rowHold;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getRealColSpan() {
		return realColSpan;
	}

	public void setRealColSpan(int realColSpan) {
		this.realColSpan = realColSpan;
	}
}
