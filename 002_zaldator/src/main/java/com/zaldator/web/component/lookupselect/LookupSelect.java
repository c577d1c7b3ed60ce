/*
 * Defines a form input component registered under the "com.zaldator.web.lookupSelect" renderer
 * type and the "com.webfaces.component" family, which LookupSelectRenderer matches. When the
 * component is created it attaches the shared LookupTypeAutoComplete listener, so
 * AutoCompleteEvents that the renderer queues on query requests reach this component's listeners.
 */
package com.zaldator.web.component.lookupselect;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.web.event.LookupTypeAutoComplete;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),

        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),

        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js"),

        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.lookupSelect", name = "lookupSelect",
        rendererType = "com.zaldator.web.lookupSelect")
public class LookupSelect extends CawFormInput implements CawCompListener {

    // One instance serves every LookupSelect, so it must keep no per-component state; each
    // component adds this same object as its listener.
    private static final LookupTypeAutoComplete autoComplete = new LookupTypeAutoComplete();

    @Override
    public String getRole() {
        return "lookupSelect";
    }

    // Must match the componentFamily in LookupSelectRenderer's @FacesRenderer, or that renderer is
    // not picked.
    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public void onComponentCreated(final FaceletContext ctx, final UIComponent parent) {
        addFacesListener(autoComplete);
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, final UIComponent parent) {

    }

}
