/*
 * Holds one check result as plain bean properties; CheckMsgLib fills them and turns a list of them
 * into error headers. A new instance is an Error that has not passed, with empty info, trace and
 * exception texts and no locators, so a caller sets only what differs. The locator list can be
 * replaced whole, even with null, and addLocators recreates it when it is null.
 */
package com.zaldator.core.share.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One result of a check: its error number and key, the text shown to the user (info_desc), the
 * detail (info, trace, exception) and the places in the records that it points at. It crosses the
 * web-service boundary as fastjson text, so every field has a getter and a setter.
 */
public class CheckMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Severity of the message; CheckMsgLib sets only Error.
     */
    public enum MsgType {
        Error, Warning, Info
    }

    private int id;
    private String key;
    /**
     * Error together with pass = false makes an unfilled message read as a failure; errorHeaders
     * uses such a blank one, id 0, when its list is empty.
     */
    private MsgType type = MsgType.Error;
    private boolean pass;
    private String info_desc;
    /**
     * info, trace and exception start empty, but their setters keep null, so createMsg(error) with
     * no info leaves info null.
     */
    private String info = "";
    private String infoMessCode;
    private String trace = "";
    private String exception = "";
    private String jsonStr;
    private boolean htmlMessage;
    private boolean forceRenderDetail;
    private List<MsgLocator> locators = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public MsgType getType() {
        return type;
    }

    public void setType(MsgType type) {
        this.type = type;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfoMessCode() {
        return infoMessCode;
    }

    public void setInfoMessCode(String infoMessCode) {
        this.infoMessCode = infoMessCode;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public boolean isHtmlMessage() {
        return htmlMessage;
    }

    public void setHtmlMessage(boolean htmlMessage) {
        this.htmlMessage = htmlMessage;
    }

    public boolean isForceRenderDetail() {
        return forceRenderDetail;
    }

    public void setForceRenderDetail(boolean forceRenderDetail) {
        this.forceRenderDetail = forceRenderDetail;
    }

    public List<MsgLocator> getLocators() {
        return locators;
    }

    public void setLocators(List<MsgLocator> locators) {
        this.locators = locators;
    }

    public void addLocators(MsgLocator locator) {
        // Rebuilds the list when setLocators(null) cleared it, so adding never throws on a null
        // list.
        if (locators == null) {
            locators = new ArrayList<>();
        }
        locators.add(locator);
    }
}
