/*
 * Backs a dialog that edits a print detail text and an area height, both taken from the dialog
 * controller's parameters on initialization and handed back as a JSON object when the user
 * confirms with the ok command.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * EbiPrtInfoSetting Dialog
 */
@ManagedBean
@ViewScoped
public class EbiPrtInfoSettingBean extends ViewBean {
    private static final long serialVersionUID = 9131089696618196123L;

    private String detail = "";
    private int areaHeight = 1;

    @Override
    protected void initialized() {
        detail = (String) getController().getParam("detail");
        // The cast and auto-unboxing require the opener to pass areaHeight as an Integer; a
        // missing value throws NullPointerException and a value of another type throws
        // ClassCastException.
        areaHeight = (Integer) getController().getParam("areaHeight");
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // The inherited handling runs first for every command, before ok or cancel closes the
        // dialog; any other command gets only that inherited handling.
        super.actionPerformed(vae);
        if ("ok".equals(vae.getActionCommand())) {
            JSONObject setting = new JSONObject();
            setting.put("detail", detail);
            setting.put("areaHeight", areaHeight);
            getController().closeDialog(DialogObject.DialogStatus.OK, setting);
        } else if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public DialogController getController() {
        return (DialogController) controller;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getAreaHeight() {
        return areaHeight;
    }

    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }
}
