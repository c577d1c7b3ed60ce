package com.zaldator.web.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A user-defined face: the tag (namespace and tag name) that builds it and the attribute values
 * given to that tag. Kept as JSON in layouts and in the UDF settings of fields and tables.
 */
public class UdfFaces implements FacesInfo {

    private static final long serialVersionUID = 1L;

    private String namespace;
    private String tagName;
    /**
     * Starts empty. setAttributes replaces the map outright, so maps obtained earlier from
     * getAttributes no longer take effect.
     */
    private Map<String, Object> attributes = new HashMap<>();

    public UdfFaces() {
    }

    public UdfFaces(String namespace, String tagName) {
        this.namespace = namespace;
        this.tagName = tagName;
    }

    /**
     * The known type of the tag, or FacesType.other.
     */
    @Override
    public FacesType getType() {
        // Worked out again on every call from tag name and namespace, so changing either one
        // changes the type.
        return FacesType.getFacesType(tagName, namespace);
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * The live attribute map; callers add and remove entries on it.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        // An existing name gets its value replaced.
        attributes.put(name, value);
    }
}
