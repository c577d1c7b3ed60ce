/*
 * Serializable description of a theme specification: a code and description plus the token keys it
 * names, a demo path and its resources.
 */
package com.zaldator.web.theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeSpec implements Serializable {
	private static final long serialVersionUID = 9176209394760252137L;

	private String code;
	private String description;
	private List<String> token;
	private String demoPath;
	private List<ThemeResource> resources;

	public ThemeSpec(String code, String description) {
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
	 * Both lists here are created on first add, so getResources and getTokens return null, not an
	 * empty list, until then.
	 */
	public void addResource(ThemeResource resource) {
		if (resources == null) {
			resources = new ArrayList<>();
		}
		resources.add(resource);
	}

	public String getDemoPath() {
		return demoPath;
	}

	public void setDemoPath(String demoPath) {
		this.demoPath = demoPath;
	}

	/**
	 * Duplicate keys are kept, and the list grows in call order.
	 */
	public void addToken(String tokenKey) {
		if (token == null) {
			token = new ArrayList<>();
		}
		token.add(tokenKey);
	}

	public List<String> getTokens() {
		return token;
	}
}
