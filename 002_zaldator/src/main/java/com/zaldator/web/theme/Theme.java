/*
 * Serializable theme definition identified by a code. It holds an optional description, an ordered
 * list of resources created on the first addResource call, tokens keyed by each token's own
 * getKey, and one attached ThemeObject.
 */
package com.zaldator.web.theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Theme implements Serializable {
	private static final long serialVersionUID = 237015368988979663L;

	private String code;
	private String description;

	private List<ThemeResource> resources;

	private Map<String, ThemeToken> tokens = new HashMap<>();
	private ThemeObject themeObj;

	public Theme(String code) {
		this.code = code;
	}

	public Theme(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ThemeResource> getResources() {
		return resources;
	}

	/**
	 * getResources returns null until this has run once.
	 */
	public void addResource(ThemeResource resource) {
		if (resources == null) {
			resources = new ArrayList<>();
		}
		resources.add(resource);
	}

	public ThemeObject getThemeObj() {
		return themeObj;
	}

	public void setThemeObj(ThemeObject themeObj) {
		this.themeObj = themeObj;
	}

	/**
	 * A second token with the same key replaces the first; a null token throws here because getKey
	 * is called on it.
	 */
	public void addToken(ThemeToken token) {
		tokens.put(token.getKey(), token);
	}

	public ThemeToken getToken(String key) {
		return tokens.get(key);
	}

}
