/*
 * Exposes the attribute keys under which an element stores its image properties.
 */
package com.zaldator.web.diagram;

public interface IImageElement {
	
	String[] getImageProperty();
}
