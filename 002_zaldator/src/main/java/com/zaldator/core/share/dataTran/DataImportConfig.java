package com.zaldator.core.share.dataTran;

import com.zaldator.core.share.meta.dd.DdColumn;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How an import runs: the sheet rows holding field names, descriptions and the first data row, the
 * date format, whether existing records are updated, submitted or skipped, whether codes are
 * generated again (by which setting), whether it runs in its own thread, the zip of attachments,
 * extra columns by table, and parameters for the module's handlers.
 */
public class DataImportConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unset, this field, filedDescRow and dataStartRow all read 0. The name row, description row
     * and first data row then coincide until they are set.
     */
    private int filedNameRow;
    private int filedDescRow;
    private int dataStartRow;
    private String formatText;
    /**
     * This field, autoSubmit, ignoreImported, reGenCode and threadMode are all false unless set.
     * By default an import does not update or submit, does not skip imported records, does not
     * regenerate codes and does not run in its own thread.
     */
    private boolean allowUpdate;
    private boolean autoSubmit;
    private boolean ignoreImported;
    private boolean reGenCode;
    /**
     * Null until set.
     */
    private String reGenCodeKey;
    private boolean threadMode;
    /**
     * Null until set.
     */
    private String zipPath;
    private String compressionFormat;
    /**
     * Null until set, so readers must check for null.
     */
    private Map<String, List<DdColumn>> extraColumns;
    /**
     * Starts empty, so handlers can put values without a null check unless the setter replaces it.
     */
    private Map<String, Object> paramMap = new HashMap<>();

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

    public boolean isReGenCode() {
        return reGenCode;
    }

    public void setReGenCode(boolean reGenCode) {
        this.reGenCode = reGenCode;
    }

    public String getReGenCodeKey() {
        return reGenCodeKey;
    }

    public void setReGenCodeKey(String reGenCodeKey) {
        this.reGenCodeKey = reGenCodeKey;
    }

    public boolean isThreadMode() {
        return threadMode;
    }

    public void setThreadMode(boolean threadMode) {
        this.threadMode = threadMode;
    }

    /** The format of the attachments' archive (its file extension, e.g. "zip", "7z"). */
    public String getCompressionFormat() {
        return compressionFormat;
    }

    public void setCompressionFormat(String compressionFormat) {
        this.compressionFormat = compressionFormat;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public Map<String, List<DdColumn>> getExtraColumns() {
        return extraColumns;
    }

    public void setExtraColumns(Map<String, List<DdColumn>> extraColumns) {
        this.extraColumns = extraColumns;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }
}
