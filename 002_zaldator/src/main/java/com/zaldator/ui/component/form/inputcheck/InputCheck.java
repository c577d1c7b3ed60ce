/*
 * Defines a checkbox form component that keeps three settings in the JSF state helper: the label
 * position, whether to render a native or a styled checkbox, and a Bootstrap colour style. Because
 * the state helper holds them, each value survives across requests and can come from a value
 * expression. It declares the same renderer type as InputCheckRenderer, which reads these getters
 * while writing the markup.
 */
package com.zaldator.ui.component.form.inputcheck;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.CawUI;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.checkBox", name = "inputCheck", rendererType = "com.zaldator.faces.checkBox",
    category = "Form Elements")
public class InputCheck extends CawFormInput implements BootstrapColorable {

    // Keys under which the properties are stored. Both constants use the no-argument constructor,
    // so toString falls back to the constant name, e.g. textPos.
    protected enum CheckBoxPropertyKeys {
        textPos, nativeCheck;

        String toString;

        CheckBoxPropertyKeys(String toString) {
            this.toString = toString;
        }

        CheckBoxPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    @Override
    public String getRole() {
        return "checkBox";
    }

    public void setTextPos(String pos) {
        getStateHelper().put(CheckBoxPropertyKeys.textPos, pos);
    }

    // Only right and left are accepted. Null, empty or any other stored value, such as top, yields
    // right, so callers can test for left alone to pick the layout.
    public String getTextPos() {
        String pos = (String) getStateHelper().eval(CheckBoxPropertyKeys.textPos);
        if (pos == null || pos.isEmpty()) {
            pos = "right";
        } else {
            switch (pos) {
                case "right":
                case "left":
                    break;
                default:
                    pos = "right";
                    break;
            }
        }
        return pos;
    }

    public void setNative(boolean nativeCheck) {
        getStateHelper().put(CheckBoxPropertyKeys.nativeCheck, nativeCheck);
    }

    // Falls back to false when never set, so the styled checkbox is the default.
    public boolean isNative() {
        return (boolean) getStateHelper().eval(CheckBoxPropertyKeys.nativeCheck, false);
    }

    @Override
    public void setColorStyle(String colorStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
    }

    @Override
    public String getColorStyle() {
        // Falls back to the name of BootstrapColor.undefined when no colour style is set.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.undefined.name());
    }

}
