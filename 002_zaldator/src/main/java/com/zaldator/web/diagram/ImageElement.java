/*
 * Image element with a caption, positioned by editing the TextProperty stored under "text" in its
 * attributes. setTextPosition writes a fixed set of ref values for top, right, left, center or any
 * other word, and getTextPosition decodes them. Offsets that a layout does not use are set to
 * negative infinity, which the reader ignores just like NaN.
 */
package com.zaldator.web.diagram;

import com.zaldator.core.share.lib.StringLib;

public class ImageElement extends StretchedTextElement implements IImageElement {

	private static final long serialVersionUID = 2709420894826234171L;
	private static final String[] imageProperty = new String[]{"image"};

	@Override
	public String[] getImageProperty() {
		return imageProperty;
	}

	public void setTextPosition(String position) {
		// Expects a TextProperty already stored under "text", as createImageView provides. A null
		// position throws, because a string switch calls hashCode on it.
		TextProperty textProperty = (TextProperty) this.getAttributes().get("text");
		switch (position) {
			case "top": {
				textProperty.setRef("image");
				textProperty.setAnchor("middle");
				textProperty.setyAlignment("bottom");
				textProperty.setRefX(0.5f);
				textProperty.setRefY(-20);
				textProperty.setRefDx(Float.NEGATIVE_INFINITY);
				textProperty.setRefDy(Float.NEGATIVE_INFINITY);
				break;
			}
			case "right": {
				textProperty.setRef("image");
				textProperty.setAnchor("start");
				textProperty.setyAlignment("middle");
				textProperty.setRefX(Float.NEGATIVE_INFINITY);
				textProperty.setRefDx(20);
				textProperty.setRefY(0.5f);
				textProperty.setRefDy(Float.NEGATIVE_INFINITY);
				break;
			}
			case "left": {
				textProperty.setRef("image");
				textProperty.setAnchor("end");
				textProperty.setyAlignment("middle");
				textProperty.setRefX(-20);
				textProperty.setRefY(0.5f);
				textProperty.setRefDx(Float.NEGATIVE_INFINITY);
				textProperty.setRefDy(Float.NEGATIVE_INFINITY);
				break;
			}
			case "center": {
				textProperty.setRef("image");
				textProperty.setAnchor("middle");
				textProperty.setyAlignment("middle");
				textProperty.setRefX(0.5f);
				textProperty.setRefY(0.5f);
				textProperty.setRefDx(Float.NEGATIVE_INFINITY);
				textProperty.setRefDy(Float.NEGATIVE_INFINITY);
				break;
			}
			// Any other value, including "bottom", clears ref; getTextPosition returns "bottom"
			// for an empty ref, so this branch is the bottom layout.
			default: {
				textProperty.setRef("");
				textProperty.setAnchor("middle");
				textProperty.setxAlignment("");
				textProperty.setyAlignment("middle");
				textProperty.setRefX(0.5f);
				textProperty.setRefY(Float.NEGATIVE_INFINITY);
				textProperty.setRefDx(Float.NEGATIVE_INFINITY);
				textProperty.setRefDy(20);
			}
		}
	}

	public String getTextPosition() {
		TextProperty textProperty = (TextProperty) this.getAttributes().get("text");
		// An empty ref means the default bottom layout, so no offsets are checked.
		if (StringLib.isEmpty(textProperty.getRef())) {
			return "bottom";
		} else {
			// The checks run in the order top, left, right, bottom, and only finite values count.
			// For example, "right" leaves refY at 0.5 and refX at negative infinity, then matches
			// on refDx 20. "center" matches nothing and falls through.
			if (!Float.isNaN(textProperty.getRefY()) && !Float.isInfinite(textProperty.getRefY()) &&
					textProperty.getRefY() < 0) {
				return "top";
			} else if (!Float.isNaN(textProperty.getRefX()) && !Float.isInfinite(textProperty.getRefX()) &&
					textProperty.getRefX() < 0) {
				return "left";
			} else if (!Float.isNaN(textProperty.getRefDx()) && !Float.isInfinite(textProperty.getRefDx()) &&
					textProperty.getRefDx() > 0) {
				return "right";
			} else if (!Float.isNaN(textProperty.getRefDy()) && !Float.isInfinite(textProperty.getRefDy()) &&
					textProperty.getRefDy() > 0) {
				return "bottom";
			} else {
				return "center";
			}
		}
	}

}
