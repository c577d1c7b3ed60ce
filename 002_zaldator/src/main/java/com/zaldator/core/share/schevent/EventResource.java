/*
 * Carries one schedule resource as a serializable bean: an id and type, text for display and
 * search, a name card reference, and two string maps for extra attributes and per-key content
 * classes. Fields are only stored and returned, with no checks.
 */
package com.zaldator.core.share.schevent;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A resource of the shared schedule (a user or a module group) with extra attributes.
 */
public class EventResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private long resourceId;
    private String resourceType;
    private String resourceDesc;
    private String nameCardType;
    private long nameCardId;
    private String searchText;
    /**
     * LinkedHashMap keeps insertion order, so the attributes come back in the order they were put;
     * the getter returns the live map, so callers can add entries in place.
     */
    private Map<String, String> extAttr = new LinkedHashMap<>();
    private Map<String, String> extContentClass = new LinkedHashMap<>();

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public String getNameCardType() {
        return nameCardType;
    }

    public void setNameCardType(String nameCardType) {
        this.nameCardType = nameCardType;
    }

    public long getNameCardId() {
        return nameCardId;
    }

    public void setNameCardId(long nameCardId) {
        this.nameCardId = nameCardId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Map<String, String> getExtAttr() {
        return extAttr;
    }

    /**
     * Replaces the map outright, whatever its type or order; null is stored as given, and later
     * getExtAttr calls return it.
     */
    public void setExtAttr(Map<String, String> extAttr) {
        this.extAttr = extAttr;
    }

    public Map<String, String> getExtContentClass() {
        return extContentClass;
    }

    public void setExtContentClass(Map<String, String> extContentClass) {
        this.extContentClass = extContentClass;
    }
}
