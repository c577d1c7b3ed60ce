/*
 * Base set of positioning hints shared by element property objects: a reference selector, relative
 * ref offsets, and x and y alignment strings. The float fields start as NaN so that "unset" can be
 * told apart from zero. ImageElement also stores negative infinity, and its reader skips that the
 * same way it skips NaN.
 */
package com.zaldator.web.diagram;

import java.io.Serializable;

public class ElementProperty implements Serializable {
	
	private static final long serialVersionUID = 4638863258513771259L;
	private String ref;
	/**
	 * NaN means not set, while 0 is a real offset.
	 */
	private float refX = Float.NaN;
	private float refY = Float.NaN;
	private float refDx = Float.NaN;
	private float refDy = Float.NaN;
	private String yAlignment;
	private String xAlignment;
	
	public String getRef() {
		return ref;
	}
	
	public void setRef(String ref) {
		this.ref = ref;
	}
	
	public float getRefX() {
		return refX;
	}
	
	public void setRefX(float refX) {
		this.refX = refX;
	}
	
	public float getRefY() {
		return refY;
	}
	
	public void setRefY(float refY) {
		this.refY = refY;
	}
	
	public float getRefDx() {
		return refDx;
	}
	
	public void setRefDx(float refDx) {
		this.refDx = refDx;
	}
	
	public float getRefDy() {
		return refDy;
	}
	
	public void setRefDy(float refDy) {
		this.refDy = refDy;
	}
	
	public String getyAlignment() {
		return yAlignment;
	}
	
	public void setyAlignment(String yAlignment) {
		this.yAlignment = yAlignment;
	}
	
	public String getxAlignment() {
		return xAlignment;
	}
	
	public void setxAlignment(String xAlignment) {
		this.xAlignment = xAlignment;
	}
}
