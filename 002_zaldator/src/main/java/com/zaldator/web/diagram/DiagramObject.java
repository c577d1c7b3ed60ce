/*
 * Serializable model of a whole diagram: canvas width and height, a background color or image, an
 * origin point, and the ordered list of element views drawn on it. It is a plain holder, and
 * nothing here checks or derives values.
 */
package com.zaldator.web.diagram;

import com.zaldator.ui.config.ImageObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiagramObject implements Serializable {

	private static final long serialVersionUID = 4817093450417857692L;
	private int width;
	private int height;
	private String backgroundColor;
	private ImageObject backgroundImage;
	/**
	 * The origin starts as a new EPoint and the element list as an empty ArrayList, so the getters
	 * return non-null values until a setter replaces them.
	 */
	private EPoint origin = new EPoint();
	private List<DiagramView> elements = new ArrayList<>();

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String color) {
		this.backgroundColor = color;
	}

	public ImageObject getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(ImageObject image) {
		this.backgroundImage = image;
	}

	public List<DiagramView> getElements() {
		return elements;
	}

	public void setElements(List<DiagramView> elements) {
		this.elements = elements;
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

	public EPoint getOrigin() {
		return origin;
	}

	public void setOrigin(EPoint origin) {
		this.origin = origin;
	}
}
