/*
 * Lets an element's size be read and replaced as an ESize.
 */
package com.zaldator.web.diagram;

public interface IResize {
	
	void setSize(ESize size);

	ESize getSize();
}
