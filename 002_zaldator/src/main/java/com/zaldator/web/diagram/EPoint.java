/*
 * Holds a mutable x, y position in paper coordinates as plain ints; the no-argument constructor
 * leaves both at 0.
 */
package com.zaldator.web.diagram;

import java.io.Serializable;

/**
 * A point on the diagram paper.
 */
public class EPoint implements Serializable {

	private static final long serialVersionUID = 1L;
	private int x;
	private int y;

	public EPoint() {
	}

	public EPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
