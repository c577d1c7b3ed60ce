package com.zaldator.ui.config;

import java.io.Serializable;

/**
 * A file of a file input: its key (what the application keeps for it, e.g. a file id), name,
 * size in bytes and local path.
 */
public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Any key type works, but serializing a FileInfo fails if the key is not Serializable.
     */
    private Object key;
    private String name;
    /**
     * 0 until set.
     */
    private long size;
    private String path;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
