package com.zaldator.web.widget;

import java.io.Serializable;

/**
 * Option of the link widget. The widget keeps its links itself, so the option holds no settings
 * yet; it marks the widget as configured.
 */
public class LinkOption implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved options readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
}
