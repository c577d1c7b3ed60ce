/*
 * Resizable text element whose path selectors are fixed at construction and returned as given; for
 * example, new PathElement("path") yields {"path"}.
 */
package com.zaldator.web.diagram;

public class PathElement extends StretchedTextElement implements IPathElement {

	private static final long serialVersionUID = -4821020303869402385L;
	private String[] paths;

	public PathElement(String... paths) {
		this.paths = paths;
	}

	@Override
	public String[] getPathProperty() {
		return paths;
	}

}
