package com.zaldator.core.share.websocket;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

/**
 * Base of the application's websocket endpoints. The container calls the annotated methods here,
 * which keep the session and hand on to onOpen, onMessage, onError and onClose. An endpoint keeps
 * its state as named properties.
 */
public abstract class CawWebSocket implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A session cannot be serialized. A deserialized copy has none, and sendText does nothing
     * until open runs again.
     */
    private transient Session session;
    /**
     * A ConcurrentHashMap holds no null values, which is why setProperty removes the key on null.
     */
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    /** The key of the socket (for example of its user), or null when it has none. */
    public abstract String getSocketKey();

    public abstract void onOpen(Session session, EndpointConfig ec);

    public abstract void onMessage(String message, Session session);

    public abstract void onError(Session session, Throwable error);

    public abstract void onClose(Session session, CloseReason reason);

    /** Takes the state that another node of a cluster gave for this socket. */
    public void updateSocketData(String socketData) {
    }

    /** The state of this socket that another node of a cluster needs; none by default. */
    public String getSocketData() {
        return null;
    }

    /** Whether the socket's state is shared with the other nodes of a cluster. */
    public boolean isSupportCluster() {
        // Off by default. An endpoint that turns this on is the one that supplies getSocketData
        // and updateSocketData.
        return false;
    }

    @OnOpen
    public void open(Session session, EndpointConfig ec) {
        // The session is stored before onOpen runs, so onOpen can already use sendText.
        this.session = session;
        onOpen(session, ec);
    }

    @OnMessage
    public void message(String message, Session session) {
        onMessage(message, session);
    }

    @OnError
    public void error(Session session, Throwable error) {
        onError(session, error);
    }

    @OnClose
    public void close(Session session, CloseReason reason) {
        onClose(session, reason);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String name) {
        // The cast is unchecked: a wrong expected type fails at the caller's assignment, not here.
        return (T) properties.get(name);
    }

    /** Sets a property; a null value removes it. */
    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /** The first value of a query parameter of the socket's request, or null. */
    public String getRequestParam(Session session, String name) {
        List<String> values = session.getRequestParameterMap().get(name);
        // A parameter present with no values counts as absent.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Sends text to the client; does nothing when the socket is not open. */
    public void sendText(String text) {
        if (session == null || !session.isOpen()) {
            return;
        }
        try {
            // The basic remote sends synchronously and blocks until the text is written.
            session.getBasicRemote().sendText(text);
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked with the session id, so callers need not
            // declare it.
            throw new IllegalStateException("Cannot send to websocket " + session.getId(), e);
        }
    }
}
