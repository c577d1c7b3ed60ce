/*
 * Describes a fieldset-style group of fields built on FluidPanel. Title, disabled flag and type
 * are kept in the state helper with defaults "", false and "section", while layout class and style
 * come from raw attributes. FieldGroupRenderer reads these to write the fieldset and legend and
 * then hands the children to a fluid layout. The Facelet hooks do nothing, and custom mode and
 * custom support are off.
 */
package com.zaldator.ui.component.fieldgroup;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.fluidpanel.FluidPanel;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

/**
 * <h1>FieldGroup</h1>
 *
 * <p>{@link FieldGroup} renders groups of fields.</p>
 *
 * @see FieldGroupRenderer
 */
@ResourceDependencies(
        {
                @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
                @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
        }
)
@CawFacesComponent(
        value = "com.zaldator.faces.fieldGroup",
        name = "fieldGroup",
        rendererType = "com.zaldator.faces.fieldGroup", category = "Panel Elements"
)
public class FieldGroup extends FluidPanel {

    // Holds only the last value built by getLayoutId; nothing else in this class reads it.
    private String layoutId;

    // Every constant uses the no-argument constructor, so the keys print as their names.
    protected enum GroupPropertyKeys {
        title, disabled, type;

        String toString;

        GroupPropertyKeys(String toString) {
            this.toString = toString;
        }

        GroupPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    public FieldGroup() {
        // Matches the rendererType in the annotation, so a component built in code also pairs with
        // FieldGroupRenderer.
        setRendererType("com.zaldator.faces.fieldGroup");
    }

    @Override
    public void setTitle(final String title) {
        getStateHelper().put(GroupPropertyKeys.title, title);
    }

    @Override
    public String getTitle() {
        return (String) getStateHelper().eval(GroupPropertyKeys.title, "");
    }

    public void setDisabled(final boolean isDisabled) {
        getStateHelper().put(GroupPropertyKeys.disabled, isDisabled);
    }

    public boolean isDisabled() {
        // The default false makes an unset property read as enabled; the primitive cast unboxes
        // the stored Boolean.
        return (boolean) getStateHelper().eval(GroupPropertyKeys.disabled, false);
    }

    public void setType(final String type) {
        getStateHelper().put(GroupPropertyKeys.type, type);
    }

    public String getType() {
        // Only the value "border" changes the output in FieldGroupRenderer; the default "section"
        // adds no extra class.
        return (String) getStateHelper().eval(GroupPropertyKeys.type, "section");
    }

    @Override
    public String getLayoutClass() {
        // Read straight from the attribute map with no default, so this is null when the page sets
        // no styleClass-layout attribute.
        return (String) getAttributes().get("styleClass-layout");
    }

    @Override
    public String getLayoutStyle() {
        return (String) getAttributes().get("style-layout");
    }

    @Override
    public String getLayoutId(FacesContext context) {
        // Built on each call, as the client id may differ per row. For a client id "f:g" with ':'
        // as separator, the result is "f:g:group".
        layoutId = this.getClientId(context) + UINamingContainer.getSeparatorChar(context) + "group";
        return layoutId;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {

    }

    @Override
    public void afterApplyChild(FaceletContext ctx) {

    }

    @Override
    public void beforeApplyChild(FaceletContext ctx) {

    }

    @Override
    public boolean isCustomMode() {
        return false;
    }

    @Override
    public boolean isCustomSupport() {
        return false;
    }
}
