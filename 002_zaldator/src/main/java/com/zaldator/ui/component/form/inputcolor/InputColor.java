/*
 * Defines a colour picker form component whose picker settings are kept in the state helper under
 * keys that InputColorRenderer turns into a JSON option object. It also holds a flag for whether a
 * visible text input is shown. It exposes a single client event, changeColor. When the component
 * is created, it attaches an ajax behaviour for that event unless one is already declared, so
 * colour changes are submitted without extra page markup.
 */
package com.zaldator.ui.component.form.inputcolor;

import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "bootstrap-colorpicker.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.inputColor", name = "inputColor", rendererType = "com.zaldator.faces.inputColor",
    category = "Form Elements")
public class InputColor extends CawFormInput implements CawCompListener {

    // Kept apart from ColorPickerPropertykeys, so the renderer's loop over those keys never emits
    // withInput as a picker option.
    private enum PropertyKeys {
        withInput;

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

    // Each constant's name is the component attribute it reads, while getKey gives the option name
    // sent to the picker. Orientation maps to align, defaultColors to colorSelectors, and the
    // rest, e.g. format, keep their own names.
    protected enum ColorPickerPropertykeys implements OptionEnum {
        format, horizontal, orientation("align"), customClass, defaultColors("colorSelectors");

        private String key;

        ColorPickerPropertykeys(String key) {
            this.key = key;
        }

        ColorPickerPropertykeys() {
        }

        @Override
        public String getKey() {
            if (key != null && !key.isEmpty()) {
                return key;
            }
            return super.toString();
        }
    }

    @Override
    public String getRole() {
        return "inputColor";
    }

    public void setFormat(String format) {
        getStateHelper().put(ColorPickerPropertykeys.format, format);
    }

    public String getFormat() {
        return (String) getStateHelper().eval(ColorPickerPropertykeys.format);
    }

    public void setHorizontal(boolean horizontal) {
        getStateHelper().put(ColorPickerPropertykeys.horizontal, horizontal);
    }

    public boolean isHorizontal() {
        return (boolean) getStateHelper().eval(ColorPickerPropertykeys.horizontal, false);
    }

    public void setOrientation(String align) {
        getStateHelper().put(ColorPickerPropertykeys.orientation, align);
    }

    public String getOrientation() {
        return (String) getStateHelper().eval(ColorPickerPropertykeys.orientation, "left");
    }

    public void setCustomClass(String customClass) {
        getStateHelper().put(ColorPickerPropertykeys.customClass, customClass);
    }

    public String getCustomClass() {
        return (String) getStateHelper().eval(ColorPickerPropertykeys.customClass);
    }

    // The array is stored as given; the renderer later emits it as a JavaScript array under
    // colorSelectors.
    public void setDefaultColors(String[] colors) {
        getStateHelper().put(ColorPickerPropertykeys.defaultColors, colors);
    }

    public String[] getDefaultColors() {
        return (String[]) getStateHelper().eval(ColorPickerPropertykeys.defaultColors);
    }

    public void setWithInput(boolean withInput) {
        getStateHelper().put(PropertyKeys.withInput, withInput);
    }

    public boolean isWithInput() {
        // Defaults to true, so a text input is shown unless the page turns it off.
        return (boolean) getStateHelper().eval(PropertyKeys.withInput, true);
    }

    // The only client event this component accepts.
    private static final Collection<String> EVENT_NAMES =
        Collections.unmodifiableCollection(Arrays.asList("changeColor"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        Map<String, List<ClientBehavior>> behaviorMap = ((ClientBehaviorHolder) this).getClientBehaviors();

        // The default is added only when the page has not already attached a changeColor
        // behaviour, so a declared one is neither replaced nor duplicated.
        if (!behaviorMap.containsKey("changeColor")) {
            Application application = ctx.getFacesContext().getApplication();
            AjaxBehavior behavior = (AjaxBehavior) application.createBehavior("com.zaldator.faces.ajaxBehavior");
            // The default behaviour processes only this component, submits it partially and fires
            // on changeColor.
            behavior.setProcess("@this");
            behavior.setPartialSubmit(true);
            behavior.setEvent("changeColor");
            this.addClientBehavior("changeColor", behavior);
        }
    }

    // Nothing is needed after population, since the default behaviour is attached at creation.
    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

}
