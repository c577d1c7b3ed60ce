/*
 * Carries the settings of an outgoing mail server as a serializable bean: host and port, login
 * name and password, the sender address, and three switches for TLS, SSL and authentication.
 * MacEmail keeps one as the sender of a mail. Nothing is checked or defaulted here: until set,
 * port stays 0, the strings stay null and every switch is false.
 */
package com.zaldator.core.share.email;

import java.io.Serializable;

/**
 * The mail server a sender uses.
 */
public class EmailServerCfg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String server;
    /**
     * A primitive int, so an unset port reads as 0, not null. No range is checked.
     */
    private int port;
    private String userName;
    private String password;
    private String emailAddr;
    private boolean useTLS;
    private boolean useSSL;
    /**
     * This bean does not tie userName and password to this switch; they can be set whether it is
     * true or false.
     */
    private boolean needAuth;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public boolean isUseTLS() {
        return useTLS;
    }

    public void setUseTLS(boolean useTLS) {
        this.useTLS = useTLS;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
