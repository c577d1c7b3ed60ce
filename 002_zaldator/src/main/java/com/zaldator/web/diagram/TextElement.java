/*
 * Basic text view whose single text attribute key is "text", shared by every subclass through one
 * static array.
 */
package com.zaldator.web.diagram;

import java.io.Serializable;

public class TextElement extends ElementView implements Serializable, ITextElement {

	private static final long serialVersionUID = -9147651706684262320L;
	private static final String[] textProperty = new String[]{"text"};

	@Override
	public String[] getTextProperty() {
		return textProperty;
	}
}
