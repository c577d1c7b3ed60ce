/*
 * Exposes the attribute keys that hold an element's text properties.
 */
package com.zaldator.web.diagram;

public interface ITextElement {
	
	String[] getTextProperty();
}
