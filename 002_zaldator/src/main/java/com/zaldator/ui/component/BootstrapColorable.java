/*
 * Implemented by components that return a color style string from getColorStyle.
 */
package com.zaldator.ui.component;

public interface BootstrapColorable {

	String getColorStyle();

}
