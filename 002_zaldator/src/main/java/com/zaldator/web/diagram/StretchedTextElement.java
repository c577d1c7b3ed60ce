/*
 * Text element that also holds a size, which makes it resizable; the size stays null until setSize
 * is called.
 */
package com.zaldator.web.diagram;

public class StretchedTextElement extends TextElement implements IResize {

	private static final long serialVersionUID = 6085895641337795368L;
	private ESize size;

	@Override
	public ESize getSize() {
		return size;
	}

	@Override
	public void setSize(ESize size) {
		this.size = size;
	}

}
