package com.zaldator.web.diagram;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A router or connector of a link: its name and arguments. The argument map is never null.
 */
public class LinkTypeProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Final and created empty: callers fill it through getArguments, and it can never be replaced.
	 */
	private final Map<String, String> arguments = new HashMap<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, String> getArguments() {
		return arguments;
	}
}
