/*
 * Carries one saved draft: the record it belongs to (menuCode, beId, recordId, recordIRev), the
 * draft text and its hash, and three status flags. The class computes nothing; draftMd5 is only
 * what setDraftMd5 stored and is not checked against draftInfo here.
 */
package com.zaldator.core.share.dto.draft;

import java.io.Serializable;

/**
 * A draft of a record: the JSON of the entity (draftInfo) and its MD5, with flags the server sets
 * when the record was deleted or changed since.
 */
public class DraftDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String draftCode;
    private String menuCode;
    private long beId;
    private long recordId;
    /**
     * recordIRev is an int that starts at 0, like id, beId and recordId, so a new draft reads 0 in
     * each until set.
     */
    private int recordIRev;
    private String draftInfo;
    private String draftMd5;
    /**
     * The three flags all start false and are independent of one another.
     */
    private boolean infoChange;
    private boolean draftDelete;
    private boolean iRevUpdated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDraftCode() {
        return draftCode;
    }

    public void setDraftCode(String draftCode) {
        this.draftCode = draftCode;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getRecordIRev() {
        return recordIRev;
    }

    public void setRecordIRev(int recordIRev) {
        this.recordIRev = recordIRev;
    }

    public String getDraftInfo() {
        return draftInfo;
    }

    public void setDraftInfo(String draftInfo) {
        this.draftInfo = draftInfo;
    }

    public String getDraftMd5() {
        return draftMd5;
    }

    public void setDraftMd5(String draftMd5) {
        this.draftMd5 = draftMd5;
    }

    public boolean isInfoChange() {
        return infoChange;
    }

    public void setInfoChange(boolean infoChange) {
        this.infoChange = infoChange;
    }

    public boolean isDraftDelete() {
        return draftDelete;
    }

    public void setDraftDelete(boolean draftDelete) {
        this.draftDelete = draftDelete;
    }

    /**
     * The lower-case i after is and set keeps these accessors matching the field iRevUpdated, so
     * bean-based tools derive a property of that name; renaming the accessors would change it.
     */
    public boolean isiRevUpdated() {
        return iRevUpdated;
    }

    public void setiRevUpdated(boolean iRevUpdated) {
        this.iRevUpdated = iRevUpdated;
    }
}
