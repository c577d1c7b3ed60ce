/*
 * Describes a Faces tag that has no specific type. It returns the tag name and namespace given to
 * the constructor and always reports FacesType.other.
 */
package com.zaldator.web.config;

public class NoTypeFaces implements FacesInfo {
    private static final long serialVersionUID = -7993771134401740238L;

    private String tagName;
    private String namespace;

    public NoTypeFaces(String tagName, String namespace) {
        this.tagName = tagName;
        this.namespace = namespace;
    }

    @Override
    public FacesType getType() {
        return FacesType.other;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

}
