/*
 * Lets an element's canvas position be read and replaced as an EPoint.
 */
package com.zaldator.web.diagram;

public interface IPosition {
	
	void setPosition(EPoint point);
	
	EPoint getPosition();
}
