/*
 * Dialog that lists saved templates for a menu code and beId, fetched from the "template/list" web
 * service, and lets the user pick, delete, mark default or deactivate them. initialized restores
 * the user's filter settings into controller variables, loads the table with those filters, reads
 * the user's delete rights from the frame rights and attaches the per-cell edit rule. Deleting is
 * a two-step path: actionPerformed stores the row and id in controller variables and asks for
 * confirmation, and dialogCallback acts on the answer. Cell edits in valueChange push the change
 * to the server at once, and the filter settings are saved back per user when the view is
 * destroyed.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.userdata.StandardUserData;
import com.zaldator.web.userdata.TemplateSetting;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "template")
@ViewScoped
public class TemplateBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private SqlTable templateTable;
    /**
     * Read by the page through isEnableDelete; set from the user's frame right to delete
     * templates.
     */
    private boolean enableDelete = false;
    /**
     * When false, the delete cell is editable only on templates the current user created (see
     * ActionListener).
     */
    private boolean updateOther = false;

    @Override
    public void initialized() {
        super.initialized();
        // Must come before initTemplateTable, which sends the hideInactive and quickSearchStr
        // variables this call sets.
        readUserData();
        initTemplateTable();
        String menuCode = (String) getDialogController().getParam("menuCode");
        long beId = (long) getDialogController().getParam("beId");
        FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
        enableDelete = frameRight.isDeleteTemplate();
        updateOther = frameRight.isUpdateOtherTemplate();

        getTableModel("template").addListener(new ActionListener());
    }

    private DialogController getDialogController() {
        return (DialogController) controller;
    }

    private void initTemplateTable() {
        RestfulWs ws = WsFactory.createWS("template/list", WsType.get);
        ws.addQueryParam("menuCode", ConvertLib.toString(getDialogController().getParam("menuCode")));
        ws.addQueryParam("beId", ConvertLib.toString(getDialogController().getParam("beId")));
        ws.addQueryParam("hideInactive", ConvertLib.toString(controller.getVariable("hideInactive")));
        ws.addQueryParam("quickSearchStr", ConvertLib.toString(controller.getVariable("quickSearchStr")));
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            String jsonString = WsFactory.resolveResponse(resp);
            // The JSON reply is parsed straight into a SqlTable; any non-OK reply leaves an empty
            // table so the page still renders.
            templateTable = JSON.parseObject(jsonString, SqlTable.class);
        } else {
            templateTable = new SqlTable();
        }
    }

    public void searchTemplate(AjaxBehaviorEvent event) {
        initTemplateTable();
        WebUtil.update("templateTable");
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog cawDialog = (CawDialog) vae.getSource();
        if ("deleteTemplate".equals(cawDialog.getDialogName())) {
            // Only a YES answer to the "deleteTemplate" prompt opened by actionPerformed leads to
            // the server delete; the id and row index come from the variables stored there.
            if (DialogObject.DialogStatus.YES.equals(cawDialog.getCloseStatus())) {
                RestfulWs ws = WsFactory.createWS("template/delete", WsType.delete);
                ws.addQueryParam("id", ConvertLib.toString(controller.getVariable("deleteTemplateId")));
                HttpResponse response = ws.sendRequest();
                if (!WsFactory.isResponseOK(response)) {
                    List<CheckMsg> errorMsg = WsLib.getError(response);
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        // When the server returns error messages they are shown and the row stays
                        // in the local table.
                        for (CheckMsg msg: errorMsg) {
                            MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
                        }
                        return;
                    }
                }
                // The local row is removed directly instead of reloading the list, using the index
                // stored when the prompt was raised.
                this.templateTable.deleteRow((int)controller.getVariable("deleteIndex"));
                WebUtil.update("templatefrom");
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if (vae.getComponent() instanceof EditTable) {
            int cellRow = ((EditTable)vae.getComponent()).getCellRow();
            long templateId = getTemplateId(cellRow);
            if ("delete".equals(actionCommand)) {
                // The id and row are kept in controller variables because the confirmation answer
                // arrives later in dialogCallback, not in this call.
                controller.setVariable("deleteIndex", cellRow);
                controller.setVariable("deleteTemplateId", templateId);
                WebUtil.askif("deleteTemplate", WebUtil.encodeMess("template.deletePrompt"), "");
            } else if ("use".equals(actionCommand)) {
                // Choosing a template closes the dialog with OK and hands the template id to the
                // caller as the result.
                this.getDialogController().closeDialog(DialogObject.DialogStatus.OK, templateId);
            }
        }

        if ("viewDestroyed".equals(actionCommand)) {
            // Filter settings are saved when the view is torn down so the next opening of this
            // dialog restores them.
            saveUserData();
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            EditTable editTable = (EditTable) vce.getComponent();
            int cellRow = editTable.getCellRow();
            long templateId = getTemplateId(cellRow);
            if ("defaultTp".equals(editTable.getCellColumnName())) {
                // The new cell value is already in the table, so this reads the state the user
                // just chose and sends it to the server.
                boolean defaultVal = this.templateTable.getBoolean(cellRow, "defaultTp");
                RestfulWs ws = WsFactory.createWS("template/setDefault", WsType.put);
                ws.addQueryParam("templateId", ConvertLib.toString(templateId));
                ws.addQueryParam("def", ConvertLib.toString(defaultVal));
                ws.sendRequest();
                if (defaultVal) {
                    // only one template may stay marked as default
                    for (int row: this.templateTable) {
                        if (row != cellRow && this.templateTable.getBoolean(row, "defaultTp")) {
                            editTable.fireTableRowUpdate(String.valueOf(row));
                            this.templateTable.setBoolean(row, "defaultTp", false);
                            break;
                        }
                    }
                }
            }else if ("inactive".equals(editTable.getCellColumnName())) {
                boolean inactive = this.templateTable.getBoolean(cellRow, "inactive");
                RestfulWs ws = WsFactory.createWS("template/setInactive", WsType.put);
                ws.addQueryParam("templateId", ConvertLib.toString(templateId));
                ws.addQueryParam("inactive", ConvertLib.toString(inactive));
                ws.sendRequest();
                // The list is reloaded after a change of the inactive flag, since the hideInactive
                // filter decides which rows the server returns.
                this.initTemplateTable();
                editTable.fireTableDataChanged();
            }
        } else if ("hideInactive".equals(vce.getComponent().getId())) {
            initTemplateTable();
            WebUtil.update("templateTable");
        }
    }

    private long getTemplateId(int cellRow) {
        long templateId = 0;
        // Returns 0 unless cellRow is greater than 0.
        if (cellRow > 0) {
            templateId = this.templateTable.getLong(cellRow, "id");
        }
        return templateId;
    }

    private void saveUserData() {
        TemplateSetting templateSetting = new TemplateSetting();
        templateSetting.setHideInactive(ConvertLib.toBoolean(controller.getVariable("hideInactive")));
        templateSetting.setQuickSearchStr(ConvertLib.toString(controller.getVariable("quickSearchStr")));
        // Settings are stored per user under menuCode + "_" + beId, so menu code M with beId 5
        // gives the key "M_5"; readUserData builds the same key.
        String dataKey = ConvertLib.toString(getDialogController().getParam("menuCode"))
                + "_" + ConvertLib.toLong(getDialogController().getParam("beId"));
        StandardUserData.templateSetting.saveData(CawContext.getUser().getUid(), dataKey, templateSetting);
    }

    private void readUserData() {
        String dataKey = ConvertLib.toString(getDialogController().getParam("menuCode"))
                + "_" + ConvertLib.toLong(getDialogController().getParam("beId"));
        TemplateSetting templateSetting = (TemplateSetting) StandardUserData.templateSetting.readData(CawContext.getUser().getUid(), dataKey);
        if (templateSetting != null) {
            controller.setVariable("hideInactive", templateSetting.isHideInactive());
            controller.setVariable("quickSearchStr", templateSetting.getQuickSearchStr());
        } else {
            // With no saved settings, inactive templates start hidden and the search is empty.
            controller.setVariable("hideInactive", true);
            controller.setVariable("quickSearchStr", "");
        }
    }

    public SqlTable getTemplateTable() {
        return templateTable;
    }

    public void setTemplateTable(SqlTable templateTable) {
        this.templateTable = templateTable;
    }

    public boolean isEnableDelete() {
        return enableDelete;
    }


    /**
     * Edit rule for cells of the "template" table, registered in initialized.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = -2941066179904202376L;

        @Override
        public boolean isCellEditable(String tableName, int passedRow, String colName) {
            boolean editable = true;
            // Only the delete column is restricted: without the right to change others' templates,
            // it is editable only when the row's createUid equals the current user's uid. Every
            // other cell stays editable.
            if ("delete".equals(colName) && !updateOther) {
                editable = CawContext.getUser().getUid() == templateTable.getLong(passedRow, "createUid");
            }
            return editable;
        }

    }

}
