/*
 * Backs a confirmation dialog whose two buttons map to dialog results: BACK closes with CANCEL and
 * OK closes with YES, and neither passes data back.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogViewListener;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "schFilterConfirmBean")
@ViewScoped
public class SchFilterConfirmBean extends ViewBean implements DialogViewListener {

    private static final long serialVersionUID = 1L;

    /**
     * Never vetoes a close.
     */
    @Override
    public boolean beforeClose(DialogObject returnObject) {
        return true;
    }

    public DialogController getController() {
        return (DialogController) this.controller;
    }

    /**
     * Any other action command leaves the dialog open.
     */
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("BACK".equals(action)) {
            this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("OK".equals(action)) {
            this.getController().closeDialog(DialogObject.DialogStatus.YES, null);
        }
    }

}
