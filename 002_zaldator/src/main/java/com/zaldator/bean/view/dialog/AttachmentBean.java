/*
 * Edits a working copy of an attachment table that the calling dialog passes in, and returns that
 * copy on confirm only if something changed. initialized copies the "attach" parameter into
 * attachCopy, wraps it in a TableData with a row listener, and can load version-compare markers.
 * It then lets AttachmentDecorator implementations adjust columns and publishes permission flags
 * as controller variables. The action, value-change, upload and dialog-callback handlers change
 * attachCopy and set "attachChanged". The bean also implements AttachmentDecorator itself, adding
 * formatted display columns and locking them from editing.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.decorator.AttachmentDecorator;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.DecorateVisitCallback;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.dto.ge.FileInfoDto;
import com.zaldator.core.share.lib.AttachLib;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Registered as the view-scoped bean "attachment", so attachCopy and the flags persist across
 * requests while the dialog view lives.
 */
@ManagedBean(name = "attachment")
@ViewScoped
public class AttachmentBean extends ViewBean implements AttachmentDecorator {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps attachCopy for the edit table; uploadFile finds that component under the id
     * "attachment".
     */
    private TableData attachTable;
    /**
     * Working copy that every handler edits; confirm hands it back to the caller only when
     * "attachChanged" is true.
     */
    private SqlTable attachCopy;

    // parameter setting
    private boolean attachUpd;
    private boolean attachView;
    private boolean attachDel;
    /**
     * True only when the "versionCompareInfo" parameter is present; it blocks upload, row deletion
     * and the default cell editing.
     */
    private boolean versionCompare;
    private String module;
    private String menuCode;
    /**
     * Row 1 of this table supplies the entity id, code, description and revisions written to the
     * download audit trail.
     */
    private SqlTable mainTable;

    @Override
    public void initialized() {
        // Start value only; it is recomputed from the permission flags near the end of
        // initialized.
        controller.setVariable("forbidUpload", false);
        String dateTimeFormat = CawGlobal.getGlobalOption().getDateTimeFormat();
        module = (String) ((DialogController) controller).getParam("module");
        menuCode = (String) ((DialogController) controller).getParam("menuCode");
        mainTable = (SqlTable) ((DialogController) controller).getParam("mainTable");

        // Copies each setting of the module's attachment criteria into a controller variable;
        // values that are not Serializable are skipped, because setVariable takes Serializable
        // values.
        JSONObject attachSetting = AttachLib.getAttachCriteria(module);
        for (Map.Entry<String, Object> param : attachSetting.entrySet()) {
            if (param.getValue() instanceof Serializable) {
                controller.setVariable(param.getKey(), (Serializable) param.getValue());
            }
        }
        controller.setVariable("dateTimeFormat", dateTimeFormat);

        // Table name used to match version-compare entries and to build locators such as
        // "attach..3".
        controller.setVariable("tableName", (String) ((DialogController) controller).getParam("attachName"));

        SqlTable attach = (SqlTable) ((DialogController) controller).getParam("attach");
        // genEmptyTable yields an empty table with the source's fields, so rows can be copied over
        // before the extra columns are filled.
        attachCopy = attach.genEmptyTable();
        // When the source has no "old" column, every row present at dialog open is flagged
        // old=true; rows added later are not, which isActionEnable uses to allow deleting them
        // without the delete right.
        boolean assignNew = attach.getField("old") == null;
        if (assignNew) {
            attachCopy.addField(new SqlTableField("old", Boolean.class));
        }
        // Display label column: it holds the empty-condition message when a row has no password,
        // and "" once a password is set in dialogCallback.
        attachCopy.addField(new SqlTableField("changePassword", String.class));
        // SqlTable rows are 1-based, so the loop runs from 1 to size inclusive.
        for (int i = 1; i <= attach.size(); i++) {
            SqlTableLib.copyRow(i, attach, attachCopy);
            if (assignNew)
                attachCopy.setBoolean(i, "old", true);

            if (StringLib.isEmpty(attach.getString(i, "password"))) {
                attachCopy.setString(i, "changePassword", CawGlobal.getMess("condition.empty"));
            }
        }
        // Built only after the "old" and "changePassword" columns exist, so the wrapped table
        // already has them.
        attachTable = new TableData(attachCopy);

        attachTable.addListener(new AttachTableListener());

        setVersionCompare(((DialogController) controller).getParam("versionCompareInfo") != null);
        if (isVersionCompare()) {
            Map<String, FieldLocator> fls = new HashMap<String, FieldLocator>();
            String versionCompareInfo = String.valueOf(((DialogController) controller).getParam("versionCompareInfo"));
            // Collects the original data of deleted rows so they can be appended to the displayed
            // table as extra rows.
            SqlTable delTable = attachCopy.genEmptyTable();
            if (versionCompareInfo != null) {
                JSONArray arr = JSON.parseArray(versionCompareInfo);

                for (int i = 0; i < arr.size(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    JSONObject data = obj.getJSONObject("data");
                    // Each array entry has a "locator" and a "data" object; only entries whose
                    // data.tableName equals this dialog's table name are used.
                    if (data.getString("tableName").equals(controller.getVariable("tableName"))) {
                        String locator = obj.getString("locator");
                        // A locator equal to the bare table name marks the whole table, so one
                        // locator per row is made with the same data; for table "attach" with 3
                        // rows that gives "attach..1", "attach..2" and "attach..3".
                        if (locator.equals(data.getString("tableName"))) {
                            for (int j : attachCopy) {
                                FieldLocator fl = new FieldLocator(locator + ".." + j);
                                for (Map.Entry<String, Object> entry : data.entrySet()) {
                                    fl.setData(entry.getKey(), entry.getValue());
                                }
                                fls.put(fl.getLocator(), fl);
                            }
                        }
                        FieldLocator fl = new FieldLocator(locator);
                        for (Map.Entry<String, Object> entry : data.entrySet()) {
                            fl.setData(entry.getKey(), entry.getValue());
                        }
                        // Only row 1 of the parsed original table is read, copied field by field
                        // using delTable's field names.
                        if (data.containsKey("origData")) {
                            SqlTable origData = JSON.parseObject(data.getString("origData"), SqlTable.class);
                            int rowIndex = delTable.addRow();
                            for (String fieldName : delTable.getFieldsName()) {
                                delTable.setValue(rowIndex, fieldName, origData.getValue(1, fieldName));
                            }
                        }

                        // A whole-row delete (diffMode DEL with empty colName) is not registered
                        // under its own locator; the row appended from delTable gets a DEL locator
                        // below instead.
                        if (!data.getString("diffMode").equals(EntityDiffDto.DiffMode.DEL.toString()) || !StringLib.isEmpty(data.getString("colName"))) {
                            fls.put(fl.getLocator(), fl);
                        }
                    }
                }
            }

            if (fls != null && fls.size() > 0) {
                // Returns the indexes of the rows appended from delTable; each one gets a locator
                // like "attach..4" with the empty middle segment, the same form as the per-row
                // locators above.
                List<Integer> retList = attachTable.appendVerionCompareTable(delTable);
                for (Integer rec : retList) {
                    StringBuilder locBuilder = new StringBuilder(ConvertLib.toString(controller.getVariable("tableName")));
                    locBuilder.append(".").append("").append(".").append(rec);
                    FieldLocator fl = new FieldLocator(locBuilder.toString());
                    fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
                    fl.setData("tableName", controller.getVariable("tableName"));
                    fl.setData("colName", "");
                    fl.setData("row", rec);
                    fls.put(fl.getLocator(), fl);
                }
                attachTable.setFieldCompareData(fls);
                // After the locators are handed to the TableData, a client script reloads the
                // compare highlighting for this table.
                FacesAssistant.getCurrentInstance().execute("EditTable.reloadVersionCompareData('" + (String) controller.getVariable("tableName") + "');");
            }
        }

        // Accepts every decorator's result without looking at it.
        DecorateVisitCallback<AttachmentDecorator> callback = new DecorateVisitCallback<AttachmentDecorator>() {

            @Override
            public boolean visited(AttachmentDecorator decorator, Object returnObject) {
                return true;
            }
        };

        // Each AttachmentDecorator may add or fill columns on attachCopy; this runs after
        // attachTable is built, on the same table it wraps.
        controller.visitDecorator(AttachmentDecorator.class, (decorator, params) -> {
            decorator.updateTableFields((SqlTable) params[0]);
            return null;
        }, new Object[]{attachCopy}, callback);

        // A missing parameter means false; a present value is cast to boolean.
        setAttachUpd(((DialogController) controller).getParam("attachUpd") == null ? false
                : (boolean) ((DialogController) controller).getParam("attachUpd"));
        setAttachView(((DialogController) controller).getParam("attachView") == null ? false
                : (boolean) ((DialogController) controller).getParam("attachView"));
        setAttachDel(((DialogController) controller).getParam("attachDel") == null ? false
                : (boolean) ((DialogController) controller).getParam("attachDel"));
        // Upload is barred when updating is not allowed or in compare mode; remarkReadOnly follows
        // the same rule.
        controller.setVariable("forbidUpload", !isAttachUpd() || isVersionCompare());
        controller.setVariable("attachCopy", attachCopy);
        controller.setVariable("attachTable", attachTable);
        // The footer is shown unless the request parameter is "false" in any case; a missing
        // parameter shows it.
        controller.setVariable("renderFooter", !"false".equalsIgnoreCase(FacesUtil.getRequestParamMap().get("renderFooter")));

        // Cleared here and set to true by later edits; confirm reads it to decide what to return.
        controller.setVariable("attachChanged", false);
        controller.setVariable("remarkReadOnly", !isAttachUpd() || isVersionCompare());

    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // The base class handles the event first; confirm and cancel then close the dialog and
        // return early, so decorators are not told about them.
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // Returning null when nothing changed tells the caller to keep its own table.
            if (ConvertLib.toBoolean(controller.getVariable("attachChanged")))
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, attachCopy);
            else
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
            return;
        }
        if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            return;
        }
        if ("download".equals(actionCommand)) {
            // The clicked row of the edit table; 0 or below means no data row was hit.
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            if (rowIndex > 0) {
                long filedataId = attachCopy.getLong(rowIndex, "filedataId");
                String pwd = attachCopy.getString(rowIndex, "password");
                String downloadFileName = getFileName(attachCopy.getString(rowIndex, "code"),
                        attachCopy.getString(rowIndex, "desc"), filedataId);
                // A row without a password downloads at once; a row with one opens a check dialog
                // that receives the stored password. A file id of 0 or less does neither.
                if (filedataId > 0 && pwd.isEmpty()) {
                    FileUtil.downloadFile(filedataId, downloadFileName);
                } else if (filedataId > 0) {
                    CawDialog dialog = CawDialog.createDialog("/view/dialog/attach/attachCheckPwd.faces");
                    dialog.addRequestParam("title", downloadFileName);
                    dialog.addParam("filedataId", filedataId);
                    dialog.addParam("password", pwd);
                    WebUtil.showDialog(dialog);
                }
                // create audit trail
                List<AuditTrailData> datas = new ArrayList<AuditTrailData>();
                AuditTrailData data = new AuditTrailData();
                data.setEntityId(mainTable.getLong(1, "id"));
                data.setCode(mainTable.getString(1, "code"));
                data.setDesc(mainTable.getString(1, "desc"));
                data.setiRev(mainTable.getInteger(1, "iRev"));
                data.setRev(mainTable.getString(1, "rev"));
                data.setModuleName(module);
                data.setMenuCode(menuCode);
                // A message key used as the operation name, with the row's description as its
                // detail.
                data.setOperation("fileinput.downloadTitle");
                data.setOperationDesc(attachCopy.getString(rowIndex, "desc"));
                datas.add(data);
                AuditTrailLib.addAuditTrail(datas);
            }
        } else if ("changePassword".equals(actionCommand)) {
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            if (rowIndex > 0) {
                String password = attachCopy.getString(rowIndex, "password");
                // The dialog name "attachChangePassword" is what dialogCallback matches to apply
                // the result to the row given in "rowIndex".
                CawDialog dialog = CawDialog.createDialog("/view/dialog/attach/attachChangePwd.faces", "attachChangePassword");

                dialog.addParam("initPwd", password);
                dialog.addParam("rowIndex", rowIndex);
                WebUtil.showDialog(dialog);
            }
        } else if ("langChanged".equals(actionCommand) && attachCopy != null) {
            for (int i : attachCopy) {
                if (StringLib.isEmpty(attachCopy.getString(i, "password")))
                    attachCopy.setString(i, "changePassword", CawGlobal.getMess("condition.empty"));
            }

        }

        DecorateVisitCallback<AttachmentDecorator> callback = new DecorateVisitCallback<AttachmentDecorator>() {

            @Override
            public boolean visited(AttachmentDecorator decorator, Object returnObject) {
                return true;
            }
        };

        // Every other action, known or not, is then passed to each decorator together with
        // attachCopy.
        controller.visitDecorator(AttachmentDecorator.class, (decorator, params) -> {
            decorator.actionPerformed((SqlTable) params[0], (ViewActionEvent) params[1]);
            return null;
        }, new Object[]{attachCopy, vae}, callback);

    }

    /**
     * Builds the download file name from the row's trimmed code and description and the file info
     * from the "file/getFileInfo/{id}" web service. Without file info, an empty description falls
     * back to the code or a fixed default name; otherwise the description gets the code's
     * extension, dot included, so desc "Report" with code "r.pdf" gives "Report.pdf". With file
     * info, the code (when desc is empty) or the description gets the service's extension appended
     * unless it already ends with it; an empty code and desc return the service's file name.
     */
    private String getFileName(String code, String desc, long fileId) {
        code = code.trim();
        desc = desc.trim();

        FileInfoDto fileInfo = null;
        WsParameter param = WsLib.createWsParam("file/getFileInfo/" + fileId, "get");
        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response))
            fileInfo = JSON.parseObject(WsLib.resolveResponse(response), FileInfoDto.class);
        if (fileInfo == null)
            if (StringLib.isEmpty(desc))
                if (StringLib.isEmpty(code))
                    return "m18File";
                else
                    return code;
            else
            if (StringLib.isEmpty(code) || code.lastIndexOf('.') < 0)
                return desc;
            else
                return desc + code.substring(code.lastIndexOf('.'));
        else if (StringLib.isEmpty(desc)) {
            if (StringLib.isEmpty(code))
                return fileInfo.getFileName();
            else if (code.endsWith(fileInfo.getExtension()))
                return code;
            else
                return code + fileInfo.getExtension();
        } else if (desc.endsWith(fileInfo.getExtension()))
            return desc;
        else
            return desc + fileInfo.getExtension();
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("attachment".equals(vce.getComponent().getId())) {
            controller.setVariable("attachChanged", true);
            if ("desc".equals(((EditTable) vce.getComponent()).getCellColumnName())) {
                int rowIndex = ((EditTable) vce.getComponent()).getCellRow();
                if (rowIndex > 0) {
                    String extension = "";
                    // The extension is the text after the code's last dot without the dot, for
                    // example "txt" for "a.txt", or "" when the code has no dot.
                    if (attachCopy.getString(rowIndex, "code").lastIndexOf('.') != -1)
                        extension = attachCopy.getString(rowIndex, "code")
                                .substring(attachCopy.getString(rowIndex, "code").lastIndexOf('.') + 1);
                    // An invalid description shows an error and the old value is written back into
                    // the row.
                    if (!FileLib.isValidName((String) vce.getNewValue(), extension)) {
                        MessageUtil.postHtmlMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("attach.errInvName"));
                        attachCopy.setString(rowIndex, "desc", (String) vce.getOldValue());
                    }
                }
            }
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("attachChangePassword".equals(dialog.getDialogName())) {
            DialogObject obj = dialog.getReturn();
            if (obj.getStatus().equals(DialogObject.DialogStatus.OK)) {
                JSONObject result = (JSONObject) obj.getResult();
                // The row index comes back in the dialog's result, the same value passed to it as
                // "rowIndex" when it was opened.
                attachCopy.setString(result.getInteger("rowIndex"), "password", result.getString("newPwd"));
                if (StringLib.isEmpty(result.getString("newPwd")))
                    attachCopy.setString(result.getInteger("rowIndex"), "changePassword",
                            CawGlobal.getMess("condition.empty"));
                else
                    attachCopy.setString(result.getInteger("rowIndex"), "changePassword", "");
                // Re-renders just that row so the new label shows without reloading the table.
                ModuleUtil.updateEditTableRow("attachment", result.getInteger("rowIndex"));
                controller.setVariable("attachChanged", true);
            }
        } else
            super.dialogCallback(vae);

    }

    /**
     * Adds one row per uploaded file through the table's addRow action, so the listener and
     * permission checks run; a file whose row is refused is skipped.
     */
    public void uploadFile(FileUploadEvent event) {
        FileInfo[] infos = event.getFiles();
        if (infos != null) {
            String attachId = WebUtil.getFacesId("attachment");
            EditTable table = (EditTable) WebUtil.findComponent(attachId);
            for (FileInfo info : infos) {
                boolean flag = attachTable.triggerTableEvent(table, TableAction.ActionType.addRow);
                if (flag) {
                    // The new row is taken to be the last one in attachCopy.
                    int row = attachCopy.size();
                    String desc = info.getName();
                    String ext = "";
                    // The description is the name before the last dot, cut to 100 characters; with
                    // no dot it stays the full name and the extension is empty.
                    int dotInd = desc.lastIndexOf('.');
                    if (dotInd >= 0) {
                        ext = desc.substring(dotInd + 1);
                        desc = desc.substring(0, dotInd);
                        if (desc.length() > 100)
                            desc = desc.substring(0, 100);
                    }
                    // Names up to 100 characters are kept as is; longer ones are cut so the base
                    // plus "." and extension fit in 100. A 120-character base with ".pdf" becomes
                    // the first 96 characters plus ".pdf", 100 in total.
                    String name = info.getName().length() <= 100 ? info.getName()
                            : desc.substring(0, 100 - ext.length() - 1) + (ext.isEmpty() ? "" : "." + ext);
                    attachCopy.setValue(row, "code", name);
                    attachCopy.setValue(row, "filedataId", info.getKey());
                    attachCopy.setValue(row, "desc", desc);
                    attachCopy.setValue(row, "fileSize", info.getSize());
                    attachCopy.setValue(row, "fileSizeStr", FileUtil.getFileSizeStr(info.getSize()));
                    attachCopy.setValue(row, "createUid", WebUtil.getCurrentUserInfo().getUid());
                    attachCopy.setValue(row, "author", WebUtil.getCurrentUserInfo().getUsername());
                    Date now = new Date();
                    attachCopy.setValue(row, "createDate", now);
                    attachCopy.setValue(row, "createDateStr",
                            DateLib.formatDate(now, (String) controller.getVariable("dateTimeFormat")));
                    // An empty password makes the row download directly; the listener already set
                    // its empty-password label.
                    attachCopy.setString(row, "password", "");
                }
            }
            // Sends the whole rebuilt table data to the client after all files are added, and
            // marks the dialog changed even if every row was refused.
            FacesAssistant.getCurrentInstance().execute("EditTable.partialUpdate(\"" + attachId + "\", '"
                    + attachTable.getTableData(table, new HashMap<String, String>()) + "');");
            controller.setVariable("attachChanged", true);
        }

    }

    public TableData getAttachTable() {
        return attachTable;
    }

    public boolean isAttachUpd() {
        return attachUpd;
    }

    public void setAttachUpd(boolean attachUpd) {
        this.attachUpd = attachUpd;
    }

    public boolean isAttachView() {
        return attachView;
    }

    public void setAttachView(boolean attachView) {
        this.attachView = attachView;
    }

    public boolean isAttachDel() {
        return attachDel;
    }

    public void setAttachDel(boolean attachDel) {
        this.attachDel = attachDel;
    }

    public boolean isVersionCompare() {
        return versionCompare;
    }

    public void setVersionCompare(boolean versionCompare) {
        this.versionCompare = versionCompare;
    }

    /**
     * Row listener registered on attachTable in initialized; it marks changes and decides cell
     * editing and row deletion.
     */
    class AttachTableListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public void afterAction(TableAction action) {
            // A newly inserted row starts with the empty-password label at the index the edit
            // table reports for it.
            if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())
                    || TableAction.ActionType.addRow.equals(action.getActionType())) {
                controller.setVariable("attachChanged", true);
                attachCopy.setString(action.getEditTable().getNewIndex(), "changePassword", CawGlobal.getMess("condition.empty"));
            } else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
                controller.setVariable("attachChanged", true);
            }
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {

            final List<Boolean> result = new ArrayList<Boolean>();

            if (columnName.equals("code")) {
                return false;
            }

            controller.visitDecorator(AttachmentDecorator.class, (decorator, params) -> {
                return decorator.isCellEditable((SqlTable) params[0], (int) params[1], (String) params[2], (boolean) params[3], (boolean) params[4]);
            }, new Object[]{attachCopy, rowIndex, columnName, isAttachUpd(), isVersionCompare()},
                    new DecorateVisitCallback<AttachmentDecorator>() {

                        @Override
                        public boolean visited(AttachmentDecorator decorator, Object returnObject) {
                            if (returnObject != null) {
                                int editableFlag = (int) returnObject;
                                // -1 means the decorator does not decide
                                if (editableFlag != -1) {
                                    result.add(ConvertLib.toBoolean(editableFlag));
                                }
                            }
                            return true;
                        }
                    });

            if (result.size() == 0) {
                if ("remark".equals(columnName)) {
                    return true;
                } else if ("print".equals(columnName)) {
                    int dotInd = attachCopy.getString(rowIndex, "code").lastIndexOf('.');
                    if (dotInd < 0) {
                        return false;
                    }
                    String extension = attachCopy.getString(rowIndex, "code").substring(dotInd + 1);
                    if (!"pdf".equalsIgnoreCase(extension)) {
                        return false;
                    }
                }
                return isAttachUpd() && !isVersionCompare();
            } else {
                for (Boolean bool : result) {
                    if (!bool) {
                        return false;
                    }
                }
                return true;
            }
        }

        @Override
        public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
            if (action.equals(TableAction.ActionType.delRow.toString()))
                return (isAttachDel() || !attachCopy.getBoolean(rowIndex, "old")) && !isVersionCompare();
            else
                return true;
        }


    }

    @Override
    public void updateTableFields(SqlTable attachTable) {
        attachTable.addField(new SqlTableField("fileSizeStr", String.class));
        attachTable.addField(new SqlTableField("createDateStr", String.class));
        for (int i = 1; i <= attachTable.size(); i++) {
            attachTable.setString(i, "fileSizeStr", FileUtil.getFileSizeStr(attachCopy.getLong(i, "fileSize")));
            attachTable.setString(i, "createDateStr",
                    DateLib.formatDate((Date) attachTable.getObject(i, "createDate"),
                            CawGlobal.getGlobalOption().getDateTimeFormat()));
        }

    }

    @Override
    public void actionPerformed(SqlTable attachTable, ViewActionEvent vae) {

    }

    @Override
    public int isCellEditable(SqlTable attachTable, int rowIndex, String columnName, boolean isAttachUpd,
                              boolean isVersionCompare) {
        if (columnName.equals("fileSizeStr") || columnName.equals("createDateStr"))
            return 0;
        return -1;

    }
}
