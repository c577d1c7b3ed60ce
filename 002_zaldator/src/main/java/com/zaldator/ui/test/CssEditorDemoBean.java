/*
 * Demo view bean that edits a CSS string through a dialog. The "openCssEditor" action opens the
 * editor page with the current value. When the dialog closes with OK, its result replaces cssValue
 * and the "cssValue" component is updated.
 */
package com.zaldator.ui.test;

import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "cssEditorDemoBean")
@ViewScoped
public class CssEditorDemoBean extends ViewBean implements Serializable {

    /**
     * Starts empty rather than null, so the first dialog gets an empty string as its value
     * parameter.
     */
    private String cssValue = "";

    public CssEditorDemoBean() {
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if (action.equals("openCssEditor")) {
            CawDialog dialog = new CawDialog("/view/dialog/cssEditor.faces");
            dialog.setCallback(new DialogCallback() {
                @Override
                public void processAction(CawDialog dialog) {
                    // A close with any status other than OK leaves cssValue unchanged.
                    if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
                        String rtCss = (String) dialog.getReturn().getResult();
                        setCssValue(rtCss);
                        WebUtil.update("cssValue");
                    }
                }
            });
            dialog.addParam("value", cssValue);
            WebUtil.showDialog(dialog);
        }
    }

    public String getCssValue() {
        return cssValue;
    }

    public void setCssValue(String cssValue) {
        this.cssValue = cssValue;
    }

}
