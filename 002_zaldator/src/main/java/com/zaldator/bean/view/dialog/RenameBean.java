/*
 * Runs a rename dialog for a module record's code. initialized takes the dialog parameters
 * "moduleName" and "code" and stores code, oldCode, codeMess and codeInfoRender as controller
 * variables for the page. getCodePattern works the code column's input pattern out lazily from the
 * request parameter "moduleName". On "save", actionPerformed rejects a code equal to oldCode with
 * an error message and otherwise closes the dialog with OK and the new code. On "cancel" it closes
 * with CANCEL.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "rename")
@ViewScoped
public class RenameBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Cached pattern for the code input. It is worked out once per view and reused while it is
     * non-empty.
     */
    private String codePattern = null;

    public RenameBean() {
    }

    public String getCodePattern() {
        // Reads the module name from the request parameters rather than the dialog parameters. It
        // follows module to main table to code column to the column's default pattern.
        if (StringLib.isEmpty(this.codePattern)) {
            String moduleName = FacesUtil.getRequestParamMap(FacesUtil.getContext()).get("moduleName");
            if (!StringLib.isEmpty(moduleName)) {
                Module moduleInfo = CawGlobal.getModule(moduleName);
                if (moduleInfo != null) {
                    DdTable ddTable = CawGlobal.getDDTable(moduleInfo.getMainTable());
                    String codeStr = EntityLib.getCodeField(moduleInfo);
                    DdColumn column = ddTable.getColumn().get(codeStr);
                    if (column != null) {
                        this.codePattern = column.getDefPattern();
                    }
                }
            }

            // Falls back to "char100" when the module, the column or its pattern is missing. The
            // cached value is then non-empty, so the lookup is not repeated.
            if (StringLib.isEmpty(this.codePattern)) {
                this.codePattern = "char100";
            }
        }

        return this.codePattern;
    }

    public void initialized() {
        super.initialized();

        // The code is cleared first, so an empty incoming code leaves the field empty.
        this.controller.setVariable("code", "");
        String codeValue = (String)((DialogController)this.controller).getParam("code");
        String moduleName = (String)((DialogController)this.controller).getParam("moduleName");
        Module moduleInfo = CawGlobal.getModule(moduleName);
        String codeCol = EntityLib.getCodeField(moduleInfo);
        DdTable ddTable = CawGlobal.getDDTable(moduleInfo.getMainTable());
        DdColumn column = ddTable.getColumn().get(codeCol);
        // codeMess holds a message key used as the field label and inside the save error text. It
        // falls back to "core.code" when the code column is not in the data dictionary.
        if (column != null) {
            controller.setVariable("codeMess", column.getMess());
        } else {
            controller.setVariable("codeMess", "core.code");
        }
        if (!StringLib.isEmpty(codeValue)) {
            this.controller.setVariable("code", codeValue);
        }

        // The raw incoming code is kept so that save can tell whether the user changed it.
        this.controller.setVariable("oldCode", codeValue);
        GenCodeSetting gcs = ModuleUtil.getGenCodeSetting(moduleName);
        // When automatic code generation is on, codeInfoRender is false and the page hides the
        // code info.
        if (gcs != null && gcs.isUseAutoGen()) {
            this.controller.setVariable("codeInfoRender", false);
        } else {
            this.controller.setVariable("codeInfoRender", true);
        }

    }

    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("save".equals(actionCommand)) {
            String code = (String)this.controller.getVariable("code");
            // The comparison is exact and case sensitive. Example: with codeMess "core.code", the
            // message key passed is "#core.pleaseModify# #core.code#". The error is posted on the
            // form and the dialog stays open.
            if (code.equals(this.controller.getVariable("oldCode"))) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("renameForm"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("#core.pleaseModify# #" + this.controller.getVariable("codeMess") + "#"), (String)null);
            } else {
                ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.OK, code);
            }
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, (Object)null);
        }

    }
}
