/*
 * A JSF output component registered under the schEventView name that pulls in the cawfaces and
 * Bootstrap 4 stylesheets wherever it is used. Its component type is also its renderer type, and
 * its family matches the family named on SchEventViewRenderer, which is how JSF pairs the two.
 */
package com.zaldator.web.component.schEventView;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;

@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(
        value = SchEventView.COMPONENT_TYPE,
        name = "schEventView",
        rendererType = SchEventView.COMPONENT_TYPE)
public class SchEventView extends UIOutput implements CawComponent {

    // Also serves as rendererType, so changing it means changing the renderer's annotation too.
    protected static final String COMPONENT_TYPE = "com.zaldator.web.schEventView";
    private static final String COMPONENT_FAMILY = "com.webfaces.component";

    public SchEventView() {
    }

    // All four CawComponent getters return null, so no role, style class, style or object value is
    // supplied.
    @Override
    public String getRole() {
        return null;
    }

    @Override
    public String getStyleClass() {
        return null;
    }

    @Override
    public String getStyle() {
        return null;
    }

    @Override
    public String getCawObj() {
        return null;
    }

    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

}
