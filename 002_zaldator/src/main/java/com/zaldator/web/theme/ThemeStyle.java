/*
 * Resolves theme token keys to colour strings. getToken checks the ThemeObject first, then the
 * local tokenMap (only while cacheable), then either evaluates a braced expression or looks the
 * key up in the Theme and then the ThemeConfiguration. If nothing is found, the key itself is
 * returned. Braced expressions can lighten or darken by a percentage, apply an opacity, and mix
 * with a second token. Computed results go into tokenMap with their keys listed in cachedToken, so
 * clearCache drops only computed entries, while values from setToken stay until resetToken.
 */
package com.zaldator.web.theme;

import com.zaldator.CawClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeStyle {

	/**
	 * Group 2 is the base token, group 4 the signed percentage digits, group 6 the multiplier,
	 * group 8 the token to mix with, and group 10 the mix percentage. For example, "{primary -
	 * 20%}" gives group 2 "primary", group 3 " - 20%" and group 4 "20"; "{a ^ b * 30%}" gives
	 * group 8 "b" and group 10 "30".
	 */
	public static final Pattern tokenPattern = CawClassLib.compile("\\{(([^\\{\\}\\s]+)(\\s+[\\-|\\+]\\s+(\\d+)%)?(\\s+\\*\\s+([0-9.]+))?(\\s+\\^\\s+([^\\{\\}\\s]+)(\\s+\\*\\s+(\\d+)%)?)?)\\}");

	private ThemeObject themeObj;
	private ThemeConfiguration themeCfg;

	private Theme theme;

	/**
	 * Holds both setToken values and cached results, but getToken reads it only while cacheable,
	 * so with caching off even explicitly set tokens are ignored.
	 */
	private Map<String,String> tokenMap = new HashMap<>();
	/**
	 * Stays null until caching is first turned on; cacheToken stores nothing while it is null.
	 */
	private List<String> cachedToken;
	private boolean cacheable = true;


	public ThemeStyle(boolean cache) {
		this.setCacheable(cache);
	}

	public ThemeStyle(ThemeObject themeObj, boolean cache) {
		this(ThemeConfiguration.getInstance(), null, themeObj, cache);
	}

	public ThemeStyle(ThemeConfiguration themeCfg, Theme theme, ThemeObject themeObj, boolean cache) {
		this.themeCfg = themeCfg;
		this.theme = theme;
		this.themeObj = themeObj;
		this.setCacheable(cache);
	}

	public boolean isCacheable() {
		return cacheable;
	}

	/**
	 * Turning caching off removes the computed entries but keeps the emptied list, so turning it
	 * back on reuses that list.
	 */
	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
		if(cacheable) {
			if(cachedToken == null) {
				cachedToken = new ArrayList<>();
			}
		}else {
			clearCache();
		}
	}

	public ThemeObject getThemeObj() {
		return themeObj;
	}

	public void setThemeObj(ThemeObject themeObj) {
		this.themeObj = themeObj;
	}

	public void resetToken() {
		tokenMap.clear();
	}

	public void clearCache() {
		if(cachedToken != null) {
			for(String token : cachedToken) {
				tokenMap.remove(token);
			}
			cachedToken.clear();
		}

	}

	public ThemeConfiguration getThemeCfg() {
		return themeCfg;
	}

	public void setThemeCfg(ThemeConfiguration themeCfg) {
		this.themeCfg = themeCfg;
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * String matching {&lt;token&gt;|&lt;token&gt; [+|-] &lt;percentage&gt;%}
	 */
	public String calculate(String expression) {
		// Only a whole-string match is evaluated; any other text, including a bare key, comes back
		// unchanged.
		Matcher m = tokenPattern.matcher(expression);
		if(m.matches()) {
			return calculate(m);
		}
		return expression;
	}

	public String calculate(Matcher tokenMatcher) {
		String token = null;
		// The trimmed inner text is the cache key, so "{a + 10%}" is stored under "a + 10%", apart
		// from the plain key "a".
		String expressionKey = tokenMatcher.group(1).trim();
		if(isCacheable()) {
			token = getToken(expressionKey, false);
		}
		if(token == null) {
			String nextToken = tokenMatcher.group(2);
			double nextFactor = 0;
			String factorText = tokenMatcher.group(4);
			if(!StringLib.isEmpty(factorText)) {
				// For example, " - 20%" gives 20 / 100 = 0.2, which the sign check below turns
				// into -0.2.
				nextFactor = ConvertLib.toDouble(factorText) / 100;
				if(tokenMatcher.group(3).trim().startsWith("-")) {
					nextFactor = 0 - nextFactor;
				}
			}
			float nextOpacity = 0;  //0 means no opacity.
			String opacityText = tokenMatcher.group(6);
			if(!StringLib.isEmpty(opacityText)) {
				nextOpacity  = Float.valueOf(opacityText);
			}
			token = calculate(nextToken, nextFactor, nextOpacity);
			//Mixing Colors
			if(tokenMatcher.group(7) != null) {   //includes caret (^)
				String color2 = getToken(tokenMatcher.group(8));
				// Without a percentage the two colours mix evenly; "^ b * 30%" gives a ratio of
				// 0.3.
				double mixRadio = 0.5;
				if(tokenMatcher.group(9) != null) {   //mix (2_Token) percentage
					mixRadio = ConvertLib.toDouble(tokenMatcher.group(10)) / 100;
				}
				// The second colour is mixed into the already lightened, darkened or faded base
				// colour.
				token = ThemeColor.mixColor(token, color2, (float)mixRadio);
			}
			if(token != null && isCacheable()) {
				cacheToken(expressionKey, token);
			}
		}
		return token;
	}

	/**
	 * Sets the token for current ThemeStyle.
	 *
	 * @param key Token key
	 * @param value Token value
	 */
	public void setToken(String key, String value) {
		tokenMap.put(key, value);
	}

	/**
	 * Cache the value to current ThemeStyle.
	 */
	private void cacheToken(String key, String value) {
		if(cachedToken != null) {
			cachedToken.add(key);
			setToken(key, value);
		}
	}

	public String getToken(String tokenKey) {
		return getToken(tokenKey, true);
	}

	public String getToken(String tokenKey, boolean calc) {
		String token = null;
		// Tokens on the ThemeObject take precedence over every cached or configured value.
		if(themeObj != null) {
			token = themeObj.getToken(tokenKey);
		}
		if(token == null) {
			if(isCacheable()) {
				token = tokenMap.get(tokenKey);
			}
			if(token == null && calc) {
				Matcher m = tokenPattern.matcher(tokenKey);
				if(m.matches()) {
					token = calculate(m);
				}else {
					ThemeToken themeToken = null;
					if(theme != null) {
						themeToken = theme.getToken(tokenKey);
					}
					if(themeToken == null && themeCfg != null) {
						themeToken = themeCfg.getToken(tokenKey);
					}
					if(themeToken != null) { //Default Token is color
						if(ThemeColor.isColorText(themeToken.getValue())) {
							token = themeToken.getValue();
						}else { //Not color. Return as token
							// A definition whose value is not colour text is treated as another
							// token key and resolved through getToken.
							token = getToken(themeToken.getValue());
						}
					}
					if(token != null && isCacheable()) {
						cacheToken(tokenKey, token);
					}
				}
				// Falling back to the key itself lets literal colours written in place of a token
				// pass through unchanged; the fallback is cached as well.
				if(token == null) { //Not token found, return current as color
					token = tokenKey;
					if(isCacheable()) {
						cacheToken(tokenKey, token);
					}
				}
			}
		}
		return token;
	}

	private String calculate(String tokenKey, double factor, float opacity) {
		String token = getToken(tokenKey);
		// The colour is changed only for a nonzero factor or an opacity in (0, 1]. For example,
		// "{primary * 0.5}" applies opacity 0.5, while "* 2" leaves the colour as it is.
		if(token != null && (factor != 0 || (opacity > 0 && opacity <= 1.0)) && ThemeColor.isColorText(token)) { //Just Detect Color
			token = ThemeColor.modifyColor(token, factor, opacity);
		}
		return token;
	}

}
