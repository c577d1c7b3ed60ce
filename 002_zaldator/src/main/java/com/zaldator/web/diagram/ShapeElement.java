/*
 * Resizable text element whose shape selectors are fixed at construction, such as "rect", or
 * ".horizontal" and ".vertical" for a line.
 */
package com.zaldator.web.diagram;

public class ShapeElement extends StretchedTextElement implements IShapeElement {

	private static final long serialVersionUID = -942680422378750230L;

	private String[] shapes;

	public ShapeElement(String... shapes) {
		this.shapes = shapes;
	}

	@Override
	public String[] getShapeProperty() {
		return shapes;
	}
}
