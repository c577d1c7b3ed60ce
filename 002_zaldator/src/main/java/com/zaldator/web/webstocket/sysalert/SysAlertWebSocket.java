/*
 * Keeps per-connection user identity for the /sysAlert endpoint: onOpen stores the userId request
 * parameter as a long "uid" and, when present, the userKey, and getSocketKey exposes that uid as
 * the socket key. Outgoing alert objects pass through SysAlertEncoder, and the endpoint reports
 * cluster support.
 */
package com.zaldator.web.webstocket.sysalert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.websocket.CawWebSocket;
import com.zaldator.logging.CawLog;

import java.util.logging.Level;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value = "/sysAlert", encoders = SysAlertEncoder.class)
public class SysAlertWebSocket extends CawWebSocket {
    private static final long serialVersionUID = 257020292492307776L;

    public long getUid() {
        Long id = getProperty("uid");
        // With no uid stored the result is 0, which getSocketKey treats as having no key.
        if (id == null) {
            return 0L;
        }
        return id;
    }

    @Override
    public void onMessage(String message, Session session) {}

    @Override
    public void onOpen(Session session, EndpointConfig ec) {
        String userId = getRequestParam(session, "userId");
        if (userId != null) {
            setProperty("uid", ConvertLib.toLong(userId));
        } else {
            // Without a userId the connection keeps neither uid nor userKey.
            return;
        }
        String userKey = getRequestParam(session, "userKey");
        if (userKey != null) {
            setProperty("userKey", userKey);
        }
    }

    @Override
    public void onError(Session session, Throwable error) {
        CawLog.logException(error);
    }

    @Override
    public void onClose(Session session, CloseReason reason) {
        CawLog.log(Level.INFO, reason);
    }

    @Override
    public String getSocketKey() {
        long id = getUid();
        // Only positive ids count, so a uid of 0 or below gives a null key.
        if (id > 0) {
            return String.valueOf(id);
        }
        return null;
    }

    @Override
    public boolean isSupportCluster() {
        return true;
    }
}
