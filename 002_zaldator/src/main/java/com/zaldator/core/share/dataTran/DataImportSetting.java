/*
 * Serializable holder of saved import options with plain accessors and no checks. Row numbers and
 * flags are primitives, so unset ones read as 0 or false. The two mapping fields hold their tables
 * as strings, and whoever reads them must parse them. The row and update options match
 * DataImportConfig's, but a code-generation setting is kept here as a numeric id (reGenCodeId)
 * where DataImportConfig keeps a string key. onlyShowNotMapping has no counterpart in
 * DataImportConfig.
 */
package com.zaldator.core.share.dataTran;

import java.io.Serializable;

/**
 * A saved import setting: the import options, and the sheet-to-table and sheet-column mappings
 * (SqlTable JSON). Kept as JSON.
 */
public class DataImportSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Sheet row indexes as plain ints. Nothing checks that they are non-negative or that
     * dataStartRow comes after the header rows.
     */
    private int filedNameRow;
    private int filedDescRow;
    private int dataStartRow;
    private String formatText;
    private boolean allowUpdate;
    private boolean autoSubmit;
    private boolean ignoreImported;
    /**
     * Only stored here; DataImportConfig has no such field, so it does not reach a running import
     * through that class.
     */
    private boolean onlyShowNotMapping;
    private boolean reGenCode;
    /**
     * A primitive long, so it reads 0 until set, whether or not reGenCode is true.
     */
    private long reGenCodeId;
    /**
     * Both start null, so any caller that parses them must handle null as well as malformed text.
     */
    private String sheetTableStr;
    private String sheetColStr;

    public int getFiledNameRow() {
        return filedNameRow;
    }

    public void setFiledNameRow(int filedNameRow) {
        this.filedNameRow = filedNameRow;
    }

    public int getFiledDescRow() {
        return filedDescRow;
    }

    public void setFiledDescRow(int filedDescRow) {
        this.filedDescRow = filedDescRow;
    }

    public int getDataStartRow() {
        return dataStartRow;
    }

    public void setDataStartRow(int dataStartRow) {
        this.dataStartRow = dataStartRow;
    }

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public boolean isIgnoreImported() {
        return ignoreImported;
    }

    public void setIgnoreImported(boolean ignoreImported) {
        this.ignoreImported = ignoreImported;
    }

    public boolean isOnlyShowNotMapping() {
        return onlyShowNotMapping;
    }

    public void setOnlyShowNotMapping(boolean onlyShowNotMapping) {
        this.onlyShowNotMapping = onlyShowNotMapping;
    }

    public boolean isReGenCode() {
        return reGenCode;
    }

    public void setReGenCode(boolean reGenCode) {
        this.reGenCode = reGenCode;
    }

    public long getReGenCodeId() {
        return reGenCodeId;
    }

    public void setReGenCodeId(long reGenCodeId) {
        this.reGenCodeId = reGenCodeId;
    }

    public String getSheetTableStr() {
        return sheetTableStr;
    }

    public void setSheetTableStr(String sheetTableStr) {
        this.sheetTableStr = sheetTableStr;
    }

    public String getSheetColStr() {
        return sheetColStr;
    }

    public void setSheetColStr(String sheetColStr) {
        this.sheetColStr = sheetColStr;
    }
}
