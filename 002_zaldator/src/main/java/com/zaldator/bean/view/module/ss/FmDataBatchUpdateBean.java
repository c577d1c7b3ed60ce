/*
 * Drives a dialog that moves a batch of modules between shared and separate data status. On
 * opening, the dialog parameters supply the selected module names and a status cache.
 * showShareTable keeps only the modules that can still move toward the chosen target and lists
 * them in showTable. The "update" action checks the input and starts a background thread that
 * re-reads each listed module's status and writes a result and pass flag per row, calling
 * changeModuleStatus, which converts matching child modules before the parent. The cell-style
 * listener colours result cells of failed rows, and changing the target rebuilds the list.
 */
package com.zaldator.bean.view.module.ss;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.ShareControlLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.ShareControlLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "fmDataBatchUpdate")
@ViewScoped
public class FmDataBatchUpdateBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    /**
     * Names of the modules chosen by the caller; initialized replaces this list with the dialog
     * parameter, so that parameter must be present before showShareTable runs.
     */
    private List<String> selectedModules = ListLib.newList();
    /**
     * Status cache keyed by module name. A key mapped to null counts as unknown: showShareTable
     * fetches it again, and changeModuleStatus stores null after each successful change so the
     * next rebuild reads fresh state.
     */
    private Map<String, FmDataStatus> allModules = new HashMap<>();

    private SqlTable showTable = null;
    /**
     * Direction of the batch, either "shareToSeparate" or "separateToShare"; it decides which
     * modules showShareTable lists and whether the beId checks apply.
     */
    private String target = "shareToSeparate";

    /**
     * beId chosen in the dialog; 0 means none is chosen, which blocks a shareToSeparate update
     * while showBe is set.
     */
    private long beId;
    /**
     * Set by showShareTable when the target is shareToSeparate and at least one listed module
     * carries data; a beId is then required.
     */
    private boolean showBe;
    /**
     * Cleared when the background update finishes its loop and set again when the target changes.
     */
    private boolean showUpdate = true;

    /**
     * Worker of the last update; transient so it is not serialized with the view-scoped bean, and
     * interrupted before a new run starts.
     */
    private transient Thread waitThread = null;

    @EJB
    private ShareControlLocal scEJB;

    /**
     * Order matters: the columns must exist before showShareTable writes rows, and both dialog
     * parameters must be read before it runs.
     */
    @Override
    protected void initialized() {
        super.initialized();
        this.initShowTable();
        this.selectedModules = (List<String>) ((DialogController) controller).getParam("selectedModules");
        this.allModules = (Map<String, FmDataStatus>) ((DialogController) controller).getParam("allModules");
        this.showShareTable();
        this.getTableModel("showTable").addListener(new ActionListener());
    }

    /**
     * The pass column starts true for each listed row and is cleared when that module fails;
     * result holds the message returned for the row.
     */
    private void initShowTable() {
        this.showTable = new SqlTable();
        this.showTable.addField(new SqlTableField("moduleName", String.class));
        this.showTable.addField(new SqlTableField("moduleMess", String.class));
        this.showTable.addField(new SqlTableField("separate", boolean.class));
        this.showTable.addField(new SqlTableField("status", String.class));
        this.showTable.addField(new SqlTableField("withData", boolean.class));
        this.showTable.addField(new SqlTableField("result", String.class));
        this.showTable.addField(new SqlTableField("pass", boolean.class));
    }

    /**
     * Rebuilds the table for the current target, first fetching in one call the status of selected
     * modules that are missing from the cache or cached as null.
     */
    private void showShareTable() {
        this.showTable.clear();
        this.showBe = false;
        if (!this.selectedModules.isEmpty()) {
            // notSet starts with all selected names and loses those already cached; for example,
            // selected A, B, C with only B cached leaves {A, C} to fetch.
            Set<String> notSet = new HashSet<>();
            notSet.addAll(this.selectedModules);
            for (String moduleName : this.selectedModules) {
                FmDataStatus fds = this.allModules.get(moduleName);
                if (fds != null) {
                    notSet.remove(moduleName);
                }
            }
            if (!notSet.isEmpty()) {
                Map<String, FmDataStatus> fInfos = this.scEJB.getModuleStatus(notSet);
                if (fInfos != null && !fInfos.isEmpty()) {
                    for (FmDataStatus fds : fInfos.values()) {
                        this.allModules.put(fds.getModuleName(), fds);
                    }
                }
            }
            for (String moduleName : this.selectedModules) {
                Module module = CawGlobal.getModule(moduleName);
                // Modules unknown to CawGlobal, or whose beShareFrom is set, are never listed.
                if (module != null && StringLib.isEmpty(module.getBeShareFrom())) {
                    FmDataStatus fds = this.allModules.get(moduleName);
                    // Skip modules with no status and modules already in the target state: a
                    // separate module when moving to separate, a shared one when moving to shared.
                    if (fds == null || (fds.isSeparate() && this.target.equals("shareToSeparate")) || (!fds.isSeparate() && this.target.equals("separateToShare"))) {
                        continue;
                    }
                    // One shared module with data is enough to require a beId for the whole batch.
                    if (!this.showBe && this.target.equals("shareToSeparate") && fds.isWithData()) {
                        this.showBe = true;
                    }
                    int i = this.showTable.addRow();
                    this.showTable.setString(i, "moduleName", moduleName);
                    this.showTable.setString(i, "moduleMess", module.getMess());
                    this.showTable.setBoolean(i, "separate", fds.isSeparate());
                    this.showTable.setString(i, "status", fds.isSeparate() ? "fm.separate" : "fm.share");
                    this.showTable.setBoolean(i, "withData", fds.isWithData());
                    this.showTable.setBoolean(i, "pass", true);
                }
            }
        }
        WebUtil.update("showTable");
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // Each validation failure posts an error and runs endBatchUpdatePG() on the client,
        // because no background thread starts that would finish the progress.
        if ("update".equals(actionCommand)) {
            if (this.showTable.size() == 0) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("accessCtrl.update.noData"), null);
                FacesUtil.getAssistant().execute("endBatchUpdatePG();");
                return;
            }
            if (this.target.equals("shareToSeparate") && this.showBe && this.beId == 0L) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("beIdEmpty"), null);
                FacesUtil.getAssistant().execute("endBatchUpdatePG();");
                return;
            }
            this.newThreadUpdate();
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("afterUpdate".equals(actionCommand)) {
            // Re-renders the results and pass flags that the background thread wrote.
            WebUtil.update("showTable", "footerDiv");
        }
    }

    /**
     * Runs the batch off the request thread. The progress key is read here and set again inside
     * the worker. The wait action id is marked finished both on interruption and at the normal
     * end.
     */
    private void newThreadUpdate() {
        final String mainProgressKey = ProgressUtil.getProgressKey();
        if (this.waitThread != null && this.waitThread.isAlive()) {
            this.waitThread.interrupt();
        }
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("update");
        this.waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                // Progress starts at 5 and spreads the rows over the range up to 95; with 4 rows
                // at indexes 0 to 3, index 2 reports 5 + 2*90/4 = 50 and the last row reports 72.
                int processStatus = 5;
                ProgressUtil.updateProcessStatus(processStatus);
                int totalCount = FmDataBatchUpdateBean.this.showTable.size();
                for (Iterator<?> iterator = FmDataBatchUpdateBean.this.showTable.iterator(); iterator.hasNext();) {
                    int i = (Integer) iterator.next();
                    // A cancelled progress stops the loop; rows not yet reached keep an empty
                    // result.
                    if (ProgressUtil.updateProcessStatus(processStatus + (i * (95 - processStatus)) / (totalCount)) == ProcessStatus.INTERRUPTED) {
                        LongRequestLib.markFinished(waitAction.getId());
                        return;
                    }
                    String moduleName = FmDataBatchUpdateBean.this.showTable.getString(i, "moduleName");
                    FmDataStatus fds = FmDataBatchUpdateBean.this.allModules.get(moduleName);
                    // The status is re-read from the server so the checks use current state rather
                    // than the cached entry.
                    fds = FmDataBatchUpdateBean.this.scEJB.fetchModuleStatus(fds);
                    if (!fds.isAllowModify()) {
                        FmDataBatchUpdateBean.this.showTable.setString(i, "result", CawGlobal.getMess("core.notAllow"));
                        FmDataBatchUpdateBean.this.showTable.setBoolean(i, "pass", false);
                        continue;
                    }
                    // Moving to separate is refused when the module's data already sits in a
                    // nonzero beId other than the chosen one; %1 receives the chosen beId's
                    // description and %2 the module's.
                    if (FmDataBatchUpdateBean.this.target.equals("shareToSeparate") && fds.isWithData() && fds.getBeId() != 0L && fds.getBeId() != FmDataBatchUpdateBean.this.beId) {
                        String info = CawGlobal.getMess("fm.cannotModifyBe");
                        StLookupDto dto = StLookupLib.getDto("beId", FmDataBatchUpdateBean.this.beId);
                        info = info.replace("%1", dto.getDesc());
                        dto = StLookupLib.getDto("beId", fds.getBeId());
                        info = info.replace("%2", dto.getDesc());
                        FmDataBatchUpdateBean.this.showTable.setString(i, "result", info);
                        FmDataBatchUpdateBean.this.showTable.setBoolean(i, "pass", false);
                        continue;
                    }
                    String msg =  FmDataBatchUpdateBean.this.changeModuleStatus(fds, i);
                    FmDataBatchUpdateBean.this.showTable.setString(i, "result", msg);
                }
                // Reached only when the loop was not interrupted.
                FmDataBatchUpdateBean.this.showUpdate = false;
                LongRequestLib.markFinished(waitAction.getId());
            }
        });
        this.waitThread.start();
    }

    /**
     * Converts one module and its children, returning the message for row i and clearing that
     * row's pass flag on failure. For shareToSeparate, children whose separate flag differs from
     * the parent's are left out. Any included child that may not be modified, or whose data sits
     * in another beId, aborts the row before anything changes.
     */
    private String changeModuleStatus(FmDataStatus info, int i) {
        Map<String, FmDataStatus> moduleMap = new HashMap<>();
        Set<String> moduleSet = new HashSet<>();
        moduleSet = ShareControlLib.getAllChildModule(moduleSet, info.getModuleName());
        if (moduleSet != null && !moduleSet.isEmpty()) {
            Map<String, FmDataStatus> fInfos = this.scEJB.getModuleStatus(moduleSet);
            for (Map.Entry<String, FmDataStatus> entry : fInfos.entrySet()) {
                FmDataStatus fds = this.scEJB.fetchModuleStatus(entry.getValue());
                if (this.target.equals("shareToSeparate")) {
                    if (fds.isSeparate() != info.isSeparate()) {
                        continue;
                    }
                    if (!fds.isAllowModify()) {
                        this.showTable.setBoolean(i, "pass", false);
                        return CawGlobal.getMess("core.notAllow");
                    }
                    if (fds.isWithData() && fds.getBeId() != 0L && fds.getBeId() != this.beId) {
                        String msg = CawGlobal.getMess("fm.cannotModifyBe");
                        StLookupDto dto = StLookupLib.getDto("beId", this.beId);
                        msg = msg.replace("%1", dto.getDesc());
                        dto = StLookupLib.getDto("beId", fds.getBeId());
                        msg = msg.replace("%2", dto.getDesc());
                        this.showTable.setBoolean(i, "pass", false);
                        return msg;
                    }
                }
                moduleMap.put(entry.getKey(), fds);
            }
        }
        // Only when the parent is shared are its children with the same flag converted, each
        // before the parent; the first failure stops the loop and leaves the parent unchanged.
        if (!info.isSeparate()) {
            for (Map.Entry<String, FmDataStatus> entry : moduleMap.entrySet()) {
                if (entry.getValue().isSeparate() != info.isSeparate()) {
                    continue;
                }
                CheckMsg msg = this.scEJB.changeModuleStatus(entry.getValue(), this.beId);
                if (!msg.isPass()) {
                    this.showTable.setBoolean(i, "pass", false);
                    return msg.getInfo_desc();
                }
                // Null marks the cache entry stale so that showShareTable fetches it again.
                this.allModules.put(entry.getValue().getModuleName(), null);
            }
        }
        CheckMsg msg;
        msg = this.scEJB.changeModuleStatus(info, this.beId);
        if (msg.isPass()) {
            this.allModules.put(info.getModuleName(), null);
        } else {
            this.showTable.setBoolean(i, "pass", false);
        }
        return msg.getInfo_desc();
    }

    /**
     * Switching the target rebuilds the list for the new direction and resets beId and showUpdate.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("updateTarget".equals(vce.getComponent().getId())) {
            this.showShareTable();
            this.beId = 0L;
            this.showUpdate = true;
            WebUtil.update("beIdDiv", "footerDiv");
        }
    }

    /**
     * Gives the result cell the error style class for rows whose pass flag was cleared; every
     * other cell gets an empty class.
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String colName) {
            if (colName.equals("result") && !FmDataBatchUpdateBean.this.showTable.getBoolean(rowIndex, "pass")) {
                return "table-bgtext-error";
            }
            return "";
        }
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public SqlTable getShowTable() {
        return showTable;
    }

    public void setShowTable(SqlTable showTable) {
        this.showTable = showTable;
    }

    public boolean isShowBe() {
        return showBe;
    }

    public void setShowBe(boolean showBe) {
        this.showBe = showBe;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }
}
