/*
 * Describes one selectable menu entry: its value, label, icon, styling and disabled flag.
 */
package com.zaldator.ui.component.buttonselect;

import com.zaldator.ui.config.ImageObject;

import java.io.Serializable;

public interface BtnSelectOption extends Serializable {

	Object getValue();

	String getDescription();

	ImageObject getIcon();

	String getStyle();

	String getStyleClass();

	boolean isDisabled();
}
