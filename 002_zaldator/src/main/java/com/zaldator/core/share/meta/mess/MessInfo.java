package com.zaldator.core.share.meta.mess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The languages of the messages as the core server reports them, the default language, and the
 * codes of the messages that users defined.
 */
public class MessInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MyMessLang> langList = new ArrayList<>();
    /**
     * Defaults to English until the core server reports another default.
     */
    private String defLangKey = MessLib.sys_en;
    /** The id of the i18n field settings record. */
    private long i18nColId;
    /**
     * Starts empty, not null, so isSysMess can call contains without a check.
     */
    private Set<String> udfMessCodes = new HashSet<>();

    /** The languages by key, in list order. */
    @JSONField(serialize = false)
    public Map<String, MyMessLang> getLangs() {
        // Builds a new map on each call. A later language with the same key replaces the earlier
        // one but keeps its place, whereas getLang(key) returns the first.
        Map<String, MyMessLang> langs = new LinkedHashMap<>();
        for (MyMessLang lang : langList) {
            langs.put(lang.getKey(), lang);
        }
        return langs;
    }

    public MyMessLang getLang(String key) {
        for (MyMessLang lang : langList) {
            // Each language in the list needs a non-null key here, or getKey().equals throws
            // NullPointerException.
            if (lang.getKey().equals(key)) {
                return lang;
            }
        }
        return null;
    }

    /** The language with the id, null when there is none. */
    public MyMessLang getLang(long id) {
        for (MyMessLang lang : langList) {
            if (lang.getId() == id) {
                return lang;
            }
        }
        return null;
    }

    /** The languages offered for translated record fields that are still in use. */
    @JSONField(serialize = false)
    public List<MyMessLang> getI18nLangList() {
        // Returns a new list on each call. Expired languages stay in langList, and both getLang
        // lookups still find them.
        List<MyMessLang> result = new ArrayList<>();
        for (MyMessLang lang : langList) {
            if (lang.isI18nLang() && !lang.isExpired()) {
                result.add(lang);
            }
        }
        return result;
    }

    public List<MyMessLang> getLangList() {
        return langList;
    }

    public void setLangList(List<MyMessLang> langList) {
        this.langList = langList;
    }

    public String getDefLangKey() {
        return defLangKey;
    }

    public void setDefLangKey(String defLangKey) {
        this.defLangKey = defLangKey;
    }

    public long getI18nColId() {
        return i18nColId;
    }

    public void setI18nColId(long i18nColId) {
        this.i18nColId = i18nColId;
    }

    public Set<String> getUdfMessCodes() {
        return udfMessCodes;
    }

    public void setUdfMessCodes(Set<String> udfMessCodes) {
        this.udfMessCodes = udfMessCodes;
    }
}
