/*
 * Holds a mutable width and height as plain ints; the no-argument constructor gives a 0 by 0 size,
 * and the setters take any int without checks.
 */
package com.zaldator.web.diagram;

import java.io.Serializable;

/**
 * The size of an element on the diagram paper.
 */
public class ESize implements Serializable {

	private static final long serialVersionUID = 1L;
	private int width;
	private int height;

	public ESize() {
	}

	public ESize(int width, int height) {
		this.width = width;
		this.height = height;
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
}
