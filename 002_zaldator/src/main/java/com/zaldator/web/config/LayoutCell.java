/*
 * Describes one cell of a layout: its id, optional parent cell id, whether it is a container or a
 * widget, its row and column spans, and flags for view visibility and user-defined (udf) content.
 * The attached JSF component is transient, so it is null after deserialization and must be set
 * again. isOrginal is derived from three of the udf flags; the other fields are plain values with
 * no validation.
 */
package com.zaldator.web.config;

import java.io.Serializable;

import javax.faces.component.UIComponent;

public class LayoutCell implements Serializable {

    /**
     * A new cell is a widget unless setType changes it.
     */
    public enum CellType {
        container, widget
    };

    private static final long serialVersionUID = 6576769083088583057L;

    private String id;
    private String description;
    private boolean inView = false;
    private boolean supportUdf = false;
    private boolean udfField = false;
    private boolean udfTable = false;
    private boolean udfComponent = false;
    private CellType type = CellType.widget;
    /**
     * Transient, so serialization drops it and it must be reattached after a session or view is
     * restored.
     */
    private transient UIComponent component;

    private String parentId;

    /**
     * Both spans start at 1 and the setters accept any int, including zero or negative values.
     */
    private int rowSpan = 1;
    private int colSpan = 1;
    
    //udf layout height property
    private int udfLayoutHeight = 0;
    
    /**
     * Leaves id null until setId is called.
     */
    public LayoutCell() {
    }

    public LayoutCell(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UIComponent getComponent() {
        return component;
    }

    public void setComponent(UIComponent component) {
        this.component = component;
    }

    public boolean isInView() {
        return inView;
    }

    public void setInView(boolean inView) {
        this.inView = inView;
    }

    /**
     * True only when udfComponent, udfField and udfTable are all false. supportUdf is not tested,
     * so a cell with only supportUdf set still counts as original.
     */
    public boolean isOrginal() {
        return !isUdfComponent() && !isUdfField() && !isUdfTable();
    }

    public boolean isUdfField() {
        return udfField;
    }

    public boolean isUdfTable() {
        return udfTable;
    }

    public void setUdfTable(boolean udfTable) {
        this.udfTable = udfTable;
    }

    public void setUdfField(boolean udfField) {
        this.udfField = udfField;
    }

    public boolean isUdfComponent() {
        return udfComponent;
    }

    public void setUdfComponent(boolean udfComponent) {
        this.udfComponent = udfComponent;
    }

    public CellType getType() {
        return type;
    }

    public void setType(CellType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isSupportUdf() {
        return supportUdf;
    }

    public void setSupportUdf(boolean supportUdf) {
        this.supportUdf = supportUdf;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

	public int getUdfLayoutHeight() {
		return udfLayoutHeight;
	}

	public void setUdfLayoutHeight(int udfLayoutHeight) {
		this.udfLayoutHeight = udfLayoutHeight;
	}


	
    
}
