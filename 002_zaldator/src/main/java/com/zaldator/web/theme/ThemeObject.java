/*
 * Serializable holder of a theme's resolved token-to-text values plus a modification timestamp in
 * epoch milliseconds, initialised to the creation time.
 */
package com.zaldator.web.theme;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ThemeObject implements Serializable {

	private static final long serialVersionUID = 2332529429355246459L;

	private final Map<String, String> tokens = new HashMap<>();

	private long lastModified;

	public ThemeObject() {
		lastModified = new Date().getTime();
	}

	/**
	 * Null or empty keys and texts are ignored, so this can never remove or blank an existing
	 * entry.
	 */
	public void setToken(String token, String text) {
		if (token == null || token.isEmpty()) {
			return;
		}
		if (text == null || text.isEmpty()) {
			return;
		}
		tokens.put(token, text);
	}

	public String getToken(String token) {
		return tokens.get(token);
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long modifyDate) {
		lastModified = modifyDate;
	}

	public Map<String, String> getTokenMap() {
		return tokens;
	}
}
