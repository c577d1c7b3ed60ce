/*
 * Pairs an attribute string with a key string in a serializable bean; both start as empty strings,
 * and the two-argument constructor sets them in that order.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class AttributeController implements Serializable {

	private static final long serialVersionUID = -59208760448011371L;

	String attribute = "";
	String keyAttribute = "";

	public AttributeController() {
	}

	public AttributeController(String attribute, String key) {
		this.attribute = attribute;
		this.keyAttribute = key;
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
}
