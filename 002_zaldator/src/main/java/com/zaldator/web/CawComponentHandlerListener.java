/*
 * Lets pages inject extra Facelet handlers around or inside a tag while the view is built.
 * Extensions are read from a map in the FacesContext attributes and keyed by ExtensionAction. The
 * key is either the tag's resolved id or the type "@form" together with an action name: "before"
 * or "after" apply to the parent, while "prepend" or "append" apply to the component itself. For
 * forms, the id-specific handlers run first, then the "@form" ones. After a form's children, the
 * default dialog handler runs between those two.
 */
package com.zaldator.web;

import com.zaldator.ui.component.ComponentHandlerListener;
import com.zaldator.ui.handler.OptionHandler;
import com.zaldator.web.component.WebFaces;
import com.zaldator.web.config.ExtensionAction;
import com.zaldator.web.handler.DefaultDialogHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagHandler;

/**
 * Component handler listener
 */
public class CawComponentHandlerListener implements ComponentHandlerListener {

    /**
     * One dialog handler instance is shared by every call on this listener.
     */
    private DefaultDialogHandler dialogHandler = new DefaultDialogHandler();

    @SuppressWarnings("unchecked")
    private List<FaceletHandler> getExtension(FaceletContext ctx, TagHandler handler, String action) {

        Map<ExtensionAction, List<FaceletHandler>> extensions = (Map<ExtensionAction, List<FaceletHandler>>) ctx.getFacesContext().getAttributes().get("com.zaldator.web.faces.extensionUI");
        if (extensions == null)
            return null;

        Tag tag = null;
        if (handler instanceof ComponentHandler) {
            tag = ((ComponentHandler) handler).getTag();
        } else if (handler instanceof OptionHandler) {
            tag = ((OptionHandler) handler).getTag();
        } else {
            return null;
        }
        String targetId = WebFaces.resolveTagId(ctx, tag);
        if (targetId == null || targetId.isEmpty())
            return null;

        return extensions
                .get(new ExtensionAction(targetId, ExtensionAction.ExtensionType.valueOf(action)));
    }

    @SuppressWarnings("unchecked")
    private List<FaceletHandler> getExtension(FaceletContext ctx, String tagType, String action) {

        Map<ExtensionAction, List<FaceletHandler>> extensions = (Map<ExtensionAction, List<FaceletHandler>>) ctx.getFacesContext().getAttributes().get("com.zaldator.web.faces.extensionUI");
        if (extensions == null)
            return null;

        return extensions
                .get(new ExtensionAction(tagType, ExtensionAction.ExtensionType.valueOf(action)));
    }

    @Override
    public void beforeApply(FaceletContext ctx, TagHandler handler, UIComponent parent) throws IOException {
        // The handlers are applied to the parent, so whatever they add lands in front of this
        // tag's component.
        List<FaceletHandler> handlers = getExtension(ctx, handler, "before");
        if (handlers != null) {
            for (FaceletHandler extHandler : handlers) {
                extHandler.apply(ctx, parent);
            }
        }
    }

    @Override
    public void beforeChildrenApply(FaceletContext ctx, TagHandler handler, UIComponent c) throws IOException {
        List<FaceletHandler> handlers = getExtension(ctx, handler, "prepend");
        if (handlers != null) {
            for (FaceletHandler extHandler : handlers) {
                extHandler.apply(ctx, c);
            }
        }

        String tagType = null;
        // Only UIForm gets a type key, so no other component receives type-based prepends.
        if (c instanceof UIForm) {
            tagType = "@form";
        }

        if (tagType != null) {
            handlers = getExtension(ctx, tagType, "prepend");
            if (handlers != null) {
                for (FaceletHandler extHandler : handlers) {
                    extHandler.apply(ctx, c);
                }
            }
        }
    }

    @Override
    public void afterChildrenApply(FaceletContext ctx, TagHandler handler, UIComponent c) throws IOException {
        List<FaceletHandler> handlers = getExtension(ctx, handler, "append");
        if (handlers != null) {
            for (FaceletHandler extHandler : handlers) {
                extHandler.apply(ctx, c);
            }
        }

        String tagType = null;
        if (c instanceof UIForm) {
            // Runs after the id-specific append handlers and before the "@form" append handlers.
            dialogHandler.apply(ctx, c);
            tagType = "@form";
        }

        if (tagType != null) {
            handlers = getExtension(ctx, tagType, "append");
            if (handlers != null) {
                for (FaceletHandler extHandler : handlers) {
                    extHandler.apply(ctx, c);
                }
            }
        }
    }

    @Override
    public void afterApply(FaceletContext ctx, TagHandler handler, UIComponent parent) throws IOException {
        // Also applied to the parent, so whatever they add follows this tag's component.
        List<FaceletHandler> handlers = getExtension(ctx, handler, "after");
        if (handlers != null) {
            for (FaceletHandler extHandler : handlers) {
                extHandler.apply(ctx, parent);
            }
        }
    }
}
