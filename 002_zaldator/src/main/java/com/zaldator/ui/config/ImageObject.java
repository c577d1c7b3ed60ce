/*
 * Describes an image by name, library, URL, style and style class.
 */
package com.zaldator.ui.config;

public interface ImageObject {

    public static final String tag = "icon";

    String getName();

    String getLibrary();

    String getUrl();

    String getStyle();

    String getStyleClass();

}
