/*
 * Lets an element's rotation be read and set as a whole-number angle.
 */
package com.zaldator.web.diagram;

public interface IRotate {
	
	void setAngle(int angle);
	
	int getAngle();
	
}
