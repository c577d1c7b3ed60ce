/*
 * Exposes the attribute keys, such as "rect", that hold an element's shape properties.
 */
package com.zaldator.web.diagram;

public interface IShapeElement {
	
	String[] getShapeProperty();
}
