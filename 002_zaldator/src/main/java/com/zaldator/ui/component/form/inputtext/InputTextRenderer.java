/*
 * Renders the text input from the component's stored state, choosing the input type and emitting
 * options for the client-side script. createOption adds the plain options, then createPluginOption
 * serializes the stored mask or maxlength option into a JSON object, with nested definitions
 * turned into a definitions object by createDefinitionOption. String-typed attributes are written
 * as quoted values and all others as raw values, and empty objects are dropped at each level.
 */
package com.zaldator.ui.component.form.inputtext;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.util.List;
import java.util.regex.Matcher;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.cawText")
public class InputTextRenderer extends CawFormInputRenderer {

    /**
     * The password flag wins over type: with password true the control is a password field even if
     * type is, say, email.
     */
    @Override
    protected String getFormControlType(FacesContext context, UIComponent component) {
        if (Boolean.TRUE.equals(component.getAttributes().get("password"))) {
            return "password";
        } else {
            return (String) component.getAttributes().getOrDefault("type", "text");
        }
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        // With info text present the first flag stays true even when read-only or disabled; with
        // no info and a disabled input all three flags are false.
        createComponentDiv(builder, context, component, !emptyInfo || !disabled, !disabled, !disabled);
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        InputText text = (InputText) component;

        String mask = text.getMask();
        if (!FacesUtil.isEmpty(mask)) {
            // When aliasPattern finds a match in the mask, its first group is sent as alias and
            // the mask itself is not sent.
            Matcher m = aliasPattern.matcher(mask);
            if (m.find()) {
                builder.addOption("alias", m.group(1));
            } else {
                builder.addOption("mask", text.getMask());
            }
        }

        builder.addOption("regex", text.getRegex());
        // maxlength is sent only with no mask and no regex, the same case in which InputText chose
        // the maxlength plugin, and only when getMaxlength is not Integer.MIN_VALUE.
        if (FacesUtil.isEmpty(mask) && FacesUtil.isEmpty(text.getRegex()) && Integer.MIN_VALUE != text.getMaxlength()) {
            builder.addOption("maxlength", text.getMaxlength());
        }
        builder.addOption("upperCase", text.isUpperCase());
        builder.addOption("trim", text.isTrim());
        builder.addOption("placeholder", text.getPlaceholder());
        createPluginOption(builder, context, text);
    }

    /**
     * Emits nothing when no plugin option was applied; otherwise the option's name plus "Option"
     * becomes the key, e.g. maskOption or maxlengthOption.
     */
    private void createPluginOption(CawRenderBuilder builder, FacesContext context, InputText inputText) {
        Option pluginOption = inputText.getPluginOption();
        if (pluginOption == null) {
            return;
        }

        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();

        if ("mask".equals(pluginOption.getName())) {
            // This list is the one filled by InputText.applyOption, which adds definitions only to
            // an option named mask.
            List<Option> definitionList = (List<Option>) pluginOption.eval(InputText.PropertyKeys.definitionOption);
            if (definitionList != null && !definitionList.isEmpty()) {
                String definitionObject = createDefinitionOption(definitionList);
                if (!definitionObject.isEmpty()) {
                    optionBuilder.nativeAttr("definitions", definitionObject);
                }
            }
        }

        for (String key : pluginOption.getAttributeKeys()) {
            Object value = pluginOption.getAttributeValue(key);
            Class<?> attrType = pluginOption.getAttributeType(key);

            // String types are quoted through attr; Boolean, Integer and Object types go through
            // nativeAttr unquoted, so a value such as true is emitted as is.
            if (String.class.isAssignableFrom(attrType)) {
                optionBuilder.attr(key, value.toString());
            } else {
                optionBuilder.nativeAttr(key, value.toString());
            }
        }
        optionBuilder.endOption();
        String optionJson = optionBuilder.build();
        // An option with no attributes and no definitions builds "{}" and is not added.
        if (!"{}".equals(optionJson)) {
            builder.addOption(pluginOption.getName() + "Option", optionJson, true);
        }
    }

    /**
     * Builds one JSON object keyed by each definition's name attribute, e.g. a definition named h
     * with a validator and cardinality 1 becomes an entry h holding those two properties; returns
     * an empty string when no definition produced any property, which the caller skips.
     */
    private String createDefinitionOption(List<Option> definitionList) {
        JsonOptionBuilder result = new JsonOptionBuilder();
        result.option();
        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        for (Option definition : definitionList) {
            optionBuilder.option();
            for (String key : definition.getAttributeKeys()) {
                // name becomes the entry's key in the outer object, so it is not repeated inside.
                if ("name".equals(key)) {
                    continue;
                }
                Object value = definition.getAttributeValue(key);
                Class<?> attrType = definition.getAttributeType(key);

                if (String.class.isAssignableFrom(attrType)) {
                    optionBuilder.attr(key, value.toString());
                } else {
                    optionBuilder.nativeAttr(key, value.toString());
                }
            }
            optionBuilder.endOption();
            String definitionJson = optionBuilder.build();
            if (!"{}".equals(definitionJson)) {
                // A definition whose only attribute is name builds "{}" and gets no entry.
                result.nativeAttr((String) definition.getAttributeValue("name"), definitionJson);
            }
        }
        result.endOption();
        String definitionsJson = result.build();
        if (!"{}".equals(definitionsJson)) {
            return definitionsJson;
        }
        return "";
    }
}
