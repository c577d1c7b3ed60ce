package com.zaldator.web.config;

import java.io.Serializable;

/**
 * A user's navigation menu: the tree of NavMenuItem below one root (kept in the navMenu cache).
 */
public class NavMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Null until set; the menu tree hangs below this one item.
     */
    private NavMenuItem root;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NavMenuItem getRoot() {
        return root;
    }

    public void setRoot(NavMenuItem root) {
        this.root = root;
    }
}
