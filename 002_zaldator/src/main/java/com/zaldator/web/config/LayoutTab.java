/*
 * Represents a tab group holding two string lists, tabs and hideTabs. Both start empty and can be
 * replaced by their setters, alongside the inherited key, status and properties.
 */
package com.zaldator.web.config;

import java.util.ArrayList;
import java.util.List;

public class LayoutTab extends LayoutComponent {

    private static final long serialVersionUID = 2969209730166360007L;

    private List<String> tabs = new ArrayList<>();
    private List<String> hideTabs = new ArrayList<>();


    public LayoutTab() {
    }

    /**
     * The panelKey argument becomes the inherited layoutKey.
     */
    public LayoutTab(String panelKey) {
        super(panelKey);
    }

    public List<String> getTabs() {
        return tabs;
    }

    public void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    public List<String> getHideTabs() {
        return hideTabs;
    }

    public void setHideTabs(List<String> hideTabs) {
        this.hideTabs = hideTabs;
    }
}
