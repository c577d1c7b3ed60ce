/*
 * Holds a module's sharing state and its list of FmUsedStruInfo entries as a plain serializable
 * bean. It has no logic: each setter stores its argument as given and each getter returns the
 * stored value or reference, so callers do all the checking.
 */
package com.zaldator.core.share.sync.ss;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Whether the data of a module is shared or separate per business entity, and what that means
 * for changing it.
 */
public class FmDataStatus implements Serializable {

    /**
     * Stays at 1L when fields change, so a stream written before a field was added still reads,
     * with the new field left at its default.
     */
    private static final long serialVersionUID = 1L;

    private String moduleName;
    private boolean separate;
    private boolean withData;
    private boolean allowModify;
    private boolean allDataInOneBe;
    /**
     * Primitive, so an id that was never set reads as 0 rather than null.
     */
    private long beId;
    /**
     * The stored Date is returned as the same object, so changing it through the getter changes
     * this object's value.
     */
    private Date modifyDate;
    private long modifyUser;
    /**
     * Starts empty, so a new instance never returns null here. getShareInfos hands out this same
     * list, so adding to it changes this object, while setShareInfos stores whatever it gets, null
     * included.
     */
    private List<FmUsedStruInfo> shareInfos = new ArrayList<>();

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isSeparate() {
        return separate;
    }

    public void setSeparate(boolean separate) {
        this.separate = separate;
    }

    public boolean isWithData() {
        return withData;
    }

    public void setWithData(boolean withData) {
        this.withData = withData;
    }

    public boolean isAllowModify() {
        return allowModify;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }

    public boolean isAllDataInOneBe() {
        return allDataInOneBe;
    }

    public void setAllDataInOneBe(boolean allDataInOneBe) {
        this.allDataInOneBe = allDataInOneBe;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(long modifyUser) {
        this.modifyUser = modifyUser;
    }

    public List<FmUsedStruInfo> getShareInfos() {
        return shareInfos;
    }

    public void setShareInfos(List<FmUsedStruInfo> shareInfos) {
        this.shareInfos = shareInfos;
    }
}
