/*
 * Backs the filter dialog opened by SyncBaseBean's simpleFilter action. On init it takes the
 * column choices passed as colInfos and exposes them to the view through its getter.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.component.inputselect.InputSelectInfo;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncFilter")
@ViewScoped
public class SyncFilterBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private InputSelectInfo colInfos;

    @Override
    protected void initialized() {
        colInfos = (InputSelectInfo) getController().getParam("colInfos");

        String filterStr = (String) getController().getParam("filterJson");

    }

    /**
     * Casts the inherited controller, so this bean only works when shown as a dialog.
     */
    private DialogController getController() {
        return (DialogController) controller;
    }

    public InputSelectInfo getColInfos() {
        return colInfos;
    }

    public void setColInfos(InputSelectInfo colInfos) {
        this.colInfos = colInfos;
    }

}
