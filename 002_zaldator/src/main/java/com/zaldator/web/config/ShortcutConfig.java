/*
 * Serializable holder for three string settings: attribute, keyAttribute and suffix. The
 * no-argument and one-argument constructors leave attribute as "shortcut". The three-argument
 * constructor stores the attribute it is given, null included.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class ShortcutConfig implements Serializable {
	private static final long serialVersionUID = -5711269261085363293L;
	private String attribute = "shortcut";
	private String keyAttribute;
	private String suffix;

	public ShortcutConfig(){}

	public ShortcutConfig(String keyAttribute){
		this("shortcut", keyAttribute, null);
	}

	public ShortcutConfig(String attribute, String keyAttribute, String suffix){
		super();
		this.attribute = attribute;
		this.keyAttribute = keyAttribute;
		this.suffix = suffix;
	}
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public String getKeyAttribute() {
		return keyAttribute;
	}
	public void setKeyAttribute(String keyAttribute) {
		this.keyAttribute = keyAttribute;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
