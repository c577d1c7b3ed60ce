/*
 * Adds to ElementProperty the drawing attributes of a path part, named like SVG attributes, as
 * plain mutable properties. The string attributes start null and the numeric ones start at -1, so
 * a reader can tell a value that was never set from a real 0.
 */
package com.zaldator.web.diagram;

/**
 * The look of a path part (a link's line or marker): fill, stroke, path data and size. A size or
 * stroke width of -1 is not set.
 */
public class PathProperty extends ElementProperty {

	private static final long serialVersionUID = 1L;
	/**
	 * Each string attribute stays null until set, which is how "not given" shows for text values.
	 */
	private String fill;
	private String stroke;
	private String strokeDasharray;
	/**
	 * Holds the path data string itself, which draws the line or marker shape.
	 */
	private String d;
	private String transform;
	/**
	 * -1 rather than 0 marks "not set", so that 0 stays a usable value for width, height and
	 * stroke width.
	 */
	private int width = -1;
	private int height = -1;
	private int strokeWidth = -1;

	public String getFill() {
		return fill;
	}

	public void setFill(String fill) {
		this.fill = fill;
	}

	public String getStroke() {
		return stroke;
	}

	public void setStroke(String stroke) {
		this.stroke = stroke;
	}

	public String getStrokeDasharray() {
		return strokeDasharray;
	}

	public void setStrokeDasharray(String strokeDasharray) {
		this.strokeDasharray = strokeDasharray;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getTransform() {
		return transform;
	}

	public void setTransform(String transform) {
		this.transform = transform;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
}
