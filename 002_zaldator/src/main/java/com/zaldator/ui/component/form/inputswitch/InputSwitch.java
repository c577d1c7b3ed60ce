/*
 * A JSF form input for an on/off switch, with its display settings kept in the component state
 * helper. Each setting is stored under a SwitchPropertyKeys constant, so it survives across
 * requests and can come from a value expression; the getters supply defaults when a setting is
 * unset. The renderer reads these same names from the component's attributes to build the client
 * options. The resource dependencies register the scripts and styles the rendered switch loads,
 * and "change" is the only event offered for client behaviors.
 */
package com.zaldator.ui.component.form.inputswitch;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

/**
 * Example:
 * <pre>{@code
 *    <cbs:switchButton value="#{testInput.testValue}"
 *                       onText="ON"
 *                       offText="OFF"
 *                       animate="true" />
 * }</pre>
 */
@ResourceDependencies({
        @ResourceDependency(library="js/main", name="jquery.min.js"),
        @ResourceDependency(library="bootstrap4/js", name="tether.min.js"),
        @ResourceDependency(library="bootstrap4/js", name="bootstrap.min.js"),
        @ResourceDependency(library="js/cawfaces", name="cawfaces.min.js"),
        @ResourceDependency(library="bootstrap4/css", name="bootstrap.min.css"),
        @ResourceDependency(library="css/cawfaces", name="cawfaces.min.css"),
        @ResourceDependency(library="js/cawfaces", name="bootstrap-switch.min.js"),
        @ResourceDependency(library="font/cawFaces", name="style.min.css")
})
@CawFacesComponent(value="com.zaldator.faces.switchButton",
        name="switchButton",
        rendererType = "com.zaldator.faces.switchButton",
        category = "Form Elements")
public class InputSwitch extends CawFormInput {

    // The constants name the state-helper keys and, through getKey, the client option keys. Every
    // constant here is declared without a string, so getKey and toString both return the
    // constant's name; for example, onColor gives "onColor".
    protected enum SwitchPropertyKeys implements OptionEnum {
        animate,
        indeterminate,
        inverse,
        onColor,
        offColor,
        onText,
        offText,
        labelText,
        handleWidth,
        labelWidth;

        String key;

        SwitchPropertyKeys(String toString) {
            this.key = toString;
        }

        SwitchPropertyKeys() {
        }

        @Override
        public String toString() {
            return key != null ? key : super.toString();
        }

        @Override
        public String getKey() {
            return key != null ? key : super.toString();
        }
    }

    /**
     * animate
     * @param animate default true
     */
    public void setAnimate(boolean animate) {
        // put stores the literal value, and eval later returns either it or the result of a value
        // expression bound under the same key.
        getStateHelper().put(SwitchPropertyKeys.animate, animate);
    }

    public boolean isAnimate() {
        // The cast unboxes the stored Boolean; when nothing is set, eval returns the supplied
        // default of true.
        return (boolean) getStateHelper().eval(SwitchPropertyKeys.animate, true);
    }

    /**
     * The switch is in the indeterminate state
     * @param indeterminate default false
     */
    public void setIndeterminate(boolean indeterminate) {
        getStateHelper().put(SwitchPropertyKeys.indeterminate, indeterminate);
    }

    public boolean isIndeterminate() {
        return (boolean) getStateHelper().eval(SwitchPropertyKeys.indeterminate, false);
    }

    /**
     * @param inverse default false
     */
    public void setInverse(boolean inverse) {
        getStateHelper().put(SwitchPropertyKeys.inverse, inverse);
    }

    public boolean isInverse() {
        return (boolean) getStateHelper().eval(SwitchPropertyKeys.inverse, false);
    }

    /**
     * @param onColor default - "primary"
     */
    public void setOnColor(String onColor) {
        getStateHelper().put(SwitchPropertyKeys.onColor, onColor);
    }

    public String getOnColor() {
        // The default "primary" becomes the CSS class "switch-primary" in the readonly markup.
        return (String)getStateHelper().eval(SwitchPropertyKeys.onColor, "primary");
    }

    /**
     * @param offColor  default - "primary"
     */
    public void setOffColor(String offColor) {
        getStateHelper().put(SwitchPropertyKeys.offColor, offColor);
    }

    public String getOffColor() {
        return (String)getStateHelper().eval(SwitchPropertyKeys.offColor, "primary");
    }

    /**
     * @param onText default "ON"
     */
    public void setOnText(String onText) {
        getStateHelper().put(SwitchPropertyKeys.onText, onText);
    }

    public String getOnText() {
        return (String)getStateHelper().eval(SwitchPropertyKeys.onText, "ON");
    }

    /**
     * @param offText default "OFF"
     */
    public void setOffText(String offText) {
        getStateHelper().put(SwitchPropertyKeys.offText, offText);
    }

    public String getOffText() {
        return (String)getStateHelper().eval(SwitchPropertyKeys.offText, "OFF");
    }

    /**
     * @param labelText default ""
     */
    public void setLabelText(String labelText) {
        getStateHelper().put(SwitchPropertyKeys.labelText, labelText);
    }

    public String getLabelText() {
        return (String)getStateHelper().eval(SwitchPropertyKeys.labelText, "");
    }

    public void setHandleWidth(int width) {
        getStateHelper().put(SwitchPropertyKeys.handleWidth, width);
    }

    public int getHandleWidth() {
        // No default is given here, so this getter may be called only after a width has been set;
        // with the key unset, eval returns null and unboxing it to int throws
        // NullPointerException.
        return  (int)getStateHelper().eval(SwitchPropertyKeys.handleWidth);
    }

    public void setLabelWidth(int width) {
        getStateHelper().put(SwitchPropertyKeys.labelWidth, width);
    }

    public int getLabelWidth() {
        return  (int)getStateHelper().eval(SwitchPropertyKeys.labelWidth);
    }

    @Override
    public String getRole() {
        // The role string identifies this component type, separately from its renderer type.
        return "inputSwitch";
    }

    // Only "change" is exposed to client behaviors, and the collection is unmodifiable, so callers
    // cannot add event names.
    private final static Collection<String> SWITCH_EVENT_NAMES = Collections
            .unmodifiableCollection(Arrays.asList("change"));

    @Override
    public Collection<String> getEventNames() {
        return SWITCH_EVENT_NAMES;
    }


}
