/*
 * Represents a layout panel that holds an ordered, mutable list of widgets. It adds a visibility
 * flag and a "wide" setting kept in the inherited property map.
 */
package com.zaldator.web.config;

import java.util.ArrayList;
import java.util.List;

public class LayoutPanel extends LayoutComponent {

    private static final long serialVersionUID = -677104747808574304L;

    private List<LayoutWidget> widgets = new ArrayList<>();

    /**
     * Starts true, so a panel is in view unless setInView(false) is called.
     */
    private boolean inView = true;


    public LayoutPanel() {
    }

    public LayoutPanel(String panelKey) {
        super(panelKey);
    }


    public List<LayoutWidget> getWidgets() {
        return widgets;
    }

    public boolean isWide() {
        // A missing "wide" key means wide. The cast unboxes the value, so a stored null or
        // non-Boolean value fails here.
        return (boolean)getProperty("wide", true);
    }

    public void setWide(boolean wide) {
        setProperty("wide", wide);
    }

    public boolean isInView() {
        return inView;
    }

    public void setInView(boolean inView) {
        this.inView = inView;
    }
}
