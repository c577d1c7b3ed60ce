/*
 * Holds the document setting as a serializable bean: an id plus a size, a size unit and the
 * allowed types, once for attachments and once for images. Sizes are ints and units are separate
 * strings, so a size means nothing without its unit. Strings stay null and ints stay 0 until set.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * The document setting: the size and types of attachments and of images.
 */
public class DmsSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Bare number, read together with attSizeUnit.
     */
    private int attSize;
    private String attSizeUnit;
    /**
     * The allowed types are kept as one string, not as a list.
     */
    private String attAllowTypes;
    /**
     * Image size, read together with imgSizeUnit.
     */
    private int imgSize;
    private String imgSizeUnit;
    private String imgAllowTypes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAttSize() {
        return attSize;
    }

    public void setAttSize(int attSize) {
        this.attSize = attSize;
    }

    public String getAttSizeUnit() {
        return attSizeUnit;
    }

    public void setAttSizeUnit(String attSizeUnit) {
        this.attSizeUnit = attSizeUnit;
    }

    public String getAttAllowTypes() {
        return attAllowTypes;
    }

    public void setAttAllowTypes(String attAllowTypes) {
        this.attAllowTypes = attAllowTypes;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public String getImgSizeUnit() {
        return imgSizeUnit;
    }

    public void setImgSizeUnit(String imgSizeUnit) {
        this.imgSizeUnit = imgSizeUnit;
    }

    public String getImgAllowTypes() {
        return imgAllowTypes;
    }

    public void setImgAllowTypes(String imgAllowTypes) {
        this.imgAllowTypes = imgAllowTypes;
    }
}
