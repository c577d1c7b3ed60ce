package com.zaldator.web.theme;

import java.io.Serializable;

/**
 * A theme token: its key, its value (a colour, or the key of another token) and a description.
 */
public class ThemeToken implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key and value are fixed at construction. Only the description, null until set, can change.
	 */
	private final String key;
	private final String value;
	private String description;

	public ThemeToken(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
