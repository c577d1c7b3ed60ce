/*
 * Holds page layout settings as a serializable bean: a layout style from a two-value enum plus
 * four on/off flags for header, tab, menu and navigation. The defaults are wide style with the
 * header and tab fixed.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class AppLayout implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum LayoutStyle {
		wide, boxed;
	}

	private LayoutStyle layoutStyle = LayoutStyle.wide;
	private boolean fixedHeader = true;
	private boolean fixedTab = true;
	private boolean fixedMenu = false;
	private boolean navMin = false;

	public String getLayoutStyle() {
		return layoutStyle.name();
	}

	/**
	 * The lookup uses the exact enum name through valueOf, so only "wide" or "boxed" are accepted;
	 * any other spelling or case throws IllegalArgumentException.
	 */
	public void setLayoutStyle(String layoutStyle) {
		this.layoutStyle = LayoutStyle.valueOf(layoutStyle);
	}

	public boolean isFixedHeader() {
		return this.fixedHeader;
	}

	public void setFixedHeader(boolean fixedHeader) {
		this.fixedHeader = fixedHeader;
	}

	public boolean isFixedMenu() {
		return this.fixedMenu;
	}

	public void setFixedMenu(boolean fixedMenu) {
		this.fixedMenu = fixedMenu;
	}

	public boolean isNavMin() {
		return this.navMin;
	}

	public void setNavMin(boolean navMin) {
		this.navMin = navMin;
	}

	public boolean isFixedTab() {
		return this.fixedTab;
	}

	public void setFixedTab(boolean fixedTab) {
		this.fixedTab = fixedTab;
	}
}
