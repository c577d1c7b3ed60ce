package com.zaldator.core.share.meta.mess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Getter;
import lombok.Setter;

/**
 * The languages of the messages as the core server reports them, the default language, and the
 * codes of the messages that users defined.
 */
@Getter
@Setter
public class MessInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MyMessLang> langList = new ArrayList<>();
    private String defLangKey = MessLib.sys_en;
    /** The id of the i18n field settings record. */
    private long i18nColId;
    private Set<String> udfMessCodes = new HashSet<>();

    /** The languages by key, in list order. */
    @JSONField(serialize = false)
    public Map<String, MyMessLang> getLangs() {
        Map<String, MyMessLang> langs = new LinkedHashMap<>();
        for (MyMessLang lang : langList) {
            langs.put(lang.getKey(), lang);
        }
        return langs;
    }

    public MyMessLang getLang(String key) {
        for (MyMessLang lang : langList) {
            if (lang.getKey().equals(key)) {
                return lang;
            }
        }
        return null;
    }

    /** The languages offered for translated record fields that are still in use. */
    @JSONField(serialize = false)
    public List<MyMessLang> getI18nLangList() {
        List<MyMessLang> result = new ArrayList<>();
        for (MyMessLang lang : langList) {
            if (lang.isI18nLang() && !lang.isExpired()) {
                result.add(lang);
            }
        }
        return result;
    }
}
