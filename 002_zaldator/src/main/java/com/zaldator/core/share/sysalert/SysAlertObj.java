package com.zaldator.core.share.sysalert;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A system alert sent to a user. alertType names its kind and renderType the renderer that shows
 * it; the kind's own data comes as JSON and fills the members of a subclass.
 */
public abstract class SysAlertObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String alertType;
    private String renderType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    /** The title line of the alert. */
    @JSONField(serialize = false)
    public abstract String getMessageText();

    /** The text below the title; none unless the kind has one. */
    @JSONField(serialize = false)
    public String getDetailText() {
        // Kept out of the JSON like the title line, since both come from the kind's own members.
        return "";
    }

    /** The inline style the alert gives the element of the given CSS class; none by default. */
    public String appendStyleByClass(String styleClass) {
        // Needs no JSON exclusion, as it is not a no-argument getter; the shown subclasses return
        // "" rather than null.
        return "";
    }
}
