/*
 * Holds a stored layout definition: id, code, description, a last-update timestamp, ordered panels
 * and tabs, optional udf components and fields, and per-widget attribute maps keyed by string.
 * Panels and tabs start as empty lists. The udf lists and the attribute map start null;
 * addUdfComponent and setWidgetAttributes create them on first use. The has* checks treat null and
 * empty alike, and reset empties content while keeping the id, code, description and timestamp.
 */
package com.zaldator.web.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutEntry implements Serializable {

    private static final long serialVersionUID = -914442250547038855L;

    private long id;
    /**
     * Starts at 0 and is only changed through setLastUpdateTime.
     */
    private long lastUpdateTime = 0;
    private String code;
    private String description;
    private List<LayoutPanel> panels = new ArrayList<>();
    private List<LayoutTab> tabs = new ArrayList<>();
    /**
     * Both udf lists stay null until set or, for components, until the first addUdfComponent.
     * Callers of the getters must handle null.
     */
    private List<UdfComponent> udfComponents;
    private List<UdfFieldComponent> udfFields;
    private Map<String, Map<String, Object>> attributesMap;

    public LayoutEntry() {
    }

    public LayoutEntry(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPanels(List<LayoutPanel> panels) {
        this.panels = panels;
    }

    public List<LayoutPanel> getPanels() {
        return panels;
    }

    public void setTabs(List<LayoutTab> tabs) {
        this.tabs = tabs;
    }

    public List<LayoutTab> getTabs() {
        return tabs;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<UdfComponent> getUdfComponents() {
        return udfComponents;
    }

    public void setUdfComponents(List<UdfComponent> udfComponents) {
        this.udfComponents = udfComponents;
    }

    /**
     * Creates the list on first use, so adding works even when nothing was set before.
     */
    public void addUdfComponent(UdfComponent udfComponent) {
        if (udfComponents == null) {
            udfComponents = new ArrayList<>();
        }
        udfComponents.add(udfComponent);
    }

    public List<UdfFieldComponent> getUdfFields() {
        return udfFields;
    }

    public void setUdfFields(List<UdfFieldComponent> udfFields) {
        this.udfFields = udfFields;
    }

    public Map<String, Map<String, Object>> getAttributesMap() {
        return attributesMap;
    }

    /**
     * Returns null both when no attribute map exists yet and when the key has no entry.
     */
    public Map<String, Object> getWidgetAttributes(String key) {
        if (attributesMap != null) {
            return attributesMap.get(key);
        }
        return null;
    }

    public void setAttributesMap(Map<String, Map<String, Object>> attributesMap) {
        this.attributesMap = attributesMap;
    }

    /**
     * Creates the outer map on first use and replaces any earlier attributes stored under the same
     * key.
     */
    public void setWidgetAttributes(String key, Map<String, Object> attributes) {
        if (attributesMap == null) {
            attributesMap = new HashMap<>();
        }
        attributesMap.put(key, attributes);
    }

    /**
     * A layout counts as customised only when at least one panel exists. Tabs, udf items or widget
     * attributes alone do not make it customised.
     */
    public boolean isCustomedLayout() {
        return panels != null && (!panels.isEmpty());
    }

    public boolean hasUdfComponent() {
        return udfComponents != null && !udfComponents.isEmpty();
    }

    public boolean hasUdfFields() {
        return udfFields != null && !udfFields.isEmpty();
    }

    /**
     * Clears the collections in place, so a list handed in through a setter is emptied for its
     * other holders too. panels and tabs must be non-null here, because they are cleared without a
     * null check.
     */
    public void reset() {
        panels.clear();
        tabs.clear();
        if(udfComponents != null) {
            udfComponents.clear();
        }
        if(udfFields != null) {
            udfFields.clear();
        }
        if(attributesMap != null) {
            attributesMap.clear();
        }
    }
}
