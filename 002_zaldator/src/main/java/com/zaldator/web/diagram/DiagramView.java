package com.zaldator.web.diagram;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A view on a diagram (an element or a link): its type (see DiagramElement), id, z-index and the
 * attributes of its parts, keyed by selector ("text", "rect", ".connection" ...).
 */
public abstract class DiagramView implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Type and id are null until set.
	 */
	private String type;
	private String id;
	/**
	 * 0 until set.
	 */
	private int zIndex;
	/**
	 * Starts empty. setAttributes replaces the map, dropping what was put into the old one.
	 */
	private Map<String, Object> attributes = new HashMap<>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}
}
