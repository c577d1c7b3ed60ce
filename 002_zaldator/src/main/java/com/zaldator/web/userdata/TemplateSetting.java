/*
 * Holds a template's search options, a hide-inactive flag and a quick-search string, which start
 * as false and empty; templateSetting data is parsed into it.
 */
package com.zaldator.web.userdata;

public class TemplateSetting {
	/**
	 * hide search criteria - inactive BE
	 */
	private boolean hideInactive = false;

	private String quickSearchStr = "";

	public boolean isHideInactive() {
		return hideInactive;
	}

	public void setHideInactive(boolean hideInactive) {
		this.hideInactive = hideInactive;
	}

	public String getQuickSearchStr() {
		return quickSearchStr;
	}

	public void setQuickSearchStr(String quickSearchStr) {
		this.quickSearchStr = quickSearchStr;
	}
}
