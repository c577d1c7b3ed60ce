package com.zaldator.web.widget;

import java.io.Serializable;

/**
 * Option of the graph menu widget: the diagram shown, and whether it is fitted to the widget.
 */
public class GmWidgetOption implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until a diagram is set.
     */
    private long id;
    /**
     * True by default, so a new option, or stored JSON without this key, fits the diagram.
     */
    private boolean autoFit = true;

    /**
     * The id of the graph menu (diagram) record.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }
}
