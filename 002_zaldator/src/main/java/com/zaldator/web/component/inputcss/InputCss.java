/*
 * Declares a form input component that is rendered as a text field with clear and editor icons. It
 * registers jQuery, Tether, Bootstrap 4 and the cawfaces script, stylesheet and icon font as page
 * resources.
 */
package com.zaldator.web.component.inputcss;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js")
    ,@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js")
    ,@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js")
    ,@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js")
    ,@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css")
    ,@ResourceDependency(library = "font/cawFaces", name = "style.min.css")
    ,@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.inputCss", names = "inputCss",
    rendererType = "com.zaldator.web.inputCss", category = "Form Elements")
public class InputCss extends CawFormInput {

    @Override
    public String getRole() {
        return "inputCss";
    }

    // This family and the rendererType must match the @FacesRenderer on InputCssRenderer, or JSF
    // will not pick that renderer for this component.
    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }
}
