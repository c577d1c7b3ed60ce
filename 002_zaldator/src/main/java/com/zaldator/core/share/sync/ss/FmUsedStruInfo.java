/*
 * Carries one entry of the shareInfos list of FmDataStatus as a plain serializable bean: four
 * texts, two flags, a beId and a level. Setters store values unchecked and getters return them, so
 * any ordering or meaning of level rests with the callers.
 */
package com.zaldator.core.share.sync.ss;

import java.io.Serializable;

/**
 * A column of another module that uses a module's data, and what that means for sharing it.
 */
public class FmUsedStruInfo implements Serializable {

    /**
     * Fixed at 1L, as in FmDataStatus, so adding a field keeps entries serialized earlier
     * readable.
     */
    private static final long serialVersionUID = 1L;

    private String moduleType;
    private String moduleMess;
    private String tableMess;
    private String columnMess;
    private String infoMess;
    /**
     * Primitive booleans default to false, so an entry built without setRequired or setWithFmUsed
     * reads as neither.
     */
    private boolean required;
    private boolean withFmUsed;
    /**
     * beId and level default to 0 when never set, and nothing here bounds level.
     */
    private long beId;
    private int level;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleMess() {
        return moduleMess;
    }

    public void setModuleMess(String moduleMess) {
        this.moduleMess = moduleMess;
    }

    public String getTableMess() {
        return tableMess;
    }

    public void setTableMess(String tableMess) {
        this.tableMess = tableMess;
    }

    public String getColumnMess() {
        return columnMess;
    }

    public void setColumnMess(String columnMess) {
        this.columnMess = columnMess;
    }

    public String getInfoMess() {
        return infoMess;
    }

    public void setInfoMess(String infoMess) {
        this.infoMess = infoMess;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isWithFmUsed() {
        return withFmUsed;
    }

    public void setWithFmUsed(boolean withFmUsed) {
        this.withFmUsed = withFmUsed;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
