package com.zaldator.core.share.sysalert;

/**
 * An alert of a new announcement, or of a subscribed one (subAlert, with its subTitle). Its title
 * is shown in titleColor and action is the script that opens it.
 */
public class AncmAlert extends SysAlertObj {

    private static final long serialVersionUID = 1L;

    private String title;
    private String subTitle;
    private boolean subAlert;
    private String titleColor;
    private String htmlContent;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isSubAlert() {
        return subAlert;
    }

    public void setSubAlert(boolean subAlert) {
        this.subAlert = subAlert;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getMessageText() {
        // A subscribed alert shows its subTitle in place of the title; the chosen one may be null
        // when unset.
        return subAlert ? subTitle : title;
    }

    @Override
    public String getDetailText() {
        // The HTML content as stored; null when unset, unlike the base's empty string.
        return htmlContent;
    }

    /** The title of the alert list takes the announcement's colour. */
    @Override
    public String appendStyleByClass(String styleClass) {
        // A null or empty colour adds no style, so the renderer never gets a bare "color:"; "#c00"
        // gives "color:#c00".
        if ("alert-list-title".equals(styleClass) && titleColor != null && !titleColor.isEmpty()) {
            return "color:" + titleColor;
        }
        return "";
    }
}
