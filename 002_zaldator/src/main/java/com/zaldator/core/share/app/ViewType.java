package com.zaldator.core.share.app;

/**
 * The kinds of views the program shows.
 */
public enum ViewType {
    /**
     * Java serialization stores enum constants by name, so renaming one breaks reading stored
     * values.
     */
    view, frame, dialog, namecard, alertView
}
