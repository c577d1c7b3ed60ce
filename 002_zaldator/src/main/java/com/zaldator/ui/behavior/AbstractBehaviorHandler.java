package com.zaldator.ui.behavior;

import com.zaldator.ui.behavior.ajax.AjaxBehavior;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.AttachedObjectHandler;
import javax.faces.view.BehaviorHolderAttachedObjectHandler;
import javax.faces.view.facelets.BehaviorConfig;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagException;
import javax.faces.view.facelets.TagHandler;

/**
 * Tag handler of a behavior tag: creates the behavior for the event named by the "event"
 * attribute, or the parent's default event, and attaches it to the parent component. Inside a
 * composite component the behavior is handed to the composite's retargeting instead.
 *
 * @param <T> the behavior type the handler creates
 */
public abstract class AbstractBehaviorHandler<T extends AjaxBehavior> extends TagHandler
        implements BehaviorHolderAttachedObjectHandler {

    protected final TagAttribute event;

    public AbstractBehaviorHandler(BehaviorConfig config) {
        super(config);
        this.event = getAttribute("event");
    }

    /**
     * Creates the behavior for the event and copies the tag's attributes onto it.
     */
    protected abstract T createBehavior(FaceletContext ctx, String eventName);

    @Override
    public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
        // Runs only for a parent created in this build; on a rebuilt view the restored parent
        // already holds the behavior, and adding it again would double it.
        if (!ComponentHandler.isNew(parent)) {
            return;
        }
        // Inside a composite the behavior must reach the inner components it targets. This handler
        // is handed over and called back through applyAttachedObject(FacesContext, UIComponent).
        if (UIComponent.isCompositeComponent(parent)) {
            ctx.getFacesContext().getApplication().getViewHandler()
                    .getViewDeclarationLanguage(ctx.getFacesContext(), ctx.getFacesContext().getViewRoot().getViewId())
                    .retargetAttachedObjects(ctx.getFacesContext(), parent,
                            java.util.Collections.<AttachedObjectHandler>singletonList(this));
            return;
        }
        if (!(parent instanceof ClientBehaviorHolder)) {
            // Only a ClientBehaviorHolder can take a behavior.
            throw new TagException(tag, "Unable to attach behavior to non-ClientBehaviorHolder parent");
        }
        applyAttachedObject(ctx, parent);
    }

    @Override
    public void applyAttachedObject(javax.faces.context.FacesContext context, UIComponent parent) {
        // A retargeting callback gets only the FacesContext, so the facelet context is read from
        // the attribute that facelets sets while building.
        FaceletContext ctx = (FaceletContext) context.getAttributes().get(FaceletContext.FACELET_CONTEXT_KEY);
        applyAttachedObject(ctx, parent);
    }

    private void applyAttachedObject(FaceletContext ctx, UIComponent parent) {
        ClientBehaviorHolder holder = (ClientBehaviorHolder) parent;
        String eventName = getEventName();
        // Without an event attribute the parent's default event is used.
        if (eventName == null) {
            eventName = holder.getDefaultEventName();
        }
        if (eventName == null) {
            // Reached when neither the tag nor the parent names an event.
            throw new TagException(tag, "Event attribute could not be determined: " + getEventName());
        }
        // The event must be one the holder declares, e.g. "change" on a component without it fails
        // here.
        if (!holder.getEventNames().contains(eventName)) {
            throw new TagException(tag, "Event:" + eventName + " is not supported.");
        }
        holder.addClientBehavior(eventName, createBehavior(ctx, eventName));
    }

    /**
     * Copies one tag attribute onto the behavior: a literal value is kept as it is, an expression
     * is kept and evaluated whenever the setting is read. An absent attribute is skipped.
     */
    protected void setBehaviorAttribute(FaceletContext ctx, T behavior, TagAttribute attribute, Class<?> type) {
        if (attribute == null) {
            return;
        }
        if (attribute.isLiteral()) {
            // The literal is converted to the type once, here; an expression is converted each
            // time it is read.
            behavior.setLiteral(attribute.getLocalName(), attribute.getObject(ctx, type));
        } else {
            behavior.setValueExpression(attribute.getLocalName(), attribute.getValueExpression(ctx, type));
        }
    }

    @Override
    public String getEventName() {
        return event == null ? null : event.getValue();
    }

    @Override
    public String getFor() {
        // Read on every call rather than held in a field.
        TagAttribute forAttribute = getAttribute("for");
        return forAttribute == null ? null : forAttribute.getValue();
    }
}
