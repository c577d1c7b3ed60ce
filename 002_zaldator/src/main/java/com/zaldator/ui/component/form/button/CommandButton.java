/*
 * Defines a JSF command button whose attributes (icon and its position, ajax and request
 * callbacks, Bootstrap color and size, split mode, info text, visibility) live in the component's
 * StateHelper. Each getter evaluates the stored literal or value expression and falls back to its
 * own default. CommandButtonRenderer, registered under the same renderer type and family, reads
 * these getters to build the markup and the click script. An icon can also arrive as an option:
 * optionAccept admits only "icon", and applyOption wraps the option in an ImageOption and stores
 * it through setIcon.
 */
package com.zaldator.ui.component.form.button;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.CawUI;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.view.facelets.FaceletContext;

@CawFacesComponent(value = "com.zaldator.faces.commandButton", name = "commandButton",
        rendererType = "com.zaldator.faces.commandButton", category = "Form Elements")
@ResourceDependencies(value = {
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),

        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
public class CommandButton extends HtmlCommandButton implements AjaxSource, CawComponent, BootstrapSizable, BootstrapColorable, OptionContainer {

    // Keys for the StateHelper entries below; toString returns the custom text when one was given,
    // otherwise the constant name, and since every constant here uses the no-argument constructor
    // each key's string form is its name.
    protected enum ButtonPropertyKeys {
        //Bootstrap split button
        split,
        icon,
        iconPos,
        ajax,
        async,
        process,
        update,
        onstart,
        oncomplete,
        onerror,
        onsuccess,
        global,
        partialSubmit,
        inline,
        escape,
        info,
        visible,
        label;

        /**
         * Custom string form of a key; null for every constant declared here.
         */
        String toString;

        ButtonPropertyKeys(String toString) {
            this.toString = toString;
        }

        ButtonPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // The renderer type set here, together with the family from getFamily, must match the
    // FacesRenderer annotation on CommandButtonRenderer, or no renderer is found for this
    // component.
    public CommandButton() {
        setRendererType("com.zaldator.faces.commandButton");
    }

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "commandButton";
    }

    public ImageObject getIcon() {
        return (ImageObject) getStateHelper().eval(ButtonPropertyKeys.icon, null);
    }

    public void setIcon(ImageObject _icon) {
        getStateHelper().put(ButtonPropertyKeys.icon, _icon);
    }

    public String getIconPos() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.iconPos, "left");
    }

    public void setIconPos(String _iconPos) {
        getStateHelper().put(ButtonPropertyKeys.iconPos, _iconPos);
    }

    // Uses get rather than eval, so the default of false does not count as set; a stored false or
    // any partialSubmit value expression still makes this true.
    @Override
    public boolean isPartialSubmitSet() {
        return getStateHelper().get(ButtonPropertyKeys.partialSubmit) != null
                || getValueExpression("partialSubmit") != null;
    }

    // Defaults to true, so a button without the attribute builds an ajax request, and the renderer
    // then leaves out the name attribute that decode looks for.
    public boolean isAjax() {
        return (boolean) getStateHelper().eval(ButtonPropertyKeys.ajax, true);
    }

    public void setAjax(boolean ajax) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.ajax, ajax);
    }

    @Override
    public boolean isAsync() {
        return (boolean) getStateHelper().eval(ButtonPropertyKeys.async, false);
    }

    public void setAsync(boolean _async) {
        getStateHelper().put(ButtonPropertyKeys.async, _async);
    }

    @Override
    public String getProcess() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.process, null);
    }

    public void setProcess(String _process) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.process, _process);
    }

    // Falls back to the component value when no label is set, so a value of "Save" with no label
    // renders "Save"; the value must then be a String for the cast to succeed.
    @Override
    public String getLabel() {
        String label = super.getLabel();
        if (label == null)
            label = (String) getValue();
        return label;
    }

    @Override
    public String getUpdate() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.update, null);
    }

    public void setUpdate(String _update) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.update, _update);
    }

    @Override
    public String getOnstart() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.onstart, null);
    }

    public void setOnstart(String _onstart) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.onstart, _onstart);
    }

    @Override
    public String getOncomplete() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.oncomplete, null);
    }

    public void setOncomplete(String _oncomplete) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.oncomplete, _oncomplete);
    }


    @Override
    public String getOnerror() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.onerror, null);
    }

    public void setOnerror(String _onerror) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.onerror, _onerror);
    }


    @Override
    public String getOnsuccess() {
        return (String) getStateHelper().eval(ButtonPropertyKeys.onsuccess, null);
    }

    public void setOnsuccess(String _onsuccess) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.onsuccess, _onsuccess);
    }

    @Override
    public boolean isGlobal() {
        // Defaults to true when the attribute is not given.
        return (boolean) getStateHelper().eval(ButtonPropertyKeys.global, true);
    }

    public void setGlobal(boolean _global) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.global, _global);
    }


    //////////////////////////////// bootstrap ///////////////////////////

    /**
     * Get whether the button show as a split button group. See {@link #setSplit(boolean)}
     *
     * @return true if the button show as a split button group
     */
    public boolean isSplit() {
        return (boolean) getStateHelper().eval(ButtonPropertyKeys.split, false);
    }

    /**
     * Set whether the button shows as a split button group (caret as a separate button).
     * <p> Only takes effect when the button has a DropMenu child; defaults to false.
     */
    public void setSplit(boolean split) {
        getStateHelper().put(ButtonPropertyKeys.split, split);
    }

    @Override
    public boolean isPartialSubmit() {
        return (boolean) getStateHelper().eval(ButtonPropertyKeys.partialSubmit, false);
    }

    public void setPartialSubmit(boolean _partialSubmit) {
        getStateHelper().put(CommandButton.ButtonPropertyKeys.partialSubmit, _partialSubmit);
    }

    // Returns "button" when no type is set, so by default the renderer writes a click script
    // instead of a plain form submit.
    public String getType() {
        return (String) getStateHelper().eval(PropertyKeys.type, "button");
    }

    @Override
    public String getCawObj() {
        return null;
    }

    public void setColorStyle(String colorStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
    }

    @Override
    public String getColorStyle() {
        // Defaults to the name of the Bootstrap primary color, so an unstyled button still gets a
        // color class.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.primary.name());
    }

    public void setSizeStyle(String sizeStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.sizeStyle, sizeStyle);
    }

    @Override
    public String getSizeStyle() {
        // No default here: eval returns null when the size is unset.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.sizeStyle);
    }


    // -------------------- Bootstrap info ----------------

    public String getInfo() {
        // Defaults to the empty string, which the renderer treats as no info, so the wrapper div
        // and info block appear only when text is set.
        return (String) getStateHelper().eval(ButtonPropertyKeys.info, "");
    }

    public void setInfo(String info) {
        getStateHelper().put(ButtonPropertyKeys.info, info);
    }

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        // Every option attribute is reported as a String, whatever the option or attribute name.
        return String.class;
    }

    @Override
    public boolean optionAccept(String optionName) {
        // Only the "icon" option is accepted; any other name is refused.
        return "icon".equals(optionName);
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        setIcon(new ImageOption(option));
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(ButtonPropertyKeys.visible, visible);
    }

    // Defaults to true; the renderer hides a button with visibility:hidden only in the plain
    // layout, with no menu and no info, so the button keeps its space on the page.
    @Override
    public boolean isVisible() {
        return (boolean) getStateHelper().eval(ButtonPropertyKeys.visible, true);
    }
}
