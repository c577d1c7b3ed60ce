/*
 * Backs the dialogs that edit one sync setting, passed in and returned as a SyncBaseDto.
 * initialized reads the dialog parameters, restores the per-dialog column lists from the DTO's
 * JSON and sets the view variables colInfos, showBeOption and header. valueChange and the
 * fDataStru action ask syncEJB for column names and refill both colInfos and colMaps. The confirm
 * action validates the DTO, writes rowIndex and colMaps back into it and closes the dialog with
 * it. initialized must run first, because every later handler reads synDto and the colInfos
 * variable.
 */
package com.zaldator.bean.view.module.sync;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.SyncDataLocal;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.SyncBaseDto;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.logging.CawLog;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;

public abstract class SyncBaseBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Looks up column names by data source id, either from a table name or from an SQL statement.
     */
    @EJB
    SyncDataLocal syncEJB;

    /**
     * Copied from the DTO on init and written back into it on confirm.
     */
    protected int rowIndex = 0;

    protected DefaultTreeNode root;

    private SyncBaseDto synDto;

    /**
     * Column lists restored from the DTO's colInfos JSON and serialized back into it on confirm.
     */
    private Map<String, List<String>> colMaps = new HashMap<String, List<String>>();

    @Override
    protected void initialized() {
        // The dialog must be opened with a synDto parameter, because the lines below dereference
        // it.
        setSynDto((SyncBaseDto) ((DialogController) controller).getParam("synDto"));
        InputSelectInfo infos = (InputSelectInfo) ((DialogController) controller).getParam("tableInfos");
        // The table choices are handed to the view unchanged.
        controller.setVariable("tableInfos", infos);

        rowIndex = synDto.getRowIndex();
        initBe(synDto.getModuleName());
        String colStr = synDto.getColInfos();
        if (!StringLib.isEmpty(colStr)) {
            try {
                // If the JSON cannot be parsed, the error is only logged, colMaps stays as it was
                // and the dialog still opens.
                colMaps.putAll(JSON.parseObject(colStr, colMaps.getClass()));
            } catch (Exception e) {
                CawLog.logException(e);
            }
        }

        // Used to display columns.
        InputSelectInfo colInfos = new InputSelectInfo();
        // Only this one entry is shown. The table and fDataStru lookups below write to the same
        // key.
        List<String> colList = colMaps.get("");
        if (colList != null) {
            colInfos.getInfos().addAll(colList);
        }
        controller.setVariable("colInfos", colInfos);

        // The header is built from the caller's menu message and the subclass's title key.
        initHeadLabel((String) ((DialogController) controller).getParam("menuCodeMess"), getTitleMess());
    }

    protected abstract String getTitleMess();

    protected void initBe(String moduleName) {
        // If the module is unknown, showBeOption is left unset.
        Module module = CawGlobal.getModule(moduleName);
        if (module == null) {
            return;
        }
        controller.setVariable("showBeOption", module.showBeOption());
    }

    protected void initHeadLabel(String moduleMess, String labelMess) {
        // With no module message the generic select_module text is shown. Otherwise %A% in the
        // title message is replaced. For example, "Delete %A%" with "Orders" gives "Delete
        // Orders".
        if (StringLib.isEmpty(moduleMess)) {
            controller.setVariable("header", CawGlobal.getMess("select_module"));
            return;
        }
        String header = CawGlobal.getMess(labelMess);
        header = header.replace("%A%", moduleMess);
        controller.setVariable("header", header);
    }

    public DefaultTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultTreeNode root) {
        this.root = root;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public SyncBaseDto getSynDto() {
        return synDto;
    }

    public void setSynDto(SyncBaseDto synDto) {
        this.synDto = synDto;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("mode".equals(vce.getComponent().getId())) {
            // Switching mode fills in alias A when it is empty, then re-renders the whole tab
            // panel.
            if (StringLib.isEmpty(synDto.getAlias())) {
                synDto.setAlias("A");
            }
            WebUtil.update("mainTabPanel");
        } else if ("tableName".equals(vce.getComponent().getId())) {
            // With dsId 0 no lookup runs, and colInfos and colMaps keep their previous lists.
            if (synDto.getDsId() == 0) {
                return;
            }
            // Set default value.
            if (StringLib.isEmpty(synDto.getAlias())) {
                synDto.setAlias("A");
                WebUtil.update("alias");
            }

            String tableName = synDto.getTableName();
            InputSelectInfo colInfos = (InputSelectInfo) controller.getVariable("colInfos");
            // The list is cleared before the lookup, so a failed lookup leaves it empty rather
            // than stale.
            colInfos.getInfos().clear();
            if (!StringLib.isEmpty(tableName)) {
                List<String> cols = syncEJB.getTableCols(synDto.getDsId(), tableName);
                if (cols == null || cols.isEmpty()) {
                    showMessage(true, "obtain.fail");
                } else {
                    colInfos.getInfos().addAll(cols);
                    showMessage(false, "obtain.success");
                }
                // colMaps stores the fetched result as returned, null included, and it is
                // serialized on confirm.
                colMaps.put("", cols);
            } else {
                // Clearing the table name resets the stored column list to empty.
                colMaps.put("", new ArrayList<String>());
            }
        } else if ("tablesfilter".equals(vce.getComponent().getId())) {
            WebUtil.update("mainTabPanel");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // In table mode a table name is required. Any other mode needs SQL containing the
            // @whereSql@ placeholder. The first failed check shows an error and keeps the dialog
            // open.
            if ("table".equals(synDto.getMode())) {
                if (StringLib.isEmpty(synDto.getTableName())) {
                    showMessage(true, "#needInput# #tablemess#");
                    return;
                }
            } else {
                if (StringLib.isEmpty(synDto.getSql())) {
                    showMessage(true, "#needInput# #sql#");
                    return;
                }
                if (!synDto.getSql().contains("@whereSql@")) {
                    showMessage(true, "#sql# #shouldInclude# @whereSql@");
                    return;
                }
            }

            // A key column is required in every mode.
            if (StringLib.isEmpty(synDto.getKeyCol())) {
                showMessage(true, "#needInput# #keyCodeCol#");
                return;
            }

            // The current row index and column lists are written into the DTO so the caller
            // receives them with the OK status.
            getSynDto().setRowIndex(rowIndex);
            getSynDto().setColInfos(JSON.toJSONString(colMaps));
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, synDto);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("fDataStru".equals(actionCommand)) {
            // cols stays null when the table name or SQL is empty, and that is reported as a
            // failed lookup.
            List<String> cols = null;
            if ("table".equals(synDto.getMode())) {
                // Get columns by table name.
                if (!StringLib.isEmpty(synDto.getTableName())) {
                    cols = syncEJB.getTableCols(synDto.getDsId(), synDto.getTableName());
                }
            } else {
                // Get columns info by sql statement.
                if (!StringLib.isEmpty(synDto.getSql())) {
                    cols = syncEJB.getSqlCols(synDto.getDsId(), synDto.getSql());
                }
            }

            // Set columns for display.
            InputSelectInfo colInfos = (InputSelectInfo) controller.getVariable("colInfos");
            colInfos.getInfos().clear();
            if (cols == null || cols.isEmpty()) {
                showMessage(true, "obtain.fail");
            } else {
                colInfos.getInfos().addAll(cols);
                showMessage(false, "obtain.success");
            }
            // This replaces the stored column list even when the lookup returned nothing.
            colMaps.put("", cols);
        } else if ("simpleFilter".equals(actionCommand)) {
            // Opens the filter dialog with the current column choices and the DTO's filterColName
            // as filterJson.
            CawDialog dialog = new CawDialog("/view/dialog/sync/syncFilter");
            InputSelectInfo colInfos = (InputSelectInfo) controller.getVariable("colInfos");
            dialog.addParam("colInfos", colInfos);
            dialog.addParam("filterJson", synDto.getFilterColName());
            WebUtil.showDialog(dialog);
        } else if ("langChanged".equals(actionCommand)) {
            // Rebuilds the header so its messages follow the newly chosen language.
            initHeadLabel((String) ((DialogController) controller).getParam("menuCodeMess"), getTitleMess());
        }
    }

    /**
     * The key is resolved through CawGlobal.getMess. Composite keys such as "#needInput# #sql#"
     * are passed to it as they are.
     */
    protected void showMessage(boolean error, String info) {
        MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainView"),
                error ? FacesMessage.SEVERITY_ERROR : FacesMessage.SEVERITY_INFO, error ? "Error" : "info",
                CawGlobal.getMess(info));
    }

    public Map<String, List<String>> getColMaps() {
        return colMaps;
    }

    /**
     * The view works with the value "empty" in place of an empty date type. For example, a DTO
     * value of "" reads as "empty".
     */
    public String getDateSeparator() {
        String dateSeparator = synDto.getDateType();
        if (StringLib.isEmpty(dateSeparator)) {
            return "empty";
        }
        return dateSeparator;
    }

    public void setDateSeparator(String dateSeparator) {
        // This reverses the getter's mapping: selecting "empty" stores "" in the DTO, and any
        // other value is stored as given.
        if ("empty".equals(dateSeparator)) {
            synDto.setDateType("");
        } else {
            synDto.setDateType(dateSeparator);
        }
    }

}
