/*
 * Holds one node of a search's field tree: its key, its parent's key, name, label code, pattern
 * and lookup link, plus a folder flag. It holds no references to other nodes; the tree exists only
 * through a parentKey matching another field's key, so a caller builds it by grouping on those
 * strings.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A field that a search offers for its columns, sorts or conditions. Fields form a tree through
 * their parent keys; folders group the fields of a linked table.
 */
public class SearchField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    /**
     * Stored as given; nothing here checks that a field with this key exists, and null is
     * accepted.
     */
    private String parentKey;
    private String name;
    private String mess;
    private String pattern;
    /**
     * lookupType and lookupField are separate strings; nothing here keeps them consistent with
     * each other.
     */
    private String lookupType;
    private String lookupField;
    private boolean folder;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public String getLookupField() {
        return lookupField;
    }

    public void setLookupField(String lookupField) {
        this.lookupField = lookupField;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }
}
