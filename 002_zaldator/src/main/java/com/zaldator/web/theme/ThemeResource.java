package com.zaldator.web.theme;

import java.io.Serializable;

/**
 * A style sheet that a theme uses: the name and library of the JSF resource.
 */
public class ThemeResource implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are fixed at construction; the class has no setters.
	 */
	private final String name;
	private final String library;

	public ThemeResource(String name, String library) {
		this.name = name;
		this.library = library;
	}

	public String getName() {
		return name;
	}

	public String getLibrary() {
		return library;
	}
}
