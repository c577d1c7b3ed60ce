package com.zaldator.core.share.meta.module;

import java.io.Serializable;

/**
 * The extension of a module's data import or export: the page that edits the extra settings and
 * the class of the DTO that holds them.
 */
public class MdImportDataExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String extendSrc;
    /**
     * A class name rather than a Class, so reading this entry never needs the DTO class loaded.
     */
    private String dtoClass;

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
