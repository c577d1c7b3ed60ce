/*
 * Displays an import result table handed over by the opener as the dialog parameter importResult,
 * and closes with OK and no arguments on the confirm command; other commands are ignored.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 *
 * @Title: ModuleFuncImportResult
 * @Description: Import Result
 *
 */
@ManagedBean(name = "moduleFuncImportResult")
@ViewScoped
public class ModuleFuncImportResult extends ViewBean {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty table so the page has something to bind to when no result was passed.
     */
    private SqlTable result = new SqlTable();

    @Override
    public void initialized() {
        // read the import result passed when the dialog was opened
        if (getController().getParam("importResult") != null) {
            // The parameter is cast without a type check, so the opener must put a SqlTable under
            // this key.
            this.result = (SqlTable) getController().getParam("importResult");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        DialogController dc = (DialogController) controller;
        if ("confirm".equals(vae.getActionCommand())) {
            dc.closeDialog(DialogObject.DialogStatus.OK, null);
        }
    }

    public DialogController getController() {
        return (DialogController) controller;
    }

    public SqlTable getResult() {
        return result;
    }

    public void setResult(SqlTable result) {
        this.result = result;
    }

}
