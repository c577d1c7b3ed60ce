package com.zaldator.web.diagram;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What clicking an element does: the action type (e.g. "diagram" to open another diagram, a menu)
 * and its arguments. Type and arguments are never null; an empty type means no action.
 */
public class EAction implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type = "";
	private Map<String, Object> arguments = new HashMap<>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Null becomes "", which keeps the never-null rule of the class.
		this.type = type == null ? "" : type;
	}

	public Map<String, Object> getArguments() {
		return arguments;
	}

	public void setArguments(Map<String, Object> arguments) {
		// A null map is swapped for a new empty one, so getArgumment never hits a null map.
		this.arguments = arguments == null ? new HashMap<>() : arguments;
	}

	/**
	 * The argument of the given name, or null.
	 */
	public Object getArgumment(String name) {
		return arguments.get(name);
	}
}
