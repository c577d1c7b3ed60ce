package com.zaldator.core.share.meta.module;

import java.io.Serializable;

/**
 * An extra data source that the data import of a module offers, with the class of the DTO that
 * holds its settings.
 */
public class ImportExtend implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String extendSrc;
    /**
     * Held as a class name, not a Class, so the entry can be serialized without loading the DTO
     * class.
     */
    private String dtoClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtendSrc() {
        return extendSrc;
    }

    public void setExtendSrc(String extendSrc) {
        this.extendSrc = extendSrc;
    }

    public String getDtoClass() {
        return dtoClass;
    }

    public void setDtoClass(String dtoClass) {
        this.dtoClass = dtoClass;
    }
}
