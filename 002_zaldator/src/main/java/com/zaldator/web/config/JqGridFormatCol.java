/*
 * Adapts a FormatCol search-column definition into a jqGrid column description. Name, label,
 * width, hidden state and part of sortability are read from the wrapped column on every call.
 * Alignment, formatter, format options, CSS classes, frozen, resizable and sort type are held
 * locally and start as null or their field initializers. The column must be set before any derived
 * getter runs, since each one dereferences it.
 */
package com.zaldator.web.config;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.jqGrid.JqGridCol;

public class JqGridFormatCol implements JqGridCol {
    private static final long serialVersionUID = 8646341965766596153L;

    /**
     * Public field, also reachable through getColumn and setColumn; every derived getter reads it,
     * so replacing it changes name, label, width, hidden and sortable at once.
     */
    public FormatCol column;
    private String align;
    private String formatter;
    private JSONObject formatoptions;
    private String classes;
    private boolean sortable =true;
    private boolean forzen = false;
    private boolean resizable = true;
    private String sorttype;


    public JqGridFormatCol(FormatCol column) {
        this.column = column;
    }


    public String getName() {
        return column.getColName();
    }

    public String getLabel() {
        // getColMess must be non-null here because isEmpty is called on it directly. An empty code
        // falls back to the raw column name; any other code is resolved through CawGlobal.getMess.
        if (column.getColMess().isEmpty())
            return column.getColName();
        return CawGlobal.getMess(column.getColMess());
    }

    public int getWidth(){
        // Zero or negative widths count as unset and become 150. For example, -1 gives 150, 0
        // gives 150 and 80 gives 80.
        if (column.getWidth()<=0)
            return 150;
        return column.getWidth();
    }

    public boolean isHidden() {
        return column.isHidden();
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getFormatter() {
        return formatter;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public boolean isSortable() {
        // Both the local flag (default true) and the column must allow sorting. setSortable(true)
        // therefore cannot override a column whose isSortable is false; it can only switch sorting
        // off.
        return sortable && column.isSortable();
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isForzen() {
        return forzen;
    }

    public void setForzen(boolean forzen) {
        this.forzen = forzen;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public FormatCol getColumn() {
        return column;
    }

    public void setColumn(FormatCol column) {
        this.column = column;
    }

    @Override
    public JSONObject getFormatoptions() {
        return formatoptions;
    }

    public void setFormatoptions(JSONObject formatoptions) {
        this.formatoptions = formatoptions;
    }

    @Override
    public String getSorttype() {
        return sorttype;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

}
