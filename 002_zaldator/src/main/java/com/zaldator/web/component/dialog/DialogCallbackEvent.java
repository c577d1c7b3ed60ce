/*
 * Event queued for a dialog handler component. The dialog it concerns is found through the
 * component's "dlgcid" attribute, and the event is delivered only to DialogCallbackListener
 * instances.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.CawDialog;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class DialogCallbackEvent extends FacesEvent {
    private static final long serialVersionUID = -790073692001465041L;

    public DialogCallbackEvent(UIComponent component) {
        super(component);
    }

    public CawDialog getDialog() {
        // The attribute holds a key, not the dialog itself; the dialog is looked up under that key
        // in the current FacesContext's attribute map.
        String dialogId = (String) getComponent().getAttributes().get("dlgcid");
        if (dialogId != null)
            return (CawDialog) FacesUtil.getContext().getAttributes().get(dialogId);

        // With no "dlgcid" attribute, the event carries no dialog and listeners do nothing.
        return null;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        return (listener instanceof DialogCallbackListener);
    }

    @Override
    public void processListener(FacesListener listener) {
        ((DialogCallbackListener) listener).processAction(this);
    }

}
