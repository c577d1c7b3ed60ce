/*
 * Declares a single-radio component whose checked state is handled as the strings "true" and
 * "false" by InputRadioRenderer. Its StateHelper holds the label position, a flag choosing the
 * browser's native radio over a styled icon, and a Bootstrap colour style. getTextPos normalises
 * any stored position to "left" or "right".
 */
package com.zaldator.ui.component.form.inputradio;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.CawUI;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

/**
 * @Description inputRadio component: textPos, nativeCheck(old radio)
 */
@CawFacesComponent(value = "com.zaldator.faces.radio", name = "inputRadio", rendererType = "com.zaldator.faces.radio", category = "Form Elements")
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
public class InputRadio extends CawFormInput implements BootstrapColorable {
    // Every constant is built with the no-argument constructor, so toString stays null and each
    // key's string form is the constant name.
    protected enum RadioPropertyKeys {
        textPos, nativeCheck;

        String toString;

        RadioPropertyKeys(String key) {
            this.toString = key;
        }

        RadioPropertyKeys() {
        }

        @Override
        public String toString() {
            return toString != null ? toString : super.toString();
        }
    }

    @Override
    public String getRole() {
        return "inputRadio";
    }

    public void setTextPos(String pos) {
        getStateHelper().put(RadioPropertyKeys.textPos, pos);
    }

    public String getTextPos() {
        String finalPos = (String) getStateHelper().eval(RadioPropertyKeys.textPos);
        // Null, empty and unrecognised positions all become "right". For example, "top" returns
        // "right", and only "left" or "right" pass through unchanged.
        if (finalPos == null || finalPos.isEmpty())
            return "right";
        switch (finalPos) {
            case "right":
            case "left":
                return finalPos;
            default:
                return "right";
        }
    }

    public void setNative(boolean nativeCheck) {
        getStateHelper().put(RadioPropertyKeys.nativeCheck, nativeCheck);
    }

    public boolean isNative() {
        // When false, which is the default, the renderer draws a styled span icon next to a hidden
        // "fake-radio" input.
        return (boolean) getStateHelper().eval(RadioPropertyKeys.nativeCheck, false);
    }

    @Override
    public void setColorStyle(String colorStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
    }

    @Override
    public String getColorStyle() {
        // Falls back to the name of BootstrapColor.undefined when no colour is set.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.undefined.name());
    }
}
