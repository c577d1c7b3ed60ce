/*
 * View-scoped dialog bean that reads the "handlerNames" dialog parameter once the view is
 * initialized and exposes it to the page. A "next" action closes the dialog with OK status and no
 * result value.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectBackup")
@ViewScoped
public class DataObjectBackupBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string so the page can read it before initialized() runs, when it is
     * replaced by the controller parameter.
     */
    private String handlerNames = "";

    public DataObjectBackupBean() {
    }

    @Override
    protected void initialized() {
        super.initialized();
        // Both casts need the controller to be a DialogController and the parameter, if present,
        // to be a String; otherwise a ClassCastException is thrown here.
        handlerNames = (String) ((DialogController) controller).getParam("handlerNames");
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("backup".equals(actionCommand)) {

        } else if ("next".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
        }
    }

    public String getHandlerNames() {
        return handlerNames;
    }

    public void setHandlerNames(String handlerNames) {
        this.handlerNames = handlerNames;
    }
}
