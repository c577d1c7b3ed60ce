package com.zaldator.web.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The object form of a stored layout ("layoutInfo" starting with "{"): the panels of the layout.
 */
public class Layout implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list. setPanels replaces the list, so lists taken earlier from getPanels
     * stop counting.
     */
    private List<LayoutPanel> panels = new ArrayList<>();

    public List<LayoutPanel> getPanels() {
        return panels;
    }

    public void setPanels(List<LayoutPanel> panels) {
        this.panels = panels;
    }
}
