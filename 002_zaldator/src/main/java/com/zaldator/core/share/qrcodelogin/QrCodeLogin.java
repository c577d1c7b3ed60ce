package com.zaldator.core.share.qrcodelogin;

import java.io.Serializable;
import java.util.UUID;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A pending login by QR code: the page that shows the code (userKey) and a one-time key that a
 * signed-in device scans. Refreshing replaces the key, so an old code no longer logs in.
 */
public class QrCodeLogin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userKey;
    private String loginKey;
    private long createTime;

    /**
     * Leaves both keys null and createTime 0. refreshKey is not called.
     */
    public QrCodeLogin() {
    }

    public QrCodeLogin(String userKey) {
        this.userKey = userKey;
        refreshKey();
    }

    /** Gives the login a new one-time key. */
    public void refreshKey() {
        // A random UUID without hyphens, so always 32 hex characters.
        loginKey = UUID.randomUUID().toString().replace("-", "");
        // Reset on each refresh, so a key's age is measured from its last refresh.
        createTime = System.currentTimeMillis();
    }

    /** The text the QR code shows: the page's userKey and the one-time key, as JSON. */
    @JSONField(serialize = false)
    public String getQRText() {
        // An ordered JSONObject keeps userKey before loginKey in the code's text.
        JSONObject text = new JSONObject(true);
        text.put("userKey", userKey);
        text.put("loginKey", loginKey);
        return text.toJSONString();
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
