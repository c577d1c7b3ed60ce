/*
 * Exposes the attribute keys under which an element stores its path properties.
 */
package com.zaldator.web.diagram;

public interface IPathElement {
	
	String[] getPathProperty();
}
