/*
 * Reacts to components being added to a view, keeping per-request indexes in the FacesContext
 * attributes. Components with an explicit id are stored by id, and the form also under a fixed
 * key. Message components flagged autoUpdate are queued for update. On postback, named output
 * resources under a resource container are grouped by target. Removal events are received but
 * change nothing.
 */
package com.zaldator.web;

import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.handler.StructureComponentHandler;
import com.zaldator.ui.util.FacesUtil;
import com.sun.faces.component.ComponentResourceContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIMessages;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PostAddToViewEvent;
import javax.faces.event.PreRemoveFromViewEvent;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

public class CawComponentListener implements SystemEventListener {

    @Override
    public void processEvent(SystemEvent event) throws AbortProcessingException {
        if (event instanceof PostAddToViewEvent) {
            FacesContext ctx = FacesContext.getCurrentInstance();
            processAddAction(ctx, event);
        } else if (event instanceof PreRemoveFromViewEvent) {
            FacesContext ctx = FacesContext.getCurrentInstance();
            processRemoveAction(ctx, event);
        }
    }

    @SuppressWarnings("unchecked")
    private void processAddAction(FacesContext ctx, SystemEvent se) {
        UIComponent component = (UIComponent) se.getSource();
        // Ids starting with "j_id" and structure components are not indexed. A duplicate id
        // replaces the earlier entry, and the last form added wins the form key.
        String id = component.getId();
        if (id != null && !id.startsWith("j_id") &&
                !StructureComponentHandler.isStructureComponent(component)) {
            // index components with an explicit id for this request
            Map<String, UIComponent> identityComp = (Map<String, UIComponent>)
                    ctx.getAttributes().get("com.zaldator.web.identityComponent");
            if (identityComp == null) {
                identityComp = new HashMap<>();
                ctx.getAttributes().put("com.zaldator.web.identityComponent", identityComp);
            }
            if (component instanceof UIForm) {
                identityComp.put("com.zaldator.web.formComp", component);
            }
            identityComp.put(id, component);
        }

        // messages marked autoUpdate are queued for update
        if (component instanceof UIMessages
                && Boolean.parseBoolean(String.valueOf(component.getAttributes().getOrDefault("autoUpdate", false)))) {
            FacesAssistant.getCurrentInstance().update(component.getClientId(ctx));
        }

        // The transient flag defaults to true when unset, so a resource is grouped unless that
        // flag was set to false.
        if (ctx.isPostback() && component instanceof UIOutput &&
                component.getParent() instanceof ComponentResourceContainer &&
                (Boolean) component.getTransientStateHelper().getTransient("com.zaldator.web.dynamicResource", true)) {
            String name = (String) component.getAttributes().get("name");
            if (!FacesUtil.isEmpty(name)) {
                // Resources with no target are grouped under "head". For example, two scripts with
                // target "body" end up in one list under "body", in the order they were added.
                String target = (String) component.getAttributes().getOrDefault("target", "head");
                Map<String, List<UIComponent>> dynamicResource = (Map<String, List<UIComponent>>)
                        ctx.getAttributes().get("com.zaldator.web.dynamicResource");
                if (dynamicResource == null) {
                    dynamicResource = new HashMap<>();
                    ctx.getAttributes().put("com.zaldator.web.dynamicResource", dynamicResource);
                }
                List<UIComponent> targetList = dynamicResource.get(target);
                if (targetList == null) {
                    targetList = new ArrayList<>();
                    dynamicResource.put(target, targetList);
                }
                targetList.add(component);
            }
        }
    }

    /**
     * Left empty because the identity map lives only for this request and is rebuilt on the next
     * one.
     */
    private void processRemoveAction(FacesContext ctx, SystemEvent se) {
        // don't need consider identity comp map, because it is used only in this request
        // no need change it self.
    }

    /**
     * Accepts every UIComponent as a source.
     */
    @Override
    public boolean isListenerForSource(Object source) {
        return source instanceof UIComponent;
    }
}
