/*
 * Holds the state of a panel whose content list, style, visibility and ajax flags live in the JSF
 * state helper, so they are kept with the view between requests. DynamicContentRenderer reads the
 * content list and the ajaxRender flag to decide when each DynamicContent runs. Each getter
 * evaluates its key with a default where one is given, so unset properties read as empty strings,
 * visible true and ajaxRender false.
 */
package com.zaldator.ui.component.dynamicpanel;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.ui.handler.DynamicContentHandler;

import java.io.IOException;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

@ResourceDependencies({
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.faces.dynamicContent",
        name = "dynamicContent",
        rendererType = "com.zaldator.faces.dynamicContent",
        handlerClass = DynamicContentHandler.class
)
public class DynamicContentPanel extends UIPanel implements NamingContainer, CawComponent {


    // Keys for the state helper; every constant uses the no-argument constructor, so toString
    // falls back to the constant name, e.g. styleClass yields "styleClass".
    private enum DynamicPropertyKeys {
        content, layout, style, styleClass, visible, ajaxRender, ajaxText;

        String toString;

        DynamicPropertyKeys(String toString) {
            this.toString = toString;
        }

        DynamicPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    @Override
    public String getFamily() {
        // Must equal the componentFamily in DynamicContentRenderer's FacesRenderer annotation, or
        // JSF will not pair the renderer with this component.
        return "com.macfaces.component";
    }

    public void setContent(final List<DynamicContent> contents) {
        this.getStateHelper().put(DynamicPropertyKeys.content, contents);
    }

    @Override
    public void encodeAll(FacesContext context) throws IOException {
        super.encodeAll(context);
    }

    public List<DynamicContent> getContent() {
        // Unchecked cast with no default, so this returns null until setContent is called; the
        // renderer treats null like an empty list.
        return (List<DynamicContent>) this.getStateHelper().eval(DynamicPropertyKeys.content);
    }

    @Override
    public String getRole() {
        return "dynamicContent";
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(DynamicPropertyKeys.styleClass, "");
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(DynamicPropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(DynamicPropertyKeys.style, "");
    }

    public void setStyle(String style) {
        getStateHelper().put(DynamicPropertyKeys.style, style);
    }

    @Override
    public String getCawObj() {
        return null;
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(DynamicPropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        // Defaults to true, so the panel shows unless setVisible(false) was stored.
        return (Boolean) getStateHelper().eval(DynamicPropertyKeys.visible, true);
    }

    public void setAjaxRender(boolean isAjaxRender) {
        getStateHelper().put(DynamicPropertyKeys.ajaxRender, isAjaxRender);
    }

    public boolean isAjaxRender() {
        // Defaults to false; when true, the renderer skips the content on the first GET and writes
        // a script that requests it by ajax.
        return (Boolean) getStateHelper().eval(DynamicPropertyKeys.ajaxRender, false);
    }

    public void setAjaxText(String ajaxText) {
        getStateHelper().put(DynamicPropertyKeys.ajaxText, ajaxText);
    }

    public String getAjaxText() {
        return (String) getStateHelper().eval(DynamicPropertyKeys.ajaxText);
    }
}
