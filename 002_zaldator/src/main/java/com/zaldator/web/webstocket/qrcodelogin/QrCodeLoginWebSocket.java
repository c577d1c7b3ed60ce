/*
 * Serves a WebSocket endpoint that, on open, builds a QrCodeLogin for the userKey request
 * parameter, keeps it as the "login" property and sends its QR text. A "refresh" message
 * regenerates the key on that object and resends the text. updateSocketData and getSocketData
 * convert the stored login to and from JSON, and the userKey property serves as the socket key.
 */
package com.zaldator.web.webstocket.qrcodelogin;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.qrcodelogin.QrCodeLogin;
import com.zaldator.core.share.websocket.CawWebSocket;
import com.zaldator.logging.CawLog;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value = "/websocket/qrCodeLogin")
public class QrCodeLoginWebSocket extends CawWebSocket {
    private static final long serialVersionUID = 3754278605653925225L;

    /**
     * Set only in onOpen, so it is absent for connections opened without a non-empty userKey.
     */
    public String getSocketKey() {
        return getProperty("userKey");
    }

    @Override
    public void updateSocketData(String socketData) {
        QrCodeLogin login = JSON.parseObject(socketData, QrCodeLogin.class);
        // A null parse result keeps the current login rather than clearing it.
        if (login != null) {
            setProperty("login", login);
        }
    }

    @Override
    public String getSocketData() {
        QrCodeLogin login = getProperty("login");
        if (login == null) {
            return null;
        }
        return JSON.toJSONString(login);
    }

    @Override
    public void onMessage(String message, Session session) {
        // Matched ignoring case; other messages, and a refresh before any login exists, do
        // nothing.
        if (message.equalsIgnoreCase("refresh")) {
            QrCodeLogin login = getProperty("login");
            if (login != null) {
                login.refreshKey();
                this.sendText(login.getQRText());
            }
        }
    }

    @Override
    public void onOpen(Session session, EndpointConfig ec) {
        String userKey = getRequestParam(session, "userKey");
        if (!StringLib.isEmpty(userKey)) {
            QrCodeLogin login = new QrCodeLogin(userKey);
            setProperty("login", login);
            setProperty("userKey", userKey);
            this.sendText(login.getQRText());
        }
    }

    @Override
    public void onError(Session session, Throwable error) {}

    @Override
    public void onClose(Session session, CloseReason reason) {
        CawLog.info("xxx");
    }
}
