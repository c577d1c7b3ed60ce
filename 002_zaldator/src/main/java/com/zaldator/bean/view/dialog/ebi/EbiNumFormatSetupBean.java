/*
 * Backs a dialog that edits a number format, made of a decimal count and a separator flag, which
 * are read from the request when the view is initialized. On confirm they are returned to the
 * opener as a JSON object. The noSep field holds the inverse of the request flag, and
 * actionPerformed inverts it back, so isNoSep and setNoSep work with the inverted value while the
 * opener sees the original meaning.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * EbiNumFormatSetup dialog
 * 
 */
@ManagedBean(name = "ebiNumFormatSetup")
@ViewScoped
public class EbiNumFormatSetupBean extends ViewBean {
    private static final long serialVersionUID = -3165650730227838977L;

    /**
     * request params
     */
    private int decimal = 0;
    private boolean noSep = true;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialized() {
        Map<String, String> paramMap = FacesUtil.getRequestParamMap();
        // A missing decimal parameter falls back to "0" before conversion.
        decimal = ConvertLib.toInteger(paramMap.getOrDefault("decimal", "0"));
        // Stores the inverse of the request flag: noSep=true, which is also the default when the
        // parameter is absent, gives false here, and any other value gives true.
        noSep = !"true".equalsIgnoreCase(paramMap.getOrDefault("noSep", "true"));
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();

        if ("confirm".equals(action)) {
            JSONObject numFormat = new JSONObject();
            numFormat.put("decimal", decimal);
            // Inverts again, so a request with noSep=true that the user leaves unchanged comes
            // back as noSep true.
            numFormat.put("noSep", !noSep);
            getDialogController().closeDialog(DialogObject.DialogStatus.OK, numFormat, numFormat);
        } else if ("cancel".equals(action)) {
            getDialogController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    private DialogController getDialogController() {
        return (DialogController) controller;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public boolean isNoSep() {
        return noSep;
    }

    public void setNoSep(boolean noSep) {
        this.noSep = noSep;
    }

}
