/*
 * Holds one report print's parameters as bean properties that JSON libraries read and write whole.
 * The file type starts as pdf and the id map starts empty. addId and addIdSet create a key's set
 * on first use, so ids stay unique under each key and keep insertion order.
 */
package com.zaldator.core.share.util.ireport;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The print parameters of a report; report providers extend it with their own options, and a
 * print setting stores it as JSON.
 */
public class ReportBaseDto implements IreportParam, Serializable {

    private static final long serialVersionUID = 1L;

    private String reportCode;
    private String langCode;
    /**
     * The pdf default also survives JSON that names no file type, because absent fields are left
     * untouched.
     */
    private JRFileType fileType = JRFileType.pdf;
    private long beId;
    private String progressKey;
    private boolean oneRowMode;
    /** The ids of the records to print, by table key ("main" for the main records). */
    private Map<String, Set<Long>> idMap = new LinkedHashMap<>();

    @Override
    public String getReportCode() {
        return reportCode;
    }

    @Override
    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    @Override
    public String getLangCode() {
        return langCode;
    }

    @Override
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public JRFileType getFileType() {
        return fileType;
    }

    @Override
    public void setFileType(JRFileType fileType) {
        this.fileType = fileType;
    }

    /**
     * getBeId, getProgressKey and setOneRowMode are not part of IreportParam, so code that holds
     * only the interface can set the business entity and progress key but cannot read them back.
     */
    public long getBeId() {
        return beId;
    }

    @Override
    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getProgressKey() {
        return progressKey;
    }

    @Override
    public void setProgressKey(String progressKey) {
        this.progressKey = progressKey;
    }

    @Override
    public boolean isOneRowMode() {
        return oneRowMode;
    }

    public void setOneRowMode(boolean oneRowMode) {
        this.oneRowMode = oneRowMode;
    }

    public Map<String, Set<Long>> getIdMap() {
        return idMap;
    }

    /**
     * The map given replaces the current one and is used as is; a null map makes addId and
     * addIdSet throw NullPointerException.
     */
    public void setIdMap(Map<String, Set<Long>> idMap) {
        this.idMap = idMap;
    }

    @Override
    public void addId(String key, long id) {
        // For example, addId("main", 5) twice followed by addId("main", 7) leaves "main" mapped to
        // [5, 7].
        idMap.computeIfAbsent(key, k -> new LinkedHashSet<Long>()).add(id);
    }

    @Override
    public void addIdSet(String key, Set<Long> ids) {
        // The ids set must not be null, since addAll on null throws; an empty set still creates
        // the key.
        idMap.computeIfAbsent(key, k -> new LinkedHashSet<Long>()).addAll(ids);
    }
}
