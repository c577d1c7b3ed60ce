/*
 * Records one log line of a workflow instance as plain properties: the kind of entry, its text or
 * message code, who made it and when, and which activity it belongs to. It has no logic, so
 * readers decide from infoType how to render info.
 */
package com.zaldator.workflow.data;

import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a workflow instance's log. infoType is "event", "info", "comment" or "action";
 * for events and infos, info is a message code, otherwise the text itself.
 */
public class TimelineItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String infoType;
    private String info;
    private StLookupDto user;
    private String caseDesc;
    /**
     * The same Date object is stored and returned, so a caller that changes the Date it passed in
     * or got back also changes this entry's time.
     */
    private Date time;
    private String atvtyKey;
    private String atvtyName;

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public StLookupDto getUser() {
        return user;
    }

    public void setUser(StLookupDto user) {
        this.user = user;
    }

    public String getCaseDesc() {
        return caseDesc;
    }

    public void setCaseDesc(String caseDesc) {
        this.caseDesc = caseDesc;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getAtvtyKey() {
        return atvtyKey;
    }

    public void setAtvtyKey(String atvtyKey) {
        this.atvtyKey = atvtyKey;
    }

    public String getAtvtyName() {
        return atvtyName;
    }

    public void setAtvtyName(String atvtyName) {
        this.atvtyName = atvtyName;
    }
}
