/*
 * Delegate listener that fills in configured default attributes on components. It does this once
 * when a component is initialized and again for each applied option. Defaults come from the
 * component config for the tag's namespace and local name, plus the option name in the option
 * case. An existing attribute or value expression always takes precedence. The other callbacks do
 * nothing.
 */
package com.zaldator.web;

import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.Option;
import com.zaldator.web.config.ComponentConfig;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

/**
 * default attribute assign if not declared
 */
public class CawAssignDefault extends CawDelegateBase {
    @Override
    public String generateId(FaceletContext ctx, UIComponent parent, Tag tag) {
        return null;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent c, Tag tag) {

    }

    @Override
    public void onComponentInitialized(FaceletContext ctx, UIComponent parent, UIComponent c, Tag tag) {
        // A null component is logged with the tag name and location, then skipped.
        if (c == null) {
            CawLog.warn("why component is null when init. Tag=" + tag.getLocalName() + ", Path=" + tag.getLocation().toString());
            return;
        }
        // A null option name selects the tag-level config rather than an option-specific one.
        ComponentConfig config = WebFacesConfiguration.getInstance(ctx.getFacesContext())
                .getComponentConfig(tag.getNamespace(), tag.getLocalName(), null);
        if (config != null) {
            Map<String, Object> defaultValues = config.getDefaultAttribute();
            Map<String, Object> attributes = c.getAttributes();
            for (Map.Entry<String, Object> entry : defaultValues.entrySet()) {
                // A default is written only if the key is absent, has no value expression and
                // reads as null. For example, a default styleClass of "x" leaves a tag with
                // styleClass="y" or styleClass="#{bean.cls}" unchanged.
                if (!attributes.containsKey(entry.getKey()) && c.getValueExpression(entry.getKey()) == null
                        && attributes.get(entry.getKey()) == null) {
                    attributes.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }


    @Override
    public void onOptionApplied(FaceletContext ctx, Tag tag, UIComponent c, Option option) {
        // Same merge as onComponentInitialized, but keyed by the option's name. Here the component
        // is not checked for null.
        ComponentConfig config = WebFacesConfiguration.getInstance(ctx.getFacesContext())
                .getComponentConfig(tag.getNamespace(), tag.getLocalName(), option.getName());
        if (config != null) {
            Map<String, Object> defaultValues = config.getDefaultAttribute();
            Map<String, Object> attributes = c.getAttributes();
            for (Map.Entry<String, Object> entry : defaultValues.entrySet()) {
                if (!attributes.containsKey(entry.getKey()) && c.getValueExpression(entry.getKey()) == null
                        && attributes.get(entry.getKey()) == null) {
                    attributes.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent, UIComponent c, Tag tag) {

    }

    @Override
    public void onComponentRetrieved(FaceletContext ctx, UIComponent c, Tag tag) {

    }
}
