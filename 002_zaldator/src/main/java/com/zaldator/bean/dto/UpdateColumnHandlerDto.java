/*
 * Serializable carrier for a column update aimed at one component: the component id fixed at
 * construction, a new value, and a map of named extra parameters. Values are typed Serializable so
 * the whole object can be serialized.
 */
package com.zaldator.bean.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UpdateColumnHandlerDto implements Serializable{

	private static final long serialVersionUID = 950045204834288085L;
	private Serializable newValue = null;
	private String componentID;

	/**
	 * addParam overwrites a value already stored under the same key, and getParam returns null
	 * both for a key that is absent and for one stored with a null value.
	 */
	private Map<String, Serializable> param = new HashMap<String, Serializable>();

	public UpdateColumnHandlerDto(String componentID) {
		this.componentID = componentID;
	}

	public String getComponentID() {
		return componentID;
	}

	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}

	public void setNewValue(Serializable newValue) {
		this.newValue = newValue;
	}

	public Serializable getNewValue() {
		return newValue;
	}

	public void addParam(String key, Serializable value) {
		this.param.put(key, value);
	}

	public Serializable getParam(String key) {
		return this.param.get(key);
	}
}
