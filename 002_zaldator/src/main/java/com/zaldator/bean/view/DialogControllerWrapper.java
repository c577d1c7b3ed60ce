/*
 * Decorator that passes each dialog-specific DialogController call to the wrapped controller. A
 * subclass can then override single methods and leave the rest unchanged. The three-argument
 * closeDialog is not overridden here. Its default builds a DialogObject and reaches the wrapped
 * controller through the one-argument form.
 */
package com.zaldator.bean.view;

import com.zaldator.web.component.dialog.DialogOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

import java.util.Map;

public class DialogControllerWrapper extends ViewControllerWrapper implements DialogController {

    private static final long serialVersionUID = -2518051212045545033L;

    public DialogControllerWrapper(DialogController controller) {
        super(controller);
    }

    @Override
    public DialogController getWrapped() {
        // The constructor hands super a DialogController, which this cast relies on.
        return (DialogController) super.getWrapped();
    }

    @Override
    public String getDialogName() {
        return getWrapped().getDialogName();
    }

    @Override
    public String getDialogId() {
        return getWrapped().getDialogId();
    }

    @Override
    public Object getParam(String key) {
        return getWrapped().getParam(key);
    }

    @Override
    public void closeDialog(DialogObject.DialogStatus status, Object returnObject) {
        getWrapped().closeDialog(status, returnObject);
    }

    @Override
    public void closeDialog(DialogObject dialogObject) {
        getWrapped().closeDialog(dialogObject);
    }

    @Override
    public Map<String, Object> getParams() {
        return getWrapped().getParams();
    }

    @Override
    public CawDialog.DialogTarget getDialogTarget() {
        return getWrapped().getDialogTarget();
    }

    @Override
    public DialogOption getDialogOption() {
        return getWrapped().getDialogOption();
    }

    @Override
    public boolean isModified() {
        return getWrapped().isModified();
    }

    @Override
    public void setModified(boolean modified) {
        getWrapped().setModified(modified);
    }
}
