package com.zaldator.core.share.meta.mess;

import java.io.Serializable;

/**
 * A language of the messages. System languages (sysMess) come with the program's messages;
 * i18n languages are also offered for the translated fields of records (column suffix
 * i18nLangKey).
 */
public class MyMessLang implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Matched by MessInfo.getLang(long).
     */
    private long id;
    /**
     * Also serves as the map key in MessInfo.getLangs, where duplicate keys collapse to one entry.
     */
    private String key;
    private String desc;
    private String i18nLangKey;
    private String photoCode;
    /** The flag image the language comes with. */
    private String sysPhotoCode;
    private boolean sysMess;
    /**
     * Together with expired, this decides whether MessInfo.getI18nLangList offers the language.
     */
    private boolean i18nLang;
    /**
     * Expired languages drop out of getI18nLangList only; langList and the getLang lookups still
     * return them.
     */
    private boolean expired;
    /** Whether words are written with spaces between them (not so in Chinese). */
    private boolean spaceBetweenWords = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getI18nLangKey() {
        return i18nLangKey;
    }

    public void setI18nLangKey(String i18nLangKey) {
        this.i18nLangKey = i18nLangKey;
    }

    public String getPhotoCode() {
        return photoCode;
    }

    public void setPhotoCode(String photoCode) {
        this.photoCode = photoCode;
    }

    public String getSysPhotoCode() {
        return sysPhotoCode;
    }

    public void setSysPhotoCode(String sysPhotoCode) {
        this.sysPhotoCode = sysPhotoCode;
    }

    public boolean isSysMess() {
        return sysMess;
    }

    public void setSysMess(boolean sysMess) {
        this.sysMess = sysMess;
    }

    public boolean isI18nLang() {
        return i18nLang;
    }

    public void setI18nLang(boolean i18nLang) {
        this.i18nLang = i18nLang;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isSpaceBetweenWords() {
        return spaceBetweenWords;
    }

    public void setSpaceBetweenWords(boolean spaceBetweenWords) {
        this.spaceBetweenWords = spaceBetweenWords;
    }
}
