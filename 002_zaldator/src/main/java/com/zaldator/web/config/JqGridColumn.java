/*
 * Holds the settings of one grid column as plain mutable properties and hands them out through the
 * JqGridCol getters. The defaults are a width of 150, left alignment, a "text" sort type, empty
 * formatter, classes and cellattr, sortable and resizable on, and frozen, hidden and key off. Only
 * getLabel computes anything: it turns the stored label into display text each time it is read, so
 * the result follows the message lookup current at that moment.
 */
package com.zaldator.web.config;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.jqGrid.JqGridCol;

/**
 * A jqGrid column set up in code: every setting is a plain property. The label is a message
 * code (or a plain text), resolved when the grid is rendered.
 */
public class JqGridColumn implements JqGridCol {

    private static final long serialVersionUID = 1L;

    /**
     * The column name; getLabel falls back to it whenever no label is set.
     */
    private String name;
    private String label;
    private int width = 150;
    private String align = "left";
    private String formatter = "";
    /**
     * The only setting with no default, so getFormatoptions returns null until a caller sets it.
     */
    private JSONObject formatoptions;
    private String classes = "";
    private boolean sortable = true;
    private boolean frozen = false;
    private boolean hidden = false;
    private boolean resizable = true;
    private String sorttype = "text";
    private String cellattr = "";
    private boolean key = false;
    /**
     * Final and created with the column, and there is no setter, so getExtraAttr always returns
     * this same non-null instance.
     */
    private final JSONObject extraAttr = new JSONObject();

    public JqGridColumn() {
    }

    /**
     * The label stays null here, so the column shows its name until setLabel is called.
     */
    public JqGridColumn(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The message of the label code; a label that is no message code is shown as it is, and an
     * empty label shows the column name.
     */
    @Override
    public String getLabel() {
        // Example: with name "qty" and no label set, the result is "qty".
        if (StringLib.isEmpty(label)) {
            return name;
        }
        // The label is treated as a message code first. Example: label "lbl.qty" whose message is
        // "Quantity" gives "Quantity"; label "Qty" with an empty lookup result gives "Qty"
        // unchanged.
        String mess = CawGlobal.getMess(label);
        return StringLib.isEmpty(mess) ? label : mess;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    @Override
    public String getFormatter() {
        return formatter;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    @Override
    public JSONObject getFormatoptions() {
        return formatoptions;
    }

    public void setFormatoptions(JSONObject formatoptions) {
        this.formatoptions = formatoptions;
    }

    @Override
    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    @Override
    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    @Override
    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    @Override
    public String getSorttype() {
        return sorttype;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

    @Override
    public String getCellattr() {
        return cellattr;
    }

    public void setCellattr(String cellattr) {
        this.cellattr = cellattr;
    }

    @Override
    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    /**
     * Extra settings sent with the column; callers add to this live object.
     */
    @Override
    public JSONObject getExtraAttr() {
        // Every call returns the same object, so entries a caller adds stay on the column and are
        // visible to every later reader.
        return extraAttr;
    }
}
