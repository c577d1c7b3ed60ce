package com.zaldator.core.share.sysalert;

/**
 * An alert of a notice, shown with its title in titleColor.
 */
public class NoticeAlert extends SysAlertObj {

    private static final long serialVersionUID = 1L;

    private long noticeId;
    private String title;
    private String titleColor;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public String getMessageText() {
        // The title line; noticeId is not part of it.
        return title;
    }

    /** The title of the alert list takes the notice's colour. */
    @Override
    public String appendStyleByClass(String styleClass) {
        // Only the list title takes a style, and only with a non-empty colour: "red" gives
        // "color:red".
        if ("alert-list-title".equals(styleClass) && titleColor != null && !titleColor.isEmpty()) {
            return "color:" + titleColor;
        }
        return "";
    }
}
