/*
 * Drives the record view of a module: it reacts to the controller's lifecycle events (create,
 * read, save, delete, refresh), to toolbar commands and to dialog results, and calls server web
 * services for drafts, templates, change notes, approval submission and version comparison. Most
 * state lives in the controller's variable map, under keys such as "ToolbarStatus",
 * "needApvOriginal", "frozenSubmit", "existsChangeNote", "incorrSepFields" and
 * "com.zaldator.changenote.changenoteDto". The check and update methods write these values, and
 * the hide* rules read them later when toolbar buttons are recomputed. processModuleAction resets
 * every button to visible on a before event and re-applies the hide rules and toolbar decorators
 * on an after event, then rebuilds the status bar. Submission to approval runs on a background
 * thread, and a later "afterSubmit" action collects its stored response.
 */
package com.zaldator.bean.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.editTableListener.TemplateFooterListener;
import com.zaldator.bean.view.DecorateVisitCallback;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.ChangenoteDto;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.VersionType;
import com.zaldator.core.share.dto.apv.StatusCalcLib;
import com.zaldator.core.share.dto.draft.DraftDto;
import com.zaldator.core.share.dto.draft.DraftLib;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.dto.ge.ShareControl;
import com.zaldator.core.share.dto.template.TemplateDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.NumberFormatLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.modulestsearch.StSearchHandlerLib;
import com.zaldator.core.share.restful.ChangenoteRestful;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ModuleViewUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebConstants;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.StatusObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.status.ChangenoteStatus;
import com.zaldator.web.status.DeletedStatus;
import com.zaldator.web.status.MessStatus;
import com.zaldator.web.status.VerCompareStatus;
import com.zaldator.web.status.VersionStatus;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;

/**
 * Every controller access casts the inherited controller field to ModuleController through
 * getModuleController. The two transient fields, cnrf and waitThread, are runtime handles that are
 * not carried through serialization; cnrf is looked up again when it is null.
 */
public class ModuleFunctionListener extends FrameFunctionListener implements ModuleViewListener {
    private static final long serialVersionUID = -8324681921589746940L;

    /**
     * Change-note code taken from the "changenote" request parameter at initialisation. afterRead
     * consumes it once, loading that change note silently and resetting it to "", and
     * clearChangenote also empties it. The empty string means no change note is pending.
     */
    private String fromChangenoteCode;
    /**
     * Last background submit thread. newThreadSubmit interrupts it if it is still alive before it
     * starts a new one, so at most one submit thread is tracked per listener.
     */
    private transient Thread waitThread = null;

    @Override
    protected void initialized() {
        // The parent initialisation runs first, so the controller and the view data read below are
        // already available.
        super.initialized();

        // The ToolbarStatus object is registered once here. Every later lookup of "ToolbarStatus"
        // casts it back, and getChangeNoteCount and the "viewDeleted" branch dereference it
        // without a null check, so this step must stay ahead of any action handling.
        ToolbarStatus ts = new ToolbarStatus();
        this.controller.setVariable("ToolbarStatus", ts);

        // Auto-save is registered only when the user holds the save right and the personal setting
        // enables it with a positive interval; an interval of 0 or less registers nothing. The
        // registered name matches the "autoSaveDraft" command branch in actionPerformed.
        if (getViewData().getRight().isSave()) {
            UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
            if (userSetting != null && userSetting.isAutoSave()) {
                int time = userSetting.getAutoSaveInterval();
                if (time > 0) {
                    WebUtil.addAutoRun("autoSaveDraft", time, true);
                }
            }
        }

        // Sets needApvOriginal and needApvChgNote to false before any service call, so both flags
        // exist even when the approval setting cannot be loaded.
        this.checkNeedApv();

        Map<String, String> params = FacesUtil.getRequestParamMap();
        // A syncLogId parameter means the page was opened to show a synchronised record, so that
        // record is installed before anything else reads the entity.
        if (params.containsKey("syncLogId")) {
            this.initSyncOpInfo();
        }

        // An empty string, not null, marks "no pending change note", which the StringLib.isEmpty
        // test in afterRead expects.
        if (params.containsKey("changenote")) {
            this.fromChangenoteCode = params.get("changenote");
        } else {
            this.fromChangenoteCode = "";
        }

        // The global beSelectMaxWidth setting sizes the toolbar against the business-entity
        // selector. "normal" gives narrow/""; "oneThird" gives decreaseOneThird/addWidthOneThird;
        // "twoThird" gives decreaseTwoThird/addWidthTwoThird; any other value leaves both classes
        // empty. When the module shows no BE option, toolbarStyleClass stays "" and
        // beSelectStyleClass is not set at all.
        String toolbarStyleClass = "";
        ModuleData viewData = this.getViewData();
        if (viewData.getModuleInfo().showBeOption()) {
            String beSelectStyleClass = "";
            GlobalSetting globalSetting = CawGlobal.getGlobalOption();
            String beSelectMaxWidth = globalSetting.getBeSelectMaxWidth();
            if ("normal".equals(beSelectMaxWidth)) {
                toolbarStyleClass = "narrow";
            } else if ("oneThird".equals(beSelectMaxWidth)) {
                toolbarStyleClass = "decreaseOneThird";
                beSelectStyleClass = "addWidthOneThird";
            } else if ("twoThird".equals(beSelectMaxWidth)) {
                toolbarStyleClass = "decreaseTwoThird";
                beSelectStyleClass = "addWidthTwoThird";
            }
            controller.setVariable("beSelectStyleClass", beSelectStyleClass);
        }
        controller.setVariable("toolbarStyleClass", toolbarStyleClass);

        // gotoDataTab selects a data tab on the client. The tab name passes through
        // JSON.toJSONString so that it enters the script as a quoted JavaScript string literal;
        // for example, detail becomes "detail" inside the filter comparison. The script then fires
        // the Bootstrap tab click on the nav link whose data-tab matches.
        String tab_name = params.get("gotoDataTab");
        if (!StringLib.isEmpty(tab_name)){
            FacesAssistant.getCurrentInstance().execute("$(\"a.nav-link\").filter(function(){return $(this).attr('data-tab') === " + JSON.toJSONString(tab_name) + ";}).trigger('click.bs.tab.data-api');");
        }
        // Runs last so that incorrSepFields is set before the first create/read event, where
        // hideSave and the after-event handlers read it.
        checkMainLookupSeparate();
    }

    /**
     * Loads the source entity recorded by a synchronisation log through the
     * "syncData/read/srcEntity" service, makes it the controller's current record and announces it
     * with a read-after event. Any failure (no or non-positive id, bad response, empty entity or
     * main data) leaves the view unchanged.
     */
    private void initSyncOpInfo(){
        // A missing parameter defaults to "0" and returns at once; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long logId = Long.parseLong(FacesUtil.getRequestParamMap().getOrDefault("syncLogId", "0"));
        if (logId <= 0) return;

        final WsParameter wsParam = WsLib.createWsParam("syncData/read/srcEntity", WsType.get);
        wsParam.addQueryParam("logId", String.valueOf(logId));
        HttpResponse resp = WsLib.callWs(wsParam);
        if (!WsFactory.isResponseOK(resp)){
            return;
        }

        String entryJson = WsFactory.resolveResponse(resp);

        SqlEntity entity = JSON.parseObject(entryJson, SqlEntity.class);
        if (entity == null || entity.getMainData() == null) return;

        // Main-data rows are addressed from 1, and the record header is always row 1, as in every
        // main-data access in this class.
        long id = entity.getMainData().getLong(1, "id");
        this.getModuleController().setId(id);
        this.getModuleController().setEntity(entity);

        // restore the business entity of the synced record
        Module md = CawGlobal.getModule(this.getModuleController().getModule());
        if (md != null && md.showBeOption()){
            long beId = entity.getMainData().getLong(1, "beId");
            // Only a positive beId replaces the controller's current business entity; 0 keeps the
            // current one.
            if (beId > 0l) this.getModuleController().setBeId(beId);
        }

        // The read-after event is fired directly rather than through runModuleAction, because the
        // entity has already been set above. setAsysn(false) is applied before it is fired.
        ModuleAction action = new ModuleAction(ModuleAction.ActionType.read, ModuleAction.EventType.after);
        action.setAsysn(false);
        this.getModuleController().fireModuleEvent(action);
    }

    /**
     * Sets existsOpeningApv, which hideDelete combines with status InProgress to hide Delete. The
     * flag is reset to false first, so an unsaved record (id <= 0) or a failed service call leaves
     * it false.
     */
    private void checkOpeningApv() {
        this.controller.setVariable("existsOpeningApv", false);

        long id = this.getModuleController().getEntity().getMainData().getLong(1, "id");
        if (id <= 0) {
            return;
        }

        RestfulWs ws = WsFactory.createWS("bpm/openingApvInstance", com.zaldator.web.rfws.WsType.get);
        // The URL path is bpm/openingApvInstance/<moduleType>/<id>. The change-note code is sent
        // as "" when no change note is loaded, so the server can tell the original record from its
        // change note.
        ws.addPathParam(this.getModuleController().getEntity().getModuleType());
        ws.addPathParam(id);

        String changenoteCode = "";
        ChangenoteDto changenoteDto = (ChangenoteDto) this.controller.getVariable("com.zaldator.changenote.changenoteDto");
        if (changenoteDto != null){
            changenoteCode = changenoteDto.getChangenoteCode();
        }

        ws.addQueryParam("changenoteCode", changenoteCode);

        HttpResponse response =  ws.sendRequest();
        if (!WsFactory.isResponseOK(response)){
            return;
        }

        SqlTable openingApv = WsFactory.resolveResponseAsSqlTable(response);
        // Any non-empty result table counts as an open approval; the row contents are not
        // inspected.
        if (openingApv != null && openingApv.size() > 0) {
            this.controller.setVariable("existsOpeningApv", true);
        }
    }

    /**
     * Recomputes needApvOriginal and needApvChgNote from the module's approval setting. Both start
     * false and stay false when the module has no approval, the setting cannot be loaded, needApv
     * is off or no rule matches. The rules are scanned in order, and the first one whose beId is 0
     * (applies to every entity) or equals the current beId decides. When the module shows no BE
     * option, checkBeId stays 0 and the first rule always matches.
     */
    private void checkNeedApv() {
        this.controller.setVariable("needApvOriginal", false);
        this.controller.setVariable("needApvChgNote", false);

        Module md = CawGlobal.getModule(this.getModuleController().getModule());
        if (md != null && md.isUseApv()) {
            String module = this.getModuleController().getModule();

            RestfulWs ws = WsFactory.createWS("apvSetting/loadApvSetting/" + module, com.zaldator.web.rfws.WsType.get);
            HttpResponse response = ws.sendRequest();
            if (!WsFactory.isResponseOK(response)){
                return;
            }
            SqlEntity entity = WsFactory.resolveResponseAsEntity(response);

            if (entity == null || entity.getMainData().size() <= 0) return;

            boolean needApv = entity.getMainData().getBoolean(1, "needApv");
            String apvDocSource = entity.getMainData().getString(1, "apvDocSource");

            if (!needApv) {
                return;
            }

            SqlTable subTable = entity.getData("apvsettingrule");
            if (subTable != null && subTable.size() > 0) {
                for (int i = 1; i <= subTable.size(); i++) {
                    long checkBeId = 0;
                    if (md.showBeOption()) {
                        checkBeId = subTable.getLong(i, "beId");
                    }

                    // apvDocSource picks the targets. "originOnly" sets only needApvOriginal,
                    // "chgNoteOnly" sets only needApvChgNote, and any other value sets both. For
                    // example, a rule with beId 0 and source "both" turns both flags on. The
                    // return stops at the first match, so later rules never override it.
                    if (checkBeId == 0 || checkBeId == this.getModuleController().getBeId()) {
                        if (!apvDocSource.equals("originOnly")) {
                            this.controller.setVariable("needApvChgNote", true);
                        }

                        if (!apvDocSource.equals("chgNoteOnly")) {
                            this.controller.setVariable("needApvOriginal", true);
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Change-note service handle, looked up lazily through JNDI by initCNRF. It stays null when
     * the lookup fails, and every caller checks for null before using it.
     */
    private transient ChangenoteRestful cnrf = null;

    /**
     * Lookup exceptions are swallowed, leaving cnrf null. Because the null test repeats on every
     * call, a failed lookup is simply tried again the next time.
     */
    private void initCNRF() {
        if (this.cnrf == null) {
            try {
                cnrf = JNDILocator.getInstance().lookupEJB("ChangenoteEJB", ChangenoteRestful.class);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets existsChangeNote, which hideViewChangeNote requires. The flag is false unless the
     * service returns a non-empty change-note list for the current module and record id.
     */
    private void checkChangeNoteExists() {
        this.controller.setVariable("existsChangeNote", false);

        this.initCNRF();

        if (this.cnrf == null) {
            return;
        }

        Response resp = this.cnrf.getChangenoteList(this.getModuleController().getModule(), this.getModuleController().getId());
        String jsonString = RestFulLib.resolveResponse(resp);
        if (!StringLib.isEmpty(jsonString)) {
            SqlTable views = JSON.parseObject(jsonString, SqlTable.class);
            if (views != null && views.size() > 0) {
                this.controller.setVariable("existsChangeNote", true);
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String comId = vce.getComponent().getId();
        // Changing the business entity recomputes the approval flags for the new entity, discards
        // the current record through beChanged, returns the new beId to the client callback and
        // re-renders the whole form.
        if (StringLib.isEqual(comId, "beSelect")) {
            checkNeedApv();
            beChanged();
            FacesUtil.getAssistant()
                    .addCallbackParam("beId", ConvertLib.toLong(vce.getNewValue()));
            WebUtil.update("@form", vce.getComponent());

        } else {
            String moduleCode = this.getModuleController().getModule();
            Module module = CawGlobal.getModule(moduleCode);
            if (module != null) {
                String mainTableName = module.getMainTable();
                // Only the revision field, whose component id is "<mainTable>_rev", is handled
                // here. When the user blanks it, the next revision is derived from the previous
                // value and written back to main-data row 1.
                if (StringLib.isEqual(mainTableName + "_rev", comId)) {
                    String newVal = (String) vce.getNewValue();
                    if (newVal == null || StringLib.isEmpty(newVal.trim())) {
                        String oldVal = (String) vce.getOldValue();
                        String versionType = "NumSequence";
                        // The sequence kind follows the old value. "3" parses as an int, so
                        // NumSequence is used; "B" fails parseInt, so CharSequence is used. A null
                        // old value also throws NumberFormatException from parseInt and is treated
                        // as CharSequence.
                        try {
                            Integer.parseInt(oldVal);
                        } catch (NumberFormatException e) {
                            versionType = "CharSequence";
                        }

                        String newVersion = VersionType.getNextSequence(oldVal, versionType);

                        CawBeanUtil.getMainData().setString(1, "rev", newVersion);
                        WebUtil.update(comId);
                    }
                }
            }
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Returning false fails validation of a code that already exists. isSameCode has then
        // already queued the client prompt that offers to open the existing record.
        if (this.isSameCode(ve)) {
            return false;
        }

        return true;
    }

    /**
     * Commands are handled in two independent stages, followed by super.actionPerformed in every
     * case. The first stage covers "beChange" and commands from the "toolbar" component. Each
     * toolbar command runs only while its ToolbarStatus entry is visible and enabled, so a command
     * sent for a hidden or disabled button does nothing. The second stage dispatches on the
     * command name alone, whatever the source component.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String id = vae.getComponent().getId();
        String actoinCommand = vae.getActionCommand();
        if ("beChange".equals(actoinCommand)) {
            // After a business-entity switch, the draft counter, change-note counter and field
            // rights are refreshed for the new entity.
            this.updateDraftInfo();
            this.getChangeNoteCount();
            WebUtil.refreshFieldRight();
        } else if ("toolbar".equals(id)) {
            ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");

            if ("attach".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getAttach();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.editAttach();
                }
            } else if ("draft".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getDraft();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.editDraft();
                }
            } else if ("submit".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getSubmit();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    long dId = this.getModuleController().getId();
                    this.submitRecord(dId);
                }
            } else if ("saveAsChangenote".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getSaveAsChangenote();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.saveChangenote(false);
                }
            } else if ("telescope".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getTelescope();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.doTelescope();
                }
            } else if ("updateChangenote".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getUpdateChangenote();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.saveChangenote(true);
                }
            } else if ("changenoteBack".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getChangenoteBack();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.clearChangenote();
                }
            } else if ("viewChangenote".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getViewChangenote();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.viewChangenote();
                }
            } else if ("template".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getTemplate();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.editTemplate();
                }
            } else if ("printSetting".equals(actoinCommand)) { // call function for show customize print setting dialog
                // Print settings are gated by the module function "Print" rather than by a
                // ToolbarStatus entry.
                ModuleData moduleData = this.getViewData();
                if (moduleData.withFunc("Print"))
                    this.printSetting();
            } else if ("viewOld".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getOldVersion();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.viewOld();
                }            
            } else if ("versionCompare".equals(actoinCommand)) {
                // Version comparison shares the oldVersion button state, so it is available
                // exactly when View Old is.
                ToolbarStatus.ActionStatus actionStatus = ts.getOldVersion();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    CawDialog dialog = new CawDialog("/view/dialog/versionCompare");
                    dialog.setDialogName("versionCompare");
                    dialog.addParam("moduleName", this.getModuleController().getModule());
                    dialog.addParam("id", this.getModuleController().getId());
                    dialog.addParam("iRev", CawBeanUtil.getMainData().getInteger(1, "iRev"));
                    WebUtil.showDialog(dialog);
                }            
            } else if ("deleteChangeNote".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getDeleteChangeNote();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    this.deleteChangeNote();
                }
            } else if ("checkSaveAs".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getSaveAs();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    // With system-assigned codes no code needs to be asked for, so the copy is
                    // prepared at once with an empty code and the client is told not to show a
                    // dialog. Otherwise the "saveAs" variable acts as a one-shot switch: when true
                    // it is reset and the dialog is skipped, and when false the code dialog is
                    // shown.
                    boolean code_sysAssign = ModuleUtil.isCodeSysAssign(this.getModuleController().getModule(), this.getModuleController().getBeId());
                    if (code_sysAssign) {
                        this.saveAsEntity("");
                        FacesUtil.getAssistant().addCallbackParam("showDialog", false);
                    } else {
                        boolean saveAs = ConvertLib.toBoolean(this.controller.getVariable("saveAs"));
                        if (saveAs) {
                            this.controller.setVariable("saveAs", false);
                            FacesUtil.getAssistant().addCallbackParam("showDialog", false);
                        } else {
                            showSaveAsDialog();
                        }
                    }
                }
            } else if ("checkSaveAsTemplate".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getSaveAsTemplate();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    showSaveAsTemplateDialog();
                }
            } else if ("checkRename".equals(actoinCommand)) {
                ToolbarStatus.ActionStatus actionStatus = ts.getRename();
                if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                    // Same pattern as checkSaveAs, with the switch in the "rename" variable. When
                    // rename is false the dialog is shown; when it is true it is reset to false
                    // and the client is told to skip the dialog.
                    boolean code_sysAssign = ModuleUtil.isCodeSysAssign(this.getModuleController().getModule(), this.getModuleController().getBeId());
                    if (code_sysAssign) {
                        this.renameEntity("");
                        FacesUtil.getAssistant().addCallbackParam("showDialog", false);
                    } else {
                        boolean rename = ConvertLib.toBoolean(this.controller.getVariable("rename"));
                        if (!rename) {
                            this.showRenameDialog();
                        } else {
                            this.controller.setVariable("rename", false);
                            FacesUtil.getAssistant().addCallbackParam("showDialog", false);
                        }
                    }
                }
            }
        }

        // The timed draft save runs only when both the Save and Draft buttons are currently
        // visible and enabled. The toolbar is re-rendered only when a draft was actually written,
        // because the draft counter may have changed.
        if ("autoSaveDraft".equals(actoinCommand)) {
            ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");
            if (ts != null && ts.getSave().isVisible() && !ts.getSave().isDisable()
                    && ts.getDraft().isVisible() && !ts.getDraft().isDisable()) {
                boolean save = this.autoSaveDraft();
                if (save) {
                    WebUtil.update("toolbar");
                }
            }
        } else if ("viewDeleted".equals(actoinCommand)) {
            ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");
            ToolbarStatus.ActionStatus actionStatus = ts.getViewDeleted();
            if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                CawDialog dialog = new CawDialog("/view/dialog/viewDeleted");
                dialog.addRequestParam("moduleName", this.getModuleController().getModule());
                dialog.addRequestParam("lookupType", this.getStSearchType());
                dialog.addRequestParam("beId", this.getModuleController().getBeId());
                // Other users' deleted records are shown unless the module has the
                // VIEWOLD_OTHERUSER function and the user lacks the viewOld_other right. If only
                // the function exists and the right is granted, viewOther stays true.
                boolean viewOther = true;
                ModuleData viewData = this.getViewData();
                if (viewData.withFunc(ModuleFuncRight.VIEWOLD_OTHERUSER.getValue()) && !this.getViewData().getRight().isViewOld_other())
                    viewOther = false;
                dialog.addRequestParam("viewOther", viewOther);
                WebUtil.showDialog(dialog);
            }            
        } else if ("readFirst".equals(actoinCommand) || "readPrevious".equals(actoinCommand) 
                    || "readNext".equals(actoinCommand) || "readLast".equals(actoinCommand)) {
            // First, previous, next and last navigation all go through readRecord, which resolves
            // the target id on the server.
            this.readRecord(actoinCommand);
        } else if ("langChanged".equals(actoinCommand)) {
            // After a language switch, the stored comparison data is sent to the client again so
            // the highlights re-render. The watermark is recomputed in the new language, and the
            // cached BE info is dropped so that it is rebuilt.
            String versionCompareInfo = (String) this.controller.getVariable("versionCompareInfo");
            if (versionCompareInfo != null) {
                FacesAssistant.getCurrentInstance().execute("if(myFrame){myFrame.versionCompare(" + versionCompareInfo + ");}");
            }
            this.updateWaterMark();
            this.getViewData().setBeInfo(null);
        } else if ("updateStatusBar".equals(actoinCommand)) {
            CawBeanUtil.resetStatus();
            WebUtil.update("statusbar");
        } else if ("saveAndsubmit".equals(actoinCommand)) {
            // Save-and-submit only sets the "andsubmit" flag and asks the client to save. The
            // submission itself happens in afterSaved once the save succeeds.
            this.saveAndsubmitRecord();
        } else if ("afterSubmit".equals(actoinCommand)) {
            // Issued after the background submit has finished; it reads the stored response and
            // reports it.
            this.handleSubmitResult();
        }

        super.actionPerformed(vae);
    }

    /**
     * Dispatches on the dialog name set when the dialog was opened. Most branches act only on an
     * OK (or YES) close status; the draft and viewChangenote branches also refresh counters on
     * cancel.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        String dialogName = dialog.getDialogName();

        if ("attachment".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null) {
                    // The returned table replaces the whole "<mainTable>_attach" subtable in
                    // memory. The frame is marked modified because the change is kept only once
                    // the record is saved.
                    SqlEntity entity = ((ModuleController) this.controller).getEntity();
                    entity.getSubDatas().put(entity.getMainTableName() + "_attach", (SqlTable) result);
                    this.updateAttachInfo();
                    WebUtil.update("toolbar");
                    FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
                }
            }
        } else if ("draft".equals(dialogName)) {
            // The draft count is refreshed whatever the close status, because drafts may have been
            // deleted inside the dialog.
            this.updateDraftInfo();
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null) {
                    Long id = ConvertLib.toLong(result);
                    this.readDraft(id);
                    // The reset with true first makes every button visible and enabled. The reset
                    // with false then re-applies the hide rules. The order matters because
                    // updateToolbarStatus only ever hides or disables buttons, so without the
                    // first pass a button hidden before the draft was loaded could not reappear.
                    this.resetToolbarStatus(true);
                    this.resetToolbarStatus(false);
                    Module moduleInfo = CawGlobal.getModule(this.getModuleController().getModule());
                    String codeCol = EntityLib.getCodeField(moduleInfo);
                    StringBuilder sb = new StringBuilder();
                    sb.append("if (myFrame) {");
                    // The code value is JSON-encoded so that it becomes a valid JavaScript string
                    // literal. The script stores id and code on the frame, then either clears the
                    // modified flag or, if the frame was already clean, just refreshes its title.
                    sb.append("myFrame.setInfo(").append(this.getModuleController().getId()).append(", ").append(JSON.toJSONString(this.getModuleController().getEntity().getMainData().getString(1, codeCol))).append(");");
                    sb.append("if (myFrame.modified) {");
                    sb.append("myFrame.setModified(false);");
                    sb.append("} else {");
                    sb.append("myFrame.updateFrameTitle();");
                    sb.append("}}");
                    FacesAssistant.getCurrentInstance().execute(sb.toString());
                }

                WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.readDraft));
            } else {
                WebUtil.update("toolbar");
            }
        } else if ("viewChangenote".equals(dialogName)) {
            this.getChangeNoteCount();
            if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
                Object result = dialog.getReturn().getResult();
                String changenoteCode = ConvertLib.toString(result);
                // The change note picked in the dialog is loaded with auto=false, so the
                // read-after event fires and a success or feedback message is shown.
                this.readChangenote(changenoteCode, false);
            } else {
                WebUtil.update("toolbar");
            }
        } else if ("template".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null) {
                    Long id = ConvertLib.toLong(result);
                    this.readTemplate(id);
                    this.resetToolbarStatus(true);
                    this.resetToolbarStatus(false);
                    StringBuilder sb = new StringBuilder();
                    sb.append("if (myFrame) {");
                    // A template always loads as a new record with its code cleared, so the frame
                    // info is set with an empty code in place of a code value.
                    sb.append("myFrame.setInfo(").append(this.getModuleController().getId()).append(", '");
                    sb.append("');");
                    sb.append("if (myFrame.modified) {");
                    sb.append("myFrame.setModified(false);");
                    sb.append("} else {");
                    sb.append("myFrame.updateFrameTitle();");
                    sb.append("}}");
                    FacesAssistant.getCurrentInstance().execute(sb.toString());
                }

                WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.readTemplate));
            }
        } else if ("saveTemplate".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null && result instanceof TemplateDto) {
                    // The chosen TemplateDto is parked in the controller. beforeAction copies it
                    // into the saveAsTemplate action once the client-side check triggers that
                    // action.
                    this.controller.setVariable("com.zaldator.template.templateDto", (Serializable) result);
                    FacesAssistant.getCurrentInstance()
                            .execute("myFrame._triggerNeedCheckAction('saveAsTemplate');");
                }
            } else {
                FacesUtil.getAssistant().execute("$('.saveBtnGroup').children('button:first-child').focus();");
            }
        } else if ("saveAs".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                // The code entered in the dialog is applied to the in-memory copy before the
                // client continues the saveAs action through its need-check step.
                String code = (String) dialog.getReturn().getResult();
                this.saveAsEntity(code);
                FacesAssistant.getCurrentInstance()
                        .execute("myFrame._triggerNeedCheckAction('saveAs');");
            } else {
                FacesUtil.getAssistant().execute("$('.saveBtnGroup').children('button:first-child').focus();");
            }
        } else if ("rename".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                String code = (String) dialog.getReturn().getResult();
                this.renameEntity(code);
                FacesAssistant.getCurrentInstance()
                        .execute("myFrame._triggerNeedCheckAction('rename');");
            } else {
                FacesUtil.getAssistant().execute("$('.saveBtnGroup').children('button:first-child').focus();");
            }
        } else if ("viewOld".equals(dialogName)) { 
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                // Reads the revision chosen in the dialog for the same record id. The modify user
                // is remembered only for a non-zero iRev; versionCompare later shows it in the
                // comparison status.
                JSONObject json = (JSONObject) dialog.getReturn().getResult();
                ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
                action.setData(ModuleAction.ActionParam.id, this.getModuleController().getId());
                action.setData(ModuleAction.ActionParam.iRev, json.getInteger("iRev"));
                this.getModuleController().runModuleAction(action);
                if (json.getInteger("iRev") != 0)
                    this.controller.setVariable("oldVerModifyUser", json.getString("lastModifyUser"));
            }
        } else if ("versionCompare".equals(dialogName)) { 
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                this.versionCompare((JSONObject) dialog.getReturn().getResult());
            }            
        } else if ("viewDeleted".equals(dialogName)) { 
            // The close status is not checked here. Any non-null result reads the chosen deleted
            // record and revision, with lookup fields flagged for checking.
            DialogObject ob = dialog.getReturn();
            if (ob.getResult() != null) {
                JSONObject json = (JSONObject) dialog.getReturn().getResult();
                ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
                action.setData(ModuleAction.ActionParam.id, json.getLong("id"));
                action.setData(ModuleAction.ActionParam.iRev, json.getInteger("iRev"));  
                action.setData("checkLookupField", true);  
                this.getModuleController().runModuleAction(action);
            }
        } else if ("printSetting".equals(dialogName)) { 
            FacesUtil.getAssistant().execute("$('.printBtnGroup').children('button:first-child').focus();");
        } else if ("attachRename".equals(dialogName)) { 
            // Applies the renames chosen in the attachment-rename dialog and then resumes the
            // save-type action that beforeAction paused. A new folder name is stored as a one-row
            // "attachFolderName" subtable. Each result row's "order" is a 1-based row of the
            // attachment table whose "desc" is replaced; for example, order 2 with newDesc "spec"
            // sets row 2's desc to "spec", and an order larger than the table size is ignored.
            if (DialogObject.DialogStatus.YES.equals(dialog.getCloseStatus())) {
                JSONObject json = (JSONObject) dialog.getReturn().getResult();
                if (json != null) {
                    SqlEntity entity = this.getModuleController().getEntity();
                    if (json.containsKey("newFolderName") && !json.getString("newFolderName").isEmpty()) {
                        SqlTable attachFolderName = new SqlTable();
                        attachFolderName.addField(new SqlTableField("folderName", String.class));
                        int row = attachFolderName.addRow();
                        attachFolderName.setString(row, "folderName", json.getString("newFolderName"));
                        entity.getSubDatas().put("attachFolderName", attachFolderName);
                    }
                    if (json.containsKey("resultTable") && !json.getString("resultTable").isEmpty()) {
                        SqlTable resultTable = JSON.parseObject(json.getString("resultTable"), SqlTable.class);
                        SqlTable attachTable = entity.getData(entity.getMainTableName() + "_attach");
                        if (attachTable != null && resultTable != null) {
                            for (int i : resultTable) {
                                if (resultTable.getLong(i, "order") <= attachTable.size()) {
                                    attachTable.setString((int) resultTable.getLong(i, "order"), "desc", resultTable.getString(i, "newDesc"));
                                }
                            }
                        }
                    }
                }
                // The paused action type was stored on the dialog by checkDupAttachmentName.
                // saveAs resumes with its code dialog suppressed; every other type (save, rename,
                // saveAsTemplate) is resumed by triggering a plain save.
                if (ModuleAction.ActionType.saveAs.equals(dialog.getData("actionType"))) {
                    FacesAssistant.getCurrentInstance()
                            .execute("myFrame._afterNeedCheckAction('saveAs', {showDialog: false});");
                } else {
                    FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('save');");
                }
            }
        }
    }

    /**
     * Turns the loaded record into an unsaved copy. It writes the code (empty when the system
     * assigns codes), clears the primary-key and system information, and sets id and iRev to 0 so
     * that the next save creates a new record.
     */
    private void saveAsEntity(String code) {
        Module moduleInfo = CawGlobal.getModule(this.getModuleController().getModule());
        SqlEntity entity = this.getModuleController().getEntity();
        entity.getMainData().setString(1, EntityLib.getCodeField(moduleInfo), code);
        EntityLib.clearPKInfo(entity, moduleInfo);
        EntityLib.clearAllSysInfo(entity);

        this.getModuleController().setId(0);
        this.getModuleController().setiRev(0);
    }

    /**
     * Changes only the code in main-data row 1 in memory; the new code reaches the server with the
     * following save.
     */
    private void renameEntity(String code) {
        Module moduleInfo = CawGlobal.getModule(this.getModuleController().getModule());
        SqlEntity entity = this.getModuleController().getEntity();
        SqlTable mainTable = entity.getMainData();
        String codeColumn = EntityLib.getCodeField(moduleInfo);
        mainTable.setString(1, codeColumn, code);
    }

    /**
     * Saves a draft only when something changed. The existing draftDto is reused, or a new one is
     * created, and DraftLib.buildDraftInfo fills it and reports whether the entity differs from
     * what the draft holds. It returns false when there is no entity or nothing changed, and true
     * after saveAsDraft has been issued. Drafts are keyed by menu code and beId.
     */
    public boolean autoSaveDraft() {
        DraftDto draftInfo = (DraftDto) this.getModuleController().getVariable("com.zaldator.draft.draftDto");
        if (draftInfo == null) {
            draftInfo = new DraftDto();
        }

        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null) {
            return false;
        }

        String moduleCode = this.getModuleController().getMenuCode();
        long beId = this.getModuleController().getBeId();

        boolean modify = DraftLib.buildDraftInfo(entity, moduleCode, draftInfo, true, beId);
        if (!modify) {
            return false;
        }

        this.getModuleController().saveAsDraft(draftInfo);
        return true;
    }

    /**
     * Asks the server for a blank entity of the module. Callers use it as the structural reference
     * for EntityLib.fixEntityStru. It returns null when the call fails (the "createFail" message
     * is shown) or when the body is empty.
     */
    public SqlEntity createEntityEntity() {
        SqlEntity result = null;

        RestfulWs ws = WsFactory.createWS("entity/create/" + this.getModuleController().getModule(), com.zaldator.web.rfws.WsType.post);
        ws.addQueryParam("menuCode", this.getModuleController().getMenuCode());
        HttpResponse response = ws.sendRequest();

        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!FacesUtil.isEmpty(entryJson)) {
                result = JSON.parseObject(entryJson, SqlEntity.class);
            }
        } else {
            WebUtil.showMessageInfo(response, null, "createFail");
        }

        return result;
    }

    /**
     * Replaces the displayed record with a change note's stored entity. With auto=true (used by
     * afterRead and afterRefresh) the read-after event and the success message are skipped. Any
     * failure before the entity swap leaves the current record untouched.
     */
    public void readChangenote(String changenoteCode, boolean auto) {
        RestfulWs ws = WsFactory.createWS("changenote/read/", com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("changenoteCode", changenoteCode);
        HttpResponse response = ws.sendRequest();

        if (!WsFactory.isResponseOK(response)) {
            WebUtil.showMessageInfo(response, "loadFailed", "");
            return;
        }

        String entryJson = WsFactory.resolveResponse(response);
        ChangenoteDto changenoteDto = JSON.parseObject(entryJson, ChangenoteDto.class);
        if (changenoteDto == null) {
            return;
        }

        SqlEntity entity = JSON.parseObject(changenoteDto.getChangenoteInfo(), SqlEntity.class);
        if (entity == null) {
            return;
        }

        // The stored change note keeps its multi-language fields as JSON, matching the
        // i18nFieldToJson call in saveChangenote, so they are expanded back into per-language
        // fields here.
        EntityLib.jsonToI18nField(entity, CawGlobal.getModule(this.getModuleController().getModule()));

        SqlEntity stru = createEntityEntity();
        if (stru == null) {
            return;
        }

        // The controller keeps the original record's id, with iRev 0, so record-level actions
        // still refer to the base record while the change note is shown.
        this.getModuleController().setId(changenoteDto.getRecordId());
        this.getModuleController().setiRev(0);

        EntityLib.fixEntityStru(entity, stru);

        // The old entity is captured before the swap so that genEntityDiff can highlight what the
        // change note alters relative to the record that was on screen.
        SqlEntity oldEntity = this.getModuleController().getEntity();
        this.getModuleController().setEntity(entity);
        this.genEntityDiff(this.getModuleController().getEntity(), oldEntity, true);
        // Storing the DTO switches the view into change-note mode. updateToolbarStatus, the hide*
        // rules and submitRecord all test this variable.
        this.getModuleController().setVariable("com.zaldator.changenote.changenoteDto", changenoteDto);

        if (!auto) {
            ModuleAction action = new ModuleAction(ModuleAction.ActionType.read, ModuleAction.EventType.after);
            action.setData("com.zaldator.changenote.changenoteDto", changenoteDto);
            action.setData(ModuleAction.ActionParam.entity, entity);
            action.setData(ModuleAction.ActionParam.status, true);
            this.getModuleController().fireModuleEvent(action);
        }

        // Submit freezing, toolbar states and the status bar are rebuilt for change-note mode. The
        // ChangenoteStatus shows the note's code, last modify date and any update feedback.
        this.updateSubmitStatus();
        this.resetToolbarStatus(true);
        this.resetToolbarStatus(false);
        CawBeanUtil.resetStatus();
        CawBeanUtil.setStatus(this.controller, new ChangenoteStatus(changenoteDto.getChangenoteCode(), changenoteDto.getLastModifyDate(), changenoteDto.getUpdateFeedback()));

        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false)}");

        WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.readChangeNote));

        if (!auto) {
            // Feedback from a previous review takes priority over the plain success message.
            if (!StringLib.isEmpty(changenoteDto.getUpdateFeedback())) {
                WebUtil.showMessage(CawGlobal.getMess("core.changetnoteFeedbackAlert") + " " + changenoteDto.getUpdateFeedback());
            } else {
                WebUtil.showMessageInfo(response, "readChangenoteSuccess", "");
            }
        }
    }

    /**
     * Loads a saved draft into the view. The structure entity is fetched first, so a failed create
     * aborts before anything changes. The parse failures show "outdate_data(...)" messages.
     */
    public void readDraft(Long id) {
        SqlEntity stru = createEntityEntity();
        if (stru == null) {
            return;
        }

        RestfulWs ws = WsFactory.createWS("draft/read/", com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("id", ConvertLib.toString(id));
        HttpResponse response = ws.sendRequest();

        if (!WsFactory.isResponseOK(response)) {
            WebUtil.showMessageInfo(response, "loadFailed", "");
            return;
        }

        String entryJson = WsFactory.resolveResponse(response);
        DraftDto drafDto = JSON.parseObject(entryJson, DraftDto.class);
        if (drafDto == null) {
            WebUtil.showMessageInfo(response, "outdate_data(drafDto)", "");
            return;
        }

        SqlEntity entity = JSON.parseObject(drafDto.getDraftInfo(), SqlEntity.class);
        if (entity == null) {
            WebUtil.showMessageInfo(response, "outdate_data(entity)", "");
            return;
        }
        // For a draft flagged isDraftDelete, the entity's id is zeroed so that saving it creates a
        // new record; such drafts also skip the draft decorators below.
        if (drafDto.isDraftDelete()) {
            entity.getMainData().setLong(1, "id", 0);
        }
        WebUtil.showMessageInfo(response, "readDraftSuccess", "");

        List<CheckMsg> msgList = new ArrayList<CheckMsg>();
        // The server may return an "invalidLookup" header holding one CheckMsg as JSON; it is
        // collected and posted after the read-after event.
        String invalidLookup = WsLib.resolveResponseHeader(response, "invalidLookup");
        if (!StringLib.isEmpty(invalidLookup)) {
            CheckMsg msg = JSON.parseObject(invalidLookup, CheckMsg.class);
            msgList.add(msg);
        }

        this.getModuleController().setVariable("com.zaldator.draft.draftDto", drafDto);
        // The controller id comes from the draft's record id, so a draft of an existing record
        // reopens against that record with iRev 0.
        this.getModuleController().setId(drafDto.getRecordId());
        this.getModuleController().setiRev(0);

        EntityLib.fixEntityStru(entity, stru);
        if (!drafDto.isDraftDelete()) {
            ModuleUtil.runDraftAndTemplateDecorator(this.getModuleController(), entity, msgList, true);
        }

        this.getModuleController().setEntity(entity);
        ModuleUtil.removeEditTableBlankRow();
        this.updateAttachInfo();

        // The draft DTO travels with the read-after event. afterRead sees it and does not replace
        // the draftDto variable with a freshly computed one.
        ModuleAction action = new ModuleAction(ModuleAction.ActionType.read, ModuleAction.EventType.after);
        action.setData("com.zaldator.draft.draftDto", drafDto);
        action.setData(ModuleAction.ActionParam.entity, entity);
        action.setData(ModuleAction.ActionParam.status, true);
        this.getModuleController().fireModuleEvent(action);

        // Only failing messages are posted, and with autoClose false they stay on screen until
        // dismissed.
        for (CheckMsg msg : msgList) {
            if (msg.isPass()) {
                continue;
            }

            WebMessage message = MessageUtil.createMessage(msg);
            message.setAutoClose(false);
            MessageUtil.postMessage(message);
        }

        // A "draftWarn" response header is shown in red in the status bar.
        String warnMess = WsLib.resolveResponseHeader(response, "draftWarn");
        if (StringLib.isNotEmpty(warnMess)) {
            CawBeanUtil.addStatus(this.controller, new MessStatus(warnMess, "<span style=\"color: red;\">", "</span>"));
        }
    }

    /**
     * Loads a template as a brand-new record. The code, primary-key and system information are
     * cleared, and id and iRev are set to 0. The read-after event carries useTemplate and
     * templateId, which processModuleAction stores as curTemplateId, and an optional
     * overwriteValSetup, which handleTemplateFooterListener turns into edit-table footer
     * listeners.
     */
    public void readTemplate(Long id) {
        SqlEntity stru = createEntityEntity();
        if (stru == null) {
            return;
        }

        final RestfulWs ws = WsFactory.createWS("template/get", com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("id", ConvertLib.toString(id));

        HttpResponse response = ws.sendRequest();

        if (!WsFactory.isResponseOK(response)) {
            WebUtil.showMessageInfo(response, "loadFailed", "");
            return;
        }

        String templateInfoJson = WsFactory.resolveResponse(response);
        if (StringLib.isEmpty(templateInfoJson)) {
            WebUtil.showMessageInfo(response, "outdate_data(templateDto)", "");
            return;
        }
        // The template body is a JSON object whose "entity" field holds the serialised entity and
        // whose optional "overwriteValSetup" field holds the footer setup array.
        JSONObject templateInfo = JSON.parseObject(templateInfoJson);

        String entityString = templateInfo.getString("entity");
        SqlEntity entity = JSON.parseObject(entityString, SqlEntity.class);
        if (entity == null) {
            WebUtil.showMessageInfo(response, "outdate_data(entity)", "");
            return;
        }
        WebUtil.showMessageInfo(response, "readTemplateSuccess", "");

        String invalidLookup = WsLib.resolveResponseHeader(response, "invalidLookup");
        List<CheckMsg> msgList = new ArrayList<CheckMsg>();
        if (!StringLib.isEmpty(invalidLookup)) {
            CheckMsg msg = JSON.parseObject(invalidLookup, CheckMsg.class);
            msgList.add(msg);
        }

        Module moduleSetting = CawGlobal.getModule(this.getModuleController().getModule());
        if (moduleSetting != null) {
            String codeColumn = EntityLib.getCodeField(moduleSetting);
            entity.getMainData().setString(1, codeColumn, "");
        }

        EntityLib.clearPKInfo(entity);
        EntityLib.clearAllSysInfo(entity);

        EntityLib.fixEntityStru(entity, stru);
        ModuleUtil.runDraftAndTemplateDecorator(this.getModuleController(), entity, msgList, false);

        this.getModuleController().setEntity(entity);
        ModuleUtil.removeEditTableBlankRow();

        this.getModuleController().setId(0);
        this.getModuleController().setiRev(0);
        this.updateAttachInfo();

        ModuleAction action = new ModuleAction(ModuleAction.ActionType.read, ModuleAction.EventType.after);
        action.setData(ModuleAction.ActionParam.entity, entity);
        action.setData(ModuleAction.ActionParam.status, true);
        action.setData("template", true);
        action.setData("useTemplate", true);
        action.setData("templateId", id);
        String overwriteValSetup = templateInfo.getString("overwriteValSetup");
        if (StringLib.isNotEmpty(overwriteValSetup))
            action.setData("overwriteValSetup", overwriteValSetup);
        this.getModuleController().fireModuleEvent(action);

        for (CheckMsg msg : msgList) {
            if (msg.isPass()) {
                continue;
            }

            WebMessage message = MessageUtil.createMessage(msg);
            message.setAutoClose(false);
            MessageUtil.postMessage(message);
        }
    }

    /**
     * The view data lives in the controller under "com.zaldator.web.viewData"; every rights check
     * in this class reads it through this getter.
     */
    @Override
    protected ModuleData getViewData() {
        return (ModuleData) this.controller.getVariable("com.zaldator.web.viewData");
    }

    @Override
    public void beforeCreate(ModuleAction action) {
        //do nothing
    }

    @Override
    public void afterCreated(ModuleAction action) {
        // A new record is never a change note, so change-note mode is cleared before the counters,
        // approval flags and submit freeze are recomputed.
        this.getModuleController().setVariable("com.zaldator.changenote.changenoteDto", null);
        this.updateAttachInfo();
        this.checkNeedApv();
        this.updateSubmitStatus();

        // The draftDto is computed only when the module has the SAVE function, matching
        // updateDraftInfo, which counts drafts only under the same condition.
        if (this.getViewData().withFunc(ModuleFuncRight.SAVE.getValue())) {
            this.controller.setVariable("com.zaldator.draft.draftDto", DraftLib.getEntityDraftDto(this.getModuleController().getEntity(), this.getModuleController().getMenuCode(), false, this.getModuleController().getBeId()));
        }

        this.updateWaterMark();

        // The draft counter is fetched only on the initial page request, not on postbacks.
        if (!FacesUtil.getContext().isPostback()) {
            this.updateDraftInfo();
        }
        // A non-empty incorrSepFields, set by checkMainLookupSeparate, produces a persistent error
        // listing the offending fields; hideSave also hides Save while it is set.
        String incorrSepFields = (String) this.controller.getVariable("incorrSepFields");
        if (StringLib.isNotEmpty(incorrSepFields))
            MessageUtil.postHtmlMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("core.incorrectBEDataSepSetting") + incorrSepFields, false, true);
    }

    @Override
    public void beforeSave(ModuleAction action) {
        // A copy made by saveAs, saveAsDraft or saveAsTemplate always starts unlocked, whatever
        // the source record's lock state.
        if (action.getActionType().equals(ModuleAction.ActionType.saveAs) || action.getActionType().equals(ModuleAction.ActionType.saveAsDraft) || action.getActionType().equals(ModuleAction.ActionType.saveAsTemplate)) {
            SqlEntity entity = ((ModuleController) this.controller).getEntity();
            SqlTable mainTable = entity.getMainData();
            mainTable.setBoolean(1, "locked", false);
        }
    }

    @Override
    public void afterSaved(ModuleAction action) {
        // Only a successful save deletes the record's draft, runs the pending save-and-submit and
        // re-renders the success region.
        if(Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
            this.deleteDraft();

            boolean andsubmit = ConvertLib.toBoolean(this.controller.getVariable("andsubmit"));
            if (andsubmit) {
                // The saved id is taken from the action data; when that is 0 or missing, the
                // controller's id is used if positive. For example, an action id of 0 with
                // controller id 812 submits 812.
                long recordId = ConvertLib.toLong(action.getData(ModuleAction.ActionParam.id));
                if (recordId <= 0 && this.getModuleController().getId() > 0) {
                    recordId = this.getModuleController().getId();
                }

                this.submitRecord(recordId);
                FacesUtil.getAssistant().addCallbackParam("noLayer", true);
            }

            if (ModuleAction.ActionType.save.equals(action.getActionType())) {
                WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.saveSuccess));
            } else if (ModuleAction.ActionType.saveAs.equals(action.getActionType())) {
                WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.saveAsSuccess));
            } else if (ModuleAction.ActionType.rename.equals(action.getActionType())){
                WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.renameSuccess));
            }
        }
        // The flag is cleared whether or not the save succeeded, so a failed save-and-submit
        // cannot trigger a later unintended submission.
        this.controller.setVariable("andsubmit", false);

        this.checkNeedApv();
        this.checkChangeNoteExists();
        this.updateSubmitStatus();
        this.updateWaterMark();
    }

    @Override
    public void afterDraftSaved(ModuleAction action) {
        this.updateDraftInfo();
        this.updateSubmitStatus();
        if(Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
            WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.saveAsDraftSuccess));
        }
    }

    @Override
    public void afterTemplateSaved(ModuleAction action) {
        //do nothing
    }

    @Override
    public void beforeDelete(ModuleAction action) {
        //do nothing
    }

    @Override
    public void afterDelete(ModuleAction action) {
        this.updateSubmitStatus();

        if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
            WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.deleteSuccess));
            this.updateDraftInfo();
            this.getChangeNoteCount();
        }
    }

    @Override
    public void beforeRefresh(ModuleAction action) {
        // The current revision is passed on, so a refresh reloads the same revision and not the
        // latest one.
        action.setData(ModuleAction.ActionParam.iRev, this.getModuleController().getiRev());
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        // In change-note mode the refreshed base record is overlaid with the change note again,
        // silently, so that the refresh keeps showing the change note.
        if (this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") != null) {
            ChangenoteDto dto = (ChangenoteDto) this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto");
            this.readChangenote(dto.getChangenoteCode(), true);
        }
        this.checkNeedApv();
        this.updateAttachInfo();
        this.updateDraftInfo();
        this.updateSubmitStatus();
        this.checkChangeNoteExists();
        this.checkOpeningApv();
        this.updateWaterMark();
        this.getChangeNoteCount();
        String incorrSepFields = (String) this.controller.getVariable("incorrSepFields");
        if (StringLib.isNotEmpty(incorrSepFields))
            MessageUtil.postHtmlMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("core.incorrectBEDataSepSetting") + incorrSepFields, false, true);
    }

    @Override
    public void beforeRead(ModuleAction action) {
        //do nothing
    }

    @Override
    public void afterRead(ModuleAction action) {
        // A failed read (status not true) skips every update below.
        if (!(boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)){
            return;
        }


        // A change note requested by URL is loaded once after the first successful read. A read
        // that did not carry a change-note DTO leaves change-note mode, while readChangenote's own
        // read-after event carries one and so keeps the mode.
        if(!StringLib.isEmpty(this.fromChangenoteCode)) {
            this.readChangenote(this.fromChangenoteCode, true);
            this.fromChangenoteCode = "";
        } else if(action.getData("com.zaldator.changenote.changenoteDto") == null) {
            this.getModuleController().setVariable("com.zaldator.changenote.changenoteDto", null);
        }

        this.updateAttachInfo();
        SqlEntity entity = this.getModuleController().getEntity();
        if (entity != null) {
            SqlTable attach = entity.getData(entity.getMainTableName() + "_attach");
            // The "old" column is dropped from a non-empty attachment table.
            if (attach != null && attach.size() > 0 && attach.isFieldExist("old")) {
                attach.deleteField("old");
            }
        }

        Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        boolean updateDraft = (requestMap != null && "true".equals(requestMap.get("updateDraft")));
        // The draft counter is refreshed on the first page load, when drafts are matched by code
        // (codeEqual), or when the request carries updateDraft=true.
        if (!FacesUtil.getContext().isPostback() || ConvertLib.toBoolean(this.controller.getVariable("com.zaldator.draft.codeEqual")) || updateDraft) {
            this.updateDraftInfo();
        }

        this.updateSubmitStatus();
        this.checkChangeNoteExists();
        this.checkOpeningApv();

        // A draft read brings its own DTO in the action data, so a fresh DTO is computed only for
        // ordinary reads.
        if (action.getData("com.zaldator.draft.draftDto") == null) {
            this.controller.setVariable("com.zaldator.draft.draftDto", DraftLib.getEntityDraftDto(this.getModuleController().getEntity(), this.getModuleController().getMenuCode(), false, this.getModuleController().getBeId()));
        }

        this.updateWaterMark();
        this.getChangeNoteCount();
        String incorrSepFields = (String) this.controller.getVariable("incorrSepFields");
        if (StringLib.isNotEmpty(incorrSepFields))
            MessageUtil.postHtmlMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("core.incorrectBEDataSepSetting") + incorrSepFields, false, true);
        // Viewing an older revision (iRev > 0) clears the client's modified flag.
        if (ConvertLib.toInteger(action.getData(ModuleAction.ActionParam.iRev)) > 0) {
            FacesUtil.getAssistant().execute("if(myFrame.modified){myFrame.setModified(false);};");
        }
    }

    /**
     * Adds a status-bar entry only when an older revision is displayed (iRev > 0). The modifying
     * user is shown by code, falling back to the numeric uid when the code is empty (uid 57
     * without a code shows "57"). A successful deleted-info call produces a DeletedStatus, with an
     * empty user and a null date when no deletion row exists; a failed call produces a
     * VersionStatus instead.
     */
    private void updateStatus() {
        int iRev = this.getModuleController().getiRev();
        if (iRev > 0) {
            SqlTable mainData = CawBeanUtil.getMainData();
            long lastModifyUid = mainData.getLong(1, "lastModifyUid");
            StLookupDto userDto = StLookupLib.getDto("user", lastModifyUid);
            String modifyUser = userDto.getCode();
            if (StringLib.isEmpty(modifyUser)) {
                modifyUser = ConvertLib.toString(lastModifyUid);
            }
            Date lastModifyDate = (Date) mainData.getObject(1, "lastModifyDate");

            StatusObject statusObj = null;

            final WsParameter wsParam = WsLib.createWsParam("entity/getDeletedInfo/" + this.getModuleController().getModule(), "get");
            wsParam.addQueryParam("id", ConvertLib.toString(this.getModuleController().getId()));

            HttpResponse resp = WsLib.callWs(wsParam);

            if (WsFactory.isResponseOK(resp)) {
                SqlTable deleteInfo = JSON.parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
                String deleteUser = "";
                Date deleteDate = null;
                if (deleteInfo != null && deleteInfo.size() > 0) {
                    long deleteUid = deleteInfo.getLong(1, "uid");
                    StLookupDto deleteUserDto = StLookupLib.getDto("user", deleteUid);
                    deleteUser = deleteUserDto.getCode();
                    if (StringLib.isEmpty(deleteUser)) {
                        deleteUser = ConvertLib.toString(deleteUid);
                    }

                    deleteDate = (Date) deleteInfo.getValue(1, "operationTime");
                }

                statusObj = new DeletedStatus(mainData.getInteger(1, "rev"), iRev, modifyUser, lastModifyDate,
                        deleteUser, deleteDate);
            } else {
                statusObj = new VersionStatus(mainData.getInteger(1, "rev"), iRev, userDto.getCode(), lastModifyDate);
            }
            CawBeanUtil.addStatus(this.controller, statusObj);
        }
    }

    /**
     * Opens the attachment dialog only when the module uses attachments and an entity is loaded.
     * It passes the attachment table, the main data and the user's update, view and delete rights.
     * Comparison data is added only while the status bar is showing a version comparison.
     */
    private void editAttach() {
        SqlEntity entity = this.getModuleController().getEntity();
        Module module = this.getViewData().getModuleInfo();
        if (module.isUseAttach() && entity != null) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/attachment.faces");
            String attachTableName = entity.getMainTableName() + "_attach";
            dialog.addParam("attachName", attachTableName);
            dialog.addParam("mainTable", entity.getMainData());
            dialog.addParam("attach", entity.getData(attachTableName));
            dialog.addParam("module", module.getName());
            dialog.addParam("menuCode", this.getModuleController().getMenuCode());
            dialog.addParam("attachUpd", this.getViewData().getRight().isAttachUpd());
            dialog.addParam("attachView", this.getViewData().getRight().isAttachView());
            dialog.addParam("attachDel", this.getViewData().getRight().isAttachDel());
            if(this.getModuleController().getVariable("statusContent") instanceof VerCompareStatus && this.getModuleController().getVariable("versionCompareInfo") != null){
                dialog.addParam("versionCompareInfo",this.getModuleController().getVariable("versionCompareInfo"));
            }
            WebUtil.showDialog(dialog);
        }
    }

    private void editDraft() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/draft.faces");
        dialog.addParam("menuCode", this.getModuleController().getMenuCode());
        dialog.addParam("beId", this.getModuleController().getBeId());
        // When drafts are matched by code, the dialog is limited to drafts of the current code,
        // read from the generated-code field.
        if (ConvertLib.toBoolean(this.controller.getVariable("com.zaldator.draft.codeEqual"))) {
            Module module = CawGlobal.getModule(this.getModuleController().getModule());
            String codeCol = EntityLib.getGenCodeField(module);
            String code = this.getModuleController().getEntity().getMainData().getString(1, codeCol);
            dialog.addParam("code", code);
        }
        dialog.addParam("com.zaldator.draft.draftDto", this.controller.getVariable("com.zaldator.draft.draftDto"));
        WebUtil.showDialog(dialog);
    }

    private void saveAndsubmitRecord() {
        this.controller.setVariable("andsubmit", true);

        FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('save')");
    }

    /**
     * Submits the record to approval under the bpm/submit/<module> path. In change-note mode the
     * change-note code is added, so the change note is submitted rather than the base record. The
     * call itself runs on a background thread.
     */
    private void submitRecord(long id) {
        WsParameter ws = WsLib.createWsParam("bpm/submit",  "post");
        ws.addPathParam(this.getModuleController().getModule());
        ws.addQueryParam("id", String.valueOf(id));
        ChangenoteDto changenoteDto = (ChangenoteDto) this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto");
        if (changenoteDto != null){
            ws.addQueryParam("changenoteCode", changenoteDto.getChangenoteCode());
        }
        newThreadSubmit(ws);
    }

    /**
     * Runs the submit call off the request thread. The registered wait action's id is the key
     * under which the thread stores the HttpResponse in LongRequestLib. "triggerAfterSubmit" is
     * true unless this is a save-and-submit, and "longReqRunning" tells the client that a long
     * request named "submit" is in progress. handleSubmitResult later fetches the response by the
     * longReqKey request parameter.
     */
    private void newThreadSubmit(final WsParameter param){
        if (waitThread != null && waitThread.isAlive()){
            waitThread.interrupt();
        }
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("submit");
        waitAction.addResponseParam("triggerAfterSubmit", !ConvertLib.toBoolean(controller.getVariable("andsubmit")));
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = WsLib.callWs(param);
                LongRequestLib.putResult(waitAction.getId(), response);
            }
        });
        waitThread.start();

        FacesUtil.getAssistant().addCallbackParam("longReqRunning", "submit");
    }

    /**
     * Reports the stored submit response. An unknown or expired key returns silently. On failure
     * every message description is concatenated, and messages with id 322 also append their info
     * text. On success a notice is posted, and outside save-and-submit the client is asked to
     * refresh without clearing messages, with a callback status of true.
     */
    private void handleSubmitResult(){
        String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
        LongRequestCache lrc = LongRequestLib.get(longReqKey);
        if (lrc == null) return;

        HttpResponse response = (HttpResponse) lrc.getResult();
        if (!WsLib.isResponseOK(response)) {
            List<CheckMsg> cms = WsLib.getError(response);
            String info = "";
            for (CheckMsg msg : cms) {
                if (msg.getId()==322){
                    info += msg.getInfo_desc() + msg.getInfo();
                    continue;
                }
                info += msg.getInfo_desc();
            }

            MessageUtil.postMessage(WebMessage.MessageType.ERROR, info, false, true);
        } else {
            MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("apv.submitSuccess"));

            boolean andsubmit = ConvertLib.toBoolean(this.controller.getVariable("andsubmit"));
            if (!andsubmit) {
                FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh', {clearMessage: false});");
                FacesUtil.getAssistant().addCallbackParam("status", true);
            }
        }
    }

    private void editTemplate() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/template.faces");
        dialog.addParam("menuCode", this.getModuleController().getMenuCode());
        dialog.addParam("beId", this.getModuleController().getBeId());
        WebUtil.showDialog(dialog);
    }

    /**
     * Sets the toolbar counter text: "(3)" for three attachment rows, and "" when there are no
     * rows or no entity.
     */
    private void updateAttachInfo() {
        String attachCount = "";
        SqlEntity entity = this.getModuleController().getEntity();
        if (entity != null) {
            SqlTable attach = entity.getData(entity.getMainTableName() + "_attach");
            if (attach != null && attach.size() > 0) {
                attachCount = "(" + attach.size() + ")";
            }
        }

        this.controller.setVariable("attachInfo", attachCount);
    }

    /**
     * Called after a successful save. It deletes the stored draft when it has a server id, then
     * records the MD5 of the current entity's JSON on the same DTO that autoSaveDraft later passes
     * to DraftLib.buildDraftInfo. The draft counter is refreshed in every case.
     */
    private void deleteDraft() {
        DraftDto draftInfo = (DraftDto) this.controller.getVariable("com.zaldator.draft.draftDto");
        if (draftInfo != null) {
            if (draftInfo.getId() > 0) {
                RestfulWs ws = WsFactory.createWS("draft/delete/", com.zaldator.web.rfws.WsType.delete);
                ws.addQueryParam("id", ConvertLib.toString(draftInfo.getId()));
                ws.sendRequest();
            }

            String draftJson = JSON.toJSONString(this.getModuleController().getEntity());
            String draftMd5 = CawLib.getMd5Str(draftJson);
            draftInfo.setDraftMd5(draftMd5);
        }

        this.updateDraftInfo();
    }

    /**
     * Sets the toolbar draft counter: "(2)" for two drafts, "" for none. Drafts are counted per
     * menu code and beId, and also per current code when codeEqual is set. Nothing is counted when
     * the module lacks the SAVE function or the call fails.
     */
    private void updateDraftInfo() {
        String draftCount = "";
        if (this.getViewData().withFunc(ModuleFuncRight.SAVE.getValue())) {
            RestfulWs ws = WsFactory.createWS("draft/count", com.zaldator.web.rfws.WsType.get);
            ws.addQueryParam("menuCode", this.getModuleController().getMenuCode());
            ws.addQueryParam("beId", ConvertLib.toString(this.getModuleController().getBeId()));

            if (ConvertLib.toBoolean(this.controller.getVariable("com.zaldator.draft.codeEqual"))) {
                Module module = CawGlobal.getModule(this.getModuleController().getModule());
                String codeCol = EntityLib.getCodeField(module);
                String code = this.getModuleController().getEntity().getMainData().getString(1, codeCol);
                ws.addQueryParam("code", code);
            }

            HttpResponse resp = ws.sendRequest();
            if (WsFactory.isResponseOK(resp)) {
                int draft = Integer.parseInt(WsFactory.resolveResponse(resp));
                if (draft > 0) {
                    draftCount = "(" + draft + ")";
                }
            }
        }

        this.controller.setVariable("draftInfo", draftCount);
    }

    /**
     * Counts change notes for the current record only while the View Change Note button is
     * visible. The "changeNoteCount" text, for example " (4)", is written only for a positive
     * count; a count of 0 leaves whatever value was stored before.
     */
    private void getChangeNoteCount() {
        long count = 0;

        ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");
        if (ts.getViewChangenote().isVisible()) {
            this.initCNRF();
            if (this.cnrf != null) {
                Response resp = this.cnrf.getChangenoteCount(this.getModuleController().getModule(), this.getModuleController().getId());
                String jsonString = RestFulLib.resolveResponse(resp);
                count = ConvertLib.toLong(jsonString);
            }
        }

        if (count > 0) {
            this.controller.setVariable("changeNoteCount", " (" + count + ")");
        }
    }

    /**
     * Recomputes frozenSubmit, which hides Submit and Save-and-Submit. It is true for a saved
     * record (id > 0) whose status is InProgress or Approved. The value is rewritten only when an
     * approval flag is on, an entity is loaded and the module uses approval; otherwise the
     * previous value is kept.
     */
    private void updateSubmitStatus() {
        Boolean needApvChgNote = ConvertLib.toBoolean(this.controller.getVariable("needApvChgNote"));
        Boolean needApvOriginal = ConvertLib.toBoolean(this.controller.getVariable("needApvOriginal"));
        if ((needApvChgNote || needApvOriginal) && this.getModuleController().getEntity() != null) {
            String moduleName = this.getModuleController().getModule();
            Module moduleInfo = CawGlobal.getModule(moduleName);
            SqlTable mainTable = this.getModuleController().getEntity().getMainData();
            String status = mainTable.getString(1, "status");
            long id = this.getModuleController().getId();
            boolean toFrozen = id > 0
                    && (status.equals(ApvStatus.InProgress.getValue())
                    || status.equals(ApvStatus.Approved.getValue()));
            if (moduleInfo != null && moduleInfo.isUseApv()) {
                if (toFrozen) {
                    this.controller.setVariable("frozenSubmit", true);
                } else {
                    this.controller.setVariable("frozenSubmit", false);
                }
            }
        }
    }

    /**
     * Discards the current record after a business-entity switch. It resets id, iRev and the
     * default provider code, reloads the frame rights for the new entity, then creates a blank
     * record, which fires the create events, and returns the beId to the client.
     */
    private void beChanged() {
        ModuleData viewData = this.getViewData();
        this.getModuleController().setId(0);
        this.getModuleController().setiRev(0);
        this.getModuleController().setVariable("defProviderCode", "");
        viewData.setRight(WebUtil.getFrameRight(this.getModuleController().getMenuCode(), this.getModuleController().getBeId()));
        this.getModuleController().createRecord();
        FacesUtil.getAssistant()
                .addCallbackParam("beId", this.getModuleController().getBeId());
    }

    public ModuleController getModuleController() {
        return (ModuleController) this.controller;
    }

    /**
     * Walks the ToolbarStatus fields by reflection, so any ActionStatus field added to that class
     * takes part automatically. getDeclaredFields does not include inherited fields. With
     * init=true every button becomes visible and enabled with an empty title; with false the hide
     * rules run first and the decorators second. An exception on one field is logged and the loop
     * moves on to the next field.
     */
    private void resetToolbarStatus(boolean init) {
        ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");
        if (ts != null) {
            Field[] fields = ToolbarStatus.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(ts);
                    if (value instanceof ToolbarStatus.ActionStatus) {
                        if (init) {
                            ((ToolbarStatus.ActionStatus) value).setDisable(false);
                            ((ToolbarStatus.ActionStatus) value).setTitle("");
                            ((ToolbarStatus.ActionStatus) value).setVisible(true);
                        } else {
                            this.updateToolbarStatus((ToolbarStatus.ActionStatus) value);

                            this.runToolbarDecorator((ToolbarStatus.ActionStatus) value);
                        }
                    }
                } catch (Exception e) {
                    CawLog.logException(e);
                }
            }
        }
    }

    /**
     * Lets each ToolbarStatusDecorator adjust a button that is still visible and enabled; hidden
     * or disabled buttons are skipped.
     */
    private void runToolbarDecorator(ToolbarStatus.ActionStatus status) {
        if (status.isDisable() || !status.isVisible()) {
            return;
        }

        DecorateVisitCallback<ToolbarStatusDecorator> callback = new DecorateVisitCallback<ToolbarStatusDecorator>() {
            @Override
            public boolean visited(ToolbarStatusDecorator decorator, Object returnObject) {
                // After each decorator runs, a button that the decorator hid or disabled is
                // normalised to both hidden and disabled, and false is returned to the visitor;
                // otherwise true is returned.
                if (status.isDisable() || !status.isVisible()) {
                    status.setDisable(true);
                    status.setVisible(false);

                    return false;
                } else {
                    return true;
                }
            }
        };

        this.controller.visitDecorator(ToolbarStatusDecorator.class, (decorator, params) -> {
            decorator.updateToolbar((ToolbarStatus.ActionStatus) params[0]);
            return null;
        }, new Object[]{status}, callback);
    }

    @Override
    public void processModuleAction(ModuleAction action) {
        // The interface default runs first, and only afterwards are the toolbar, code field and
        // status bar recomputed for this event.
        ModuleViewListener.super.processModuleAction(action);

        if (ModuleAction.EventType.before == action.getEventType() || ModuleAction.EventType.after == action.getEventType()) {
            // A before event resets every button to visible and enabled; an after event re-applies
            // the hide rules against the new state.
            this.resetToolbarStatus(ModuleAction.EventType.before == action.getEventType());
        }

        if (ModuleAction.EventType.after.equals(action.getEventType())) {
            switch (action.getActionType()) {
                case create:
                case read:
                case save:
                case rename:
                case saveAs:
                case refresh:
                case delete:
                    // These after events can change whether the record is saved or whether codes
                    // are system-assigned, so the code field's enabled state is recomputed.
                    this.initCodeDis();
                    break;
                default:
                    break;
            }

            // curTemplateId becomes the template id for template reads and 0L for every other
            // after event, so Save As Template offers the template only right after it was loaded.
            boolean useTemplate = ConvertLib.toBoolean(action.getData("useTemplate"));
            if(useTemplate) {
                this.controller.setVariable("curTemplateId", (long) action.getData("templateId"));
            }
            else {
                this.controller.setVariable("curTemplateId", 0L);
            }

            this.handleTemplateFooterListener(action);
        }

        // The status bar is cleared on every event; updateStatebar adds revision or deletion
        // details only for read and refresh after events.
        CawBeanUtil.resetStatus();
        this.updateStatebar(action);
    }

    /**
     * Buttons hidden while a change note is loaded, so record-level operations cannot act on the
     * change-note copy.
     */
    private static List<String> mf_changenotehide = new ArrayList<>(Arrays.asList("draft", "saveAsDraft", "template", "saveAsTemplate", "save", "saveAs", "rename", "delete","oldVersion", "viewDeleted", "print","dataImport", "dataExport", "saveAndsubmit"));
    /**
     * Buttons hidden while main-data row 1 has locked set to true.
     */
    private static List<String> mf_lockedhide = new ArrayList<>(Arrays.asList("save", "rename", "delete", "saveAndsubmit", "saveAsChangenote"));

    /*
    * 設置基本按鈕Visible和Disable
    * */
    private void updateToolbarStatus(ToolbarStatus.ActionStatus as) {
        // The change-note and lock rules only hide a button, leaving its disable state as it is,
        // and return early so no per-button rule runs. Buttons not named in the chain below keep
        // the state set by the init pass. For a named button, a true result both hides and
        // disables it.
        if (this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") != null && mf_changenotehide.contains(as.getName())) {
            as.setVisible(false);
            return;
        }
        if (this.getModuleController().getEntity() != null && this.getModuleController().getEntity().getMainData().getBoolean(1, "locked") && mf_lockedhide.contains(as.getName())) {
            as.setVisible(false);
            return;
        }

        boolean hideBtn = false;
        if ("kanban".equals(as.getName())) {

            hideBtn = this.hideKanban();
        }else if ("dataImport".equals(as.getName())) {
            hideBtn = this.hideDataImport();
        }else if ("dataExport".equals(as.getName())) {
            hideBtn = this.hideDataExport();
        }else if ("refresh".equals(as.getName())) {
            hideBtn = this.hideRefresh();
        }else if ("create".equals(as.getName())) {
            hideBtn = this.hideCreate();
        }else if ("saveAndsubmit".equals(as.getName())) {
            hideBtn = this.hideSaveAndsubmit();
        }else if ("save".equals(as.getName())) {
            hideBtn = this.hideSave();
        }else if ("saveAs".equals(as.getName())) {
            hideBtn = this.hideSaveAs();
        }else if ("rename".equals(as.getName())) {
            hideBtn = this.hideRename();
        }else if ("saveAsDraft".equals(as.getName())) {
            hideBtn = this.hideSaveAsDraft();
        } else if ("saveAsTemplate".equals(as.getName())) {
            hideBtn = this.hideSaveAsTemplate();
        } else if ("saveAsChangenote".equals(as.getName())) {
            hideBtn = this.hideSaveAsChangenote();
        } else if ("draft".equals(as.getName())) {
            hideBtn = this.hideDraft();
        } else if ("oldVersion".equals(as.getName())) {
            hideBtn = this.hideOldVersion();
        } else if ("viewDeleted".equals(as.getName())) {
            hideBtn = this.hideViewDeleted();
        } else if ("template".equals(as.getName())) {
            hideBtn = this.hideTemplate();
        } else if ("delete".equals(as.getName())) {
            hideBtn = this.hideDelete();
        } else if ("attach".equals(as.getName())) {
            hideBtn = this.hideAttach();
        } else if ("telescope".equals(as.getName())) {
            hideBtn = this.hideTelescope();
        } else if ("submit".equals(as.getName())) {
            hideBtn = this.hideSubmit();
        } else if ("viewChangenote".equals(as.getName())) {
            hideBtn = this.hideViewChangeNote();
        } else if ("updateChangenote".equals(as.getName())) {
            hideBtn = this.hideUpdateChangenote();
        } else if ("changenoteBack".equals(as.getName())) {
            hideBtn = this.hideChangenoteBack();
        } else if ("deleteChangeNote".equals(as.getName())) {
            hideBtn = this.hideDeleteChangeNote();
        } else if ("print".equals(as.getName())) {
            hideBtn = this.hidePrint();
        } else if ("printAsPdf".equals(as.getName())) {
            hideBtn = this.hidePrintAsPdf();
        } else if ("printAsExcel".equals(as.getName())) {
            hideBtn = this.hidePrintAsExcel();
        } else if ("printAsHtml".equals(as.getName())) {
            hideBtn = this.hidePrintAsHtml();
        } else if ("printAsRtf".equals(as.getName())) {
            hideBtn = this.hidePrintAsRtf();
        } else if ("udfLayout".equals(as.getName())) {
            hideBtn = this.hideUdfLayout();
        }

        if (hideBtn) {
            as.setVisible(false);
            as.setDisable(true);
        }
    }

    @Override
    public void afterAction(ModuleAction action){
        ModuleViewListener.super.afterAction(action);
        // Stored comparison highlights are dropped after any action that replaces or rewrites the
        // record.
        this.resetVersionCompareInfo(action);
        if (ModuleAction.ActionType.saveAs.equals(action.getActionType()) || 
            ModuleAction.ActionType.rename.equals(action.getActionType()) || 
            ModuleAction.ActionType.saveAsTemplate.equals(action.getActionType())) {
            //activate and focus save button when user click save as or rename, or save as template
            FacesUtil.getAssistant().execute("$('.saveBtnGroup').children('button:first-child').focus();");
        }
    }

    /**
     * Syncs TemplateFooterListener instances on the edit tables with the template's
     * overwriteValSetup. An empty setup strips every TemplateFooterListener from every table
     * model. Otherwise the JSON array is read, and only items with enableWhenAddRow and a
     * non-empty formula are used, grouped into one listener per table. For example,
     * {table:"detail",column:"qty"} and {table:"detail",column:"price"} yield a single "detail"
     * listener with two column setups.
     */
    private void handleTemplateFooterListener(ModuleAction action){
        String overwriteValSetup = ConvertLib.toString(action.getData("overwriteValSetup"));

        if (StringLib.isEmpty(overwriteValSetup)){
            // 解除掉全部TemplateFooterListener
            Map<String, EditTableModel> tableModelMap = ModuleUtil.getTableModelMap();
            if (tableModelMap == null || tableModelMap.isEmpty()) return;

            for (EditTableModel tableModel : tableModelMap.values()){
                if (tableModel == null) continue;

                ArrayList<TableActionListener> allListeners = tableModel.getAllListeners();

                Set<TableActionListener> needRemove = new HashSet<>();
                for (TableActionListener listener: allListeners){
                    // Matches are collected first and removed in one removeAll, so the list is not
                    // modified while it is being iterated.
                    if (listener instanceof TemplateFooterListener) needRemove.add(listener);
                }

                allListeners.removeAll(needRemove);
            }

        }else {
            JSONArray setup = JSON.parseArray(overwriteValSetup);
            if (setup.isEmpty()) return;

            Map<String, TemplateFooterListener> listenerMap = new HashMap<>();
            for (int i=0; i<setup.size(); i++){
                JSONObject item = setup.getJSONObject(i);
                if (item.getBooleanValue("enableWhenAddRow")){
                    String formula = item.getString("formula");
                    if (StringLib.isEmpty(formula)) continue;

                    String tableName = item.getString("table");
                    EditTableModel tableModel = this.getTableModel(tableName);
                    // Items naming a table without an edit-table model are skipped.
                    if (tableModel != null){
                        String column = item.getString("column");
                        TemplateFooterListener listener = null;
                        if (listenerMap.containsKey(tableName)){
                            listener = listenerMap.get(tableName);
                        }else {
                            listener = new TemplateFooterListener(tableName);
                            listenerMap.put(tableName, listener);
                        }

                        listener.addSetup(column, formula);
                    }
                }
            }

            if (!listenerMap.isEmpty()){
                for (Map.Entry<String, TemplateFooterListener> entry : listenerMap.entrySet()) {
                    this.getTableModel(entry.getKey()).addListener(entry.getValue());
                }
            }
        }

    }

    @Override
    public boolean beforeAction(ModuleAction action) {
        ModuleAction.ActionType actionType = action.getActionType();
        // A saveAs or saveAsTemplate copy must not keep the source's attachment uuids, so they are
        // blanked before the action proceeds.
        if (ModuleAction.ActionType.saveAs.equals(actionType) || ModuleAction.ActionType.saveAsTemplate.equals(actionType)) {
            this.clearAttachmentLink();
            if (ModuleAction.ActionType.saveAsTemplate.equals(actionType)) {
                action.setData("com.zaldator.template.templateDto", this.controller.getVariable("com.zaldator.template.templateDto"));
            }
        }

        // Only save, saveAs, saveAsTemplate and rename go through the duplicate-attachment check.
        // Returning false stops the action while the rename dialog is open, and the "attachRename"
        // dialog callback resumes it.
        if (!(ModuleAction.ActionType.save.equals(actionType) || ModuleAction.ActionType.saveAs.equals(actionType) || ModuleAction.ActionType.saveAsTemplate.equals(actionType) || ModuleAction.ActionType.rename.equals(actionType))) {
            return true;
        }

        // check attachment
        if (this.checkDupAttachmentName(action)) return false;

        return true;
    }

    /**
     * check dup attachment and show rename dialog when needed
     * @return true if found dup attachment and show rename dialog
     */
    private boolean checkDupAttachmentName(ModuleAction action) {
        //return false if do not install MAC_DMS app
        if (AppManager.getApp("mac_dms") == null) return false;

        // Without a controller there is no entity to check, so the action proceeds.
        if (this.getModuleController() == null) return false;

        Module module = CawGlobal.getModule(this.getModuleController().getModule());

        SqlEntity entity = this.getModuleController().getEntity();
        // The check is skipped when the module has no attachments or the attachment table is
        // empty.
        if (module == null || !module.isUseAttach() || entity == null
                || entity.getData(entity.getMainTableName() + "_attach").size() == 0) return false;

        RestfulWs ws = WsFactory.createWS("dms/checkAttachDupName", com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("entity", JSON.toJSONString(entity));

        HttpResponse response = ws.sendRequest();
        if (!WsLib.isResponseOK(response)) return false;

        Map<String, String> responseMap = WsFactory.resolveResponseAsMap(response);

        // The response map's "result" entry is itself a JSON string holding folderName,
        // newFolderName and resultTable.
        JSONObject result = JSON.parseObject(responseMap.get("result"));
        if (result == null) return false;

        String newFolderName = result.getString("newFolderName");
        SqlTable resultTable = JSON.parseObject(result.getString("resultTable"), SqlTable.class);
        // The dialog is shown only when there is something to rename: a non-empty new folder name
        // or at least one result row. A missing field skips the dialog as well.
        if (newFolderName == null || resultTable == null || (newFolderName.isEmpty() && resultTable.size() <= 0)) return false;

        CawDialog dialog = CawDialog.createDialog("/view/dialog/dms/attachRename.faces", "attachRename");
        // The paused action type is kept on the dialog so that the callback knows whether to
        // resume saveAs or a plain save.
        dialog.setData("actionType", action.getActionType());
        dialog.addParam("folderName", result.getString("folderName"));
        if (!newFolderName.isEmpty()){
            dialog.addParam("newFolderName", result.getString("newFolderName"));
        }
        if (resultTable.size() > 0){
            dialog.addParam("resultTable", resultTable);
        }
        WebUtil.showDialog(dialog);
        return true;
    }

    @Deprecated
    protected boolean beforeSaveAction(ModuleAction action) {
        return true;
    }

    private void showRenameDialog() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/rename.faces");
        Module moduleInfo = CawGlobal.getModule(this.getModuleController().getModule());
        SqlEntity entity = this.getModuleController().getEntity();
        SqlTable mainTable = entity.getMainData();
        String codeCol = EntityLib.getCodeField(moduleInfo);
        // The dialog starts with the current code from main-data row 1.
        dialog.addParam("code", mainTable.getString(1, codeCol));
        dialog.addParam("moduleName", this.getModuleController().getModule());
        dialog.addRequestParam("moduleName", this.getModuleController().getModule());

        WebUtil.showDialog(dialog);
    }

    private void showSaveAsDialog() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/saveAs.faces");
        dialog.addParam("menuCode", this.getModuleController().getModule());
        dialog.addParam("moduleName", this.getModuleController().getModule());
        dialog.addParam("beId", this.getModuleController().getBeId());
        dialog.addRequestParam("moduleName", this.getModuleController().getModule());

        WebUtil.showDialog(dialog);
    }

    private void showSaveAsTemplateDialog() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/saveTemplate.faces");
        dialog.addParam("menuCode", this.getModuleController().getMenuCode());
        dialog.addParam("moduleName", this.getModuleController().getModule());
        dialog.addParam("beId", this.getModuleController().getBeId());
        dialog.addParam("entity", this.getModuleController().getEntity());
        // curTemplateId is 0 unless the record was just loaded from a template, as set in
        // processModuleAction.
        long curTemplateId = ConvertLib.toLong(this.controller.getVariable("curTemplateId"));
        dialog.addParam("templateId", curTemplateId);

        WebUtil.showDialog(dialog);
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);

        // Lookups from the module's own search view are limited to this menu's records, with the
        // other-user rights condition appended when one applies.
        if ("SearchView".equals(event.getLookupAction().getFrom())) {
            String menuCode = this.getModuleController().getMenuCode();
            if (StringLib.isEmpty(menuCode)) {
                return;
            }

            if (event.getSource() instanceof StParameter) {
                StParameter param = (StParameter) event.getSource();
                param.setModuleSearch(true);
                param.setMenu(menuCode);

                // others right
                FormatCond cond = StLookupLib.getOtherUserRight(this.getViewData().getRight(), menuCode
                        , this.getModuleController().getBeId());
                if(cond != null) {
                    param.getAppendConds().add(cond);
                }

                String moduleName = this.getModuleController().getModule();
                Module m = CawGlobal.getModule(moduleName);
                if (m != null && m.showBeOption()) {
                    long beId = this.getModuleController().getBeId();
                    param.setBeId(beId);
                    // For a BE-aware module with no business entity selected (beId 0), the
                    // always-false condition " 1<>1 " makes the search return no rows.
                    if (beId == 0) {
                        cond = new FormatCond();
                        cond.setCondString(" 1<>1 ");
                        param.getAppendConds().add(cond);
                    }
                    param.setSrcModule(this.getModuleController().getModule());
                }
            }
        } else if(event.getSource() instanceof StParameter) {
            // Lookups from fields and tables of this view are tagged with the menu code.
            StParameter param = (StParameter) event.getSource();
            param.setMenu(this.getModuleController().getMenuCode());

            // a shared module must not look up data of a separated module
            ShareControl sc = (ShareControl) CawCache.getObject(ShareControl.CACHE_KEY, this.getModuleController().getModule());
            // A shared (non-separated) module must not see data of a separated module, so a lookup
            // whose access module is separated gets the always-false bind condition "and 1 != 1 ".
            if (sc != null && !sc.isSeparate()) {
                StSearchInfo search = CawGlobal.getSearchInfo(param.getStSearch());
                if (search != null && StringLib.isNotEmpty(search.getAccessModule())) {
                    ShareControl searchSc = (ShareControl) CawCache.getObject(ShareControl.CACHE_KEY, search.getAccessModule());
                    if (searchSc != null && searchSc.isSeparate()) {
                        FormatCond cond = new FormatCond();
                        cond.setCondString("and 1 != 1 ");
                        param.getApBindConds().add(cond);
                    }
                }
            }
            // The table and column are resolved only when a search handler is registered for this
            // module and search.
            if (!StSearchHandlerLib.containStSearchHandler(this.getModuleController().getModule(), param.getStSearch())) return;

            String tableName = "";
            String colName = "";

            LookupAction action = event.getLookupAction();
            // A lookup field's source is its component id. Anything up to the last ':' is dropped,
            // and the rest is split at the first '_'. For example, "form:detail_item_code" becomes
            // table "detail" and column "item_code".
            if ("lookupField".equals(action.getFrom())) {
                String source = action.getSource();
                if (source.indexOf(':') > 0) {
                    source = source.substring(source.lastIndexOf(':') + 1);
                }

                if (source.indexOf('_') > 0) {
                    tableName = source.substring(0, source.indexOf('_'));
                    colName = source.substring(source.indexOf('_') + 1);
                }
            }

            // When no split was possible, the whole source serves as table name and the lookup
            // origin as column name.
            if (StringLib.isEmpty(tableName)) {
                tableName = action.getSource();
            }

            if (StringLib.isEmpty(colName)) {
                colName = action.getFrom();
            }

            StSearchHandlerLib.setStParam(this.getModuleController().getModule(), param, this.getModuleController().getEntity(),
                tableName, colName, action.getRowIndex());
        }
    }

    /**
     * Returns true when the value typed into the code field already belongs to a record, after
     * queuing the client prompt. It applies only when the module enables checkCodeExist and the
     * component id is "<mainTable>_<codeColumn>". An empty value or a failed service call counts
     * as no duplicate.
     */
    private boolean isSameCode(ValidateEvent ve) {
        String moduleName = this.getModuleController().getModule();
        if (StringLib.isEmpty(moduleName)) {
            return false;
        }

        Module module = CawGlobal.getModule(moduleName);
        if (module != null && module.isCheckCodeExist()) {
            UIComponent component = ve.getComponent();
            String compId = component.getId();
            String codeCol = EntityLib.getCodeField(module);
            if (compId.equals(module.getMainTable() + "_" + codeCol)) {
                String value = (String) ve.getNewValue();
                if (StringLib.isEmpty(value)) {
                    return false;
                }

                RestfulWs ws = WsFactory.createWS("entity/getIdByCode/" + moduleName, com.zaldator.web.rfws.WsType.get);
                ws.addQueryParam("menuCode", this.getModuleController().getMenuCode());
                ws.addQueryParam("code", value);
                ws.addQueryParam("beId", ConvertLib.toString(this.getModuleController().getBeId()));

                HttpResponse response = ws.sendRequest();

                if (!WsFactory.isResponseOK(response)) {
                    return false;
                }

                String resultStr = WsLib.resolveResponse(response);

                JSONObject result = JSON.parseObject(resultStr);
                long recordId = ConvertLib.toLong(result.getString("id"));   //有沒有發型code但沒有right進入view的
                // Id 0 means the code is free. With the view right, the client is offered to open
                // record id; without it, id -1 is sent so the client only shows the no-right
                // message. The message is JS-escaped because it is embedded in a single-quoted
                // script string.
                if (recordId != 0) {
                    String message = "";
                    if (result.getBoolean("withRight")) {
                        message = value + " " + WebUtil.encodeMess("askOpenExistRecord") + "?";
                    } else {
                        message = value + " " + WebUtil.encodeMess("existRecordNoRight");
                        recordId = -1;
                    }

                    FacesAssistant.getCurrentInstance()
                            .execute("if(myFrame) {myFrame.afterCheckExistRecord(" + recordId + ",'" + component.getClientId() + "','" + WebUtil.encodeJsText(message) + "');}");
                    return true;
                }
            }
        }

        return false;
    }

    protected void viewOld() {
        CawDialog dialog = new CawDialog("/view/dialog/viewOld");
        dialog.addParam("moduleName", this.getModuleController().getModule());
        dialog.addParam("id", this.getModuleController().getId());

        WebUtil.showDialog(dialog);
    }

    protected void printSetting() {
        // A LinkedHashSet holding only the current id, in the form ModuleViewUtil.showPrintSetting
        // takes.
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(this.getModuleController().getId());

        ModuleViewUtil.showPrintSetting(this.getModuleController(), ids, false);
    }

    /**
     * Adds revision or deletion details to the status bar after read and refresh events only.
     */
    private void updateStatebar(ModuleAction action) {
        if (action != null) {
            CawBeanUtil.resetStatus();
            switch (action.getActionType()) {
                case read:
                case refresh:
                    if (ModuleAction.EventType.after == action.getEventType()) {
                        updateStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateWaterMark() {
        ModuleController controller = this.getModuleController();
        SqlEntity entity = controller.getEntity();
        // The watermark is calculated from the menu code, the current entity and the render
        // language; the language-change action recomputes it.
        controller.setVariable("watermark", StatusCalcLib.calc(controller.getMenuCode(), entity, RenderUtil.getLanguage()));
    }

    /* version */
    private void versionCompare(JSONObject comparedVersion) {
        // Compares the record on screen with the revision picked in the dialog. When the picked
        // iRev equals latestIRev, "0" is requested, which reads the current record: latest "5"
        // with picked "5" sends 0, and picked "3" sends 3. Nothing is shown when either entity is
        // missing.
        int compareIRev = this.getModuleController().getiRev();
        String comparedIRev = comparedVersion.getString("iRev");
        String latestIRev = comparedVersion.getString("latestIRev");

        SqlEntity compareEntity = null;
        SqlEntity comparedEntity = null;

        compareEntity = this.getModuleController().getEntity();

        RestfulWs ws = WsFactory.createWS("entity/read/" + this.getModuleController().getModule()
                , com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("menuCode", this.getModuleController().getMenuCode());
        ws.addQueryParam("id", ConvertLib.toString(this.getModuleController().getId()));
        ws.addQueryParam("iRev", comparedIRev.equals(latestIRev) ? "0" : comparedIRev);
        HttpResponse response = ws.sendRequest();

        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!FacesUtil.isEmpty(entryJson)) {
                comparedEntity = JSON.parseObject(entryJson, SqlEntity.class);
            }
        }

        if(compareEntity != null && comparedEntity != null){
            this.genEntityDiff(compareEntity, comparedEntity, false);
            CawBeanUtil.resetStatus();
            // The displayed side is flagged as latest when its iRev equals latestIRev or is 0. The
            // compared side is flagged as latest when the picked iRev equals latestIRev. The
            // displayed side's user comes from oldVerModifyUser, set when viewOld read an older
            // revision.
            CawBeanUtil.setStatus(this.controller, new VerCompareStatus(StringLib.isEqual(latestIRev, ConvertLib.toString(compareIRev)) || compareIRev == 0, compareIRev, (String) this.controller.getVariable("oldVerModifyUser"), (Date) CawBeanUtil.getMainData().getObject(1, "lastModifyDate"),
                StringLib.isEqual(latestIRev, comparedIRev), ConvertLib.toInteger(comparedIRev), comparedVersion.getString("modifyUser"), comparedVersion.getDate("modifyDate")));
        }
    }

    /**
     * Builds field and row locators for every difference between compareEntity (on screen) and
     * comparedEntity (the reference). Locators of tables with an edit-table model go to that
     * model; all others are sent to the frame as JSON and stored in versionCompareInfo for replay
     * after a language change. changenote is passed through to EntityLib.getEntityDiff.
     */
    private void genEntityDiff(SqlEntity compareEntity, SqlEntity comparedEntity, boolean changenote) {
        Map<String, SqlTable> delDataMap = new HashMap<String, SqlTable>();
        for (String tableName : compareEntity.getSubDatas().keySet()) {
            // Every table model first drops its previous highlights. A table that already held
            // compare data also gets its compare maps cleared and an empty copy of its structure
            // to collect deleted rows.
            if (this.getTableModel(tableName) != null) {
                this.getTableModel(tableName).setShowCompareData(false);
                if (this.getTableModel(tableName).isWithCompareData()) {
                    this.getTableModel(tableName).setFieldCompareData(new HashMap<String, FieldLocator>());
                    this.getTableModel(tableName).clearCompareData();
                    delDataMap.put(tableName, compareEntity.getData(tableName).genEmptyTable());
                }
            }
        }
        List<EntityDiffDto> entityDiffDtos = EntityLib.getEntityDiff(compareEntity, comparedEntity, null, true, changenote);

        Map<String, FieldLocator> fls = new HashMap<String, FieldLocator>();

        if (entityDiffDtos.size() > 0) {
            Map<String, String> i18nFields = new HashMap<String, String>();
            int attachDelCounter = -1;
            for (EntityDiffDto entityDiffDto : entityDiffDtos) {
                MsgLocator locator = entityDiffDto.getLocator();

                String tableName = locator.getTableName();
                String colName = locator.getColName();

                int row = locator.getRow();

                // Row-level differences (no column) on tables with a model are handled as whole
                // rows. Deleted rows are copied from the reference into delDataMap, to be appended
                // to the table later.
                if (StringLib.isEmpty(colName) && this.getTableModel(tableName) != null) {
                    if ((entityDiffDto.getDiffMode() == EntityDiffDto.DiffMode.DEL)) {
                        if (delDataMap.containsKey(tableName)) {
                            SqlTable tempTable = delDataMap.get(tableName);
                            SqlTableLib.copyRow(row, comparedEntity.getData(tableName), tempTable);
                            delDataMap.put(tableName, tempTable);
                        } else {
                            delDataMap.put(tableName, SqlTableLib.copyRow(row, comparedEntity.getData(tableName)));
                        }
                        continue;
                    } else if ((entityDiffDto.getDiffMode() == EntityDiffDto.DiffMode.ADD)) {
                        SqlTable myTable = compareEntity.getData(tableName);
                        // Rows the edit table added by itself (tableAutoAddRow true) are not
                        // reported as additions.
                        if (row > 0 && row <= myTable.size() &&  myTable.isFieldExist("tableAutoAddRow") && myTable.getBoolean(row, "tableAutoAddRow")) {
                            continue;
                        } else if (row == 0) {
                            for (int rec = 1; rec <= myTable.size(); rec++) {
                                if ( !myTable.isFieldExist("tableAutoAddRow") || !myTable.getBoolean(rec, "tableAutoAddRow")) {
                                    StringBuilder locBuilder = new StringBuilder(tableName);
                                    locBuilder.append(".").append("").append(".").append(rec);
                                    FieldLocator fl = new FieldLocator(locBuilder.toString());
                                    fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
                                    fl.setData("tableName", tableName);
                                    fl.setData("colName", "");
                                    fl.setData("row", rec);
                                    fls.put(fl.getLocator(), fl);
                                }
                            }
                            continue;
                        } 
                    }
                }

                Map<String, MyMessLang> langs = WebUtil.getMessLang();

                for (MyMessLang lang : langs.values()) {
                    if (StringLib.isEmpty(colName)) {
                        continue;
                    }

                    // Per-language columns are folded back into their source column. With a
                    // language key xx, column "desc_xx" maps to "desc". The values of all
                    // languages are joined as HTML spans separated by <br>, and the result is
                    // emitted later as one MOD locator "table.desc". The break stops the language
                    // scan as soon as the source column is not multi-language.
                    int index = colName.indexOf("_" + lang.getKey());
                    if (index <= 0) {
                        continue;
                    }

                    String srcColName = colName.substring(0, index);
                    if (!WebUtil.isUseI18n(tableName, srcColName)) {
                        break;
                    }

                    String value = i18nFields.get(tableName + "." + srcColName);
                    if (StringLib.isEmpty(value)) {
                        i18nFields.put(tableName + "." + srcColName, lang.getDesc() + ": <span data-mode='" + entityDiffDto.getDiffMode().toString()
                                + "' data-lang='" + lang.getKey() + "'>" + WebUtil.encodeHtmlText(ConvertLib.toString(entityDiffDto.getValue())) + "</span>");
                    } else {
                        i18nFields.put(tableName + "." + srcColName, value + "<br>" + lang.getDesc() + ": <span data-mode='" + entityDiffDto.getDiffMode().toString()
                                + "' data-lang='" + lang.getKey() + "'>" + WebUtil.encodeHtmlText(ConvertLib.toString(entityDiffDto.getValue())) + "</span>");
                    }
                }

                // Locators read "table.column.row" for table cells (for example "detail.qty.3"),
                // "table.column" for header fields and "table" alone for table-level differences.
                StringBuilder locBuilder = new StringBuilder(tableName);
                if (row > 0) {
                    locBuilder.append(".").append(colName).append(".").append(row);
                } else if (!locator.getColName().isEmpty()) {
                    locBuilder.append(".").append(colName);
                }

                FieldLocator fl = new FieldLocator(locBuilder.toString());
                EntityDiffDto.DiffMode diffMode = entityDiffDto.getDiffMode();
                fl.setData("diffMode", diffMode.toString());
                fl.setData("tableName", tableName);
                fl.setData("colName", colName);
                fl.setData("row", row);

                // Deleted attachment rows get negative row numbers (-1, -2, ...) with the deleted
                // row as JSON in "origData", so the client can list them. This branch is reached
                // only when the attachment table has no edit-table model, because row deletions of
                // tables with a model were diverted above.
                if (StringLib.isEmpty(colName) && tableName.endsWith("_attach") && diffMode == EntityDiffDto.DiffMode.DEL) {
                    SqlTable tempTable = comparedEntity.getData(tableName).genEmptyTable();
                    SqlTableLib.copyRow(row, comparedEntity.getData(tableName), tempTable);

                    StringBuilder locBuilder2 = new StringBuilder(tableName);
                    locBuilder2.append(".").append("").append(".").append(attachDelCounter);

                    fl = new FieldLocator(locBuilder2.toString());
                    fl.setData("diffMode", diffMode.toString());
                    fl.setData("tableName", tableName);
                    fl.setData("colName", colName);
                    fl.setData("row", attachDelCounter--);
                    fl.setData("origData", JSON.toJSONString(tempTable));
                }

                // The prior value is formatted only for modified or deleted fields; added fields
                // carry no old value. A description supplied by the diff, for lookups, takes
                // precedence.
                if (diffMode == EntityDiffDto.DiffMode.MOD || diffMode == EntityDiffDto.DiffMode.DEL) {
                    if (entityDiffDto.getDescValue() == null) {
                        Object value = entityDiffDto.getValue();

                        CawPattern pattern = WebUtil.getPattern(tableName, colName);
                        if (pattern instanceof NumberPattern) {
                            NumberPattern numPatt = (NumberPattern) pattern;

                            // A number pattern with length 0 is treated as 11 digits, and the
                            // integer part gets length minus decimals. For example, length 0 and 2
                            // decimals gives 9 integer and 2 decimal digits. noSep patterns are
                            // formatted without the ',' grouping separator.
                            int length = numPatt.getLength() == 0 ? 11 : numPatt.getLength();
                            DecimalFormat format = null;
                            if (numPatt.isNoSep()) {
                                format = NumberFormatLib.getFormat(length - numPatt.getDecimal(), numPatt.getDecimal(), '.');
                            } else {
                                format = NumberFormatLib.getFormat(length - numPatt.getDecimal(), numPatt.getDecimal(), '.', ',');
                            }

                            fl.setData("value", format.format(value));
                        } else if (pattern instanceof DatePattern) {
                            if (StringLib.isEqual("datetime", pattern.getCode())) {
                                fl.setData("value", DateLib.dateTimeToString((Date) value));
                            } else {
                                String dateFormat = CawGlobal.getGlobalOption().getDateFormat();
                                fl.setData("value", DateLib.formatDate((Date) value, dateFormat));
                            }
                        } else {
                            if (value instanceof Boolean) {
                                fl.setData("value", value);
                            } else {
                                if (value instanceof Date) {
                                    String dateFormat = CawGlobal.getGlobalOption().getDateFormat();
                                    fl.setData("value", DateLib.formatDate((Date) value, dateFormat));
                                } else {
                                    fl.setData("notEncodeValue", ConvertLib.toString(value));
                                    // Plain text is HTML-escaped and newlines become <br/>, while
                                    // notEncodeValue keeps the raw text.
                                    fl.setData("value", ConvertLib.toString(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replaceAll("\"", "&quot;").replace("\n", "<br/>"));
                                }
                            }

                            // For an options field, the stored value is converted to the pattern's
                            // value class and matched against the option values, and the first
                            // match's translated label is attached.
                            if (pattern instanceof OptionsPattern) {
                                OptionsPattern options = (OptionsPattern) pattern;
                                if (options.getItems() != null) {
                                    for (OptionItem option : options.getItems()) {
                                        String sqlValue = ConvertLib.toString(value, options.getValueClass());
                                        if (StringLib.isEqual(sqlValue, option.getValue())) {
                                            fl.setData("optionLabel", CawGlobal.getMess(option.getLabel()));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        fl.setData("value", entityDiffDto.getDescValue().getDesc());
                    }
                }

                fls.put(fl.getLocator(), fl);
            }

            if (i18nFields.size() > 0) {
                for (Map.Entry<String, String> entry : i18nFields.entrySet()) {
                    FieldLocator fl = new FieldLocator(entry.getKey());
                    fl.setData("diffMode", "MOD");
                    fl.setData("value", entry.getValue());
                    fls.put(fl.getLocator(), fl);
                }
            }
        }
        // Locators returned by VersionCompareDecorator implementations are merged in, replacing
        // any built-in locator with the same key; the callback always returns true.
        DecorateVisitCallback<VersionCompareDecorator> callback = new DecorateVisitCallback<VersionCompareDecorator>() {
            @Override
            public boolean visited(VersionCompareDecorator decorator, Object returnObject) {
                if (returnObject != null) {
                    List<FieldLocator> diffFields = (List<FieldLocator>) returnObject;
                    if (!diffFields.isEmpty()) {
                        for (FieldLocator locator : diffFields) {
                            fls.put(locator.getLocator(), locator);
                        }
                    }
                }

                return true;
            }
        };

        this.controller.visitDecorator(VersionCompareDecorator.class,
                (decorator, params) -> decorator.versionCompare((SqlEntity) params[0], (SqlEntity) params[1]),
                new Object[]{compareEntity, comparedEntity}, callback);
        Map<String, Map<String, FieldLocator>> tableFields = new HashMap<String, Map<String, FieldLocator>>();
        
        Map<String, FieldLocator> tableLocator = new HashMap<String, FieldLocator>();
        for (FieldLocator field : fls.values()) {
            // The table name is the text before the first '.' of the locator. Locators of tables
            // with an edit-table model are grouped per table and remembered in tableLocator so
            // that they can be removed from the frame payload below.
            String tableName = field.getLocator().split("\\.")[0];
            Map<String, FieldLocator> tableCompareFields = null;
            if (tableFields.containsKey(tableName)) {
                tableCompareFields = tableFields.get(tableName);
            } else {
                if (this.getTableModel(tableName) != null){
                    tableCompareFields = new HashMap<String, FieldLocator>();
                }
            }

            if(tableCompareFields != null){
                tableCompareFields.put(field.getLocator(), field);
                tableFields.put(tableName, tableCompareFields);
                tableLocator.put(field.getLocator(), field);
            }
        }

        for (String tableName : delDataMap.keySet()) {
            if (this.getTableModel(tableName) != null) {
                Map<String, FieldLocator> tableCompareFields = new HashMap<String, FieldLocator>(); 
                if (tableFields.containsKey(tableName)) {
                    tableCompareFields = tableFields.get(tableName);
                } 
                // Deleted rows are appended to the edit table for display, and every row number
                // returned is marked DEL.
                List<Integer> retList = this.getTableModel(tableName).appendVerionCompareTable(delDataMap.get(tableName));
                for (int rec : retList) {
                    StringBuilder locBuilder = new StringBuilder(tableName);
                    locBuilder.append(".").append("").append(".").append(rec);
                    FieldLocator fl = new FieldLocator(locBuilder.toString());
                    fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
                    fl.setData("tableName", tableName);
                    fl.setData("colName", "");
                    fl.setData("row", rec);
                    tableCompareFields.put(fl.getLocator(), fl);
                }
                tableFields.put(tableName, tableCompareFields);
            }
        }

        for (String tableName : tableFields.keySet()) {
            if (this.getTableModel(tableName) != null) {
                this.getTableModel(tableName).setFieldCompareData(tableFields.get(tableName));
                // Each edit table with compare data is told on the client to reload its
                // highlights.
                FacesAssistant.getCurrentInstance().execute("EditTable.reloadVersionCompareData('" + tableName+"');");
            }
        }

        // Locators handled by edit tables are removed, so the frame payload contains only fields
        // outside tables with a model.
        for (String locator : tableLocator.keySet()) {
            if (fls.containsKey(locator)) {
                fls.remove(locator);
            }
        }
        if (fls.size() > 0) {
            JSONArray diffData = new JSONArray();
            for (FieldLocator fl : fls.values()) {
                diffData.add(fl.toJSONObject());
            }
            String diffDataStr = diffData.toJSONString();
            this.controller.setVariable("versionCompareInfo", diffDataStr);
            FacesAssistant.getCurrentInstance().execute("if(myFrame){myFrame.versionCompare(" + diffDataStr + ");}");
        }
    }

    /**
     * Drops the stored comparison data after create, read, save, rename, saveAs, refresh and
     * delete, because those actions replace or rewrite the record the highlights refer to.
     */
    private void resetVersionCompareInfo(ModuleAction action) {
        String versionCompareInfo = (String) this.controller.getVariable("versionCompareInfo");
        if (versionCompareInfo != null) {
            boolean reset = false;
            switch (action.getActionType()) {
                case create:
                    reset = true;
                    break;
                case read:
                    reset = true;
                    break;
                case save:
                    reset = true;
                    break;
                case rename:
                    reset = true;
                    break;    
                case saveAs:
                    reset = true;
                    break;
                case refresh:
                    reset = true;
                    break;
                case delete:
                    reset = true;
                    break;
                default:
                    break;
            }
            if (reset) {
                this.controller.setVariable("versionCompareInfo", null);
            }
        }
    }   
    /* version */

    private String getStSearchType() {
        // The lookup type configured on the menu, falling back to the module name; it is null when
        // there is no menu configuration.
        String stSearchType = null;
        MenuItemConfig menuConfig = this.getModuleController().getModuleInfo();
        if (menuConfig != null) {
            stSearchType = menuConfig.getLookupType();
            if (StringLib.isEmpty(stSearchType)){
                stSearchType = menuConfig.getModule();
            }
        }
        return stSearchType;
    }

    /**
     * Navigates the current search result. First and last use search/loadFirstOrLast with
     * firstRecord; previous and next use search/loadPreOrNext with the current id and preRecord.
     * Getting back the current id means the boundary was reached: "msg.currentIsFirst" for first
     * or previous, "msg.currentIsLast" otherwise. Any other positive id is read through a normal
     * read action, and a non-positive id does nothing.
     */
    private void readRecord(String actionCommand) {
        boolean first = "readFirst".equals(actionCommand);
        boolean last = "readLast".equals(actionCommand);
        boolean previous = "readPrevious".equals(actionCommand);

        RestfulWs ws = WsFactory.createWS((first || last) ? "search/loadFirstOrLast" : "search/loadPreOrNext", com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("paramJson", JSON.toJSONString(this.getModuleController().getSearchParameter()));
        if (first || last) {
            ws.addQueryParam("firstRecord", first ? "true" : "false");
        } else {
            ws.addQueryParam("currentId", ConvertLib.toString(this.getModuleController().getId()));
            ws.addQueryParam("preRecord", previous ? "true" : "false");
        }
        HttpResponse response = ws.sendRequest();

        if (WsLib.isResponseOK(response)) {
            long id = ConvertLib.toLong(WsLib.resolveResponse(response));
            if (id == this.getModuleController().getId()) {
                MessageUtil.postNotice(CawGlobal.getMess((first || previous) ? "msg.currentIsFirst" : "msg.currentIsLast"));
            } else if (id > 0) {
                ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
                action.setData(ModuleAction.ActionParam.id, id);

                this.getModuleController().runModuleAction(action);
            }

        } else {
            WebUtil.showMessageInfo(response, null, "");
        }
    }

    private void clearAttachmentLink(){
        Module module = CawGlobal.getModule(this.getModuleController().getModule());
        SqlEntity ent = this.getModuleController().getEntity();
        SqlTable t = ent.getData(ent.getMainTableName()+ "_attach" );
        if ( !module.isUseAttach() || t == null || t.size() == 0 ) return;
        // Every attachment row's uuid is blanked, so the copy created by saveAs or saveAsTemplate
        // carries no uuid of the source's attachments.
        for (int r : t) t.setString( r, "uuid", "");
    }

    /**
     * Sets whether the code field "<mainTable>_<codeColumn>" can be edited. It is disabled for
     * saved records (id != 0) and for new records whose code the system assigns, so it is editable
     * only for a new record with a manually entered code.
     */
    private void initCodeDis(){
        String moduleName = this.getModuleController().getModule();
        if (StringLib.isEmpty(moduleName) || this.getModuleController().getEntity() == null) {
            return;
        }

        Module module = CawGlobal.getModule(moduleName);
        if (module != null) {
            String tableName = module.getMainTable();
            String colName = EntityLib.getCodeField(module);
            String cId = tableName + '_' + colName;
            long id = this.getModuleController().getId();
            if(id != 0) {
                WebUtil.setDisabled(true, cId);
            } else {
                boolean code_sysAssign = ModuleUtil.isCodeSysAssign(this.getModuleController().getModule(), this.getModuleController().getBeId());
                if(code_sysAssign) {
                    WebUtil.setDisabled(true, cId);
                } else {
                    WebUtil.setDisabled(false, cId);
                }
            }
        }
    }

    protected void viewChangenote(){
        CawDialog dialog = new CawDialog("/view/dialog/viewChangenote", "viewChangenote");
        dialog.addParam("recordId", this.getModuleController().getId());
        dialog.addParam("module", this.getModuleController().getModule());

        WebUtil.showDialog(dialog);
    }

    /**
     * Leaves change-note mode and asks the client to refresh. With the DTO cleared, afterRefresh
     * reloads only the base record.
     */
    protected void clearChangenote(){
        this.fromChangenoteCode = "";
        this.getModuleController().setVariable("com.zaldator.changenote.changenoteDto", null);

        FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh');");
    }

    protected void doTelescope(){
        Map<String, String> params = new HashMap<>();
        params.put("recordId", String.valueOf(this.getModuleController().getId()));
        // The telescope target uses the menu's lookup type, or the module name when none is
        // configured, together with the record id and beId; the client navigates by setting the
        // top window's location hash.
        String lookup = this.getModuleController().getModuleInfo().getLookupType();
        if (StringLib.isEmpty(lookup)){
            lookup = this.getModuleController().getModule();
        }
        params.put("lookup", lookup);
        params.put("beId", ConvertLib.toString(this.getModuleController().getBeId()));
        FacesAssistant.getCurrentInstance().execute("top.location.hash = '" + WebUtil.getFrameHash("telescope", params) + "';");
    }

    /**
     * Creates (update=false) or overwrites (update=true) a change note from the entity on screen.
     * A new note needs an Approved record, and an update needs a ToStart or InProgress status. In
     * both cases the code must still match the stored record; the generated-code field falls back
     * to "code". Failing any rule shows a message and stops.
     */
    protected void saveChangenote(boolean update){
        long start = System.currentTimeMillis();

        if (this.getModuleController().getEntity() == null) return;

        Module md = CawGlobal.getModule(this.getModuleController().getModule());
        if (md == null || !md.isUseChangenote()){
            return;
        }

        String status = this.getModuleController().getEntity().getMainData().getString(1, "status");
        if (!ApvStatus.Approved.getValue().equals(status) && !update){
            WebUtil.showMessage(CawGlobal.getMess("wf.statusChangenote"));
            return;
        }

        RestfulWs ws = WsFactory.createWS("entity/read/" + this.getModuleController().getModule(), com.zaldator.web.rfws.WsType.get);
        ws.addQueryParam("menuCode", this.getModuleController().getMenuCode());
        ws.addQueryParam("id", String.valueOf(this.getModuleController().getId()));
        HttpResponse response = ws.sendRequest();

        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!FacesUtil.isEmpty(entryJson)) {
                SqlEntity oentity = JSON.parseObject(entryJson, SqlEntity.class);
                String gencodefield = md.getGenCode_Field();
                if (StringLib.isEmpty(gencodefield)) gencodefield = "code";
                if (!oentity.getMainData().getString(1, gencodefield).equals(this.getModuleController().getEntity().getMainData().getString(1, gencodefield))) {
                    WebUtil.showMessage(CawGlobal.getMess("wf.cantChangeCode"));
                    return;
                }
            }
        }

        if (update && !ApvStatus.ToStart.getValue().equals(status) && !ApvStatus.InProgress.getValue().equals(status)){
            WebUtil.showMessage(CawGlobal.getMess("wf.statusChangenote1"));
            return;
        }

        // A save-before event lets listeners prepare the entity as for a real save. The entity is
        // then deep-copied, so the status, iRev and uid changes below affect only the stored
        // change note and not the record on screen.
        ModuleAction action = new ModuleAction(ModuleAction.ActionType.save, ModuleAction.EventType.before);
        action.setData(ModuleAction.ActionParam.entity, this.getModuleController().getEntity());
        action.setData(ModuleAction.ActionParam.status, true);
        this.getModuleController().fireModuleEvent(action);
        ModuleUtil.removeEditTableBlankRow();
        SqlEntity mentity = ClassLib.copyObject(this.getModuleController().getEntity());

        ChangenoteDto changenoteDto = (ChangenoteDto) this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto");
        if (changenoteDto == null) {
            changenoteDto = new ChangenoteDto();
            // A new note's code is the current time formatted with the pattern shown, followed by
            // MathLib.nextInt(10000).
            changenoteDto.setChangenoteCode(DateLib.formatDate(new Date(), "yyyyMMddHHmmsss") + MathLib.nextInt(10000));
        }

        long recordId = this.getModuleController().getId();
        String menuCode = this.getModuleController().getModule();

        changenoteDto.setBeId(this.getModuleController().getBeId());
        changenoteDto.setRecordId(recordId);
        changenoteDto.setRecordIRev(this.getModuleController().getiRev());
        changenoteDto.setMenuCode(menuCode);
        changenoteDto.setCreateUid(CawContext.getUser().getUid());
        changenoteDto.setCreateDate(DateLib.getCurTime());

        // A new note starts as ToStart, both in the stored entity and on the DTO; an update keeps
        // the existing status.
        if (!update) {
            mentity.getMainData().setString(1, "status", ApvStatus.ToStart.getValue());
            changenoteDto.setStatus(ApvStatus.ToStart.getValue());
        }

        int iRev = mentity.getMainData().getInteger(1, "iRev");
        // The stored copy's iRev is one ahead of the displayed record; for example, iRev 4 is
        // saved as 5.
        mentity.getMainData().setInteger(1, "iRev", iRev + 1);

        ws = WsFactory.createWS("changenote/save", com.zaldator.web.rfws.WsType.put);

        // Multi-language fields are packed into JSON for storage; readChangenote unpacks them with
        // jsonToI18nField.
        EntityLib.i18nFieldToJson(mentity, CawGlobal.getModule(this.getModuleController().getModule()), false);

        if (update){
            if (mentity.getMainData().isFieldExist("lastModifyUid")){
                mentity.getMainData().setLong(1, "lastModifyUid", CawContext.getUser().getUid());
            }
        }else {
            if (mentity.getMainData().isFieldExist("createUid")){
                mentity.getMainData().setLong(1, "createUid", CawContext.getUser().getUid());
            }
        }

        String draftJson = JSON.toJSONString(mentity);
        changenoteDto.setChangenoteInfo(draftJson);

        ws.addQueryParam("changenoteInfo", JSON.toJSONString(changenoteDto));

        response = ws.sendRequest();

        // Whether this is an overwrite is decided from the DTO's id before the response arrives:
        // an id above 0 means an existing note. This choice selects both the message and the audit
        // text.
        boolean overWrite = changenoteDto.getId() > 0;

        if (WsLib.isResponseOK(response)) {
            JSONObject json = JSON.parseObject(WsLib.resolveResponse(response));
            changenoteDto.setId(json.getLongValue("id"));
            this.controller.setVariable("com.zaldator.changenote.changenoteDto", changenoteDto);
        }

        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false)}");

        if (overWrite) {
            WebUtil.showMessageInfo(response, "overWriteChangenoteSuccess", "overWriteChangenoteFail");
        } else {
            WebUtil.showMessageInfo(response, "createChangenoteSuccess", "createChangenoteFail");
        }

        if (WsLib.isResponseOK(response)) {
            FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh');");


            SqlTable mainData = mentity.getMainData();
            AuditTrailData auditTrail = new AuditTrailData();
            auditTrail.setOperation("core.saveChangeNote");
            // The audit trail records the elapsed milliseconds since the method started, together
            // with the record's code and desc when those columns exist.
            auditTrail.setExeTime(System.currentTimeMillis() - start);
            auditTrail.setEntityId(this.getModuleController().getId());

            auditTrail.setMenuCode(this.getModuleController().getMenuCode());
            auditTrail.setModuleName(this.getModuleController().getModule());
            auditTrail.setBeId(this.getModuleController().getBeId());
            if (overWrite) {
                auditTrail.setOperationDesc("overWriteChangenoteSuccess");
            } else {
                auditTrail.setOperationDesc("createChangenoteSuccess");
            }

            if (mainData.isFieldExist("code")) {
                auditTrail.setCode(mainData.getString(1, "code"));
            }
            if (mainData.isFieldExist("desc")) {
                auditTrail.setDesc(mainData.getString(1, "desc"));
            }
            List<AuditTrailData> auditTrails = ListLib.newList();
            auditTrails.add(auditTrail);
            AuditTrailLib.addAuditTrail(auditTrails);

            boolean andsubmit = ConvertLib.toBoolean(this.controller.getVariable("andsubmit"));
            if (andsubmit) {
                this.submitRecord(this.getModuleController().getId());
            }

        } else {
            // On failure, only the view content is re-rendered.
            WebUtil.update("viewContent");
        }

        this.getChangeNoteCount();
        this.controller.setVariable("andsubmit", false);
    }

    /**
     * Deletes the loaded change note by its id. On success the view leaves change-note mode,
     * re-reads the base record and re-renders the delete region; the success or failure message is
     * shown either way.
     */
    private void deleteChangeNote(){
        ChangenoteDto changeNoteDto = (ChangenoteDto) this.controller.getVariable("com.zaldator.changenote.changenoteDto");
        if (changeNoteDto == null) return;

        final WsParameter wsParam = WsLib.createWsParam("changenote/delete", "delete");
        wsParam.addQueryParam("id", ConvertLib.toString(changeNoteDto.getId()));
        final HttpResponse response = WsLib.callWs(wsParam);

        if (WsLib.isResponseOK(response)) {
            this.controller.setVariable("com.zaldator.changenote.changenoteDto", null);
            this.getModuleController().readRecord(this.getModuleController().getId());
            FacesUtil.getAssistant().addCallbackParam("status", true);
            WebUtil.update(this.getModuleController().getActionUpdate(WebConstants.ModuleActionUpdate.deleteChangeNote));
        }
        WebUtil.showMessageInfo(response, "deleteSuccess", "deleteFail");

    }

    // hidden method
    private boolean hideKanban() {
        // Kanban appears only outside change-note mode, and only when the view's lookup has a
        // Kanban definition that is set up.
        if (this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") == null) {
            StSearchInfo info = CawGlobal.getSearchInfo(this.getStSearchType());
            if (info != null && info.getUdfLookup() != null
            && info.getUdfLookup().getUdfKanban() != null
            && info.getUdfLookup().getUdfKanban().isSetup()) {
                return false;
            }
        }

        return true;
    }
    
    private boolean hideDataImport() {
        // Import needs both the visit right on the "dataImport" frame for the current business
        // entity and the module's own import right.
        FrameRight frameRight = WebUtil.getFrameRight("dataImport", this.getModuleController().getBeId());
        return !frameRight.isVisit() || !this.getViewData().getRight().isDataImport();
    }
    
    private boolean hideDataExport() {
        FrameRight frameRight = WebUtil.getFrameRight("dataExport", this.getModuleController().getBeId());
        return !frameRight.isVisit() || !this.getViewData().getRight().isDataExport();
    }

    private boolean hideRefresh() {
        // Refresh needs a saved record.
        return this.getModuleController().getId() == 0;
    }

    private boolean hideCreate() {
        return !this.getViewData().getRight().isSave_new();
    }

    private boolean hideSaveAndsubmit() {
        // When the module has a SAVE_NEW function, the save_new right decides; otherwise the plain
        // save right decides. The button also requires approval of the original record and no
        // frozen submit.
        if (this.getViewData().withFunc(ModuleFuncRight.SAVE_NEW.getValue())) {
            if (!this.getViewData().getRight().isSave_new()) {
                return true;
            }
        } else {
            if (!this.getViewData().getRight().isSave()) {
                return true;
            }
        }

        return !ConvertLib.toBoolean(this.controller.getVariable("needApvOriginal"))
                || Boolean.TRUE.equals(this.controller.getVariable("frozenSubmit"));
    }

    /**
     * Save is hidden when there is no entity, when separation errors exist, or when the rights for
     * the current state are missing. For a new record (id 0) it is hidden when the draft's iRev
     * was updated or the create right is missing. For a saved record it is hidden for older
     * revisions, without the save right, or when the other-user, approved or in-progress rights
     * apply and are lacking. For example, another user's record needs save_other when
     * SAVE_OTHERUSER exists.
     */
    private boolean hideSave() {
        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null) {
            return true;
        }
        String incorrSepFields = (String) this.controller.getVariable("incorrSepFields");
        if (StringLib.isNotEmpty(incorrSepFields)) return true;

        ModuleData viewData = this.getViewData();
        if (this.getModuleController().getId() == 0) {
            DraftDto draftDto = (DraftDto) this.controller.getVariable("com.zaldator.draft.draftDto");
            if (draftDto != null && draftDto.isiRevUpdated()) {
                return true;
            }

            if (viewData.withFunc(ModuleFuncRight.SAVE_NEW.getValue())) {
                if (!viewData.getRight().isSave_new()) {
                    return true;
                }
            } else {
                if (!viewData.getRight().isSave()) {
                    return true;
                }
            }
        } else {
            if (!viewData.getRight().isSave() || this.getModuleController().getiRev() > 0) {
                return true;
            }

            if (viewData.withFunc(ModuleFuncRight.SAVE_OTHERUSER.getValue())) {
                if (!viewData.getRight().isSave_other() && entity.getMainData().getLong(1, "createUid") != CawContext.getUser().getUid()) {
                    return true;
                }
            }

            if (viewData.withFunc(ModuleFuncRight.SAVE_APPROVED.getValue())) {
                if (!viewData.getRight().isSave_apv() && entity.getMainData().getString(1, "status").equals(ApvStatus.Approved.getValue())) {
                    return true;
                }
            }

            if (viewData.withFunc(ModuleFuncRight.SAVE_INPROGRESS.getValue())) {
                if (!viewData.getRight().isSave_inprogress() && entity.getMainData().getString(1, "status").equals(ApvStatus.InProgress.getValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Save As needs the saveAs and save_new rights, a saved record and an entity. When
     * SAVE_OTHERUSER exists, another user's record also needs saveAs_other.
     */
    private boolean hideSaveAs() {
        ModuleData viewData = this.getViewData();
        if (!viewData.getRight().isSaveAs() || !viewData.getRight().isSave_new() || this.getModuleController().getId() == 0) {
            return true;
        }

        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null) {
            return true;
        }

        if (viewData.withFunc(ModuleFuncRight.SAVE_OTHERUSER.getValue())) {
            if (!viewData.getRight().isSaveAs_other() && entity.getMainData().getLong(1, "createUid") != CawContext.getUser().getUid()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rename builds on Save's rules and additionally needs a saved current revision, the rename
     * right and a manually entered code.
     */
    private boolean hideRename() {
        if (hideSave()) {
            return true;
        }
        if (this.getModuleController().getEntity() == null || this.getModuleController().getId() == 0 || this.getModuleController().getiRev() > 0) {
            return true;
        }
        ModuleData viewData = this.getViewData();
        if (!viewData.getRight().isRename()) {
            return true;
        }
        boolean code_sysAssign = ModuleUtil.isCodeSysAssign(this.getModuleController().getModule(), this.getModuleController().getBeId());
        if (code_sysAssign) {
            return true;
        }
        return false;
    }

    private boolean hideSaveAsDraft() {
        // A draft can be saved only where both the Draft and Save buttons are allowed.
        return this.hideDraft() || this.hideSave();
    }

    private boolean hideSaveAsTemplate() {
        // && binds tighter than ||, so the button is hidden when templates are hidden, or when
        // both Save and Save As are hidden, or when the saveAsTemplate right is missing. For
        // example, with Save hidden but Save As shown and both template rights held, the button
        // stays visible.
        return this.hideTemplate()
            || this.hideSave() && this.hideSaveAs()
            || !this.getViewData().getRight().isSaveAsTemplate();
    }

    /**
     * Save as Change Note needs a module using change notes, change-note approval, no change note
     * already loaded, an Approved saved record at its current revision (iRev 0) and the save
     * right.
     */
    private boolean hideSaveAsChangenote() {
        Module module = CawGlobal.getModule(this.getModuleController().getModule());
        if (module == null || !module.isUseChangenote()) {
            return true;
        }

        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null) {
            return true;
        }

        String status = entity.getMainData().getString(1, "status");
        ChangenoteDto changenoteDto = (ChangenoteDto) this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto");

        if (!ConvertLib.toBoolean(this.controller.getVariable("needApvChgNote"))
                || changenoteDto != null
                || !ApvStatus.Approved.getValue().equals(status)
                || this.getModuleController().getId() <= 0 || this.getModuleController().getiRev() != 0
                || !this.getViewData().getRight().isSave()) {
            return true;
        }

        return false;
    }

    private boolean hideDraft() {
        // Drafts follow the plain save right.
        return !this.getViewData().getRight().isSave();
    }

    /**
     * Old versions need a saved record and the viewOld right. When VIEWOLD_OTHERUSER exists,
     * another user's record also needs viewOld_other.
     */
    private boolean hideOldVersion() {
        if (this.getModuleController().getId() == 0) {
            return true;
        }

        ModuleData viewData = this.getViewData();
        if (!viewData.getRight().isViewOld()) {
            return true;
        }

        if (viewData.withFunc(ModuleFuncRight.VIEWOLD_OTHERUSER.getValue())) {
            SqlEntity entity = this.getModuleController().getEntity();
            if (entity != null && !viewData.getRight().isViewOld_other() && entity.getMainData().getLong(1, "createUid") != CawContext.getUser().getUid()) {
                return true;
            }
        }

        return false;
    }

    private boolean hideViewDeleted() {
        StSearchInfo info = CawGlobal.getSearchInfo(this.getStSearchType());
        // Deleted records can be viewed only when the lookup supports deleted data and the user
        // has the viewOld right.
        if (info == null || !info.isSupportDeletedData() || !this.getViewData().getRight().isViewOld()) {
            return true;
        }
        return false;
    }

    private boolean hideTemplate() {
        // Templates follow the create right.
        return !this.getViewData().getRight().isSave_new();
    }

    /**
     * Delete needs a saved current revision, an entity and the delete right. It is also hidden for
     * an InProgress record with an open approval, and, where the functions exist, for another
     * user's record without delete_other or an Approved record without delete_apv.
     */
    private boolean hideDelete() {
        if (this.getModuleController().getId() == 0 || this.getModuleController().getiRev() > 0) {
            return true;
        }

        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null) {
            return true;
        }

        ModuleData viewData = this.getViewData();
        if (!viewData.getRight().isDelete()) {
            return true;
        }

        String status = entity.getMainData().getString(1, "status");
        Boolean existsOpeningApv = ConvertLib.toBoolean(controller.getVariable("existsOpeningApv"));

        if (ApvStatus.InProgress.getValue().equals(status) && existsOpeningApv) {
            return true;
        }

        if (viewData.withFunc(ModuleFuncRight.DELETE_OTHERUSER.getValue())) {
            if (!viewData.getRight().isDelete_other()
                    && entity.getMainData().getLong(1, "createUid") != CawContext.getUser().getUid()) {
                return true;
            }
        }

        if (viewData.withFunc(ModuleFuncRight.DELETE_APPROVED.getValue())) {
            if (!viewData.getRight().isDelete_apv() && entity.getMainData().getString(1, "status").equals(ApvStatus.Approved.getValue())) {
                return true;
            }
        }

        return false;
    }

    private boolean hideAttach() {
        return !this.getViewData().getRight().isAttach();
    }

    /**
     * Telescope needs a saved current revision, access to the "telescope" menu, no change note
     * loaded, and a lookup whose telescope module map is not empty.
     */
    private boolean hideTelescope() {
        if (this.getModuleController().getId() > 0 && this.getModuleController().getiRev() == 0) {
            if (!UserLib.isMenuAccessible("telescope", 0) || this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") != null) {
                return true;
            }

            StSearchInfo info = CawGlobal.getSearchInfo(this.getStSearchType());
            if (info == null || info.getUdfLookup() == null || info.getUdfLookup().getUdfTelescope() == null
                    || info.getUdfLookup().getUdfTelescope().getModuleMap().size() <= 0) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Submit needs the create or save right, chosen as in hideSaveAndsubmit, and the approval flag
     * that matches the mode. A loaded change note needs needApvChgNote, while the original needs
     * needApvOriginal. For example, a change note in a module set to "originOnly" hides Submit. A
     * frozen submit, an unsaved record or an older revision also hides it.
     */
    private boolean hideSubmit() {
        if (this.getViewData().withFunc(ModuleFuncRight.SAVE_NEW.getValue())) {
            if (!this.getViewData().getRight().isSave_new()) {
                return true;
            }
        } else if (!this.getViewData().getRight().isSave()) {
            return true;
        }

        Boolean isChg = this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") != null;
        Boolean needApvChgNote = ConvertLib.toBoolean(this.controller.getVariable("needApvChgNote"));
        Boolean needApvOriginal = ConvertLib.toBoolean(this.controller.getVariable("needApvOriginal"));

        if ((isChg && !needApvChgNote) || (!isChg && !needApvOriginal)
                || Boolean.TRUE.equals(this.controller.getVariable("frozenSubmit"))
                || this.getModuleController().getId() == 0 || this.getModuleController().getiRev() > 0) {
            return true;
        }

        return false;
    }

    /**
     * View Change Note needs a module using change notes, an Approved saved record at iRev 0, no
     * change note currently loaded, and existsChangeNote set by checkChangeNoteExists.
     */
    private boolean hideViewChangeNote() {
        Boolean existsChg = ConvertLib.toBoolean(this.controller.getVariable("existsChangeNote"));
        Module md = CawGlobal.getModule(this.getModuleController().getModule());
        SqlEntity entity = this.getModuleController().getEntity();
        if (md == null || !md.isUseChangenote() || entity == null
                || this.getModuleController().getId() <= 0 || this.getModuleController().getiRev() != 0
                || this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") != null
                || !existsChg || !entity.getMainData().getString(1, "status").equals(ApvStatus.Approved.getValue())) {
            return true;
        }

        return false;
    }

    /**
     * Update Change Note appears only while a change note is loaded on a saved record at iRev 0
     * whose status is ToStart, or InProgress when the user has the save_inprogress right.
     */
    private boolean hideUpdateChangenote() {
        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null || this.getModuleController().getId() <= 0 || this.getModuleController().getiRev() != 0
                || this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") == null
                || !(entity.getMainData().getString(1, "status").equals(ApvStatus.ToStart.getValue())
                    || (entity.getMainData().getString(1, "status").equals(ApvStatus.InProgress.getValue())
                        && this.getViewData().getRight().isSave_inprogress()))
                ) {
            return true;
        }

        return false;
    }

    /**
     * Changenote Back, which leaves change-note mode, appears whenever a change note is loaded on
     * a saved record at iRev 0.
     */
    private boolean hideChangenoteBack() {
        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null || this.getModuleController().getId() <= 0 || this.getModuleController().getiRev() != 0
                || this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") == null) {
            return true;
        }

        return false;
    }

    /**
     * A loaded change note can be deleted only while its status is ToStart.
     */
    private boolean hideDeleteChangeNote(){
        SqlEntity entity = this.getModuleController().getEntity();
        if (entity == null || this.getModuleController().getId() <= 0 || this.getModuleController().getiRev() != 0
        || this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto") == null
        || !ApvStatus.ToStart.getValue().equals(entity.getMainData().getString(1, "status"))){
            return true;
        }

        return false;
    }

    /**
     * Print needs a saved current revision and ModuleViewUtil's printability check.
     */
    private boolean hidePrint() {
        if (this.getModuleController().getId() == 0 || this.getModuleController().getiRev() > 0) {
            return true;
        }
        
        return !ModuleViewUtil.isPrintable(this.getModuleController());
    }

    /**
     * Shared base rule for the print-to-file buttons: a saved current revision and the print
     * right.
     */
    private boolean hidePrintAsFile() {
        if (this.getModuleController().getId() == 0 || this.getModuleController().getiRev() > 0
        || !this.getViewData().getRight().isPrint()){
            return true;
        }

        return false;
    }

    private boolean hidePrintAsPdf() {
        UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        // PDF output depends only on the user's setting, while Excel, HTML and RTF also need the
        // matching global option.
        if (!this.hidePrintAsFile() && userSetting != null && userSetting.isDownloadPdf()){
            return false;
        }

        return true;
    }

    private boolean hidePrintAsExcel() {
        UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        if (!this.hidePrintAsFile() && CawGlobal.getGlobalOption().isDownloadExcel()
        && userSetting != null && userSetting.isDownloadExcel()){
            return false;
        }

        return true;
    }

    private boolean hidePrintAsHtml() {
        UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        if (!this.hidePrintAsFile() && CawGlobal.getGlobalOption().isDownloadHtml()
        && userSetting != null && userSetting.isDownloadHtml()){
            return false;
        }

        return true;
    }

    private boolean hidePrintAsRtf() {
        UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        if (!this.hidePrintAsFile() && CawGlobal.getGlobalOption().isDownloadRtf()
        && userSetting != null && userSetting.isDownloadRtf()){
            return false;
        }

        return true;
    }

    private boolean hideUdfLayout() {
        return !this.getViewData().getRight().isUdfLayout();
    }

    /**
     * For a shared (non-separated) module, collects the labels of required main-table columns that
     * are not built-in or system columns and whose default lookup points at a separated module.
     * The labels are joined with ',' into incorrSepFields. The variable is written, possibly
     * empty, only for shared modules; for separated modules, or without share control data, it is
     * left untouched.
     */
    private void checkMainLookupSeparate(){
        String moduleName = this.getModuleController().getModule();

        if (StringLib.isEmpty(moduleName)) {
            return;
        }
        ShareControl sc = (ShareControl) CawCache.getObject(ShareControl.CACHE_KEY, moduleName);
        if (sc != null && !sc.isSeparate()) {
            Module module = CawGlobal.getModule(moduleName);
            DdTable mainTable = CawGlobal.getDDTable(module.getMainTable());
            if (mainTable == null) return;
            String incorrSepFields = "";
            for (DdColumn ddCol : mainTable.getColumn().values()) {
                if (!ddCol.isRequired() || ddCol.isBuildin() || ddCol.isSys()) continue;
                String pattern = ddCol.getDefPattern();
                if (StringLib.isEmpty(pattern)) continue;
                CawPattern cawPattern = CawGlobal.getPattern(pattern);
                if (cawPattern == null || !(cawPattern instanceof LookupPattern)) continue;
                StSearchInfo search = CawGlobal.getSearchInfo(pattern);
                if (search == null || StringLib.isEmpty(search.getAccessModule())) continue;
                ShareControl searchSc = (ShareControl) CawCache.getObject(ShareControl.CACHE_KEY, search.getAccessModule());
                if (searchSc != null && searchSc.isSeparate()) {
                    if (StringLib.isNotEmpty(incorrSepFields)) incorrSepFields += ",";
                    incorrSepFields += CawGlobal.getMess(ddCol.getMess());
                }
            }
            this.controller.setVariable("incorrSepFields", incorrSepFields);
        }
    }
}
