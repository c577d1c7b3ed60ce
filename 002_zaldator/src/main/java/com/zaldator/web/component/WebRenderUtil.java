/*
 * Handles a dialog's return on the component that opened it. decodeDialogReturn rebuilds the
 * CawDialog with its result and moves it into the FacesContext attributes; resolveDialogReturn
 * later finds it through the component's dlgcid attribute, so it only succeeds in that same
 * request, after decoding.
 */
package com.zaldator.web.component;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.dialog.DialogCallbackEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class WebRenderUtil {

    public static void decodeDialogReturn(FacesContext context,
            UIComponent component) {
        // Clearing these first means a request that is not this component's dialog return leaves
        // no id from an earlier request, so resolveDialogReturn gives null.
        component.getAttributes().remove("dialogName");
        component.getAttributes().remove("dlgcid");
        Map<String, String> params = context.getExternalContext()
                .getRequestParameterMap();
        String behaviorEvent = params.get("javax.faces.behavior.event");
        if ("dialogReturn".equals(behaviorEvent)) {
            String clientId = component.getClientId(context);
            String behaviorSource = params.get("javax.faces.source");
            // Only the component named as the request's source handles the return; other
            // components just have their attributes cleared.
            if (behaviorSource.equals(clientId)) {
                String returnDialog = params.get("cawfaces.actionCommand");
                CawDialog dialog = null;
                String dialogId = params.get("dlgcid");
                if (dialogId != null) {
                    dialog = (CawDialog) WebUtil.getViewAttr(context, dialogId);
                }
                // When the view holds no dialog, a new one is built from the posted action command
                // and id.
                if (dialog == null) {
                    dialog = new CawDialog("", returnDialog);
                    dialog.setDialogID(dialogId);
                }
                DialogObject object = null;
                Object storeObject = FacesUtil.getSessionMap(context)
                        .get(dialog.getDialogID());
                if (storeObject != null && storeObject instanceof DialogObject) {
                    object = (DialogObject) storeObject;
                }
                if (object == null) {
                    String dialogStatus = params.get("dialogStatus");
                    // The status defaults to "cancel" and is trimmed and upper-cased before
                    // valueOf, so "cancel" becomes CANCEL; a value naming no DialogStatus constant
                    // throws IllegalArgumentException.
                    if (FacesUtil.isEmpty(dialogStatus)) {
                        dialogStatus = "cancel";
                    }
                    object = new DialogObject(DialogObject.DialogStatus
                            .valueOf(dialogStatus.trim().toUpperCase()), null);
                }
                dialog.setReturn(object);

                // The dialog moves from view and session into the FacesContext attributes, which
                // last only for this request.
                context.getAttributes().put(dialogId, dialog);
                WebUtil.removeViewAttr(context, dialogId);
                FacesUtil.getSessionMap(context).remove(dialogId);

                component.getAttributes().put("dialogName", returnDialog);
                component.getAttributes().put("dlgcid", dialogId);
                if (dialog.getCallback() != null) {
                    component.queueEvent(new DialogCallbackEvent(component));
                }

                // An ActionEvent is queued only when no client behavior was decoded for the
                // component.
                if (!RenderUtil.decodeBehaviors(context, component)) {
                    component.queueEvent(new ActionEvent(component));
                }

            }
        }
    }


    public static CawDialog resolveDialogReturn(UIComponent component) {
        return resolveDialogReturn(FacesUtil.getContext(), component);
    }

    public static CawDialog resolveDialogReturn(FacesContext context,
            UIComponent component) {
        String dialogId = (String) component.getAttributes().get("dlgcid");
        if (!FacesUtil.isEmpty(dialogId)) {
            return (CawDialog) (context.getAttributes().get(dialogId));
        }
        return null;
    }
}
