/*
 * Drives a single-record module page in a JSF view. It turns toolbar or ajax commands into
 * ModuleAction objects, runs them against the module and template backends and web services, and
 * keeps the current record in the entity, id and iRev fields. Each action goes through
 * runModuleAction: page regions are refreshed, rights and toolbar state are checked in
 * beforeAction, and excuteModuleAction dispatches between a before and an after listener event
 * before afterAction post-processes. Save, rename, saveAs and delete can run as long requests on
 * the background waitThread, whose result the page later collects through afterWaitModuleAction;
 * batch printing follows the same pattern through afterBatchPrint. View variables such as
 * caw_save_read and runExtDataChecker_checkLookup carry flags from one action to the next.
 */
package com.zaldator.bean.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.dto.ToolbarStatus.ActionStatus;
import com.zaldator.bean.listener.ModuleFunctionListener;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ModuleAction.ActionType;
import com.zaldator.bean.view.ModuleAction.EventType;
import com.zaldator.bean.view.module.udflogic.UdfLogicUtil;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.draft.DraftDto;
import com.zaldator.core.share.dto.draft.DraftLib;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.dto.template.TemplateDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.pr.CawReport;
import com.zaldator.core.share.meta.pr.CawReportShowHandler;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.restful.TemplateRestful;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udflogic.UdfLogicLib;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.core.share.util.PrintUtil;
import com.zaldator.core.share.util.ireport.IreportParam;
import com.zaldator.core.share.util.ireport.JRFileType;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.event.ActionFacesEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebConstants.ModuleActionUpdate;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.BatchPrintResult;
import com.zaldator.web.config.WaitModuleActionResult;
import com.zaldator.web.ir.handler.ReportShowHandler;
import com.zaldator.web.util.ModuleUtil;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.behavior.Behavior;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.FacesEvent;
import javax.naming.NamingException;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;

/**
 * Works on one record at a time. The id and iRev fields identify the loaded record, with 0 meaning
 * a new, unsaved record, and entity holds that record's tables. Unchecked casts are used
 * throughout because view variables and action data come back as plain objects and are cast to the
 * types the code stored under each key.
 */
@SuppressWarnings("unchecked")
public class ModuleControllerImpl extends FrameControllerImpl implements ModuleController {

    private static final long serialVersionUID = 4370298741542396945L;

    /**
     * Primary key of the loaded record, where 0 means a new record. It is set from the request in
     * initController and from a successful read. It is reset to 0 by create and by a successful
     * delete. The background delete thread reads it when it runs.
     */
    private long id;

    /**
     * Revision of the loaded record. A read takes it from the action's iRev data, using 0 when
     * absent, and create or a successful delete reset it to 0 together with id.
     */
    private int iRev;

    /**
     * Current record as returned by the backend. Row 1 of its main table holds the header fields
     * (code, desc, beId, iRev) that are read and written throughout. It is replaced by create and
     * read, and serialized to JSON on save.
     */
    protected SqlEntity entity;

    /**
     * Search settings built at construction time and exposed through getSearchParameter and
     * setSearchParameter.
     */
    private StParameter searchParam;

    /**
     * Background worker for long saves, long deletes and batch prints. It is transient, so a
     * deserialized controller starts without one. Only the latest thread is tracked: create,
     * delete and batch print interrupt a live worker, while a long save refuses to start when one
     * is alive.
     */
    private transient Thread waitThread = null;

    /**
     * Component ids to re-render per kind of action. getActionUpdate fills the defaults lazily,
     * and setActionUpdate replaces them.
     */
    private Map<ModuleActionUpdate, Set<String>> actionUpdateMap = new HashMap<>();

    /**
     * Looks up the module backend on first use and keeps it. The method is synchronized so
     * concurrent callers share a single lookup. A failed lookup is logged and leaves the field
     * null, and every caller below checks for null and stops.
     */
    private synchronized ModuleRestful getModuleEJB() {
        if (moduleEJB == null) {
            try {
                moduleEJB = JNDILocator.getInstance().lookupEJB("ModuleEJB", ModuleRestful.class);
            } catch (Exception e) {
                CawLog.logException(e);
            }
        }
        return moduleEJB;
    }

    private ModuleRestful moduleEJB = null;

    /**
     * Set by beforeAction when blank table rows were removed ahead of a save-type action, so that
     * a vetoed or failed save can reload the tables. It is cleared at the start of every action
     * and after a save result is handled.
     */
    private boolean actionDoTableDel = false;

    /**
     * Both constructors build the search parameter after the superclass constructor has run,
     * because initSearchParameter reads the module info and the menu code.
     */
    public ModuleControllerImpl(ModuleData viewData) {
        super(viewData);
        initSearchParameter();
    }

    public ModuleControllerImpl(MenuItemConfig menuConfig) {
        super(menuConfig);
        initSearchParameter();
    }

    /**
     * Searches use the module's lookup type, or the module code itself when no lookup type is set.
     * For example, module X with an empty lookup type searches X. Access checking is always on,
     * and the search is tied to the current menu.
     */
    private void initSearchParameter() {
        String stSearchType = getModuleInfo().getLookupType();
        if (StringLib.isEmpty(stSearchType)) {
            stSearchType = getModuleInfo().getModule();
        }
        searchParam = new StParameter();
        searchParam.setStSearch(stSearchType);
        searchParam.setCheckAccess(true);
        searchParam.setMenu(getMenuCode());
    }

    @Override
    protected void initListener() {
        addViewListener(new ModuleFunctionListener());
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    private ModuleController getModuleRoot() {
        return (ModuleController) getRoot();
    }

    /**
     * Takes the record id from the request parameter id, where a missing parameter means 0, before
     * running the superclass init. When a module is configured and no entity exists yet, a
     * non-zero id is read through runModuleAction, so rights checks and listeners apply as for any
     * read. If that leaves no entity, or the id is 0, a blank record is created through the root
     * controller. Request parameters are applied last, once an entity exists.
     */
    @Override
    public void initController(ViewController rootController) {
        setId(ConvertLib.toLong(FacesUtil.getRequestParamMap().getOrDefault("id", "0")));
        super.initController(rootController);
        if (getModule() != null && !getModule().isEmpty() && entity == null) {
            if (id != 0) {
                ModuleAction action = ModuleAction.getAction(ActionType.read, null);
                action.setData(ModuleAction.ActionParam.id, id);
                runModuleAction(action);
                if (entity != null) {
                    // Tells the page frame which record is open, with the record code escaped for
                    // use inside a JavaScript string literal.
                    FacesUtil.getAssistant().execute("if(myFrame) {myFrame.setInfo(" + id + ", '" + WebUtil.encodeJsText(entity.getMainData().getString(1, "code")) + "');}");
                }

            }
            // Covers both a new page (id 0) and a read that produced no entity, for example one
            // denied by checkRightBeforeAction.
            if (entity == null) {
                getModuleRoot().createRecord();
            }
        }
        handleRequestParams();
    }

    /**
     * Applies only to a new record. A request parameter named text prefills the description and,
     * when the module does not assign codes itself, the code field. Each value is cut to the
     * field's maximum length, taken from its text pattern or else from the data-dictionary column,
     * and is then trimmed and upper-cased as the pattern asks. A field whose length resolves to 0
     * or less is left untouched. Any change marks the page frame as modified.
     */
    private void handleRequestParams() {
        Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        if (id == 0) {
            String text = requestMap.get("text");
            if (text != null) {
                // Relies on initController having already read or created an entity.
                SqlTable mainData = entity.getMainData();
                String mainTable = entity.getMainTableName();
                boolean setModified = false;
                if (mainData.isFieldExist("desc")) {
                    CawPattern pattern = WebUtil.getPattern(mainTable, "desc");
                    int maxLength = 0;
                    boolean uppercase = false;
                    boolean trim = false;
                    if (pattern != null && pattern instanceof TextPattern) {
                        TextPattern textPattern = (TextPattern) pattern;
                        maxLength = textPattern.getLength();
                        uppercase = textPattern.isUpperCase();
                        trim = textPattern.isTrim();
                    }
                    // A pattern without a positive length falls back to the dictionary column
                    // length. If neither gives a positive length, the description is not filled.
                    if (maxLength <= 0) {
                        DdColumn ddColumn = WebUtil.getColumn(mainTable, "desc");
                        if (ddColumn != null) {
                            maxLength = ddColumn.getLength();
                        }
                    }
                    if (maxLength > 0) {
                        String desc = "";
                        // Truncation happens before trimming. For example, with a maximum length
                        // of 5, the text " abcdef" becomes " abcd" and then "abcd" after trimming,
                        // so the stored value can be shorter than the limit.
                        if (text.length() > maxLength) {
                            desc = text.substring(0, maxLength);
                        } else {
                            desc = text;
                        }
                        if (trim) {
                            desc = desc.trim();
                        }
                        if (uppercase) {
                            desc = desc.toUpperCase();
                        }
                        // For a multilingual description column, the value goes into desc_<key>,
                        // using the i18n key of the session language. Without a session language,
                        // or without a known entry for it, nothing is stored, yet setModified
                        // still becomes true.
                        if (WebUtil.isUseI18n(mainTable, "desc")) {
                            FacesContext context = FacesUtil.getContext();
                            String lang = (String) context.getExternalContext().getSessionMap().get("language");
                            if (!StringLib.isEmpty(lang)) {
                                Map<String, MyMessLang> langs = WebUtil.getMessLang();
                                MyMessLang langInfo = langs.get(lang);
                                if (langInfo != null) {
                                    String langKey = langInfo.getI18nLangKey();
                                    mainData.setString(1, "desc_" + langKey, desc);
                                }
                            }
                        } else {
                            mainData.setString(1, "desc", desc);
                        }
                        setModified = true;
                    }
                }
                Module module = CawGlobal.getModule(getModule());
                String codeF = EntityLib.getCodeField(module);
                // The code field is filled from the same text only when the module does not assign
                // codes itself. It follows the same length, trim and case rules as the
                // description.
                boolean code_sysAssign = ModuleUtil.isCodeSysAssign(getModule(), getBeId());
                if (mainData.isFieldExist(codeF) && !code_sysAssign) {
                    CawPattern pattern = WebUtil.getPattern(mainTable, codeF);
                    int maxLength = 0;
                    boolean uppercase = false;
                    boolean trim = false;
                    if (pattern != null && pattern instanceof TextPattern) {
                        TextPattern textPattern = (TextPattern) pattern;
                        maxLength = textPattern.getLength();
                        uppercase = textPattern.isUpperCase();
                        trim = textPattern.isTrim();
                    }
                    if (maxLength <= 0) {
                        DdColumn ddColumn = WebUtil.getColumn(mainTable, codeF);
                        if (ddColumn != null) {
                            maxLength = ddColumn.getLength();
                        }
                    }
                    if (maxLength > 0) {
                        String code = "";
                        if (text.length() > maxLength) {
                            code = text.substring(0, maxLength);
                        } else {
                            code = text;
                        }
                        if (trim) {
                            code = code.trim();
                        }
                        if (uppercase) {
                            code = code.toUpperCase();
                        }
                        mainData.setString(1, codeF, code);
                        setModified = true;
                    }
                }
                // A single setModified call covers the description and the code together.
                if (setModified) {
                    FacesUtil.getAssistant().execute("if(myFrame) {myFrame.setModified(true);}");
                }
            }
        }
    }

    @Override
    public SqlEntity getEntity() {
        return entity;
    }

    @Override
    public void setEntity(SqlEntity entity) {
        this.entity = entity;
    }

    /**
     * The rights check comes first, and a denied action returns false without notifying listeners.
     * Save, rename and saveAs then drop blank table rows from the entity before listeners see it,
     * and flag actionDoTableDel. Any ModuleViewListener can veto the action through
     * fireInterruptibleEvent, which makes this method return false.
     */
    private boolean beforeAction(ModuleAction action) {
        // page authentication
        boolean returnValue = checkRightBeforeAction(action);
        if (!returnValue) {
            return false;
        }
        action.setEventType(EventType.beforeAction);
        if (ActionType.save.equals(action.getActionType()) || ActionType.rename.equals(action.getActionType()) || ActionType.saveAs.equals(action.getActionType())) {
            ModuleUtil.removeTableBlankRow(getEntity(), true);
            actionDoTableDel = true;
        }
        returnValue = fireInterruptibleEvent(ModuleViewListener.class, (listener, params) -> listener.beforeAction((ModuleAction) params[0]), action);
        return returnValue;
    }

    /**
     * Check if the user is allowed to run the action.
     *
     * @param action
     * @return false if the action is not allowed, otherwise true.
     */
    private boolean checkRightBeforeAction(ModuleAction action) {
        // Returns true by default, so action types with no rule here are allowed.
        ActionType actionType = action.getActionType();
        if (ActionType.read.equals(actionType)) {
            // read action
            ModuleData moduleData = getViewData();
            // Record ownership is checked only when the view has the Open_OtherUser function and
            // the user lacks the open-other right. An id of 0 (a new record) is never blocked.
            if (moduleData.withFunc("Open_OtherUser")) {
                // has no right to open other user data.
                FrameRight right = moduleData.getRight();
                long id = ConvertLib.toLong(action.getData(ModuleAction.ActionParam.id));
                if (id > 0 && !right.isOpen_other()) {
                    // current record
                    ResetRightData rrd = WebUtil.getResetRightData();
                    if (rrd != null && moduleData.getMenuCode().equals(rrd.getMenuCode()) && id == rrd.getId()) {
                        // right data was reset for this menu and record, the record may be viewed
                        return true;
                    }
                    Module module = CawGlobal.getModule(getModule());
                    List<String> fields = ListLib.newList();
                    fields.add("createUid");
                    // Reads only the createUid column of the record's main row. A missing row
                    // denies access, and otherwise the creator must be the current user's uid.
                    SqlTable data = SqlTableDataUtil.read(module.getMainTable(), id, "", fields);
                    if (data == null || data.size() == 0) {
                        return false;
                    }
                    UserDto user = WebUtil.getCurrentUserInfo();
                    if (data.getLong(1, "createUid") != user.getUid()) {
                        return false;
                    }
                }
            }
        } else {
            // not read action
            ToolbarStatus ts = (ToolbarStatus) getVariable("ToolbarStatus");
            ActionStatus actionStatus = null;
            if (ActionType.save.equals(actionType)) {
                actionStatus = ts.getSave();
            } else if (ActionType.rename.equals(actionType)) {
                actionStatus = ts.getRename();
            } else if (ActionType.saveAs.equals(actionType)) {
                actionStatus = ts.getSaveAs();
            } else if (ActionType.saveAsDraft.equals(actionType)) {
                actionStatus = ts.getSaveAsDraft();
            } else if (ActionType.saveAsTemplate.equals(actionType)) {
                actionStatus = ts.getSaveAsTemplate();
            } else if (ActionType.refresh.equals(actionType)) {
                actionStatus = ts.getRefresh();
            } else if (ActionType.delete.equals(actionType)) {
                actionStatus = ts.getDelete();
            } else if (ActionType.print.equals(actionType)) {
                actionStatus = ts.getPrint();
            } else if (ActionType.printAsPdf.equals(actionType)) {
                actionStatus = ts.getPrintAsPdf();
            } else if (ActionType.printAsExcel.equals(actionType)) {
                actionStatus = ts.getPrintAsExcel();
            } else if (ActionType.printAsHtml.equals(actionType)) {
                actionStatus = ts.getPrintAsHtml();
            } else if (ActionType.printAsRtf.equals(actionType)) {
                actionStatus = ts.getPrintAsRtf();
            } else if (ActionType.dataImport.equals(actionType)) {
                actionStatus = ts.getDataImport();
            } else if (ActionType.dataExport.equals(actionType)) {
                actionStatus = ts.getDataExport();
            }

            if (actionStatus != null) {
                if (!actionStatus.isVisible() || actionStatus.isDisable()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs after an action has completed: directly from runModuleAction, or from
     * handleModuleActionResult for long requests. It sends the action's status to the client
     * callback, post-processes by action type, and fires the afterAction listener event last, so
     * listeners see the record loaded by that post-processing.
     */
    private void afterAction(ModuleAction action) {
        FacesUtil.getAssistant().addCallbackParam("status", action.getData(ModuleAction.ActionParam.status));
        ActionType actionType = action.getActionType();
        switch (actionType) {
            case save:
            case rename:
            case saveAs:
                // After a successful save-type action, the page either opens a fresh record or
                // rereads the saved one. Auto-new needs an iRev column and the save_new right. For
                // example, saving a new record (iRev 0) with autoNewAfterSaveNew on creates a
                // blank record, while saving an existing record with iRev 2 needs
                // autoNewAfterSave. Rename also follows autoNewAfterSave, and saveAs follows
                // autoNewAfterSaveAs.
                if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
                    boolean excuteReadAction = true;
                    if (entity.getMainData().isFieldExist("iRev") && getViewData().getRight().isSave_new()) {
                        int iRev = entity.getMainData().getInteger(1, "iRev");
                        UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
                        boolean autoNew = false;
                        if (userSetting.isAutoNewAfterSaveNew() && ActionType.save.equals(actionType)) { // save new
                            autoNew = iRev < 1;
                        }
                        if (!autoNew && userSetting.isAutoNewAfterSave()) {
                            if (ActionType.save.equals(actionType)) {
                                autoNew = iRev >= 1;
                            } else if (ActionType.rename.equals(actionType)) {
                                autoNew = true;
                            }
                        }
                        if (!autoNew && userSetting.isAutoNewAfterSaveAs() && ActionType.saveAs.equals(actionType)) {
                            autoNew = true;
                        }
                        if (autoNew) {
                            Object autoNewAfterSave = getVariable("autoNewAfterSave");
                            // A view variable autoNewAfterSave that converts to false overrides
                            // the user settings and keeps the saved record on screen. An absent
                            // variable allows auto-new.
                            if (autoNewAfterSave == null || ConvertLib.toBoolean(autoNewAfterSave)) {
                                excuteReadAction = false;
                                getModuleRoot().createRecord();
                            }
                        }
                    }
                    if (excuteReadAction) {
                        // The caw_save_read flag makes the next getActionParam send
                        // skip_read_audit, and getActionParam then clears it.
                        setVariable("caw_save_read", true); // skip read audit function
                        // The id comes from the save response, stored by handleModuleActionResult.
                        // The cast requires it to have been stored as a Long.
                        getModuleRoot().readRecord((long) action.getData(ModuleAction.ActionParam.id));
                    }
                    FacesUtil.getAssistant().addCallbackParam("code", entity.getMainData().getString(1, "code"));
                    FacesUtil.getAssistant().addCallbackParam("id", getModuleRoot().getId());
                    // Clears the lookup-check flag that a saveAs set, so later plain saves stop
                    // requesting the check.
                    setVariable("runExtDataChecker_checkLookup", null);
                }
                break;
            case delete:
                // After a successful delete, the page moves to a new blank record.
                if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
                    getModuleRoot().createRecord();
                }
                break;
            case read:
            case refresh:
                if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
                    FacesUtil.getAssistant().addCallbackParam("code", entity.getMainData().getValue(1, "code"));
                    FacesUtil.getAssistant().addCallbackParam("id", getModuleRoot().getId());
                }
                break;
            case create:
            default:
                break;
        }
        action.setEventType(EventType.afterAction);
        fireEvent(ModuleViewListener.class, (listener, params) -> listener.afterAction((ModuleAction) params[0]), action);
    }

    /**
     * module action events.
     */
    @Override
    public void fireModuleEvent(ModuleAction action) {
        // Actions marked isAsysn reach listeners at once through fireEvent, and all others go
        // through queueEvent. Both paths call processModuleAction with the action as the only
        // parameter.
        if (action.isAsysn()) {
            fireEvent(ModuleViewListener.class, (listener, params) -> listener.processModuleAction((ModuleAction) params[0]), action);
        } else {
            queueEvent(ModuleViewListener.class, (listener, params) -> listener.processModuleAction((ModuleAction) params[0]), action);
        }
    }

    /**
     * The command string comes from an ActionFacesEvent, or from an AjaxBehavior attached to an
     * ajax event. Any other event, or a behavior without a command, does nothing.
     */
    @Override
    public void triggerModuleAction(FacesEvent event) {
        String actionCommand = null;
        if (event instanceof ActionFacesEvent) {
            actionCommand = ((ActionFacesEvent) event).getActionCommand();
        } else if (event instanceof AjaxBehaviorEvent) {
            Behavior behavior = ((AjaxBehaviorEvent) event).getBehavior();
            if (behavior instanceof AjaxBehavior) {
                actionCommand = ((AjaxBehavior) behavior).getActionCommand();
            }
        }
        if (actionCommand != null) {
            ModuleAction action = getModuleAction(actionCommand);
            runModuleAction(action);
        }
    }

    /**
     * Builds an action from a command of the form type or type.suffix, attaching the current
     * entity and the raw command. A read takes its id from the request, and any other action uses
     * the root controller's id.
     */
    private ModuleAction getModuleAction(String actionCommand) {
        ActionType actionType = getModuleActionType(actionCommand);
        ModuleAction action = ModuleAction.getAction(actionType, null);

        action.setData(ModuleAction.ActionParam.entity, entity);
        action.setData(ModuleAction.ActionParam.actionCommand, actionCommand);
        if (actionType.equals(ActionType.read)) {
            action.setData(ModuleAction.ActionParam.id, getReadId(action));
        } else {
            action.setData(ModuleAction.ActionParam.id, getModuleRoot().getId());
        }
        // A draft save reuses the draft info stored in the view, or a new DraftDto, and refreshes
        // it from the entity before the save runs.
        if (action.getActionType().equals(ActionType.saveAsDraft)) {
            DraftDto draftInfo = (DraftDto) getVariable("com.zaldator.draft.draftDto");
            if (draftInfo == null) {
                draftInfo = new DraftDto();
            }
            DraftLib.buildDraftInfo(getEntity(), getMenuCode(), draftInfo, false, getBeId());
            action.setData("com.zaldator.draft.draftDto", draftInfo);
        } else if (action.getActionType().equals(ActionType.print)) {
            // The provider is the text after the first dot. For example, print.P01 gives provider
            // P01, while a plain print gives an empty provider and printRecord then uses the menu
            // default.
            String acString = action.getActionType().name();
            String provider = "";
            if (actionCommand.length() > acString.length()) {
                provider = actionCommand.substring(acString.length() + 1);
            }
            action.setData("provider", provider);
        }
        // Save, saveAs, rename and delete run as long requests unless the request sends
        // disableLongReq set to true.
        if ((ActionType.save.equals(actionType)
                || ActionType.saveAs.equals(actionType)
                || ActionType.rename.equals(actionType)
                || ActionType.delete.equals(actionType)) &&
                !ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("disableLongReq"))) {
            action.setLongReq(true);
        }
        // An optional free-form parameter from the page is passed through to listeners unchanged.
        String moduleActionExtraParam = FacesUtil.getRequestParamMap().get("moduleActionExtraParam");
        if (StringLib.isNotEmpty(moduleActionExtraParam)){
            action.setData("moduleActionExtraParam", moduleActionExtraParam);
        }
        return action;
    }

    /**
     * The central pipeline for every action. A long request returns right after dispatch, and its
     * afterAction runs later from afterWaitModuleAction. When beforeAction refuses after it has
     * already removed blank rows, ModuleUtil.tableReload is called instead.
     */
    @Override
    public void runModuleAction(ModuleAction action) {
        // Reset for each action, so only this action's blank-row removal can trigger a reload.
        actionDoTableDel = false;
        // Re-renders the regions configured for this action kind before any checks, so they are
        // updated even when the action is refused.
        moduleActionUpdate(action);
        if (beforeAction(action)) {
            excuteModuleAction(action);
            if (action.isLongReq()) {
                return;
            }
            afterAction(action);
        } else if (actionDoTableDel) { // If any actions do table delete in the before action function
            actionDoTableDel = false;
            ModuleUtil.tableReload();
        }
    }

    /**
     * Uses the text before the first dot when that dot is past index 0. For example, print.P01
     * gives print, and save gives save. Enum.valueOf throws IllegalArgumentException for an
     * unknown type name.
     */
    private ActionType getModuleActionType(String actionCommand) {
        int index = actionCommand.indexOf('.');
        if (index > 0) {
            return ActionType.valueOf(actionCommand.substring(0, index));
        } else {
            return ActionType.valueOf(actionCommand);
        }
    }

    /**
     * The module.id parameter takes precedence over id, and with neither present the id is 0.
     * Long.parseLong throws NumberFormatException on a non-numeric value.
     */
    private long getReadId(ModuleAction action) {
        Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        long readId = 0;
        if (requestMap.containsKey("module.id")) {
            readId = Long.parseLong(requestMap.get("module.id"));
        } else if (requestMap.containsKey("id")) {
            readId = Long.parseLong(requestMap.get("id"));
        }
        return readId;
    }

    /**
     * Fires the before event, clears the event type, then dispatches by action type. A long save
     * or delete returns before the after event, which handleModuleActionResult fires once the
     * background result is handled. Types not listed, such as dataImport, get only the before and
     * after events.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void excuteModuleAction(ModuleAction action) {
        action.setEventType(ModuleAction.EventType.before);
        fireModuleEvent(action);
        action.setEventType(null); // reset to null
        switch (action.getActionType()) {
            case save:
            case rename:
            case saveAs:
                saveRecord(action);
                if (action.isLongReq()) {
                    return;
                }
                break;
            case saveAsDraft:
                saveDraft(action);
                break;
            case saveAsTemplate:
                saveTemplate(action);
                break;
            case delete:
                deleteRecord(action);
                if (action.isLongReq()) {
                    return;
                }
                break;
            case read:
                readRecord(action);
                break;
            case refresh:
                refreshRecord(action);
                break;
            case create:
                createRecord(action);
                break;
            case print:
            case printAsPdf:
            case printAsExcel:
            case printAsHtml:
            case printAsRtf:
                printRecord(action);
                break;
        }
        fireAfterAction(action);
    }

    /**
     * Marks the action as being in its after phase before notifying listeners through
     * fireModuleEvent.
     */
    private void fireAfterAction(ModuleAction action) {
        action.setEventType(EventType.after);
        fireModuleEvent(action);
    }

    /**
     * Template backend shared by all instances of this class. It is looked up on first need by
     * initEJB.
     */
    private static TemplateRestful trf = null;

    /**
     * A failed lookup leaves trf null, and template features are then skipped. A later call tries
     * the lookup again.
     */
    private static void initEJB() {
        if (trf == null) {
            try {
                trf = JNDILocator.getInstance().lookupEJB("TemplateEJB", TemplateRestful.class);
            } catch (NamingException e) {
                // do nothing
            }
        }
    }

    /**
     * Asks the backend for a blank entity, and if none comes back, sets status to false and keeps
     * the current record. Otherwise any running worker is interrupted. When the user's
     * default-template setting is on, this menu's template replaces the blank entity, provided its
     * structure can be aligned with it. Finally the record becomes new (id and iRev set to 0),
     * beId is stamped on row 1, and the create UDF logic runs only when no template was applied.
     */
    protected void createRecord(ModuleAction action) {
        SqlEntity createEntity = createEntity(action);
        if (createEntity == null) {
            action.setData(ModuleAction.ActionParam.status, false);
            return;
        }
        if (waitThread != null && waitThread.isAlive()) {
            waitThread.interrupt();
        }

        boolean useTemplate = false;
        UserSettingDto usersetting = UserLib.getSetting(CawContext.getUser().getUid());
        if (usersetting.isDefaultTp()) {
            initEJB();
            if (trf != null) {
                Response resp = trf.getTemplate(getMenuCode(), getBeId());
                String templateInfoJson = RestFulLib.resolveResponse(resp);
                if (!StringLib.isEmpty(templateInfoJson)) {
                    JSONObject templateInfo = JSON.parseObject(templateInfoJson);
                    String entityString = templateInfo.getString("entity");
                    if (StringLib.isNotEmpty(entityString)) {

                        SqlEntity tplt_entity = JSON.parseObject(entityString, SqlEntity.class);
                        // A template is used only if it has at least one main row. Its keys,
                        // system info and code are cleared first, so saving it creates a new
                        // record.
                        if (tplt_entity != null && tplt_entity.getMainData() != null && tplt_entity.getMainData().size() > 0) {
                            EntityLib.clearPKInfo(tplt_entity);
                            EntityLib.clearAllSysInfo(tplt_entity);
                            // code clean if exist
                            Module moduleSetting = CawGlobal.getModule(getModule());
                            if (moduleSetting != null) {
                                String codeColumn = EntityLib.getCodeField(moduleSetting);
                                tplt_entity.getMainData().setString(1, codeColumn, "");
                            }
                            // align the template structure with the newly created entity
                            boolean struOk = EntityLib.fixEntityStru(tplt_entity, createEntity);
                            // On a structure mismatch, the blank entity is kept and the change is
                            // logged.
                            if (struOk) {
                                createEntity = tplt_entity;
                                useTemplate = true;
                                // Template flags and the template id are put on the action so
                                // listeners can tell the new record came from a template.
                                ModuleUtil.runDraftAndTemplateDecorator(this, createEntity, null, false);
                                ModuleUtil.resetEditTableAppendDataFlag();
                                action.setData("template", true);
                                action.setData("useTemplate", true);
                                action.setData("templateId", templateInfo.getLongValue("templateId"));
                                String overwriteValSetup = templateInfo.getString("overwriteValSetup");
                                if (StringLib.isNotEmpty(overwriteValSetup)) {
                                    action.setData("overwriteValSetup", overwriteValSetup);
                                }
                            } else {
                                CawLog.error("menuCode =" + getMenuCode() + " template(stru) changed.");
                            }

                        } else {
                            CawLog.error("menuCode =" + getMenuCode() + " create template fails.");
                        }
                    }
                }
            }
        }

        entity = createEntity;

        setId(0);
        setiRev(0);
        entity.getMainData().setLong(1, "beId", getBeId());
        action.setData(ModuleAction.ActionParam.status, true);
        action.setData(ModuleAction.ActionParam.id, 0);
        action.setData(ModuleAction.ActionParam.entity, entity);
        if (!useTemplate) {
            UdfLogicLib.runUdfUpdate(entity, getModule(), "create");
        }
    }

    /**
     * override this function when you need to customize action param
     */
    protected SqlEntity createEntity(ModuleAction action) {
        // Returns null when the backend is unreachable, or when the create call fails (which also
        // shows createFail). createRecord treats null as a failed create.
        ModuleRestful mEJB = getModuleEJB();
        if (mEJB == null) {
            CawLog.error("this is error");
            return null;
        }
        JSONObject json = getActionParam(action);
        // A missing action parameter is sent as an empty string.
        Response resp = mEJB.create(getModule(), getMenuCode(), json == null ? "" : json.toJSONString());
        SqlEntity result = null;
        if (RestFulLib.isResponseOK(resp)) {
            String entryJson = RestFulLib.resolveResponse(resp);
            if (!FacesUtil.isEmpty(entryJson)) {
                result = JSON.parseObject(entryJson, SqlEntity.class);
                ModuleUtil.resetEditTableAppendDataFlag();
            }
        } else {
            WebUtil.showMessageInfo(resp, null, "createFail");
        }
        return result;
    }

    /**
     * On a customized view, a missing required component stops the save before any backend call.
     * Status is set to false and the long-request flag is cleared, so runModuleAction continues on
     * to afterAction. Otherwise the entity is sent as JSON, either synchronously or from a
     * background thread whose result is stored under the wait action's id for
     * afterWaitModuleAction.
     */
    protected void saveRecord(final ModuleAction action) {
        if(WebUtil.isCustomedView(FacesUtil.getContext())){
            CheckMsg msg = WebUtil.checkRequiredComponent(FacesUtil.getContext());
            if(msg != null){
                WebUtil.showMessageInfo(false, Arrays.asList(msg), "saveSuccess", "saveFail");
                action.setData(ModuleAction.ActionParam.status, false);
                action.setLongReq(false);
                return;
            }
        }
        ModuleRestful mEJB = getModuleEJB();
        if (mEJB == null) {
            CawLog.error("this is error");
            return;
        }
        final JSONObject json = getActionParam(action);
        WaitModuleActionResult result = new WaitModuleActionResult();
        result.setModuleAction(action);
        if (action.isLongReq()) {
            // Only one background worker may be alive. A second long save is refused with status
            // false and is then finished as a normal action.
            if (waitThread != null && waitThread.isAlive()) {
                CawLog.error("this is error..");
                action.setData(ModuleAction.ActionParam.status, false);
                action.setLongReq(false);
                return;
            }
            String longReqAction = result.getModuleAction().getLongReqAction();
            if (StringLib.isEmpty(longReqAction)) {
                longReqAction = "moduleAction";
            }
            final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction(longReqAction);
            // The client receives the action's original type when it carries one, and its own type
            // otherwise.
            waitAction.addResponseParam("actionType", result.getModuleAction().getOrgActionType() == null ?
                    result.getModuleAction().getActionType() : result.getModuleAction().getOrgActionType());
            waitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getEntity() is serialized when the thread runs, not when the thread is
                    // created.
                    Response resp = mEJB.save(getModule(), getMenuCode(), JSON.toJSONString(getEntity()), json == null ? "" : json.toJSONString(), null);
                    result.setResponse(resp);
                    LongRequestLib.putResult(waitAction.getId(), result);
                }
            });
            waitThread.start();
            FacesUtil.getAssistant().addCallbackParam("longReqRunning", result.getModuleAction().getOrgActionType() == null ?
                    result.getModuleAction().getActionType() : result.getModuleAction().getOrgActionType());
            // This request's render ids move into the result and are cleared here.
            // handleModuleActionResult adds them back to the partial response that delivers the
            // result.
            Collection<String> renderSet = FacesUtil.getContext().getPartialViewContext().getRenderIds();
            result.getRenderSet().addAll(renderSet);
            renderSet.clear();
        } else {
            Response resp = mEJB.save(getModule(), getMenuCode(), JSON.toJSONString(getEntity()), json == null ? "" : json.toJSONString(), null);
            result.setResponse(resp);
            handleModuleActionResult(result);
        }
    }

    /**
     * Callback that receives longReqKey. A key with no cache entry does nothing. Otherwise the
     * stored result is handled as if the call had been synchronous, including the after event and
     * afterAction.
     */
    public void afterWaitModuleAction() {
        String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
        LongRequestCache lrc = LongRequestLib.get(longReqKey);
        if (lrc != null) {
            WaitModuleActionResult result = (WaitModuleActionResult) lrc.getResult();
            handleModuleActionResult(result);
        }
    }

    /**
     * When the draft info is not marked as changed, the draft body is rebuilt from
     * ClassLib.copyObject of the action's entity with blank rows removed, together with an MD5
     * hash of that JSON. The overWrite flag is taken from the draft id before the call: id 12
     * reports the overwrite messages, and id 0 the create messages. On success, the returned id
     * and code go back into the view for the next draft save.
     */
    protected void saveDraft(ModuleAction action) {
        WsParameter param = WsLib.createWsParam("draft/save/", WsType.put);
        DraftDto draftDto = (DraftDto) action.getData("com.zaldator.draft.draftDto");
        if (!draftDto.isInfoChange()) {
            SqlEntity mentity = (SqlEntity) action.getData(ModuleAction.ActionParam.entity);
            if (mentity != null) {
                mentity = ClassLib.copyObject(mentity);
                ModuleUtil.removeTableBlankRow(mentity);
                String draftJson = JSON.toJSONString(mentity);
                String draftMd5 = CawLib.getMd5Str(draftJson);
                draftDto.setDraftInfo(draftJson);
                draftDto.setDraftMd5(draftMd5);
            }
        }
        param.addQueryParam("draftInfo", JSON.toJSONString(draftDto));
        HttpResponse response = WsLib.callWs(param);
        boolean overWrite = draftDto.getId() > 0;
        if (WsLib.isResponseOK(response)) {
            JSONObject json = JSON.parseObject(WsLib.resolveResponse(response));
            draftDto.setId(json.getLongValue("id"));
            draftDto.setDraftCode(json.getString("draftCode"));
            setVariable("com.zaldator.draft.draftDto", draftDto);
            action.setData(ModuleAction.ActionParam.status, true);
        }
        if (overWrite) {
            WebUtil.showMessageInfo(response, "overWriteDraftSuccess", "overWriteDraftFail");
        } else {
            WebUtil.showMessageInfo(response, "createDraftSuccess", "createDraftFail");
        }
    }

    /**
     * Expects a TemplateDto stored under com.zaldator.template.templateDto in the action data. The
     * template body is rebuilt by the same rule as drafts, without a hash. If the template backend
     * cannot be found, nothing is saved and the status stays unset.
     */
    protected void saveTemplate(ModuleAction action) {
        TemplateDto templateDto = (TemplateDto) action.getData("com.zaldator.template.templateDto");
        if (!templateDto.isInfoChange()) {
            SqlEntity mentity = (SqlEntity) action.getData(ModuleAction.ActionParam.entity);
            if (mentity != null) {
                mentity = ClassLib.copyObject(mentity);
                ModuleUtil.removeTableBlankRow(mentity);
                String eJson = JSON.toJSONString(mentity);
                templateDto.setTemplateInfo(eJson);
            }
        }
        initEJB();
        if (trf != null) {
            Response resp = trf.save(JSON.toJSONString(templateDto));
            action.setData(ModuleAction.ActionParam.status, RestFulLib.isResponseOK(resp));
            WebUtil.showMessageInfo(resp, "saveTemplateSuccess", "saveTemplateFail");
        }
    }

    /**
     * A saved record (id greater than 0) is read again. A new record is created afresh, which
     * replaces the current entity and its edits.
     */
    protected void refreshRecord(ModuleAction action) {
        if (id > 0) {
            readRecord(action);
        } else {
            createRecord(action);
        }
    }

    /**
     * Follows saveRecord, except that a running worker is interrupted rather than the delete being
     * refused. The thread sends the id field as it stands when the thread runs.
     */
    protected void deleteRecord(final ModuleAction action) {
        ModuleRestful mEJB = getModuleEJB();
        if (mEJB == null) {
            CawLog.error("this is error");
            return;
        }
        final JSONObject json = getActionParam(action);
        WaitModuleActionResult result = new WaitModuleActionResult();
        result.setModuleAction(action);
        if (action.isLongReq()) {
            if (waitThread != null && waitThread.isAlive()) {
                waitThread.interrupt();
            }
            String longReqAction = result.getModuleAction().getLongReqAction();
            if (StringLib.isEmpty(longReqAction)) {
                longReqAction = "moduleAction";
            }
            final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction(longReqAction);
            waitAction.addResponseParam("actionType", result.getModuleAction().getActionType());
            waitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Response resp = mEJB.delete(getModule(), getMenuCode(), id, json == null ? "" : json.toJSONString());
                    result.setResponse(resp);
                    LongRequestLib.putResult(waitAction.getId(), result);
                }
            });
            waitThread.start();
            FacesUtil.getAssistant().addCallbackParam("longReqRunning", result.getModuleAction().getActionType());
            Collection<String> renderSet = FacesUtil.getContext().getPartialViewContext().getRenderIds();
            result.getRenderSet().addAll(renderSet);
            renderSet.clear();
        } else {
            Response resp = mEJB.delete(getModule(), getMenuCode(), id, json == null ? "" : json.toJSONString());
            result.setResponse(resp);
            handleModuleActionResult(result);
        }
    }

    /**
     * Shared by synchronous and long save or delete. The status is whether the HTTP response
     * succeeded, and a successful save's response body is the new record id. A failed save reloads
     * the tables if blank rows had been removed. A successful delete resets id and iRev. For long
     * requests, the after event and afterAction run here, and the render ids saved at request
     * start join the current partial response.
     */
    private void handleModuleActionResult(WaitModuleActionResult result) {
        ModuleAction action = result.getModuleAction();
        Response resp = result.getResponse();
        boolean success = RestFulLib.isResponseOK(resp);
        action.setData(ModuleAction.ActionParam.status, success);
        ActionType actionType = action.getActionType();
        if (ActionType.save.equals(actionType) || ActionType.saveAs.equals(actionType) || ActionType.rename.equals(actionType)) {
            if (success) {
                long id = ConvertLib.toLong(RestFulLib.resolveResponse(resp));
                action.setData(ModuleAction.ActionParam.id, id);
            } else {
                if (actionDoTableDel) {
                    ModuleUtil.tableReload();
                }
            }
            actionDoTableDel = false;
            WebUtil.showMessageInfo(resp, "saveSuccess", "saveFail");
        } else if (ActionType.delete.equals(actionType)) {
            if (success) {
                setId(0);
                setiRev(0);
            }
            WebUtil.showMessageInfo(resp, "deleteSuccess", "deleteFail");
        }
        if (action.isLongReq()) {
            fireAfterAction(action);
            afterAction(action);
            Set<String> renderSet = result.getRenderSet();
            if (!renderSet.isEmpty()) {
                Collection<String> currentRenderSet = FacesUtil.getContext().getPartialViewContext().getRenderIds();
                currentRenderSet.addAll(renderSet);
            }
        }
    }

    /**
     * Reads by the action's id and iRev, using 0 when iRev is absent. On success, the entity, id
     * and iRev are taken over, and for modules showing the business-entity option, so is a
     * positive beId from row 1. A failed read keeps any entity already loaded and shows readFail.
     */
    @SuppressWarnings("rawtypes")
    protected void readRecord(ModuleAction action) {
        JSONObject json = getActionParam(action);

        ModuleRestful mEJB = getModuleEJB();
        if (mEJB == null) {
            CawLog.error("this is error");
            return;
        }

        Response resp = mEJB.read(getModule(), getMenuCode(), ConvertLib.toLong(action.getData(ModuleAction.ActionParam.id)), ConvertLib.toInteger(action.getDataOrDefault(ModuleAction.ActionParam.iRev, 0)), json == null ? "" : json.toJSONString());

        if (RestFulLib.isResponseOK(resp)) {
            String entryJson = RestFulLib.resolveResponse(resp);
            if (!StringLib.isEmpty(entryJson)) {
                entity = JSON.parseObject(entryJson, SqlEntity.class);
                action.setData(ModuleAction.ActionParam.status, true);
                // The cast requires the id to have been stored as a Long, as getReadId and
                // initController do.
                setId((long) action.getData(ModuleAction.ActionParam.id));
                setiRev((Integer) action.getDataOrDefault(ModuleAction.ActionParam.iRev, 0));
                Module module = CawGlobal.getModule(getModule());
                if (module != null && module.showBeOption()) {
                    long beId = entity.getMainData().getLong(1, "beId");
                    if (beId > 0) {
                        setBeId(beId);
                    }
                }
                action.setData(ModuleAction.ActionParam.entity, entity);
                ModuleUtil.resetEditTableAppendDataFlag();
            } else {
                action.setData(ModuleAction.ActionParam.status, false);
            }
        } else {
            WebUtil.showMessageInfo(resp, "readFail", "readFail");
            action.setData(ModuleAction.ActionParam.status, false);

        }

        // Only when no entity exists at all, such as a failed first read on page open, a blank
        // record is created with no parameters and status turns true.
        if (entity == null) {
            resp = mEJB.create(getModule(), getMenuCode(), null);
            if (RestFulLib.isResponseOK(resp)) {
                String entryJson = RestFulLib.resolveResponse(resp);
                if (!StringLib.isEmpty(entryJson)) {
                    entity = JSON.parseObject(entryJson, SqlEntity.class);
                    setId(0);
                    setiRev(0);
                    action.setData(ModuleAction.ActionParam.entity, entity);
                    ModuleUtil.resetEditTableAppendDataFlag();
                    action.setData(ModuleAction.ActionParam.status, true);
                }
            }
        }

    }

    /**
     * Collects the extra parameters sent to the backend for the action.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private JSONObject getActionParam(ModuleAction action) {
        // Returns null for a missing action or type, so callers send an empty string instead.
        if (action == null || action.getActionType() == null) {
            return null;
        }

        // The view variable ModuleAction.Param.Keys holds pairs of a variable name and an action
        // type. Without it, only a read that has no entity yet gets a parameter object, which
        // carries the entity right check. Every other action sends nothing.
        HashSet<SimpleEntry<String, ActionType>> actionParamSeting = (HashSet<SimpleEntry<String, ActionType>>) getVariable("ModuleAction.Param.Keys");
        JSONObject json = null;
        if (actionParamSeting == null) {
            //if entity is null, might need check record level right
            if (entity != null || !ActionType.read.equals(action.getActionType())) {
                return null;
            }
            json = new JSONObject();
        } else {
            json = new JSONObject();
        }
        if (json == null) {
            return null;
        }

        if (actionParamSeting != null) {
            // Ignore if the key's action does not match with the current action.
            for (SimpleEntry<String, ActionType> entry : actionParamSeting) {
                // For example, the pair (qty, save) sends the current value of view variable qty
                // on save actions only. Null values are left out.
                if (action.getActionType().equals(entry.getValue())) {
                    Object value = getVariable(entry.getKey());
                    if (value != null) {
                        json.put(entry.getKey(), value);
                    }
                }
            }
        }

        if (ActionType.read.equals(action.getActionType())) {
            if (entity == null) {
                // checking the user has right to open data is required when opening new instance,
                // unless the right data was reset for this record
                ResetRightData rrd = WebUtil.getResetRightData();
                // check_entity_right=T is sent unless the reset right data matches both this menu
                // and this record id, mirroring the exception in checkRightBeforeAction.
                if (rrd == null || !getViewData().getMenuCode().equals(rrd.getMenuCode()) || getId() != rrd.getId()) {
                    json.put("check_entity_right", "T");
                }
            }
            if (ConvertLib.toBoolean(getVariable("caw_save_read"))) {
                setVariable("caw_save_read", null);
                json.put("skip_read_audit", true);
            }
            if (ConvertLib.toBoolean(action.getData("checkLookupField"))) {
                json.put("checkLookupField", true);
            }
        }

        // A saveAs both sends and remembers runExtDataChecker_checkLookup. Later saves send it
        // while the variable is set. Any other action, read included, clears it.
        if (ActionType.saveAs.equals(action.getActionType())) {
            json.put("runExtDataChecker_checkLookup", true);
            setVariable("runExtDataChecker_checkLookup", true);
        } else if (ActionType.save.equals(action.getActionType())) {
            if (getVariable("runExtDataChecker_checkLookup") != null) {
                json.put("runExtDataChecker_checkLookup", true);
            }
        } else {
            setVariable("runExtDataChecker_checkLookup", null);
        }
        return json;
    }

    /**
     * Prints the records listed in the request parameter data, a JSON array of objects each with
     * an id. If there are more entries than the global maximum, for example 51 against a limit of
     * 50, overMaxPrintCount is shown with %1 replaced by the limit, the frameWait layer is hidden,
     * and nothing prints. Ids keep request order and duplicates collapse. A parse error is logged,
     * and printing goes on with the ids read so far.
     */
    public void batchPrint(String fileType) {
        String datas = FacesUtil.getRequestParamMap().get("data");
        Set<Long> ids = new LinkedHashSet<>();
        try {
            JSONArray jsonArray = JSON.parseArray(datas);
            GlobalSetting gs = CawGlobal.getGlobalOption();
            if (jsonArray.size() > gs.getMaxBatchPrintCount()) {
                WebUtil.showMessage(CawGlobal.getMess("overMaxPrintCount").replace("%1", ConvertLib.toString(gs.getMaxBatchPrintCount())), "");
                FacesUtil.getAssistant().execute("myView.toggleLayer('frameWait', false);");
                return;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                ids.add(js.getLongValue("id"));
            }
        } catch (Exception e) {
            CawLog.logException(e);
        }
        String providerCode = PrintUtil.getDefaultProviderCode(getMenuCode(), getBeId());
        boolean downloadPdf = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("downloadPdf"));
        // Batch printing always uses the menu's default provider and runs on a worker thread. The
        // page collects the result through afterBatchPrint.
        printPdf(providerCode, ids, null, JRFileType.getType(fileType), true, downloadPdf);
    }

    /**
     * Long-request callback for batchPrint. The stored response is handled as a batch, so no
     * single-record show handler is used.
     */
    public void afterBatchPrint() {
        String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
        LongRequestCache lrc = LongRequestLib.get(longReqKey);
        if (lrc != null) {
            BatchPrintResult result = (BatchPrintResult) lrc.getResult();
            handlePrintResp(result.getResponse(), result.getProviderCode(), result.getIds(), result.getFileType(), true, result.isDirectPrint(), result.getLangCode(), result.isDownloadPdf());
        }
    }

    /**
     * Only a saved record is printed, and id 0 returns with the status unset. A provider from the
     * command suffix takes precedence over the menu default. The status reflects the print
     * service's response.
     */
    @SuppressWarnings("incomplete-switch")
    protected void printRecord(ModuleAction action) {
        if (id == 0) return;
        String providerCode = "";
        if (action.getData("provider") != null) {
            providerCode = (String) action.getData("provider");
        }
        if (providerCode.isEmpty()) {
            providerCode = PrintUtil.getDefaultProviderCode(getMenuCode(), getBeId());
        }
        Set<Long> ids = new HashSet<>();
        ids.add(id);
        HttpResponse response = printPdf(providerCode, ids, action, null, false, false);
        action.setData(ModuleAction.ActionParam.status, WsLib.isResponseOK(response));
    }

    /**
     * Builds the report parameter from the provider's default report, settles the language and
     * file type, asks whether a PDF should print directly, then calls jrPrint/printRecord. Batch
     * calls run on a worker thread and return null. Single calls handle the response here and
     * return it.
     */
    protected HttpResponse printPdf(final String providerCode, Set<Long> ids, ModuleAction action, JRFileType fileType, final boolean batch, boolean downloadPdf) {
        CawReport defaultReport = CawGlobal.getReportByProviderCode(providerCode);
        String reportDtoName = defaultReport.getReportDto();
        UserDto user = WebUtil.getCurrentUserInfo();
        final IreportParam reportDto = PrintUtil.initReportDtoByDefault(reportDtoName, getBeId(), getModule(), providerCode, getMenuCode());
        if (StringLib.isEmpty(reportDto.getReportCode())) {
            reportDto.setReportCode(defaultReport.getCode());
        }
        // A unique progress key per print, so separate prints do not share progress.
        String progressKey = "progressKey" + StringLib.genUqKey();
        reportDto.setProgressKey(progressKey);
        reportDto.setBeId(getBeId());

        //init lang
        if (StringLib.isEmpty(reportDto.getLangCode())) {
            reportDto.setLangCode(user.getLang());
        }
        // A language code with no known language entry falls back to the user's language.
        MyMessLang lang = MessLib.getMessInfo().getLang(reportDto.getLangCode());
        if (lang == null) {
            reportDto.setLangCode(user.getLang());
        }
        // With an action, its type decides the file type, and printAsPdf also forces a download.
        // Without one, the given file type is used, or PDF when none is given.
        if (action != null) {
            switch (action.getActionType()) {
                case printAsPdf:
                    reportDto.setFileType(JRFileType.pdf);
                    downloadPdf = true;
                    break;
                case printAsExcel:
                    reportDto.setFileType(JRFileType.xlsx);
                    break;
                case printAsHtml:
                    reportDto.setFileType(JRFileType.html);
                    break;
                case printAsRtf:
                    reportDto.setFileType(JRFileType.rtf);
                    break;
                default:
                    reportDto.setFileType(JRFileType.pdf);
                    break;
            }
        } else if (fileType != null) {
            reportDto.setFileType(fileType);
        } else {
            reportDto.setFileType(JRFileType.pdf);
        }
        reportDto.addIdSet("main", ids);

        // check if direct print
        boolean directPrint = false;
        // Direct printing is asked for only for a PDF that is not being downloaded. A failed query
        // leaves the PDF for the viewer.
        if (!downloadPdf && JRFileType.pdf.equals(reportDto.getFileType())) {
            WsParameter param = WsLib.createWsParam("printSetting/isDirectPrint", WsType.get);
            param.addQueryParam("beId", String.valueOf(getBeId()));
            param.addQueryParam("menuCode", getMenuCode());
            param.addQueryParam("provider", providerCode);
            HttpResponse response = WsLib.callWs(param);
            if (WsLib.isResponseOK(response)) {
                directPrint = ConvertLib.toBoolean(WsLib.resolveResponse(response));
            }
        }
        WsParameter param = WsLib.createWsParam("jrPrint/printRecord", WsType.post);
        param.addQueryParam("paramDto", JSON.toJSONString(reportDto));
        param.addQueryParam("dtoClass", reportDtoName);
        param.addQueryParam("menuCode", getMenuCode());
        // Print counting and approval checks apply to everything except a PDF preview. A PDF shown
        // in the viewer sends false, while an xlsx export or a downloaded or directly printed PDF
        // sends true.
        param.addQueryParam("addPrintCount", ConvertLib.toString(directPrint || downloadPdf || !JRFileType.pdf.equals(reportDto.getFileType())));
        param.addQueryParam("checkApv", ConvertLib.toString(directPrint || downloadPdf || !JRFileType.pdf.equals(reportDto.getFileType())));
        if (directPrint) {
            param.addQueryParam("printDesc", "print.clickPrint");
        } else if (downloadPdf) {
            param.addQueryParam("printDesc", "core.printAsPdf");
        }

        // An unknown code falls back to the user's language. For a non-system language, the i18n
        // key is used unless the language is itself an i18n language, in which case the user's
        // language is used. System languages keep their code.
        String langCode = reportDto.getLangCode();
        lang = MessLib.getMessInfo().getLang(langCode);
        if (lang == null) {
            langCode = user.getLang();
        } else if (!lang.isSysMess()) {
            if (!lang.isI18nLang()) {
                langCode = lang.getI18nLangKey();
            } else {
                langCode = user.getLang();
            }
        }
        if (batch) { // batch print
            final BatchPrintResult batchPrintResult = new BatchPrintResult(null, providerCode, ids, reportDto.getFileType(), directPrint, langCode, downloadPdf);
            newThreadBatchPrint(param, batchPrintResult);
            return null;
        } else {
            HttpResponse response = WsLib.callWs(param);
            handlePrintResp(response, providerCode, ids, reportDto.getFileType(), batch, directPrint, langCode, downloadPdf);
            return response;
        }
    }

    /**
     * Interrupts any running worker and starts a new one. Its response is stored under the
     * batchPrint wait action's id for afterBatchPrint.
     */
    private void newThreadBatchPrint(final WsParameter param, final BatchPrintResult result) {
        if (waitThread != null && waitThread.isAlive()) {
            waitThread.interrupt();
        }
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("batchPrint");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = WsLib.callWs(param);
                result.setResponse(response);
                LongRequestLib.putResult(waitAction.getId(), result);
            }
        });
        waitThread.start();
    }

    /**
     * Registers the generated files in the session under the returned fileDir, keyed by record id
     * with the file type appended. Then it either shows the PDF through a handler, direct print or
     * the viewer, or hands the file info to the client callback. A failed response only shows
     * printFail.
     */
    private void handlePrintResp(HttpResponse response, String providerCode, Set<Long> ids, JRFileType fileType, boolean batch, boolean directPrint, String langCode, boolean downloadPdf) {
        FacesUtil.getAssistant().addCallbackParam("fileType", fileType.toString());
        if (!WsLib.isResponseOK(response)) {
            WebUtil.showMessageInfo(response, null, "printFail");
            return;
        }

        JSONObject jsObject = JSON.parseObject(WsLib.resolveResponse(response));
        Map<Object, String> fileNameMap = new LinkedHashMap<>();
        FacesUtil.getSessionMap().put(jsObject.getString("fileDir"), fileNameMap);
        JSONArray paths = jsObject.getJSONArray("fileNames");
        boolean preview = false;
        // A key is a Long in one-row mode and the id string otherwise, and PDFs marked preview get
        // a preview prefix. For example, fileName A1 for id 7 in one-row mode as a PDF preview
        // maps 7 to previewA1.pdf.
        for (int i = 0; i < paths.size(); i++) {
            JSONObject jsonObject = paths.getJSONObject(i);
            String fileName = jsonObject.getString("fileName");
            //设置预览
            if (JRFileType.pdf.equals(fileType) && jsonObject.getBooleanValue("preview")) {
                preview = true;
                if (jsonObject.getBooleanValue("oneRowMode")) {
                    fileNameMap.put(jsonObject.getLongValue("id"), "preview" + fileName + "." + fileType.toString());
                } else {
                    fileNameMap.put(jsonObject.getString("id"), "preview" + fileName + "." + fileType.toString());
                }
            } else {
                if (jsonObject.getBooleanValue("oneRowMode")) {
                    fileNameMap.put(jsonObject.getLongValue("id"), fileName + "." + fileType.toString());
                } else {
                    fileNameMap.put(jsonObject.getString("id"), fileName + "." + fileType.toString());
                }
            }
        }
        // A file error message from the service turns preview off for the whole result.
        if (StringLib.isNotEmpty(jsObject.getString("getFileErrorMess"))) {
            preview = false;
        }
        // The client receives a single entry named all, so paths becomes one object holding
        // preview and fileName all.
        paths.clear();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("preview", preview);
        jsonObject.put("fileName", "all");
        paths.add(jsonObject);
        if (JRFileType.pdf.equals(fileType) && !downloadPdf) {
            JSONObject ob = new JSONObject();
            ob.put("beId", getBeId());
            ob.put("module", getModule());
            ob.put("providerCode", providerCode);
            ob.put("fileName", paths.toJSONString());
            ob.put("lang", langCode);
            ob.put("fileDir", jsObject.getString("fileDir"));
            ob.put("fileType", fileType.toString());
            ob.put("getFileErrorMess", jsObject.getString("getFileErrorMess"));
            if (!UserLib.getSetting(CawContext.getUser().getUid()).isDownloadPdf()) {
                ob.put("disableDownload", true);
            }
            // A single print may use a provider-specific show handler cached under
            // reportShowHandler. When it is built and shows the PDF, nothing else happens. Any
            // exception is logged, and the default path runs.
            if (!batch) {
                ob.put("menuCode", getMenuCode());
                ob.put("id", ids.toArray()[0]);
                ob.put("directPrint", directPrint);
                CawReportShowHandler cawReportShowHandler = (CawReportShowHandler) CawCache.getObject("reportShowHandler", providerCode);
                if (cawReportShowHandler != null) {
                    try {
                        ReportShowHandler showHandler = (ReportShowHandler) ClassLib.forName(cawReportShowHandler.getHandlerClass()).newInstance();
                        showHandler.showPdf(false, ob);
                        return;
                    } catch (Exception e) {
                        CawLog.logException(e);
                    }
                }
            }
            // At this point paths holds only the all entry, so direct print receives the file list
            // [all.pdf] together with fileDir.
            if (directPrint) { // default direct print
                JSONArray fileNames = new JSONArray();
                for (int i = 0; i < paths.size(); i++) {
                    if (!StringLib.isEmpty(paths.getJSONObject(i).getString("fileName"))) {
                        fileNames.add(paths.getJSONObject(i).getString("fileName") + ".pdf");
                    }
                }
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("fileName", fileNames);
                jsonParam.put("dir", jsObject.getString("fileDir"));
                FacesUtil.getAssistant().execute("myFrame._directPrint(" + jsonParam.toJSONString() + ");");
            } else {
                FacesUtil.getAssistant().execute("myFrame.openPDfViewer(" + ob.toJSONString() + ");");
            }
        } else {
            // Non-PDF output and downloaded PDFs go back through callback parameters for the page
            // to fetch.
            FacesUtil.getAssistant().addCallbackParam("fileName", paths.toJSONString());
            FacesUtil.getAssistant().addCallbackParam("fileType", fileType.toString());
            FacesUtil.getAssistant().addCallbackParam("fileDir", jsObject.getString("fileDir"));
            FacesUtil.getAssistant().addCallbackParam("downloadPdf", downloadPdf);
        }
    }

    /**
     * After the superclass handling, marks the frame modified unless the component's modifyChange
     * attribute differs from true (compared ignoring case). An absent attribute counts as true.
     * The UDF value-change logic runs in every case.
     */
    @Override
    public void triggerChangeEvent(FacesEvent event) {
        super.triggerChangeEvent(event);
        if ("true".equalsIgnoreCase(event.getComponent().getAttributes().getOrDefault("modifyChange", "true").toString())) {
            FacesUtil.getAssistant().execute("if(myFrame) {myFrame.setModified(true);}");
        }
        UdfLogicUtil.valueChange(event, this);
    }

    /**
     * The module data lives in the view variable com.zaldator.web.viewData rather than in a field.
     */
    @Override
    protected ModuleData getViewData() {
        return (ModuleData) getVariable("com.zaldator.web.viewData");
    }

    @Override
    public int getiRev() {
        return iRev;
    }

    @Override
    public void setiRev(int iRev) {
        this.iRev = iRev;
    }

    @Override
    public StParameter getSearchParameter() {
        return searchParam;
    }

    @Override
    public void setSearchParameter(StParameter parameter) {
        searchParam = parameter;
    }

    /**
     * Maps the action type to the ModuleActionUpdate constant of the same name, if one exists, and
     * asks WebUtil to update that constant's ids. For example, save updates viewContent,
     * adtContent and statusbar by default. An action type with no matching constant updates
     * nothing.
     */
    private void moduleActionUpdate(ModuleAction action){
        ModuleActionUpdate actionType = null;
        for(ModuleActionUpdate item: ModuleActionUpdate.values()){
            if(item.name().equals(action.getActionType().name())){
                actionType = item;
                break;
            }
        }
        if(actionType != null){
            Set<String> updateSet = getActionUpdate(actionType);
            if(updateSet != null){
                WebUtil.update(updateSet);
            }
        }

    }

    /**
     * Fills in defaults the first time a kind is requested. Record-changing kinds refresh
     * viewContent, adtContent and statusbar. A successful draft save refreshes toolbar, and a
     * successful delete refreshes all four. Kinds outside the switch have no default and return
     * null until set.
     */
    @Override
    public Set<String> getActionUpdate(ModuleActionUpdate actionType) {
        if(actionUpdateMap.get(actionType)==null){
            switch (actionType){
                case refresh:
                case create:
                case read:
                case save:
                case saveAs:
                case rename:
                case readDraft:
                case readTemplate:
                case deleteChangeNote:
                case readChangeNote:
                    setActionUpdate(actionType, "viewContent", "adtContent", "statusbar");
                    break;
                case saveAsDraftSuccess:
                    setActionUpdate(actionType, "toolbar");
                    break;
                case deleteSuccess:
                    setActionUpdate(actionType, "toolbar", "viewContent","adtContent", "statusbar");
                    break;
            }
        }
        return actionUpdateMap.get(actionType);

    }


    /**
     * Replaces the ids for a kind, and a non-null set also keeps getActionUpdate from filling in
     * defaults. Storing null lets the defaults come back on the next lookup.
     */
    @Override
    public void setActionUpdate(ModuleActionUpdate actionType, Set<String> updateSet) {
        actionUpdateMap.put(actionType, updateSet);
    }

}
