/*
 * Carries a user's layout choices as a serializable bean: page sizes for search results, lookups
 * and edit tables, on/off flags for edit-table paging, search result, panel pinning and auto
 * hide/show, and icon style with label and border flags. Each getter returns its field as last
 * set, with no validation, range check or value derived from another field.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * A user's layout options: paging of lists and lookups, panels and icons.
 */
public class LayoutInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All the int page sizes and row counts read 0 until set. Nothing here checks that a size is
     * positive.
     */
    private int rowOfSearchResult;
    private int lookupPageSize;
    private int mlookupPageSize;
    /**
     * The paging flag and editTablePageSize are stored separately, and nothing here ties the size
     * to the flag.
     */
    private boolean enableEditTablePaging;
    private int editTablePageSize;
    /**
     * Like the other boolean options, this reads false until set.
     */
    private boolean maxSearchResult;
    private boolean pinSearchResult;
    private boolean pinRightPanel;
    private boolean autoHide;
    private boolean autoShow;
    /**
     * iconStyle starts as an empty string rather than null, so a new object never returns null
     * here. The setter, however, stores null as given.
     */
    private String iconStyle = "";
    private boolean withLabel;
    private boolean withBorder;

    public int getRowOfSearchResult() {
        return rowOfSearchResult;
    }

    public void setRowOfSearchResult(int rowOfSearchResult) {
        this.rowOfSearchResult = rowOfSearchResult;
    }

    public int getLookupPageSize() {
        return lookupPageSize;
    }

    public void setLookupPageSize(int lookupPageSize) {
        this.lookupPageSize = lookupPageSize;
    }

    public int getMlookupPageSize() {
        return mlookupPageSize;
    }

    public void setMlookupPageSize(int mlookupPageSize) {
        this.mlookupPageSize = mlookupPageSize;
    }

    public boolean isEnableEditTablePaging() {
        return enableEditTablePaging;
    }

    public void setEnableEditTablePaging(boolean enableEditTablePaging) {
        this.enableEditTablePaging = enableEditTablePaging;
    }

    public int getEditTablePageSize() {
        return editTablePageSize;
    }

    public void setEditTablePageSize(int editTablePageSize) {
        this.editTablePageSize = editTablePageSize;
    }

    public boolean isMaxSearchResult() {
        return maxSearchResult;
    }

    public void setMaxSearchResult(boolean maxSearchResult) {
        this.maxSearchResult = maxSearchResult;
    }

    public boolean isPinSearchResult() {
        return pinSearchResult;
    }

    public void setPinSearchResult(boolean pinSearchResult) {
        this.pinSearchResult = pinSearchResult;
    }

    public boolean isPinRightPanel() {
        return pinRightPanel;
    }

    public void setPinRightPanel(boolean pinRightPanel) {
        this.pinRightPanel = pinRightPanel;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public String getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    public boolean isWithLabel() {
        return withLabel;
    }

    public void setWithLabel(boolean withLabel) {
        this.withLabel = withLabel;
    }

    public boolean isWithBorder() {
        return withBorder;
    }

    public void setWithBorder(boolean withBorder) {
        this.withBorder = withBorder;
    }
}
