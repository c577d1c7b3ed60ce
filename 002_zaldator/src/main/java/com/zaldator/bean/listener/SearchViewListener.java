/*
 * Drives a search page. It builds or adopts a SearchTableModel and registers itself on that model,
 * so the model can call paramDecorator and dataDecorator around its queries. It publishes page
 * variables such as the model, the page size and several flags on the shared controller. Toolbar
 * commands reach actionPerformed, which edits, saves, deletes or marks formats on the model, or
 * opens batch dialogs, an export frame and a kanban link for the rows posted in request parameter
 * "data". Dialog results come back through dialogCallback and format picks through valueChange;
 * several of these paths clear "skipSearchViewFirstLoad" and re-render named page areas.
 */
package com.zaldator.bean.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.bean.view.ViewData;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupViewUtil;
import com.zaldator.web.ModuleViewUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.util.ModuleUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type Search view listener.
 */
public class SearchViewListener extends ViewListenerBase implements SearchListener {
    private static final long serialVersionUID = 193882448912654084L;

    /**
     * Holds the search parameter, the filter rows and the format state; it is set by the
     * constructor or lazily in initialized, and the action and callback handlers all work on it
     * afterwards.
     */
    private SearchTableModel searchModel;

    /**
     * Instantiates a new Search view listener.
     */
    public SearchViewListener() {
    }

    /**
     * Instantiates a new Search view listener.
     *
     * @param model the model
     */
    public SearchViewListener(SearchTableModel model) {
        searchModel = model;
        // Attaches this listener to the model, which is how the SearchListener callbacks of this
        // class are connected to it.
        searchModel.addListener(this);
    }

    @Override
    protected void initialized() {
        // A model is built here only when none was passed to the constructor: it takes the
        // controller's search parameter and is set to decorate parameters, while an injected model
        // keeps its own decorate setting.
        if (searchModel == null) {
            searchModel = new SearchTableModel(getModuleController().getSearchParameter());
            searchModel.addListener(this);
            searchModel.setDecorateParam(true);
        }
        // Publishes the model and the user's page size for the "searchView" query so the page can
        // bind to them.
        controller.setVariable("searchModel", searchModel);
        controller.setVariable("searchTableSize", UserLib.getQueryPageSize("searchView"));

        StParameter param = searchModel.getParam();
        // The search info for the lookup named in the parameter supplies the access module and
        // decides whether the footer filter row is shown.
        StSearchInfo searchInfo = CawGlobal.getSearchInfo(param.getStSearch());
        String srcModule = searchInfo.getAccessModule();
        boolean showFooterFilter = LookupViewUtil.isShowFooterFilter(searchInfo);
        controller.setVariable("srcModule", srcModule);
        controller.setVariable("showFooterFilter", showFooterFilter);
        controller.setVariable("searchViewPrintable", ModuleViewUtil.isPrintable(getModuleController()));
        controller.setVariable("searchViewRename", isRename());

        UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        // The first load is skipped when id is 0 and the user does not run lookups, or id is above
        // 0 and run-with-id is off; e.g. id 0 with isRunLookup false gives true, and id 5 with
        // isRunLookupWithId true gives false. A negative id matches neither branch, so it gives
        // false.
        setSkipFirstLoad((getModuleController().getId() == 0 && !userSetting.isRunLookup())
                || (getModuleController().getId() > 0 && !userSetting.isRunLookupWithId()));
    }

    @Override
    public StParameter paramDecorator(StParameter param) {
        // The controller's parameter decorators run for this lookup in the "SearchView" context,
        // and the returned object replaces the argument; the entity id and source module are
        // stamped on afterwards, so they override whatever a decorator set.
        param = (StParameter) controller.lookupDecorate(LookupDecorator.parmeter, param, new LookupAction(param.getStSearch(), "SearchView", ""));
        param.setBeId(getModuleController().getBeId());
        param.setSrcModule(getModuleController().getModule());
        return param;
    }

    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        // Data decorators run in the same "SearchView" context, and their result replaces the
        // table the model loaded.
        data = (SqlTable) controller.lookupDecorate(LookupDecorator.data, data, new LookupAction(param.getStSearch(), "SearchView", ""));
        return data;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Dispatches on the command string, and an unknown command does nothing; most branches
        // recheck a disabled flag, a right or a toolbar status on the server first, so a command
        // posted while its button is unusable is ignored.
        String actionCommand = vae.getActionCommand();
        if ("format.edit".equals(actionCommand)) {
            searchModel.editFormat(false);
        } else if ("format.add".equals(actionCommand)) {
            if (!searchModel.isAddDisabled()) {
                // With both filter rows empty, the format editor opens for a new format; otherwise
                // the current filters are saved at once through saveFormat(false, true).
                if (StLookupLib.isEmptyFilter(searchModel.getFilterData()) && StLookupLib.isEmptyFilter(searchModel.getFooterFilterData())) {
                    searchModel.editFormat(true);
                } else {
                    searchModel.saveFormat(false, true);
                }
            }
        } else if ("format.save".equals(actionCommand)) {
            if (!searchModel.isSaveDisabled()) {
                // The result is read by its sign: 0 shows nothing, a positive value reports
                // success and a negative one reports failure; the format is reapplied and the
                // table re-rendered only on success.
                int saveResult = searchModel.saveFormat();
                if (saveResult != 0) {
                    WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess", "lookupFormat.saveFail");
                    if (saveResult > 0) {
                        searchModel.setFormat(false, false);
                        setSkipFirstLoad(false);

                        WebUtil.update("searchTable");
                    }
                }
            }
        } else if ("format.delete".equals(actionCommand)) {
            if (!searchModel.isDeleteDisabled()) {
                if (searchModel.deleteFormat()) {
                    // After a delete the model falls back through setFormat(true, true), the
                    // option list is cleared so it gets rebuilt, and every filter, table and
                    // format area is re-rendered.
                    searchModel.setFormat(true, true);
                    searchModel.setFormatOptions(null);
                    setSkipFirstLoad(false);

                    WebUtil.update("filter", "footerFilter", "searchTable", "format", "formatToolbar");
                    WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
                } else {
                    WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
                }
            }
        } else if ("search.printSetting".equals(actionCommand)) {
            ViewData viewData = getViewData();
            if (viewData.withFunc("Print")) {
                batchPrintSetting();
            }
        } else if ("search.delete".equals(actionCommand)) {
            // The cast expects the view data of a module page.
            ModuleData viewData = (ModuleData) getViewData();
            if (viewData.getRight().isDelete()) {
                batchDelete();
            }
        } else if ("search.submit".equals(actionCommand)) {
            // Batch submit is offered only when the controller variable "needApvOriginal" converts
            // to true.
            if (ConvertLib.toBoolean(controller.getVariable("needApvOriginal"))) {
                batchSubmit();
            }
        } else if ("search.refresh".equals(actionCommand)) {
            // Copies the current filter rows into the parameter before the refresh; a null
            // conversion keeps the previous conditions, and user and footer conditions are updated
            // independently of each other.
            List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
            if (conds != null) {
                searchModel.getParam().setUserConds(conds);
            }
            List<FormatCond> footerConds = StLookupLib.filter2Cond(searchModel.getFooterFilterData());
            if (footerConds != null) {
                searchModel.getParam().setFooterConds(footerConds);
            }
        } else if ("search.kanban".equals(actionCommand)) {
            ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
            ToolbarStatus.ActionStatus actionStatus = ts.getKanban();
            // The kanban status is checked again on the server, and the link opens only when the
            // button is both visible and enabled.
            if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
                if (conds != null) {
                    searchModel.getParam().setUserConds(conds);
                }
                Map<String, Object> paras = new HashMap<>();
                paras.put("lookup", searchModel.getParam().getStSearch());
                paras.put("beId", searchModel.getParam().getBeId());
                paras.put("smenuCode", searchModel.getParam().getMenu());
                // The kanban page gets the filter rows as a JSON string, along with the lookup,
                // entity, menu and format id.
                paras.put("filterData", JSON.toJSONString(searchModel.getFilterData()));
                paras.put("formatId", searchModel.getFormatId());
                WebUtil.openLink("core.kanban", "view/module/query/kanban", paras, "kanban", null, false);
            }
        } else if ("search.update".equals(actionCommand)) {
            ModuleData viewData = (ModuleData) getViewData();
            if (viewData.getRight().isSave() && viewData.getRight().isUpdate()) {
                batchUpdate();
            }
        } else if ("search.export".equals(actionCommand)) {
            ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
            ToolbarStatus.ActionStatus actionStatus = ts.getDataExport();
            if (actionStatus.isVisible() && !actionStatus.isDisable()) {
                // The selected rows arrive as a JSON array; only each row's "id" is kept and
                // duplicates collapse in the set, and fastjson's getLongValue yields 0 for a row
                // without an id.
                String data = FacesUtil.getRequestParamMap().get("data");
                if (StringLib.isNotEmpty(data)) {
                    JSONArray items = JSON.parseArray(data);
                    Set<Long> ids = new HashSet<>();
                    for (int i = 0; i < items.size(); ++i) {
                        JSONObject item = items.getJSONObject(i);
                        ids.add(item.getLongValue("id"));
                    }
                    // The id set is stored in the session under a key made unique for each call,
                    // and only that key is passed to the export frame.
                    String key = "exportIds" + StringLib.genUqKey();
                    FacesUtil.getSessionMap(FacesUtil.getContext()).put(key, ids);
                    Map<String, Object> params = new HashMap<>();
                    params.put("linkMenuCode", getModuleController().getMenuCode());
                    params.put("exportIdsKey", key);
                    long beId = getModuleController().getBeId();
                    // The entity id is passed only when it is positive.
                    if (beId > 0) {
                        params.put("beId", beId);
                    }
                    WebUtil.openFrame("dataExport", params);
                }

            }
        } else if ("setSearchTableSize".equals(actionCommand)) {
            Map<String, String> requestParameterMap = FacesUtil.getRequestParamMap();
            String size = requestParameterMap.get("searchTableSize");
            // The page size changes only when the request carries a non-empty "searchTableSize".
            if (!StringLib.isEmpty(size)) {
                controller.setVariable("searchTableSize", ConvertLib.toInteger(size));
            }
        } else if ("batchRename".equals(actionCommand)) {
            // Renaming runs only when isRename allows it and the controller variable
            // "incorrSepFields" is empty.
            if (isRename() && StringLib.isEmpty((String) controller.getVariable("incorrSepFields"))) {
                batchRename();
            }
        } else if ("format.setDef".equals(actionCommand)) {
            List<CheckMsg> msgs = LookupViewUtil.setDefLookuFormat(searchModel.getParam().getMenu(), searchModel.getParam().getStSearch(), searchModel.getFormatId());
            // An empty message list means the default was set; the user's default flag and the
            // toolbar change only in that case.
            WebUtil.showMessageInfo(ListLib.isEmpty(msgs), msgs, "", "");
            if (ListLib.isEmpty(msgs)) {
                searchModel.setUserDefFormat(true);
                WebUtil.update("formatToolbar");
            }
        } else if ("format.undoDef".equals(actionCommand)) {
            List<CheckMsg> msgs = LookupViewUtil.undoDefLookuFormat(searchModel.getParam().getMenu(), searchModel.getParam().getStSearch());
            // Clearing the default follows the same rule: the flag is reset only when no messages
            // came back.
            WebUtil.showMessageInfo(ListLib.isEmpty(msgs), msgs, "", "");
            if (ListLib.isEmpty(msgs)) {
                searchModel.setUserDefFormat(false);
                WebUtil.update("formatToolbar");
            }
        }
    }

    /**
     * Batch print setting.
     */
    protected void batchPrintSetting() {
        // Reads the selected rows from "data"; a failure while parsing is logged, and the print
        // setting still opens with whatever ids were gathered, possibly none.
        String datas = FacesUtil.getRequestParamMap().get("data");
        // The linked set keeps the rows in selection order and drops repeated ids.
        Set<Long> ids = new LinkedHashSet<>();
        try {
            JSONArray jsonArray = JSON.parseArray(datas);
            GlobalSetting gs = CawGlobal.getGlobalOption();
            // The whole batch is refused when it is over the global maximum, e.g. 51 rows against
            // a limit of 50; a batch exactly at the limit passes.
            if (jsonArray.size() > gs.getMaxBatchPrintCount()) {
                WebUtil.showMessage(CawGlobal.getMess("overMaxPrintCount")
                        .replace("%1", ConvertLib.toString(gs.getMaxBatchPrintCount())), "");
                return;
            }
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject js = jsonArray.getJSONObject(i);
                ids.add(js.getLongValue("id"));
            }
        } catch (Exception e) {
            CawLog.logException(e);
        }
        ModuleViewUtil.showPrintSetting(getModuleController(), ids, true);
    }

    /**
     * Every module-specific call in this class goes through this cast, so the listener expects its
     * controller to be a ModuleController.
     */
    public ModuleController getModuleController() {
        return (ModuleController) controller;
    }

    /**
     * Batch delete.
     */
    protected void batchDelete() {
        // The batch delete dialog gets the raw selection JSON plus the current search parameter
        // passed through ClassLib.copyObject.
        CawDialog dialog = new CawDialog("/view/dialog/batchDelete");
        dialog.addParam("beId", getModuleController().getBeId());
        dialog.addParam("menuCode", getModuleController().getMenuCode());
        dialog.addParam("moduleName", getModuleController().getModule());
        dialog.addParam("selectDatas", FacesUtil.getRequestParamMap().get("data"));
        dialog.addParam("param", ClassLib.copyObject(searchModel.getParam()));
        WebUtil.showDialog(dialog);
    }

    /**
     * Batch submit.
     */
    protected void batchSubmit() {
        String datas = FacesUtil.getRequestParamMap().get("data");
        // Opens the shared batch handling dialog with action "submit" and the entity id as a
        // string.
        CawDialog dialog = new CawDialog("/view/dialog/bpmBatchHandle");
        dialog.addParam("beId", ConvertLib.toString(getModuleController().getBeId()));
        dialog.addParam("menuCode", getModuleController().getMenuCode());
        dialog.addParam("datas", datas);
        dialog.addParam("action", "submit");
        dialog.addParam("beId", ConvertLib.toString(getModuleController().getBeId()));
        WebUtil.showDialog(dialog);
    }

    /**
     * Batch update.
     */
    protected void batchUpdate() {
        // Builds the same parameters as batchDelete but opens the batch update dialog.
        CawDialog dialog = new CawDialog("/view/dialog/batchUpdate");
        dialog.addParam("beId", getModuleController().getBeId());
        dialog.addParam("menuCode", getModuleController().getMenuCode());
        dialog.addParam("moduleName", getModuleController().getModule());
        dialog.addParam("selectDatas", FacesUtil.getRequestParamMap().get("data"));
        dialog.addParam("param", ClassLib.copyObject(searchModel.getParam()));
        WebUtil.showDialog(dialog);
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        // The event source is the closing dialog, and its name decides how the result is applied.
        CawDialog dialog = (CawDialog) vae.getSource();
        String dialogName = dialog.getDialogName();
        if ("formatconfig".equals(dialogName)) {
            DialogObject ob = dialog.getReturn();
            JSONObject returnOb = (JSONObject) ob.getResult();
            if (returnOb != null) {
                // An expired or deleted format resets the model as a delete does; "saved" is only
                // considered when neither of those flags is set.
                if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
                    searchModel.setFormat(true, true);
                } else if (returnOb.getBooleanValue("saved")) {
                    searchModel.setFormat(false, true);
                }
                if (returnOb.containsKey("defFormatId")) {
                    // The default flag becomes true only when the returned default id equals the
                    // current format's id, e.g. 12 against 12; 12 against 15 clears it.
                    searchModel.setUserDefFormat(returnOb.getLongValue("defFormatId") == searchModel.getParam().getFormat().getId());
                }
                searchModel.setFormatOptions(null);
                setSkipFirstLoad(false);

                WebUtil.update("format", "formatToolbar", "splitPanel");
            }
        } else if ("saveAsDefFormat".equals(dialogName)) {
            DialogObject ob = dialog.getReturn();
            if (ob.getResult() != null) {
                // The result is the id of the newly saved format, which then becomes the current
                // one.
                searchModel.setFormatId((Long) ob.getResult());
                searchModel.setFormat(false, false);
                searchModel.setFormatOptions(null);
                setSkipFirstLoad(false);

                WebUtil.update("filter", "footerFilter", "searchTable", "format", "formatToolbar");
            }
        } else if ("batchDelete".equals(dialogName)
                || "batchUpdate".equals(dialogName)
                || "batchRename".equals(dialogName)
                || "bpmBatchHandle".equals(dialogName)) {
            DialogObject ob = dialog.getReturn();
            // Only a result that converts to true runs the client-side refresh of "mySearch"; any
            // other result leaves the table as it is.
            if (ConvertLib.toBoolean(ob.getResult())) {
                FacesUtil.getAssistant().execute("mySearch.refresh();");
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Only the "format" selector reacts: picking a format applies it, allows the next load and
        // re-renders the toolbar and split panel.
        String comId = vce.getComponent().getId();
        if (StringLib.isEqual(comId, "format")) {
            searchModel.setFormat(false, true);
            setSkipFirstLoad(false);

            WebUtil.update("formatToolbar", "splitPanel");
        }
    }

    private boolean isRename() {
        ModuleData viewData = (ModuleData) getViewData();
        // Rename needs the "Rename" function, save and rename rights, and codes that are not
        // system-assigned for this module and entity; if any of these fails, the result is false.
        if (viewData.withFunc("Rename") && viewData.getRight().isSave() && viewData.getRight().isRename()) {
            boolean code_sysAssign = ModuleUtil.isCodeSysAssign(getModuleController().getModule(),
                    getModuleController().getBeId());
            if (!code_sysAssign) {
                return true;
            }
        }
        return false;
    }

    private void batchRename() {
        CawDialog dialog = new CawDialog("/view/dialog/batchRename");
        dialog.addParam("beId", getModuleController().getBeId());
        dialog.addParam("menuCode", getModuleController().getMenuCode());
        dialog.addParam("moduleName", getModuleController().getModule());
        dialog.addParam("selectData", FacesUtil.getRequestParamMap().get("data"));
        WebUtil.showDialog(dialog);
    }

    private void setSkipFirstLoad(boolean skipFirstLoad) {
        // The page reads this flag; initialized sets it from the user settings, and format changes
        // clear it so the next load runs.
        controller.setVariable("skipSearchViewFirstLoad", skipFirstLoad);
    }


}
