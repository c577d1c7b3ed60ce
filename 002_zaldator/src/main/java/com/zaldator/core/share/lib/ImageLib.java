package com.zaldator.core.share.lib;

/**
 * Image display helpers.
 */
public class ImageLib {

    /** The style that fits a picture into its box without distorting it. */
    public static String getStyle_ObjectFit() {
        // Where the proportions of box and picture differ, empty bands remain.
        return "object-fit: contain;";
    }
}
