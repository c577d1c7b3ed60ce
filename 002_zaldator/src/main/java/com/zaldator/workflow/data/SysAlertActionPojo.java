package com.zaldator.workflow.data;

import com.alibaba.fastjson.JSONObject;

/**
 * An action that sends a system alert to the recipients. Subject and content may have a text per
 * language (language key to text).
 */
public class SysAlertActionPojo extends RecepActionPojo {
    private static final long serialVersionUID = 1L;

    private String subject;
    private String content;
    /**
     * Null unless per-language texts are set; subject and content are not filled from these maps,
     * nor these maps from them.
     */
    private JSONObject subjectMultiLang;
    private JSONObject contentMultiLang;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getSubjectMultiLang() {
        return subjectMultiLang;
    }

    public void setSubjectMultiLang(JSONObject subjectMultiLang) {
        this.subjectMultiLang = subjectMultiLang;
    }

    public JSONObject getContentMultiLang() {
        return contentMultiLang;
    }

    public void setContentMultiLang(JSONObject contentMultiLang) {
        this.contentMultiLang = contentMultiLang;
    }
}
