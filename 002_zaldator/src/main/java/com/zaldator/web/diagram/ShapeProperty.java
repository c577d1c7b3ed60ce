/*
 * Adds to ElementProperty the drawing attributes of a shape part as plain mutable properties.
 * These are the same fill, stroke, dash, transform and size values as PathProperty, with corner
 * radii in place of path data. The string values start null and every number starts at -1 for "not
 * set".
 */
package com.zaldator.web.diagram;

/**
 * The look of a shape part: fill, stroke, size and corner radii. A size, stroke width or radius
 * of -1 is not set.
 */
public class ShapeProperty extends ElementProperty {

	private static final long serialVersionUID = 1L;
	private String fill;
	private String stroke;
	private String strokeDasharray;
	private String transform;
	private int width = -1;
	private int height = -1;
	private int strokeWidth = -1;
	/**
	 * rx and ry are the horizontal and vertical corner radii; at -1 neither is given and the
	 * corners are left as they are.
	 */
	private int rx = -1;
	private int ry = -1;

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

	public int getRx() {
		return rx;
	}

	public void setRx(int rx) {
		this.rx = rx;
	}

	public int getRy() {
		return ry;
	}

	public void setRy(int ry) {
		this.ry = ry;
	}

	/**
	 * Rounds the corners: sets both radii.
	 */
	public void setRadius(int radius) {
		// Example: setRadius(4) gives rx = 4 and ry = 4; a later setRx(8) changes only rx, giving
		// an elliptical corner.
		this.rx = radius;
		this.ry = radius;
	}
}
