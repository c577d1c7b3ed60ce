/*
 * Holds one change note as a serializable bean, and each getter and setter reads or writes its
 * field unchanged, with no checks or derived values. The note links its stored entity text to a
 * business entity, menu and record by id and code. It also records who created it, when it was
 * created and last modified, its status text and any update feedback.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A change note: a pending change of a record kept as the JSON of the changed entity
 * (changenoteInfo) until it is approved.
 */
public class ChangenoteDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This id, beId, recordId and createUid are primitive longs, so each reads 0 until set. A
     * caller cannot tell an unset id from an id of 0 here.
     */
    private long id;
    private String changenoteCode;
    private String changenoteInfo;
    private long beId;
    private String menuCode;
    private long recordId;
    /**
     * The record's revision number is stored exactly as given; nothing in this class compares it
     * with the record or raises it.
     */
    private int recordIRev;
    /**
     * Both Date fields store the reference passed in. A caller that later changes that Date object
     * also changes what this note returns.
     */
    private Date createDate;
    private Date lastModifyDate;
    private String updateFeedback;
    private long createUid;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChangenoteCode() {
        return changenoteCode;
    }

    public void setChangenoteCode(String changenoteCode) {
        this.changenoteCode = changenoteCode;
    }

    public String getChangenoteInfo() {
        return changenoteInfo;
    }

    public void setChangenoteInfo(String changenoteInfo) {
        this.changenoteInfo = changenoteInfo;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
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

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public String getUpdateFeedback() {
        return updateFeedback;
    }

    public void setUpdateFeedback(String updateFeedback) {
        this.updateFeedback = updateFeedback;
    }

    public long getCreateUid() {
        return createUid;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
