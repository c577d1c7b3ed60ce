/*
 * Runs the callback of the dialog carried by the event, skipping it when the dialog or its
 * callback is absent.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.web.config.CawDialog;

import javax.faces.event.FacesListener;

public class DialogCallbackListener implements FacesListener {
    public void processAction(DialogCallbackEvent event) {
        CawDialog dialog = event.getDialog();
        if (dialog != null && dialog.getCallback() != null) {
            dialog.getCallback().processAction(dialog);
        }
    }
}
