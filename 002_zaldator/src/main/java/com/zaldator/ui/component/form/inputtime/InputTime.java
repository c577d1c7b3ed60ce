/*
 * Declares a time-picker form input whose timepicker settings live in the JSF state helper under
 * enum keys and are read back with the same defaults the renderer assumes. It lists the client
 * events that pages may attach behaviors to. As a CawCompListener, it adds a default changeTime
 * ajax behavior when the component is created and forces an InputTimeConverter once it is
 * populated. The renderer walks the same enum to emit options only for attributes the page set
 * explicitly.
 */
package com.zaldator.ui.component.form.inputtime;

import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.converter.InputTimeConverter;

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
import javax.faces.convert.Converter;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies(value = {
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "bootstrap-timepicker.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "inputmask.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "inputmask-extension.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(value = "com.zaldator.faces.inputTime", name = "inputTime", rendererType = "com.zaldator.faces.inputTime", category = "Form Elements")
public class InputTime extends CawFormInput implements CawCompListener {

    // These are the keys for the state helper and the names of the client options. Every constant
    // uses the no-argument constructor, so key stays null and getKey falls back to the constant's
    // name. The renderer looks attributes up by name() and writes options under getKey(), and the
    // two therefore match: minuteStep, for example, is both the attribute and the option name.
    protected enum TimepickerPropertyKeys implements OptionEnum {
        maxHours, snapToStep, minuteStep, showSeconds, secondStep, defaultTime,
        showInputs, disableFocus, disableMousewheel, explicitMode,
        ;

        String key;

        TimepickerPropertyKeys(String key) {
            this.key = key;
        }

        TimepickerPropertyKeys() {

        }

        @Override
        public String getKey() {
            // An empty key is treated the same as null, so an empty key still yields the
            // constant's name.
            if (key != null && !key.isEmpty()) {
                return key;
            }

            return super.toString();
        }

    }

    /*
     * options
     */
    public void setMaxHours(int maxHours) {
        // Values go through put rather than a plain field, so they are kept as part of the
        // component's saved JSF state.
        getStateHelper().put(TimepickerPropertyKeys.maxHours, maxHours);
    }

    public int getMaxHours() {
        // When no value was set, eval yields the option's default as the renderer takes it. The
        // same applies to every int and boolean getter below.
        return (Integer) getStateHelper().eval(TimepickerPropertyKeys.maxHours, 24);
    }

    public void setMinuteStep(int minuteStep) {
        getStateHelper().put(TimepickerPropertyKeys.minuteStep, minuteStep);
    }

    public int getMinuteStep() {
        return (Integer) getStateHelper().eval(TimepickerPropertyKeys.minuteStep, 10);
    }

    public void setSecondStep(int secondStep) {
        getStateHelper().put(TimepickerPropertyKeys.secondStep, secondStep);
    }

    public int getSecondStep() {
        return (Integer) getStateHelper().eval(TimepickerPropertyKeys.secondStep, 10);
    }

    public void setSnapToStep(boolean snapToStep) {
        getStateHelper().put(TimepickerPropertyKeys.snapToStep, snapToStep);
    }

    public boolean isSnapToStep() {
        return (Boolean) getStateHelper().eval(TimepickerPropertyKeys.snapToStep, false);
    }

    public void setShowSeconds(boolean showSeconds) {
        getStateHelper().put(TimepickerPropertyKeys.showSeconds, showSeconds);
    }

    public boolean isShowSeconds() {
        return (Boolean) getStateHelper().eval(TimepickerPropertyKeys.showSeconds, false);
    }

    public void setShowInputs(boolean showInputs) {
        getStateHelper().put(TimepickerPropertyKeys.showInputs, showInputs);
    }

    public boolean isShowInputs() {
        return (Boolean) getStateHelper().eval(TimepickerPropertyKeys.showInputs, true);
    }

    public void setDisableFocus(boolean disableFocus) {
        getStateHelper().put(TimepickerPropertyKeys.disableFocus, disableFocus);
    }

    public boolean isDisableFocus() {
        return (Boolean) getStateHelper().eval(TimepickerPropertyKeys.disableFocus, false);
    }

    public void setDisableMousewheel(boolean disableMousewheel) {
        getStateHelper().put(TimepickerPropertyKeys.disableMousewheel, disableMousewheel);
    }

    public boolean isDisableMousewheel() {
        return (Boolean) getStateHelper().eval(TimepickerPropertyKeys.disableMousewheel, false);
    }

    public void setExplicitMode(boolean explicitMode) {
        getStateHelper().put(TimepickerPropertyKeys.explicitMode, explicitMode);
    }

    public boolean isExplicitMode() {
        return (Boolean) getStateHelper().eval(TimepickerPropertyKeys.explicitMode, false);
    }

    public void setDefaultTime(String defaultTime) {
        getStateHelper().put(TimepickerPropertyKeys.defaultTime, defaultTime);
    }

    public String getDefaultTime() {
        // No default is passed here, so this returns null when the attribute was never set, unlike
        // the int and boolean getters.
        return (String) getStateHelper().eval(TimepickerPropertyKeys.defaultTime);
    }


    // These are the only events a page may bind behaviors to; the renderer maps each one to its
    // namespaced timepicker event. The collection is unmodifiable because the single static
    // instance is returned to every caller.
    private final static Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList("hide", "show", "changeTime"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {

        // Casting to ClientBehaviorHolder exposes the behavior map, which is keyed by event name.
        Map<String, List<ClientBehavior>> behaviorMap = ((ClientBehaviorHolder) this).getClientBehaviors();

        // ajax
        if (!behaviorMap.containsKey("changeTime")) {
            // This runs only when no changeTime behavior is registered yet. The default ajax
            // behavior processes just this component with a partial submit, so each time change
            // posts this input's value on its own. An existing changeTime entry is left untouched.
            Application application = ctx.getFacesContext().getApplication();
            AjaxBehavior behavior = (AjaxBehavior) application.createBehavior("com.zaldator.faces.ajaxBehavior");
            behavior.setProcess("@this");
            behavior.setPartialSubmit(true);
            behavior.setEvent("changeTime");
            addClientBehavior("changeTime", behavior);
        }

    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
        Converter converter = getConverter();
        // Any converter other than an InputTimeConverter, including one set on the page, is
        // replaced, so submitted values always pass through InputTimeConverter.
        if (converter == null || !(converter instanceof InputTimeConverter)) {
            setConverter(new InputTimeConverter());
        }
    }

    @Override
    public String getRole() {
        // The role is a fixed string, the same as the component name in the annotation.
        return "inputTime";
    }
}
