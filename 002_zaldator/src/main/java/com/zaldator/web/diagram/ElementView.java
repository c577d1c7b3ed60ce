/*
 * Adds a position, a rotation angle and an EAction to DiagramView for elements placed on the
 * canvas. Position and action start null and the angle starts at 0 until they are set.
 */
package com.zaldator.web.diagram;

public abstract class ElementView extends DiagramView implements IPosition, IRotate {
	
	private static final long serialVersionUID = -1263700023558342868L;
	private EPoint position;
	private int angle;
	private EAction action;
	
	@Override
	public void setPosition(EPoint position) {
		this.position = position;
	}
	
	@Override
	public EPoint getPosition() {
		return position;
	}
	
	@Override
	public void setAngle(int angle) {
		this.angle = angle;
	}
	
	@Override
	public int getAngle() {
		return angle;
	}
	
	public EAction getAction() {
		return action;
	}
	
	public void setAction(EAction action) {
		this.action = action;
	}
}
