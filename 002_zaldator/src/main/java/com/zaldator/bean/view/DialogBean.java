/*
 * Dialog view bean that can hold a close back behind a warning prompt. beforeClose asks
 * getBeforeCloseWarning for a message. If one comes back, it shows a prompt named
 * beforeCloseWarning, keeps the DialogObject and vetoes the close. When that prompt answers YES,
 * dialogCallback closes again with the before-close check switched off.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.dialog.DialogOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

public class DialogBean extends ViewBean implements DialogViewListener {


    private static final long serialVersionUID = 8371894147836564891L;
    private static final String BEFORE_CLOSE_WARNING = "beforeCloseWarning";

    /**
     * The close request held while the warning prompt is open; dialogCallback reuses it.
     */
    private DialogObject dialogObject;

    @Override
    public boolean beforeClose(final DialogObject returnObject) {

        dialogObject = returnObject;
        String warning = getBeforeCloseWarning(returnObject);
        if (StringLib.isNotEmpty(warning)) {
            // Returning false makes DialogControllerImpl.closeDialog stop before anything is
            // stored or sent to the client.
            WebUtil.askif(BEFORE_CLOSE_WARNING, CawDialog.DialogTarget.view, warning, null);
            return false;
        }
        return true;
    }

    /**
     * By default a warning is raised only for a CANCEL close, when the dialog option records
     * modification and the controller reports changes. A null or empty result lets the close go
     * ahead.
     */
    protected  String getBeforeCloseWarning(DialogObject returnObject) {

        if (DialogObject.DialogStatus.CANCEL == returnObject.getStatus()) {
            DialogOption dialogOption = getController().getDialogOption();
            if (dialogOption != null
                    && dialogOption.isRecordModify()
                    && getController().isModified()) {
                return getCancelWarning();
            }
        }

        return null;
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        // Only a YES answer to this bean's own prompt closes the dialog, and only if beforeClose
        // stored a close request; any other answer leaves the dialog open.
        if (BEFORE_CLOSE_WARNING.equals(dialog.getDialogName())
                && DialogObject.DialogStatus.YES == dialog.getCloseStatus()
                && dialogObject != null) {
            // the user confirmed the warning, so close without asking again
            dialogObject.setRunBeforeClose(false);
            getController().closeDialog(dialogObject);
        }
    }

    protected String getCancelWarning() {
        return WebUtil.encodeMess("setupDialog.saveWarning");
    }

    protected DialogController getController() {
        // controller comes from ViewBean; the cast requires this bean to be attached to a
        // DialogController.
        return (DialogController) controller;
    }

    protected void setModified(boolean modified) {
        getController().setModified(modified);
    }

}
