package com.zaldator.web.diagram;

import java.io.Serializable;

/**
 * An end of a link: the id of the element it is joined to, or a free point (x, y) when no id is
 * set.
 */
public class LinkedElement implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Used as the end point when id is null; both are 0 until set.
	 */
	private int x;
	private int y;

	public LinkedElement() {
	}

	public LinkedElement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
