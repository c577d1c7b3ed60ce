/*
 * Adds to ElementProperty the text of an element and its font and colour as plain mutable
 * properties. The string values start null and the font size starts at 0 for "not set".
 */
package com.zaldator.web.diagram;

/**
 * The text part of an element: the text or the message code it shows, and its font and colour. A
 * font size of 0 is not set.
 */
public class TextProperty extends ElementProperty {

	private static final long serialVersionUID = 1L;
	/**
	 * Both the literal text and the message code in mess can be set; this class gives neither one
	 * precedence.
	 */
	private String text;
	private String mess;
	private String fill;
	/**
	 * Unlike the size fields of PathProperty and ShapeProperty, the unset marker here is 0 rather
	 * than -1.
	 */
	private int fontSize;
	private String fontWeight;
	private String fontStyle;
	private String anchor;
	private String fontFamily;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getFill() {
		return fill;
	}

	public void setFill(String fill) {
		this.fill = fill;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
}
