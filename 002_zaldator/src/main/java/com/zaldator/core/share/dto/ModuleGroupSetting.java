/*
 * Keeps function codes by group name. The default map and sets are linked, so they keep insertion
 * order and hold each function once per group.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The functions of a module by group name, in order.
 */
public class ModuleGroupSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, LinkedHashSet<String>> funcGroupMap = new LinkedHashMap<>();

    public Map<String, LinkedHashSet<String>> getFuncGroupMap() {
        return funcGroupMap;
    }

    public void setFuncGroupMap(Map<String, LinkedHashSet<String>> funcGroupMap) {
        // Stores the given map as is, null or unordered, so insertion order is kept only when the
        // map supplied keeps it.
        this.funcGroupMap = funcGroupMap;
    }
}
