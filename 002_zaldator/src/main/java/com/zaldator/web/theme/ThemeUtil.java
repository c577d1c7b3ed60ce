/*
 * Builds ThemeStyle instances and keeps one per thread. getThemeStyle picks the theme code from
 * its argument, then the session "theme", then "green". A "custom" code needs a positive id from
 * the argument or the session "themeId", or it too falls back to "green". Custom themes come from
 * the JSF cache; others come from ThemeConfiguration. The set methods store the result in a
 * ThreadLocal, which release must clear.
 */
package com.zaldator.web.theme;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.cache.JsfCache;

import java.io.Serializable;

public class ThemeUtil implements Serializable {

	private static final long serialVersionUID = -2699635003485511421L;
	/**
	 * Holds a value per thread, so a style stored by set stays with that thread until release is
	 * called.
	 */
	private static final ThreadLocal<ThemeStyle> INSTANCE = new ThreadLocal<>();

	public static ThemeStyle getThemeStyle(String themeCode, long themeId) {
		ThemeConfiguration themeCfg = ThemeConfiguration.getInstance();
		if(StringLib.isEmpty(themeCode)) { //Current User Theme
			// Reading the session needs a current FacesContext.
			themeCode = (String)FacesUtil.getSessionMap(FacesUtil.getContext()).get("theme");
		}
		if(StringLib.isEmpty(themeCode)) {  //Default Theme
			themeCode = "green";
		}
		if(themeCode.equals("custom")) {
			if(themeId <= 0) { //No Custom Theme Id
				themeId = ConvertLib.toLong(FacesUtil.getSessionMap(FacesUtil.getContext()).get("themeId"));
			}
			if(themeId <= 0) {// Set To Default Theme
				themeCode = "green";
			}
		}
		ThemeObject themeObj = null;
		Theme theme = null;
		if(themeCode.equals("custom")) {
			// A custom theme has no Theme, so its ThemeStyle resolves only through the cached
			// object, its own cache and ThemeConfiguration.
			themeObj = (ThemeObject)JsfCache.getCacheObject("com.zaldator.jsf.cache.theme", themeId);
		}else {
			theme = themeCfg.getTheme(themeCode);
			// A theme code unknown to the configuration falls back to "green"; without that either,
			// the style has no theme colours.
			if(theme == null) {
				theme = themeCfg.getTheme("green");
			}
			themeObj = theme != null ? theme.getThemeObj() : null;
		}
		return new ThemeStyle(ThemeConfiguration.getInstance(), theme, themeObj, true);
	}

	public static ThemeStyle getCurrentThemeStyle() {
		return INSTANCE.get();
	}

	public static void set() {
		set(null, 0);
	}

	/**
	 * Forces the custom path; an id of zero or less is replaced by the session id, and then by
	 * "green".
	 */
	public static void set(long themeId) {
		set("custom", themeId);
	}

	public static void set(String themeCode) {
		set(themeCode, 0);
	}

	public static void release() {
		INSTANCE.remove();
	}

	private static void set(String themeCode, long themeId) {
		ThemeStyle themeStyle = getThemeStyle(themeCode, themeId);
		INSTANCE.set(themeStyle);
	}




	public static String getToken(String token) {
		ThemeStyle themeStyle = getCurrentThemeStyle();
		if(themeStyle == null) {
			// With no style stored for the thread, a new one is built on each call, so its cache
			// is not reused between calls.
			themeStyle = getThemeStyle(null, 0);
		}
		if(themeStyle != null) {
			return themeStyle.getToken(token);
		}
		return null;
	}

	public static ThemeObject getThemeObj(long customId) {
		return (ThemeObject)JsfCache.getCacheObject("com.zaldator.jsf.cache.theme", customId);
	}

}
