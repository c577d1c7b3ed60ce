/*
 * JSF output component for the navigation menu, whose value NavigationRenderer reads as a NavMenu.
 * It keeps style, styleClass and language in the state helper, pulls in jQuery UI plus the
 * navigation script and stylesheet, and reports the role navigation. The Facelets creation hooks
 * are empty and getCawObj returns null.
 */
package com.zaldator.web.component.navigation;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.RenderUtil;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
        @ResourceDependency(library = "js/main", name = "navigation.min.js"),
        @ResourceDependency(library = "css/main", name = "navigation.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.navigation", name = "navigation", rendererType = "com.zaldator.web.navigation")
public class Navigation extends UIOutput implements CawComponent, CawCompListener {

    // State helper keys; each constant is declared without an argument, so toString falls back to
    // the enum name.
    enum NavigationPropertyKeys {
        style,
        styleClass,
        language;

        String toString;

        NavigationPropertyKeys(String toString) {
            this.toString = toString;
        }

        NavigationPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public String getRole() {
        return "navigation";
    }

    public void setStyle(String style) {
        getStateHelper().put(NavigationPropertyKeys.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(NavigationPropertyKeys.style, null);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(NavigationPropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(NavigationPropertyKeys.styleClass, null);
    }
    // Both listener callbacks are no-ops.
    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    public void setLanguage(String language) {
        getStateHelper().put(NavigationPropertyKeys.language, language);
    }

    public String getLanguage() {
        // An unset language falls back to RenderUtil.getLanguage() at read time rather than being
        // stored.
        return (String) getStateHelper().eval(NavigationPropertyKeys.language, RenderUtil.getLanguage());
    }

    @Override
    public String getCawObj() {
        return null;
    }
}
