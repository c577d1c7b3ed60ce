/*
 * Holds the settings of one lookup request and contains no logic of its own. The settings are the
 * lookup type, from and source strings, multi-select and keep-data flags, an StParameter, a
 * numeric beId, source module, table and column names, and a row index.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.meta.search.StParameter;

import java.io.Serializable;

public class LookupAction implements Serializable {

    private static final long serialVersionUID = 4416320969454657998L;

    private String lookupType;

    /**
     * Both flags start false.
     */
    private boolean multiSelect = false;

    private boolean keepData = false;
    
    private String from;

    private String source;

    private StParameter param;

    /**
     * Primitive long, so it reads 0 until set.
     */
    private long beId;

    /**
     * These three names stay null until their setters are called.
     */
    private String srcModule;
    private String srcTable;
    private String srcColumn;

    /**
     * Starts at 1, not 0.
     */
    private int rowIndex = 1;

    /**
     * Leaves lookupType, from and source null.
     */
    public LookupAction() {
    }

    /**
     * Sets only these three fields; every other field keeps its default.
     */
    public LookupAction(String lookupType, String from, String source) {
        this.lookupType = lookupType;
        this.from = from;
        this.source = source;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isKeepData() {
        return keepData;
    }

    public void setKeepData(boolean keepData) {
        this.keepData = keepData;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public StParameter getParam() {
        return param;
    }

    public void setParam(StParameter param) {
        this.param = param;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getSrcModule() {
        return srcModule;
    }

    public void setSrcModule(String srcModule) {
        this.srcModule = srcModule;
    }

    public String getSrcColumn() {
        return srcColumn;
    }

    public void setSrcColumn(String srcColumn) {
        this.srcColumn = srcColumn;
    }

    public String getSrcTable() {
        return srcTable;
    }

    public void setSrcTable(String srcTable) {
        this.srcTable = srcTable;
    }
}
