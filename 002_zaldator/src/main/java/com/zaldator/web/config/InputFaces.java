/*
 * FacesInfo backed by a single FacesType; namespace and tag name delegate to that type, so a null
 * type makes both getters throw NullPointerException.
 */
package com.zaldator.web.config;

public class InputFaces implements FacesInfo {
	private static final long serialVersionUID = 3979973096210291990L;
	
	private FacesType type;

	public InputFaces(FacesType type) {
		this.type = type;
	}

	@Override
	public FacesType getType() {
		return type;
	}

	@Override
	public String getNamespace() {
		return this.type.getNamespace();
	}

	@Override
	public String getTagName() {
		return this.type.getTagName();
	}
}
