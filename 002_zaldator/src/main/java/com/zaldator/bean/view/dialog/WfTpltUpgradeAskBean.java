/*
 * A view-scoped dialog bean that asks how a workflow template should be saved and turns the user's
 * choice into a dialog close status. "upgrade" closes with YES, "overwrite" closes with NO and
 * "cancel" closes with CANCEL, and none of them returns a result. It needs no initialization, and
 * any other command leaves the dialog open.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * The Class WfTpltUpgradeAskBean.
 */
@ManagedBean
@ViewScoped
public class WfTpltUpgradeAskBean extends ViewBean {

    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldator.bean.view.ViewBean#initialized()
     */
    @Override
    protected void initialized() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldator.bean.view.ViewBean#actionPerformed(com.zaldator.web.ViewActionEvent)
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // The opener can tell the three answers apart only by close status, so this mapping must
        // match how the opener reads YES, NO and CANCEL.
        if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("upgrade".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.YES, null);
        } else if ("overwrite".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.NO, null);
        }
    }

    /**
     * Gets the controller.
     *
     * @return the controller
     */
    public DialogController getController() {
        // The inherited controller is cast to DialogController to reach closeDialog.
        return (DialogController) controller;
    }

}
