/*
 * Implemented by components that return a size style string from getSizeStyle.
 */
package com.zaldator.ui.component;

public interface BootstrapSizable {

	String getSizeStyle();

}
