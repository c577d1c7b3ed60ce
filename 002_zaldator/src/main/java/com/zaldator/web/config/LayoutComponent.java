/*
 * Base for keyed layout parts such as panels, tabs and widgets. Each part carries a change status
 * and a free-form property map. Subclasses store typed settings in the map under string keys and
 * read them back with a default.
 */
package com.zaldator.web.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LayoutComponent implements Serializable {

    private static final long serialVersionUID = -3917451305548912646L;
    public enum LayoutStatus {
        added, deleted, modified
    }

    /**
     * Starts as an empty string rather than null when the no-arg constructor is used.
     */
    private String layoutKey = "";
    /**
     * Defaults to modified, so a new component reports isModified until setStatus marks it added
     * or deleted. The three is* checks compare against one field, so exactly one of them is true.
     */
    private LayoutStatus status = LayoutStatus.modified;
    private Map<String, Object> properties = new HashMap<>();

    public LayoutComponent() {
    }

    public LayoutComponent(String key) {
        this.layoutKey = key;
    }

    public String getLayoutKey() {
        return layoutKey;
    }

    public void setLayoutKey(String layoutKey) {
        this.layoutKey = layoutKey;
    }

    public void setStatus(LayoutStatus status) {
        this.status = status;
    }

    public LayoutStatus getStatus() {
        return status;
    }

    public boolean isModified() {
        return status == LayoutStatus.modified;
    }

    public boolean isNew() {
        return status == LayoutStatus.added;
    }

    public boolean isDelete() {
        return status == LayoutStatus.deleted;
    }

    public void setProperty(String property, Object value) {
        properties.put(property, value);
    }

    public Object getProperty(String property) {
        return properties.get(property);
    }

    /**
     * Returns the live map, so changes made by callers write straight into this component.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    public Object getProperty(String property, Object defaultValue) {
        // getOrDefault returns the default only when the key is absent. A key explicitly mapped to
        // null returns null.
        return properties.getOrDefault(property, defaultValue);
    }
}
