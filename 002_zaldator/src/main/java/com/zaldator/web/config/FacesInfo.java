package com.zaldator.web.config;

import java.io.Serializable;

/**
 * Identifies a faces tag by its FacesType, namespace and tag name.
 */
public interface FacesInfo extends Serializable {

	public FacesType getType();
	
	public String getNamespace();
	
	public String getTagName();
}
