package com.zaldator.ui.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A node of a tree given as a flat list: its key, the key of its parent ("" for a top node), the
 * text shown, and further options for the client.
 */
public class ZTreeSimpleNode implements ZTreeNode {

    private static final long serialVersionUID = 1L;

    private String key;
    /**
     * Starts as "", so a node made with the no-argument constructor is a top node.
     */
    private String parentKey = "";
    private String name;
    /**
     * Never null: no setter replaces the map, so setOption always has a map to put into.
     */
    private Map<String, Object> options = new HashMap<>();

    public ZTreeSimpleNode() {
    }

    public ZTreeSimpleNode(String key, String parentKey, String name) {
        this.key = key;
        // Goes through the setter so a null parent key becomes "" here too.
        setParentKey(parentKey);
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The value the node stands for: its key, unless a subclass carries another value.
     */
    public Object getValue() {
        return key;
    }

    public String getParentKey() {
        return parentKey;
    }

    /**
     * Null makes the node a top node, the same as "".
     */
    public void setParentKey(String parentKey) {
        this.parentKey = parentKey == null ? "" : parentKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getOption(String option) {
        return options.get(option);
    }

    public void setOption(String option, Object value) {
        options.put(option, value);
    }

    public Map<String, Object> getOptions() {
        // The live map is returned; changes to it change the node's options.
        return options;
    }
}
