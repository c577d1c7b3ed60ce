/*
 * Contract for tree data that renders itself as a JSON string.
 */
package com.zaldator.ui.config;

public interface ZTreeData {

    public String toTreeJson();
}
