package com.zaldator;

import java.io.Serializable;

/**
 * An online user as the core server reports it: the session key that identifies the login, the
 * user id, code, name and the language the pages are shown in.
 */
public class UserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This identifies the login, while uid identifies the user.
     */
    private String key;
    /**
     * A primitive, so a user whose uid was never set reads as 0.
     */
    private long uid;
    private String usercode;
    private String username;
    private String email;
    private String lang;
    /**
     * Defaults to false, so a DTO filled without this flag never reads as an admin.
     */
    private boolean admin;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
