package com.zaldator.web.component.tree;

import java.io.Serializable;

/**
 * One field that the tree's search box can search in: the node field key and the message code
 * of its label. The list is sent to the client as JSON.
 */
public class TreeSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String mess;

    /**
     * Leaves both fields null until their setters fill them.
     */
    public TreeSearchParam() {
    }

    public TreeSearchParam(String key, String mess) {
        this.key = key;
        this.mess = mess;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
