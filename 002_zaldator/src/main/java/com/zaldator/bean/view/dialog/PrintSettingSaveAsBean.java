package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Backing bean for dialog to setup code for saving the print setting.
 */
@ManagedBean(name="printSettingSaveAs")
@ViewScoped
public class PrintSettingSaveAsBean extends ViewBean {

    private static final long serialVersionUID = -5905219808342724876L;

    /**
     * Code for saving print setting
     */
    private String code = "";

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("confirm".equals(action)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, code);
        } else if("cancel".equals(action)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    /**
     * @return Print Setting Code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code Print Setting Code
     */
    public void setCode(String code) {
        this.code = code;
    }
}
