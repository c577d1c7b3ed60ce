package com.zaldator.ui.component.scrollspy;

import com.zaldator.ui.component.CawFaces;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIPanel;

/**
 * A titled section of a scroll spy page; the spy control lists the sections (nested ones as
 * nested lists) and links to them.
 */
@CawFacesComponent(value = CawFaces.CompType.section, name = "section",
        rendererType = CawFaces.RenderKit.section, category = "Panel Elements")
public class Section extends UIPanel {

    /**
     * eval looks up value expressions by these names, so they are the attribute names pages use;
     * renaming one breaks those bindings.
     */
    protected enum PropertyKeys {
        title, withTitle, styleClass, style
    }

    public Section() {
        // Set in the constructor so a section made in code renders the same way as one made from a
        // tag.
        setRendererType(CawFaces.RenderKit.section);
    }

    @Override
    public String getFamily() {
        return CawFaces.COMPONENT_FAMILY;
    }

    public String getTitle() {
        // Null when no title is set.
        return (String) getStateHelper().eval(PropertyKeys.title);
    }

    public void setTitle(String title) {
        getStateHelper().put(PropertyKeys.title, title);
    }

    /**
     * Whether the title is shown as a heading of the section; true unless set.
     */
    public boolean isWithTitle() {
        return (Boolean) getStateHelper().eval(PropertyKeys.withTitle, true);
    }

    public void setWithTitle(boolean withTitle) {
        getStateHelper().put(PropertyKeys.withTitle, withTitle);
    }

    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style);
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }
}
