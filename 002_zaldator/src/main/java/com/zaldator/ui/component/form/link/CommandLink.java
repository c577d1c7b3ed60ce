/*
 * Defines a link component that keeps its extra settings in the JSF state helper: icon, Ajax
 * callbacks, process and update targets, visibility and info text. Each getter returns the stored
 * or expression-evaluated value, or a fixed default. The constructor binds the link to its own
 * renderer type, and the family string is the same one InputTextareaRenderer registers under.
 * Through the option-container methods, a nested option named icon is wrapped in an ImageOption
 * and stored as the icon.
 */
package com.zaldator.ui.component.form.link;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.view.facelets.FaceletContext;

/**
 * JSF adds these scripts and stylesheets to the page whenever this component is in the view, so
 * pages using the link need not list them.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(
        value = "com.zaldator.faces.commandLink",
        name = "commandLink",
        rendererType = "com.zaldator.faces.commandLink",
        category = "Form Elements"
)
public class CommandLink extends HtmlCommandLink implements AjaxSource, CawComponent, OptionContainer {

    // Without this, the standard HtmlCommandLink renderer would be used instead of the renderer
    // registered for this type and the family below.
    public CommandLink() {
        setRendererType("com.zaldator.faces.commandLink");
    }

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "commandLink";
    }

    // These keys index the state helper. Their toString is the constant name, because no constant
    // passes a string to the one-argument constructor.
    protected enum linkPropertyKeys {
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
        visible;

        String toString;

        linkPropertyKeys(String toString) {
            this.toString = toString;
        }

        linkPropertyKeys() {
        }

        /**
         * Falls back to the enum name when no string was given, so the icon constant maps to
         * "icon".
         */
        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // Returns null when no icon was set, either directly or through an icon option.
    public ImageObject getIcon() {
        return (ImageObject) getStateHelper().eval(linkPropertyKeys.icon, null);
    }

    public void setIcon(final ImageObject _icon) {
        getStateHelper().put(linkPropertyKeys.icon, _icon);
    }

    // Defaults to "left" when neither a value nor an expression is present.
    public String getIconPos() {
        return (String) getStateHelper().eval(linkPropertyKeys.iconPos, "left");
    }

    public void setIconPos(final String _iconPos) {
        getStateHelper().put(linkPropertyKeys.iconPos, _iconPos);
    }

    // Tells whether partialSubmit was given at all, either stored directly or bound as an
    // expression. isPartialSubmit cannot show this, because it returns false both when the value
    // is unset and when it is explicitly false.
    public boolean isPartialSubmitSet() {
        return getStateHelper().get(linkPropertyKeys.partialSubmit) != null ||
                getValueExpression("partialSubmit") != null;
    }

    public boolean isAsync() {
        return (Boolean) getStateHelper().eval(linkPropertyKeys.async, false);
    }

    public void setAsync(final boolean _async) {
        getStateHelper().put(linkPropertyKeys.async, _async);
    }

    public String getProcess() {
        return (String) getStateHelper().eval(linkPropertyKeys.process, null);
    }

    public void setProcess(final String _process) {
        getStateHelper().put(linkPropertyKeys.process, _process);
    }

    public String getUpdate() {
        return (String) getStateHelper().eval(linkPropertyKeys.update, null);
    }

    public void setUpdate(final String _update) {
        getStateHelper().put(linkPropertyKeys.update, _update);
    }

    public String getOnstart() {
        return (String) getStateHelper().eval(linkPropertyKeys.onstart, null);
    }

    public void setOnstart(final String _onstart) {
        getStateHelper().put(linkPropertyKeys.onstart, _onstart);
    }

    public String getOncomplete() {
        return (String) getStateHelper().eval(linkPropertyKeys.oncomplete, null);
    }

    public void setOncomplete(final String _oncomplete) {
        getStateHelper().put(linkPropertyKeys.oncomplete, _oncomplete);
    }

    public String getOnerror() {
        return (String) getStateHelper().eval(linkPropertyKeys.onerror, null);
    }

    public void setOnerror(final String _onerror) {
        getStateHelper().put(linkPropertyKeys.onerror, _onerror);
    }

    public String getOnsuccess() {
        return (String) getStateHelper().eval(linkPropertyKeys.onsuccess, null);
    }

    public void setOnsuccess(final String _onsuccess) {
        getStateHelper().put(linkPropertyKeys.onsuccess, _onsuccess);
    }

    // Defaults to true, unlike async and partialSubmit, which default to false.
    public boolean isGlobal() {
        return (Boolean) getStateHelper().eval(linkPropertyKeys.global, true);
    }

    public void setGlobal(final boolean _global) {
        getStateHelper().put(linkPropertyKeys.global, _global);
    }

    public boolean isPartialSubmit() {
        return (Boolean) getStateHelper().eval(linkPropertyKeys.partialSubmit, false);
    }

    public void setPartialSubmit(final boolean _partialSubmit) {
        getStateHelper().put(linkPropertyKeys.partialSubmit, _partialSubmit);
    }

    // Reads the parent HtmlCommandLink type key with no default, so it yields null when unset.
    public String getType() {
        return (String) getStateHelper().eval(HtmlCommandLink.PropertyKeys.type);
    }

    // Returns null, whereas InputTextarea returns "cawInputText".
    @Override
    public String getCawObj() {
        return null;
    }

    public String getInfo() {
        return (String) getStateHelper().eval(linkPropertyKeys.info, "");
    }

    public void setInfo(String info) {
        getStateHelper().put(linkPropertyKeys.info, info);
    }

    // Every option attribute is typed as String, whatever the option or attribute name.
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        return String.class;
    }

    // Only an option named exactly "icon" is accepted. The comparison is case-sensitive, so "Icon"
    // is refused.
    @Override
    public boolean optionAccept(String optionName) {
        return "icon".equals(optionName);
    }

    // The name is not rechecked here: whatever option arrives is wrapped in an ImageOption and
    // replaces any earlier icon.
    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        setIcon(new ImageOption(option));
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(linkPropertyKeys.visible, visible);
    }

    // Defaults to true, so the link shows unless visible is set to false.
    @Override
    public boolean isVisible() {
        return (Boolean) getStateHelper().eval(linkPropertyKeys.visible, true);
    }

}
