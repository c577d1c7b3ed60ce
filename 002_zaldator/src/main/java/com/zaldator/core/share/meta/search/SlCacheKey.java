package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * The key of a cached lookup record: lookup type, record id and language, written as
 * "stType_id_lang".
 */
public class SlCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stType;
    private long id;
    private String lang;

    @Override
    public String toString() {
        // The language part is left out when lang is null: stType "user", id 42 and lang "en" give
        // "user_42_en", and without lang they give "user_42".
        return stType + "_" + id + (lang == null ? "" : "_" + lang);
    }

    public String getStType() {
        return stType;
    }

    public void setStType(String stType) {
        this.stType = stType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
