/*
 * Serializable bean of settings held as getter/setter pairs with no logic of its own; numeric
 * fields default to 0 apart from days, which starts at 1.
 */
package com.zaldator.web.widget;

import java.io.Serializable;

public class WfTodoOption implements Serializable {
    private static final long serialVersionUID = 3515021109040365331L;

    private String title;
    /**
     * wfTpltId and wfType are primitive longs, so unset values read as 0.
     */
    private long wfTpltId;
    private long wfType;
    private String module;
    private String dueType;
    /**
     * The only field with a non-zero default.
     */
    private int days = 1;
    private String recodeCode;
    /**
     * Boxed, so it can stay null when no user id is given, unlike the primitive ids that default
     * to 0.
     */
    private Long uid;
    private String keyWord;
    /**
     * Primitive long, so an unset value reads as 0.
     */
    private long wfInstanceId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getWfTpltId() {
        return wfTpltId;
    }

    public void setWfTpltId(long wfTpltId) {
        this.wfTpltId = wfTpltId;
    }

    public long getWfType() {
        return wfType;
    }

    public void setWfType(long wfType) {
        this.wfType = wfType;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDueType() {
        return dueType;
    }

    public void setDueType(String dueType) {
        this.dueType = dueType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

	public String getRecodeCode() {
		return recodeCode;
	}

	public void setRecodeCode(String recodeCode) {
		this.recodeCode = recodeCode;
	}

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getKeyWord() { return keyWord; }

    public void setKeyWord(String keyWord) { this.keyWord = keyWord; }

    public long getWfInstanceId() {
        return wfInstanceId;
    }

    public void setWfInstanceId(long wfInstanceId) {
        this.wfInstanceId = wfInstanceId;
    }
}
