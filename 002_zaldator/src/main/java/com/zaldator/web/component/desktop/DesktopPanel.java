/*
 * Declares the grid-based desk container component and keeps its settings in JSF state. The design
 * flag and widget list go through the saved state helper, so they persist across requests. The
 * dynamic content list goes through the transient state helper and lasts only for the current
 * request. DesktopRenderer is matched by the family and renderer type set here, and it reads the
 * design flag when encoding.
 */
package com.zaldator.web.component.desktop;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.dynamicpanel.DynamicContentPanel;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.handler.CawDesktopHandler;

import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

/**
 * A grid-based dynamic content container that arranges desk widgets.
 *
 */
@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "lodash.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "gridstack.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "gridstack.min.css") })
@CawFacesComponent(value = "com.zaldator.web.desktop", name = "desktop", rendererType = "com.zaldator.web.desktop", handlerClass = CawDesktopHandler.class)
public class DesktopPanel extends DynamicContentPanel {

    // Keys for the state helpers; every constant uses the no-argument constructor, so toString
    // falls back to the constant's own name.
    private enum PropertyKeys {

        content, widgets, design;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // Must equal the componentFamily in DesktopRenderer's @FacesRenderer annotation for JSF to
    // pair the two.
    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public String getRole() {
        return "desktop";
    }

    /**
     * Set whether the panel is in design mode.
     *
     * @param design in design mode
     */
    public void setDesign(boolean design) {
        getStateHelper().put(PropertyKeys.design, design);
    }

    /**
     *
     * @return whether the panel is in design mode or not
     */
    public boolean isDesign() {
        // An unset flag evaluates to the default false before unboxing.
        return (boolean) getStateHelper().eval(PropertyKeys.design, false);
    }

    /**
     * Set the widgets in the panel.
     *
     * @param widgets widgets to be added
     */
    public void setWidgets(List<DeskWidget> widgets) {
        getStateHelper().put(PropertyKeys.widgets, widgets);
    }

    /**
     *
     * @return the widgets in the panel
     */
    public List<DeskWidget> getWidgets() {
        // No default is given, so this returns null until setWidgets has stored a list.
        return ((List<DeskWidget>) getStateHelper().eval(PropertyKeys.widgets));
    }

    @Override
    public void setContent(List<DynamicContent> content) {
        // Transient storage is not saved with the view, so after a postback getContent returns
        // null until content is set again.
        getTransientStateHelper().putTransient(PropertyKeys.content, content);
    }

    @Override
    public List<DynamicContent> getContent() {
        return ((List<DynamicContent>) getTransientStateHelper().getTransient(PropertyKeys.content));
    }

    @Override
    public String getCawObj() {
        return null;
    }
}
