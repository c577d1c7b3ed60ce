package com.zaldator.web.widget;

import java.io.Serializable;

/**
 * Option of the notice widget: which notices it lists (view mode 0 all, 1 read, 2 unread) and
 * its title.
 */
public class NoticeViewOption implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 2, so a new widget lists unread notices. The title stays null until set.
     */
    private int viewMode = 2;
    private String title;

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
