/*
 * Backs the dialog that saves a report format entity for a menu, using a REST service for reads,
 * writes and duplicate checks. initialized reads the entity from the dialog parameters and
 * publishes view variables such as codeDisabled. actionPerformed and dialogCallback route the
 * save, cancel, create and confirm-overwrite commands into saveFormat or createNewFormat.
 * saveFormat checks the code for duplicates, saves through saveFormatEntity, clears the previous
 * user default when this format is marked default, reloads the saved copy with loadFormatEntity
 * and closes the dialog with it. Every main-data access uses row 1.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.module.ebi.EbiMessageUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean
@ViewScoped
public class EbiSaveFormatBean extends ViewBean {
    private static final long serialVersionUID = 7741462143030032595L;

    /**
     * Owner id from the main data; used to find this user's existing default format.
     */
    protected long userId = 0L;
    /**
     * Sent as a query parameter on each REST call in this class.
     */
    protected String menuCode = "";
    protected String formatType = "";
    protected SqlEntity entity;
    /**
     * True only when formatType is ebiFormat; gates the menu-right lookup, the criteria clearing
     * and the extra flag reset when creating a new format.
     */
    private boolean isEbiFormat = true;
    private String dialogTitle = "";

    @Override
    protected void initialized() {
        // The opener must pass the entity; a missing one makes the getMainData call below throw.
        entity = (SqlEntity) getController().getParam("entity");
        dialogTitle = (String) getController().getParam("dialogTitle");
        SqlTable mainData = entity.getMainData();

        userId = mainData.getLong(1, "userId");
        menuCode = mainData.getString(1, "menuCode");
        formatType = mainData.getString(1, "formatType");
        Date modifyDate = (Date) mainData.getObject(1, "lastModifyDate");
        // Only a real modification date is shown; an empty date leaves the variable unset.
        if (!DateLib.isEmptyDateTime(modifyDate)) {
            controller.setVariable("lastModifyDate", EbiFieldFormatUtil.dateToString(modifyDate, true));
        }

        isEbiFormat = "ebiFormat".equals(formatType);
        if (isEbiFormat) {
            // Whether the udfMenu frame may be visited is exposed only for ebiFormat formats;
            // other types always get false.
            final FrameRight udfMenuRight = WebUtil.getFrameRight("udfMenu", 0L);
            controller.setVariable("udfMenuVisitable", udfMenuRight.isVisit());
            controller.setVariable("menuCode", menuCode);
        } else {
            controller.setVariable("udfMenuVisitable", false);
        }
        // A positive id means the format already exists, which locks the code and makes checkSave
        // ask before overwriting.
        if (mainData.getLong(1, "id") > 0) {
            controller.setVariable("codeDisabled", true);
        } else {
            controller.setVariable("codeDisabled", false);
        }

        // The opener's hiddenFRAffectFormat parameter is converted to a boolean and republished as
        // a view variable of the same name.
        boolean hiddenFRAffectFormat = ConvertLib.toBoolean(getController().getParam("hiddenFRAffectFormat"));
        getController().setVariable("hiddenFRAffectFormat", hiddenFRAffectFormat);
    }

    /**
     * dialogTitle is passed to CawGlobal.getMess on each call to produce the shown title.
     */
    public String getTitle() {
        return CawGlobal.getMess(dialogTitle);
    }

    private DialogController getController() {
        return (DialogController) controller;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("save".equals(vae.getActionCommand())) {
            saveFormat();
        } else if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("create".equals(vae.getActionCommand())) {
            // Turns the loaded format into an unsaved copy, then redraws mainForm so the cleared
            // fields show.
            createNewFormat();
            WebUtil.update("mainForm");
        } else if ("checkSave".equals(vae.getActionCommand())) {
            // For an existing format the user must confirm the overwrite; the answer comes back
            // through dialogCallback under the name needSave.
            if (ConvertLib.toBoolean(controller.getVariable("codeDisabled"))) {
                CawDialog dialog = CawDialog.createAskif("needSave", CawDialog.DialogTarget.view, WebUtil.encodeMess("ebi.formatOverwrite"), "");
                dialog.setType(CawDialog.DialogType.html);
                WebUtil.showDialog(dialog);
            } else {
                saveFormat();
            }
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        String dialogName = dialog.getDialogName();
        if ("needSave".equals(dialogName)) {
            // Only a YES answer saves; any other close status does nothing.
            if (DialogObject.DialogStatus.YES.equals(dialog.getCloseStatus())) {
                saveFormat();
            }
        }
    }

    private void createNewFormat() {
        SqlTable mainData = entity.getMainData();
        // An id of 0 marks the record as new, and codeDisabled is reset below so a later checkSave
        // saves without asking.
        mainData.setLong(1, "id", 0);
        mainData.setString(1, "code", "");
        mainData.setString(1, "desc", "");
        mainData.setString(1, "reportTitle", "");
        mainData.setLong(1, "lastModifyUid", 0L);
        mainData.setObject(1, "lastModifyDate", DateLib.getEmptyTime());
        controller.setVariable("lastModifyDate", "");
        if (isEbiFormat) {
            mainData.setBoolean(1, "saveCriteria", false);
            mainData.setBoolean(1, "isDefault", false);
            mainData.setBoolean(1, "buildIn", false);
        }
        controller.setVariable("codeDisabled", false);
    }

    /**
     * Sends the entity as UTF-8 JSON in a PUT to entity/save/ebiFormat and returns the raw
     * response; the caller checks its status.
     */
    private HttpResponse saveFormatEntity(SqlEntity entity, JSONObject params) {
        RestfulWs ws = WsFactory.createWS("entity/save/ebiFormat", WsType.put);
        ws.addQueryParam("menuCode", menuCode);
        final StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
        ws.setEntity(strEntity);
        // The param query value is added only for a non-empty object, so a save with an existing
        // code sends none.
        if (params != null && !params.isEmpty()) {
            ws.addQueryParam("param", params.toJSONString());
        }
        return ws.sendRequest();
    }

    /**
     * Returns null for id 0, a failed request or an empty body, so callers must check the result
     * before use.
     */
    public SqlEntity loadFormatEntity(long formatId) {
        SqlEntity entity = null;
        if (formatId != 0) {
            final RestfulWs ws = WsFactory.createWS("entity/read/ebiFormat", WsType.get);
            ws.addQueryParam("menuCode", menuCode);
            ws.addQueryParam("id", String.valueOf(formatId));
            final HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                final String entryJson = WsFactory.resolveResponse(response);
                if (!FacesUtil.isEmpty(entryJson)) {
                    entity = JSON.parseObject(entryJson, SqlEntity.class);
                }
            }
        }
        return entity;
    }

    private void saveFormat() {
        HttpResponse response;
        // shareToAllAppUser survives only when saving to the app is allowed and saveAsAppDashboard
        // is set, for example a non-pivot format with that flag.
        SqlTable ebiFormat = entity.getMainData();
        //Save as an Application Dashboard?
        if (isCanSaveToApp() && ebiFormat.getBoolean(1, "saveAsAppDashboard")) {
        } else {
            //clear ShareToAllAppUser
            ebiFormat.setBoolean(1, "shareToAllAppUser", false);
        }

        // Check Code Duplicated
        String code = ebiFormat.getString(1, "code");

        // The check is scoped by id, owner, code, menu and format type; if the request fails, the
        // service errors are posted and nothing is saved.
        RestfulWs ws = WsFactory.createWS("ebi/isFieldDup", WsType.get);
        ws.addQueryParam("id", String.valueOf(ebiFormat.getLong(1, "id")));
        ws.addQueryParam("userId", String.valueOf(ebiFormat.getLong(1, "userId")));
        ws.addQueryParam("code", code);
        ws.addQueryParam("menuCode", menuCode);
        ws.addQueryParam("formatType", formatType);

        response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            // Only a body reading true, in any letter case, counts as a duplicate; any other text
            // is treated as free.
            boolean dup = Boolean.valueOf(WsFactory.resolveResponse(response));
            if (dup) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
                        WebUtil.encodeMess("codeIsDup"), null);
            } else {
                // clear ebicriterias & data filter
                if (isEbiFormat && !ebiFormat.getBoolean(1, "saveCriteria")) {
                    // When criteria are not kept, the criteria rows, the data filter (an empty
                    // FilterGroupDto as JSON) and beIds are reset before saving.
                    entity.getData("ebicriteriasformat").clear();
                    entity.getMainData().setString(1, "dataFilter", JSON.toJSONString(new FilterGroupDto()));
                    entity.getMainData().setString(1, "beIds", "");
                }

                // Generate Code
                JSONObject jsonObj = new JSONObject();
                // With an empty code the service is asked to generate one, grouped by menuCode and
                // scoped by formatType; otherwise jsonObj stays empty and no param is sent.
                if (StringLib.isEmpty(code)) {
                    jsonObj = new JSONObject();
                    jsonObj.put("SysGenCode", true);
                    jsonObj.put("SysGenCode_divCol", "menuCode");
                    jsonObj.put("formatType", formatType);
                }
                response = saveFormatEntity(entity, jsonObj);
                if (WsFactory.isResponseOK(response)) {
                    // set default for user, unchecked old default
                    long entityId = Long.parseLong(WsFactory.resolveResponse(response));
                    SqlEntity updateEntity = null;
                    long formatId = 0L;

                    if (ebiFormat.getBoolean(1, "isDefault")) {
                        ws = WsFactory.createWS("ebi/getUserDefEbiFormatId", WsType.get);
                        ws.addQueryParam("userId", String.valueOf(userId));
                        ws.addQueryParam("menuCode", menuCode);
                        ws.addQueryParam("formatType", "ebiFormat");
                        // Excluding the new id finds the previous default, which is then re-saved
                        // with isDefault false. The lookup always uses formatType ebiFormat,
                        // whatever this dialog's formatType is.
                        ws.addQueryParam("extraCond", "id != " + entityId);
                        response = ws.sendRequest();
                        if (!WsFactory.isResponseOK(response)) {
                            final int errorId = WsLib.getErrorId(response);
                            final List<CheckMsg> msgs = WsLib.getErrorInfo(response, errorId);
                            EbiMessageUtil.postErrorMessage(WebUtil.getFacesId("errorInfoPanel"), msgs);
                            // A failed lookup posts its errors and returns without closing the
                            // dialog, although the new format is already saved.
                            return;
                        } else {
                            formatId = ConvertLib.toLong(WsFactory.resolveResponse(response));
                            if (formatId > 0L) {
                                updateEntity = loadFormatEntity(formatId);
                                if (updateEntity != null) {
                                    updateEntity.getMainData().setValue(1, "isDefault", false);
                                    saveFormatEntity(updateEntity, null);
                                }
                            }
                        }
                    }

                    // Reloads the stored copy by id, so the caller receives what the service saved
                    // rather than the edited object; the result is null if the read fails.
                    entity = loadFormatEntity(entityId);
                    Map<String, Object> returnMap = new HashMap<>();
                    returnMap.put("response", response);
                    returnMap.put("entity", entity);
                    // The caller gets the last response received and the reloaded entity in a map
                    // under the keys response and entity.
                    getController().closeDialog(DialogObject.DialogStatus.OK, returnMap);
                }

                // Reached after a successful close as well; errors are read from whichever
                // response was last assigned, and each message is posted to the messages
                // component.
                final int errorId = WsLib.getErrorId(response);
                final List<CheckMsg> msgs = WsLib.getErrorInfo(response, errorId);
                if (msgs != null) {
                    for (CheckMsg msg : msgs) {
                        ActionMessage am = MessageUtil.createMessage(msg);
                        List<MsgLocator> ml = msg.getLocators();
                        if (ml != null && ml.size() > 0) {
                            // Column names are joined with no separator: locators code and desc
                            // give "[" followed by the core.code and core.desc texts and "] ",
                            // which then replaces %s in core.requiredEmpty.
                            String detail = "[";
                            for (MsgLocator loc : ml) {
                                String colName = loc.getColName();
                                // Only code and desc get localized labels under core.; other
                                // columns appear by their raw name.
                                if (colName.equals("desc") || colName.equals("code")) {
                                    detail += CawGlobal.getMess("core." + colName);
                                } else {
                                    detail += loc.getColName();
                                }
                            }
                            detail += "] ";
                            detail = CawGlobal.getMess("core.requiredEmpty").replace("%s", detail);
                            am.setDetail(detail);
                        }
                        MessageUtil.postMessage(WebUtil.getFacesId("messages"), am);
                    }
                }
            }
        } else {
            // The duplicate check itself failed, so its errors are posted and nothing is saved.
            final int errorId = WsLib.getErrorId(response);
            final List<CheckMsg> msgs = WsLib.getErrorInfo(response, errorId);
            EbiMessageUtil.postErrorMessage(WebUtil.getFacesId("messages"), msgs);
        }
    }

    public SqlEntity getEntity() {
        return entity;
    }

    public void setEntity(SqlEntity entity) {
        this.entity = entity;
    }

    public boolean isEbiFormat() {
        return isEbiFormat;
    }

    /**
     * True for every format type except pivot; the type is read from the main data on each call.
     */
    public boolean isCanSaveToApp() {
        return !"pivot".equals(entity.getMainData().getString(1, "formatType"));
    }

}
