package com.zaldator.ui.util;

/**
 * Maps each icon constant to a CSS class name made from the "cicon-" prefix and either the
 * constant's name or an explicit hyphenated name.
 */
public enum CawIcon {
	bell, home, bubble, config("conf"), list, menu, mail, users, threads, triangleDown("triangle-down"), triangleUp(
			"triangle-up"), triangleLeft("triangle-left"), triangleRight("triangle-right"), stack, box, lock, sphere, arrowUp(
					"arrow-up"), arrowRight("arrow-right"), arrowDown("arrow-down"), arrowLeft(
							"arrow-left"), exit, userInfo, tick, delete, favorite, favorite2, newFile, draft, save, saveas, user, spinner6, search, plus, minus, refresh, right;
	/**
	 * Every class name starts with this prefix.
	 */
	private static final String prefix = "cicon-";
	private String iconName;

	private CawIcon(String name) {
		this.iconName = name;
	}

	private CawIcon() {

	}

	public String getIcon() {
		return getIconStyle();
	}

	/**
	 * bell gives "cicon-bell", while triangleDown has the explicit name "triangle-down" and gives
	 * "cicon-triangle-down".
	 */
	private final String getIconStyle() {
		if (this.iconName == null || this.iconName.isEmpty()) {
			return prefix + this.name();
		} else {
			return prefix + this.iconName;
		}
	}

	/**
	 * Returns the CSS class, so an icon can be put straight into string concatenation or
	 * expression output.
	 */
	@Override
	public String toString() {
		return getIcon();
	}
}
