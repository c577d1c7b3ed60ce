/*
 * Serializable holder of saved export choices with plain accessors and no checks. Only columns
 * starts non-null (an empty ArrayList), while exportRowList, formatText and compressionFormat
 * start null. showUnSelectField is the one boxed flag, and its getter turns null into false, so an
 * unset value never fails on unboxing.
 */
package com.zaldator.core.share.dataTran;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved export setting: the columns ("table.column"), the rows chosen, how columns are named,
 * whether only importable fields count, the date format, the compression and attachment folders.
 * Kept as JSON.
 */
public class DataExportSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A list, so order and any duplicate entries are kept exactly as given.
     */
    private List<String> columns = new ArrayList<>();
    private List<String> exportRowList;
    private boolean columnWithTablePrefix;
    private boolean onlyIncludeImportEnabled;
    private String formatText;
    /**
     * Free text; nothing here checks it against a known set of formats, and it is null until set.
     */
    private String compressionFormat;
    private boolean genAttachFolder;

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public List<String> getExportRowList() {
        return exportRowList;
    }

    public void setExportRowList(List<String> exportRowList) {
        this.exportRowList = exportRowList;
    }

    public boolean isColumnWithTablePrefix() {
        return columnWithTablePrefix;
    }

    public void setColumnWithTablePrefix(boolean columnWithTablePrefix) {
        this.columnWithTablePrefix = columnWithTablePrefix;
    }

    public boolean isOnlyIncludeImportEnabled() {
        return onlyIncludeImportEnabled;
    }

    public void setOnlyIncludeImportEnabled(boolean onlyIncludeImportEnabled) {
        this.onlyIncludeImportEnabled = onlyIncludeImportEnabled;
    }

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public String getCompressionFormat() {
        return compressionFormat;
    }

    public void setCompressionFormat(String compressionFormat) {
        this.compressionFormat = compressionFormat;
    }

    public boolean isGenAttachFolder() {
        return genAttachFolder;
    }

    public void setGenAttachFolder(boolean genAttachFolder) {
        this.genAttachFolder = genAttachFolder;
    }

    /**
     * Boxed Boolean, unlike the other flags, so it can hold null as well as true or false.
     */
    private Boolean showUnSelectField;

    /** Whether the fields not chosen are listed too; unset counts as no. */
    public boolean isShowUnSelectField() {
        // Boolean.TRUE.equals avoids unboxing: null gives false, FALSE gives false, and only TRUE
        // gives true.
        return Boolean.TRUE.equals(showUnSelectField);
    }

    /**
     * Accepts null, which the getter then reads as false.
     */
    public void setShowUnSelectField(Boolean showUnSelectField) {
        this.showUnSelectField = showUnSelectField;
    }
}
