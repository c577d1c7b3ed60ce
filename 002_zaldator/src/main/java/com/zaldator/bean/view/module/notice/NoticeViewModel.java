package com.zaldator.bean.view.module.notice;

import com.zaldator.web.config.SearchTableModel;

/**
 * The notices of the current user as a grid model: the "notice" search, limited by the read
 * mode (0 all, 1 read, 2 unread) that the search gets as its "readMode" parameter ("all", "read",
 * "unread", as the notice module passes it).
 */
public class NoticeViewModel extends SearchTableModel {

  private static final long serialVersionUID = 1L;

  /**
   * The index is the read mode: 0 "all", 1 "read", 2 "unread". This order must match the mode
   * numbers.
   */
  private static final String[] READ_MODES = {"all", "read", "unread"};

  private int readMode;

  public NoticeViewModel() {
    // No readMode parameter is passed until setReadMode is first called.
    super("notice");
  }

  public int getReadMode() {
    return readMode;
  }

  /**
   * An unknown mode lists all notices.
   */
  public void setReadMode(int readMode) {
    // For example, 5 or -1 become 0.
    this.readMode = readMode >= 0 && readMode < READ_MODES.length ? readMode : 0;
    getParam().addParam("readMode", READ_MODES[this.readMode]);
  }
}
