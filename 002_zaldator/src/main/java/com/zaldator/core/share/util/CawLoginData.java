/*
 * A serializable carrier of where a login comes from: client and relaying addresses, session id,
 * user agent, operating system, accepted encoding and language, plus a multi-factor code. Every
 * field is a String that may be null, set and read only through plain accessors that neither check
 * nor parse it.
 */
package com.zaldator.core.share.util;

import java.io.Serializable;

/**
 * Where a login comes from: addresses, session, browser and language; the login check records it.
 */
public class CawLoginData implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ip;
    private String transferAgentIp;
    private String sessionId;
    private String userAgent;
    private String os;
    private String acceptEncoding;
    private String acceptLang;
    /**
     * Kept as a String, so a code with leading zeros keeps them.
     */
    private String mfaNum;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTransferAgentIp() {
        return transferAgentIp;
    }

    public void setTransferAgentIp(String transferAgentIp) {
        this.transferAgentIp = transferAgentIp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAcceptEncoding() {
        return acceptEncoding;
    }

    public void setAcceptEncoding(String acceptEncoding) {
        this.acceptEncoding = acceptEncoding;
    }

    public String getAcceptLang() {
        return acceptLang;
    }

    public void setAcceptLang(String acceptLang) {
        this.acceptLang = acceptLang;
    }

    /** The one-time code of a multi-factor login. */
    public String getMfaNum() {
        return mfaNum;
    }

    public void setMfaNum(String mfaNum) {
        this.mfaNum = mfaNum;
    }
}
