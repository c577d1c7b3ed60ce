/*
 * Stands in as the selected option when the value is null or unmatched: no value, icon or styling,
 * a fixed label, and never disabled.
 */
package com.zaldator.ui.component.buttonselect;

import com.zaldator.ui.config.ImageObject;

public class EmptyButtonSelect implements BtnSelectOption{


	private static final long serialVersionUID = -6161145217536274805L;

	public Object getValue() {
		return null;
	}

	public String getDescription() {
		return "No one is Select";
	}

	public ImageObject getIcon() {
		return null;
	}

	public String getStyle() {
		return null;
	}

	public String getStyleClass() {
		return null;
	}

	public boolean isDisabled() {

		return false;
	}

}
