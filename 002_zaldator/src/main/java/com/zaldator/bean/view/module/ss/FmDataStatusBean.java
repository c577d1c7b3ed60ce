/*
 * A dialog that shows, read-only or before a change, how the data of one module is shared or kept
 * separate, using the status object passed in as the "info" parameter. On load, initialized fills
 * showTable with one row per share entry of that status and then builds beShareFromTable from the
 * module's child modules. The child statuses can clear allowNext and can write a common beId back
 * into info. That order matters, because the child-module pass tests allowNext. On "next" the
 * dialog closes with OK and the module name only while info allows modification; otherwise it
 * closes with CANCEL.
 */
package com.zaldator.bean.view.module.ss;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ShareControlLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.ShareControlLocal;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import com.zaldator.core.share.sync.ss.FmUsedStruInfo;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "fmDataStatus")
@ViewScoped
public class FmDataStatusBean extends ViewBean{
    private static final long serialVersionUID = 1L;
    /**
     * Received from the opening page. initBeShareFromTable may set its beId and allDataInOneBe
     * flag, and its module name is the dialog result on "next".
     */
    private FmDataStatus info = null;
    private boolean onlyCheck = true;
    private String moduleTitle = "";
    private SqlTable showTable = null;
    /**
     * Message key shown to the user. It is set only when two child modules hold all their data in
     * different beIds, and canShowInfo reports whether it is set.
     */
    private String showInfo = "";
    private String dialogTitle = "ss.enquire";
    private SqlTable beShareFromTable = null;
    /**
     * Starts true and is cleared when info forbids modification, when a child module in the same
     * separate state forbids it, or when child beIds disagree.
     */
    private boolean allowNext = true;
    @EJB
    private ShareControlLocal scEJB;
    @Override
    protected void initialized(){
        // The dialog must be opened with an "info" parameter; without it the module lookup on the
        // next line fails.
        info = (FmDataStatus) getController().getParam("info");
        Module module = CawGlobal.getModule(info.getModuleName());
        moduleTitle = module.getMess();
        initShowTable();
        getTableModel("sharecontrol").addListener(new ActionListener());
        // Only the presence of the key is checked; its value is ignored.
        if(getController().getParams().containsKey("ss.modify")){
            onlyCheck = false;
            dialogTitle = "core.update";
        }
        if(info.isSeparate()) {
            controller.setVariable("showSeparaInfo", "ss.separateToShare");
        }
        else{
            controller.setVariable("showSeparaInfo", "ss.shareToSeparate");
        }        
        // This must run before initBeShareFromTable, whose beId merge only runs while allowNext is
        // still true.
        if(!info.isAllowModify()){
            allowNext = false;
        }
        initBeShareFromTable(module);
    }
    
    /**
     * Each share entry adds one row, so a status without entries gives an empty table. Level is
     * stored so the page can show the entry depth.
     */
    private void initShowTable(){
        showTable = new SqlTable();
        showTable.addField(new SqlTableField("moduleMess", String.class));
        showTable.addField(new SqlTableField("moduleType", String.class));
        showTable.addField(new SqlTableField("tableMess", String.class));
        showTable.addField(new SqlTableField("columnMess", String.class));
        showTable.addField(new SqlTableField("required", boolean.class));
        showTable.addField(new SqlTableField("withFmUsed", String.class));
        showTable.addField(new SqlTableField("status", String.class));
        showTable.addField(new SqlTableField("level", Integer.class));
        for(FmUsedStruInfo fus : info.getShareInfos()){
            int row = showTable.addRow();
            showTable.setString(row, "moduleMess", CawGlobal.getMess(fus.getModuleMess()));            
            showTable.setString(row, "moduleType", CawGlobal.getMess(fus.getModuleType()));
            showTable.setString(row, "tableMess", CawGlobal.getMess(fus.getTableMess()));
            showTable.setString(row, "columnMess", CawGlobal.getMess(fus.getColumnMess()));
            showTable.setBoolean(row, "required", fus.isRequired());
            showTable.setString(row, "withFmUsed", fus.isWithFmUsed() ? CawGlobal.getMess("core.used") : "");
            // The status column is filled only when the entry carries a message key; otherwise
            // that cell is left unset.
            if(!StringLib.isEmpty(fus.getInfoMess())) {
                String info = CawGlobal.getMess(fus.getInfoMess());
                // For example, a message "%this% uses %current%" becomes the entry's module text
                // followed by the current module title, with both resolved through
                // CawGlobal.getMess.
                info = info.replace("%this%", CawGlobal.getMess(fus.getModuleMess()))
                    .replace("%current%", CawGlobal.getMess(moduleTitle));
                if("ss.allDataInOneBe".equals(fus.getInfoMess())){
                    // The code of the looked-up beId is appended in brackets. No suffix is added
                    // when the id is not positive or the lookup returns nothing.
                    if(fus.getBeId() > 0){
                        StLookupDto dto = StLookupLib.getDto("beId", fus.getBeId());
                        if(dto != null){
                            info += "("+dto.getCode()+")";
                        }
                    }
                }
                showTable.setString(row, "status", info);
            }
            showTable.setInteger(row, "level", fus.getLevel());
        }
    }
    
    /**
     * Lists each child module that has a known status, with its separate or shared state and a
     * pass/result verdict. It also decides whether all shared children keep their data in one
     * beId.
     */
    private void initBeShareFromTable(Module currentModule){
        Set<String> formSet = new HashSet<>();
        formSet = ShareControlLib.getAllChildModule(formSet, info.getModuleName());
        // With no child modules the table stays null, so isShowBeShareFromTable returns false and
        // the section is hidden.
        if(formSet == null || formSet.isEmpty()){
            return;
        }        
        beShareFromTable = new SqlTable();
        beShareFromTable.addField(new SqlTableField("moduleName", String.class));
        beShareFromTable.addField(new SqlTableField("moduleMess", String.class));
        beShareFromTable.addField(new SqlTableField("separate", boolean.class));
        beShareFromTable.addField(new SqlTableField("status", String.class));
        beShareFromTable.addField(new SqlTableField("withData", boolean.class));
        beShareFromTable.addField(new SqlTableField("result", String.class));
        beShareFromTable.addField(new SqlTableField("pass", boolean.class));
        Map<String, FmDataStatus> fInfos = scEJB.getModuleStatus(formSet);
        // A beId already set on info is the reference value; 0 means the first matching child
        // supplies it.
        long beId = 0;
        if(info.getBeId() != 0){
            beId = info.getBeId();
        }
        // From here on the table exists but may stay empty: with no child statuses, or when the
        // current module is separate, no rows are added.
        if(fInfos == null || fInfos.isEmpty() || info.isSeparate()){
            return;
        }
        for(FmDataStatus fds : fInfos.values()){
            Module module = CawGlobal.getModule(fds.getModuleName());
            if(module == null){
                continue;
            }
            int i = beShareFromTable.addRow();
            beShareFromTable.setString(i, "moduleName", fds.getModuleName());
            beShareFromTable.setString(i, "moduleMess", module.getMess());
            beShareFromTable.setBoolean(i, "separate", fds.isSeparate());
            beShareFromTable.setString(i, "status", fds.isSeparate() ? "fm.separate" : "fm.share");
            beShareFromTable.setBoolean(i, "withData", fds.isWithData());
            // A row counts as passing unless a check below marks it otherwise.
            beShareFromTable.setBoolean(i, "pass", true);
            // Rows are filled from the status returned by getModuleStatus, but the checks below
            // use this refreshed status.
            fds = scEJB.fetchModuleStatus(fds, true);
            // A child whose refreshed separate state differs from the current module keeps pass
            // true and gets no result text.
            if(fds.isSeparate() != info.isSeparate()){
                continue;
            }
            if(!fds.isAllowModify()){
                beShareFromTable.setString(i, "result", CawGlobal.getMess("core.notAllow"));
                beShareFromTable.setBoolean(i, "pass", false);
                allowNext = false;
                continue;
            }
            // Trace: info beId 0, child A in beId 5, then child B in beId 5; A sets beId to 5 and
            // B matches, so info receives beId 5. If B were in beId 7, allowNext would be cleared
            // and showInfo set.
            if(allowNext && !info.isSeparate() && fds.isAllDataInOneBe()){
                if(beId == 0){
                    beId = fds.getBeId();
                    continue;
                }
                else{
                    if(beId != fds.getBeId()){
                        allowNext = false;
                        showInfo = "ss.notAllDataInOneBe";
                    }
                }
            }
        }
        // The merged beId is written back into info only when no child blocked the step.
        if(allowNext && beId > 0){
            info.setBeId(beId);
            info.setAllDataInOneBe(true);
        }
    }
    
    public boolean canShowInfo(){
        return !StringLib.isEmpty(showInfo);
    }
    
    private DialogController getController() {
        return (DialogController) controller;
    }

    public FmDataStatus getInfo() {
        return info;
    }

    public SqlTable getShowTable() {
        return showTable;
    }

    public void setShowTable(SqlTable showTable) {
        this.showTable = showTable;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public boolean isOnlyCheck() {
        return onlyCheck;
    }

    public void setOnlyCheck(boolean onlyCheck) {
        this.onlyCheck = onlyCheck;
    }
    
    class ActionListener implements TableActionListener, Serializable{
        private static final long serialVersionUID = 1L;        
    }

    
    /**
     * Both "confirm" and "cancel" close the dialog as CANCEL with no result.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) { 
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if("confirm".equals(actionCommand) || "cancel".equals(actionCommand)){
            ((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
        else if("next".equals(actionCommand)){
            // A CANCEL here means the opening page gets no module name and opens no follow-up
            // dialog.
            if(!info.isAllowModify()){
                ((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
                return;
            }
            ((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, info.getModuleName());
        }
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }
    
    public boolean isShowBeShareFromTable(){
        return beShareFromTable != null;
    }

    public SqlTable getBeShareFromTable() {
        return beShareFromTable;
    }

    public void setBeShareFromTable(SqlTable beShareFromTable) {
        this.beShareFromTable = beShareFromTable;
    }

    public boolean isAllowNext() {
        return allowNext;
    }

    public void setAllowNext(boolean allowNext) {
        this.allowNext = allowNext;
    }
}
