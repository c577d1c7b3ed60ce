/*
 * Fills a read-only detail dialog with the detail text and a heading resolved from the detailMess
 * key, both passed as dialog parameters such as those sent by SyncRunningLogBean.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.server.CawGlobal;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncShowDetail")
@ViewScoped
public class SyncShowDetailBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initialized() {
        String detail = (String) getController().getParam("detail");
        String detailMess = (String) getController().getParam("detailMess");
        // Missing parameters are replaced with empty strings, so the view never sees a null detail
        // and getMess receives a non-null key.
        if (detail == null) {
            detail = "";
        }
        if (detailMess == null) {
            detailMess = "";
        }
        controller.setVariable("detail", detail);
        controller.setVariable("detailMess", CawGlobal.getMess(detailMess));
    }

    private DialogController getController() {
        return (DialogController) controller;
    }

}
