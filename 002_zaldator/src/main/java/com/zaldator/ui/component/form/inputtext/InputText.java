/*
 * Builds a form text input whose client-side behavior comes from one of two script plugins, an
 * input mask or a maxlength counter. At creation, onComponentCreated picks the plugin from whether
 * a mask or regex attribute is set, stores that choice as pluginType and queues the plugin's
 * scripts. Nested options are then checked by optionAccept against that stored type, stored by
 * applyOption, and typed per attribute by getOptionType through the three nested enums. A mask
 * option must be applied before any definition option, because definitions are attached to it.
 */
package com.zaldator.ui.component.form.inputtext;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.config.TypeEnum;
import com.zaldator.ui.util.FacesUtil;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

/**
 * These scripts and stylesheets load for every instance; the plugin-specific scripts are added per
 * instance in onComponentCreated.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),

        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(value = "com.zaldator.faces.inputText", name = "baseInputText", rendererType = "com.zaldator.faces.cawText", category = "Form Elements")
public class InputText extends CawFormInput implements OptionContainer, CawFacetContainer, CawCompListener, EncodeValueComponent {

    // Keys into the state helper. No constant passes a custom string, so each toString falls back
    // to the constant name.
    protected enum PropertyKeys {
        type, trim, upperCase, mask, password, regex, pluginType,
        pluginOption, definitionOption;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        /**
         * Returns the constructor-supplied text when present, otherwise the enum name.
         */
        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // Attributes accepted on a mask option. Constants declared without a type, such as oncomplete
    // or onBeforePaste, report Object from getType, so they are not treated as String-typed.
    private enum MaskProperty implements OptionEnum, TypeEnum {
        mask(String.class),
        regex(String.class),
        placeholder(String.class),
        alternatormarker(String.class),
        escaperChar(String.class),
        oncomplete, onincomplete, oncleared,
        repeat(Integer.class), greedy(Boolean.class), autoUnmask(Boolean.class),
        /**
         * clearMaskOnBlur is the one constant whose key differs from its name: getKey returns
         * clearMaskOnLostFocus for it.
         */
        removeMaskOnSubmit(Boolean.class), clearMaskOnBlur("clearMaskOnLostFocus", Boolean.class),
        insertMode(Boolean.class), clearIncomplete(Boolean.class),
        alias(String.class), onKeyDown, onBeforeMask, onBeforePaste, onBeforeWrite, onUnMask,
        showMaskOnFocus(Boolean.class), showMaskOnHover(Boolean.class),
        onKeyValidation, skipOptionalPartCharacter(String.class), rightAlign(Boolean.class),
        undoOnEscape(Boolean.class), radixPoint(String.class),
        groupSeparator(String.class), radixFocus(Boolean.class), nojumps(Boolean.class),
        nojumpsThreshold(Boolean.class), keepStatic(Boolean.class),
        positionCaretOnTab(Boolean.class), tabThrough(Boolean.class),
        maskInputOnly(Boolean.class);

        private String key;
        private Class<?> type;

        MaskProperty() {

        }

        MaskProperty(String key) {
            this.key = key;
        }

        MaskProperty(Class<?> type) {
            this.type = type;
        }

        MaskProperty(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public Class<?> getType() {
            if (type == null) {
                return Object.class;
            }
            return type;
        }

        /**
         * Falls back to the constant name, so mask.getKey() is "mask" while
         * clearMaskOnBlur.getKey() is "clearMaskOnLostFocus".
         */
        @Override
        public String getKey() {
            if (key == null) {
                return this.name();
            }
            return key;
        }
    }

    // Attributes accepted on a maxlength option; every constant declares a type, so the Object
    // fallback in getType is not reached for these.
    private enum MaxlengthProperty implements TypeEnum {
        showOnReady(Boolean.class), alwaysShow(Boolean.class), threshold(Integer.class),
        separator(String.class), preText(String.class), postText(String.class),
        showMaxLength(Boolean.class), placement(String.class),
        showCharsTyped(Boolean.class), utf8(Boolean.class);

        private Class<?> type;

        MaxlengthProperty() {

        }

        MaxlengthProperty(Class<?> type) {
            this.type = type;
        }

        @Override
        public Class<?> getType() {
            if (type == null) {
                return Object.class;
            }
            return type;
        }
    }

    // Attributes of a definition option; the renderer uses name as the definition's key rather
    // than emitting it as a property.
    private enum DefinitionProperty implements TypeEnum {
        name(String.class), validator(String.class), definitionSymbol(String.class),
        cardinality(Integer.class);

        private Class<?> type;

        DefinitionProperty() {

        }

        DefinitionProperty(Class<?> type) {
            this.type = type;
        }

        @Override
        public Class<?> getType() {
            if (type == null) {
                return Object.class;
            }
            return type;
        }
    }

    @Override
    public String getRole() {
        return "inputText";
    }

    public void setTrim(boolean trim) {
        this.getStateHelper().put(PropertyKeys.trim, trim);
    }

    // eval with a default of false makes an unset flag read false rather than null, so the cast to
    // the primitive boolean does not fail on an unset key.
    public boolean isTrim() {
        return (boolean) this.getStateHelper().eval(PropertyKeys.trim, false);
    }

    public void setUpperCase(boolean upperCase) {
        this.getStateHelper().put(PropertyKeys.upperCase, upperCase);
    }

    public boolean isUpperCase() {
        return (boolean) this.getStateHelper().eval(PropertyKeys.upperCase, false);
    }

    public void setPassword(boolean password) {
        this.getStateHelper().put(PropertyKeys.password, password);
    }

    public boolean isPassword() {
        return (boolean) this.getStateHelper().eval(PropertyKeys.password, false);
    }

    public void setMask(final String mask) {
        this.getStateHelper().put(PropertyKeys.mask, mask);
    }

    // No default is given, so an unset mask yields null.
    public String getMask() {
        return (String) this.getStateHelper().eval(PropertyKeys.mask);
    }

    public void setRegex(final String regex) {
        this.getStateHelper().put(PropertyKeys.regex, regex);
    }

    public String getRegex() {
        return (String) this.getStateHelper().eval(PropertyKeys.regex);
    }

    // Defaults to "text" when no type was set.
    public String getType() {
        return (String) this.getStateHelper().eval(PropertyKeys.type, "text");
    }

    public void setType(final String type) {
        this.getStateHelper().put(PropertyKeys.type, type);
    }

    // Reads the raw mask and regex attributes at creation, so the plugin choice is fixed then;
    // pluginType is set nowhere else, so a later setMask does not change it.
    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // With neither mask nor regex the maxlength plugin is used; either one alone switches to
        // the mask plugin and its two scripts.
        if (FacesUtil.isEmpty((String) getAttributes().get("mask")) && FacesUtil.isEmpty((String) getAttributes().get("regex"))) {
            this.getStateHelper().put(PropertyKeys.pluginType, "maxlength");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "bootstrap-maxlength.min.js");
        } else {
            this.getStateHelper().put(PropertyKeys.pluginType, "mask");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "inputmask.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "inputmask-extension.min.js");
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

    }

    // Holds the last non-definition option passed to applyOption; null until one arrives.
    public Option getPluginOption() {
        return (Option) this.getStateHelper().get(PropertyKeys.pluginOption);
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        // A definition is not stored on its own but added to the current mask option under
        // definitionOption; it is silently dropped if no mask option has been applied yet or the
        // stored option is not named mask.
        if (option.getName().equals("definition")) {
            Option maskOption = getPluginOption();
            if (maskOption == null || !maskOption.getName().equals("mask")) {
                return;
            }
            maskOption.add(PropertyKeys.definitionOption, option);
        } else {
            // Any other option replaces the one stored before, so only the last mask or maxlength
            // option survives.
            this.getStateHelper().put(PropertyKeys.pluginOption, option);
        }

    }

    @Override
    public boolean optionAccept(String option) {
        // pluginType comes from onComponentCreated; before that eval returns null and only
        // maxlength is accepted.
        if ("mask".equals(this.getStateHelper().eval(PropertyKeys.pluginType))) {
            if (option.equals("definition")) {
                Option maskOption = getPluginOption();
                if (maskOption == null || !maskOption.getName().equals("mask")) {
                    return false;
                }
            }
            // In mask mode, mask is accepted and definition only once a mask option is stored;
            // maxlength is rejected. In maxlength mode only maxlength is accepted.
            return option.equals("mask") || option.equals("definition");
        } else {
            return option.equals("maxlength");
        }
    }

    // Maps an attribute of a named option to its declared Java type; option names other than the
    // three fall through to Object.
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        if ("mask".equals(optionName)) {
            // valueOf looks up by constant name, not getKey, so clearMaskOnBlur resolves but
            // clearMaskOnLostFocus, or any unknown name such as foo, throws
            // IllegalArgumentException.
            return MaskProperty.valueOf(attribute).getType();
        } else if ("maxlength".equals(optionName)) {
            return MaxlengthProperty.valueOf(attribute).getType();
        } else if ("definition".equals(optionName)) {
            return DefinitionProperty.valueOf(attribute).getType();
        }
        return Object.class;
    }
}
