/*
 * Runs a save-as dialog that asks for the code of a copied record. initialized clears the code and
 * sets the codeMess label key. It disables the code input when ModuleUtil reports the code as
 * system-assigned for the given beId, and it sets codeInfoRender from the module's automatic code
 * generation setting. getCodePattern works the code input pattern out lazily from the request. On
 * "save", actionPerformed closes with OK and the entered code, and on "cancel" it closes with
 * CANCEL.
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
import com.zaldator.web.util.ModuleUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "saveAs")
@ViewScoped
public class SaveAsBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Cached pattern for the code input, computed on first use.
     */
    private String codePattern = null;

    public SaveAsBean() {
    }

    public void initialized() {
        super.initialized();
        // The code always starts empty. No existing code is passed to this dialog.
        this.controller.setVariable("code", "");

        //check code sysAssign
        String moduleName = (String)((DialogController)this.controller).getParam("moduleName");
        // The "beId" parameter is cast to Long and unboxed, so the opener must pass it as a Long.
        long beId = (Long)((DialogController)this.controller).getParam("beId");
        Module moduleInfo = CawGlobal.getModule(moduleName);
        DdTable ddTable = CawGlobal.getDDTable(moduleInfo.getMainTable());
        String codeStr = EntityLib.getCodeField(moduleInfo);
        DdColumn column = ddTable.getColumn().get(codeStr);
        if (column != null) {
            controller.setVariable("codeMess", column.getMess());
        } else {
            // The fallback label key here is "code", while the rename dialog uses "core.code".
            controller.setVariable("codeMess", "code");
        }
        // A system-assigned code disables the "code" component, so the user cannot type one.
        boolean code_sysAssign = ModuleUtil.isCodeSysAssign(moduleName, beId);
        if (code_sysAssign) {
            WebUtil.setDisabled(true,"code");
        }
        GenCodeSetting gcs = ModuleUtil.getGenCodeSetting(moduleName);
        // When automatic code generation is on, codeInfoRender is false and the page hides the
        // code info.
        if (gcs != null && gcs.isUseAutoGen()) {
            this.controller.setVariable("codeInfoRender", false);
        } else {
            this.controller.setVariable("codeInfoRender", true);
        }

    }

    public String getCodePattern() {
        // Uses the request parameter "moduleName" to reach the main table's code column and its
        // default pattern. It falls back to "char100", after which the cached value is reused.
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

            if (StringLib.isEmpty(this.codePattern)) {
                this.codePattern = "char100";
            }
        }

        return this.codePattern;
    }

    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("save".equals(actionCommand)) {
            // The entered code is returned as it stands. Only the rename dialog compares it with
            // an old code.
            String code = (String)this.controller.getVariable("code");
            ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.OK, code);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, (Object)null);
        }

    }
}
