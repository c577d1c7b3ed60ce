/*
 * Backs a view-scoped lookup dialog: it reads its setup from request parameters, builds a
 * SearchTableModel for the chosen search, and closes the dialog with the picked record or records
 * when the user chooses or confirms. It registers itself as the model's SearchListener, so
 * paramDecorator and dataDecorator can let the parent page's ViewController adjust the search
 * parameter and result table, and can stamp the source module, table, column and business-entity
 * id on the parameter. initialized must run first, because it creates the action and searchModel
 * that the other methods read. Before records are returned, and only when keepData is on, each
 * returned JSON object is refreshed from the matching row of the model's search data. Format edit,
 * save and delete events and the format dialogs' callbacks update the saved column format and name
 * the components to re-render.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupViewUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.function.WebTagUtils;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class LookupBean extends ViewBean implements SearchListener {
    private static final long serialVersionUID = -4316999568744622779L;
    /**
     * Created in initialized. It holds the search parameter, the filter data, the formats and the
     * current result rows that resetJsonData copies from.
     */
    private SearchTableModel searchModel;
    /**
     * Taken from the page named by the pvs request parameter. It stays null when that is absent,
     * and then both decorators skip the parent hooks.
     */
    private ViewController pvc; // parent view
    /**
     * Settings read from the request. The same object is handed to the parent's lookupDecorate,
     * with the current parameter set on it first.
     */
    private LookupAction action;
    /**
     * Values for creating a new record from the lookup, given to the page as a JSON string by
     * getNewRecordParam.
     */
    private JSONObject newRecordParam = new JSONObject();


    /**
     * Reads every setting from the request parameter map, then builds the search model and sets
     * the view variables that control paging and the footer filter.
     */
    @Override
    protected void initialized() {
        action = new LookupAction();
        action.setLookupType(FacesUtil.getRequestParamMap().get("lookupType"));
        // Only the text true, in any letter case, turns these on. multiSelect is off when the
        // parameter is absent, while keepData is on when it is absent.
        action.setMultiSelect("true".equalsIgnoreCase(FacesUtil.getRequestParamMap().get("multiSelect")));
        action.setKeepData("true".equalsIgnoreCase(FacesUtil.getRequestParamMap().getOrDefault("keepData", "true")));
        action.setFrom(FacesUtil.getRequestParamMap().get("from"));
        action.setSource(FacesUtil.getRequestParamMap().get("sourceId"));
        // beId is 0 when absent. A value that is not a whole number makes parseLong throw.
        action.setBeId(Long.parseLong(FacesUtil.getRequestParamMap().getOrDefault("beId", "0")));
        action.setSrcModule(FacesUtil.getRequestParamMap().get("srcModule"));
        action.setSrcTable(FacesUtil.getRequestParamMap().get("srcTable"));
        action.setSrcColumn(FacesUtil.getRequestParamMap().get("srcColumn"));

        // srcModuleBeId is sent for any positive beId, but beId itself only when the search's
        // access module shows the BE option. isUseBe can run here because it reads lookupType from
        // the request, since searchModel is still null at this point.
        if (action.getBeId() > 0) {
            newRecordParam.put("srcModuleBeId", action.getBeId());
            if (isUseBe()) {
                newRecordParam.put("beId", action.getBeId());
            }
        }
        String newRecordParamJson = FacesUtil.getRequestParamMap().get("newRecordParam");
        // The request JSON is merged last, so its keys override srcModuleBeId or beId set above.
        if (StringLib.isNotEmpty(newRecordParamJson)) {
            newRecordParam.putAll(JSON.parseObject(newRecordParamJson));
        }

        initParentViewController(FacesUtil.getRequestParamMap().get("pvs"));


        // The second argument is true only when the dialog was opened from lookupField or
        // multiLookup, as decided by shouldLookupDesc.
        searchModel = new SearchTableModel(getLookupType(), shouldLookupDesc(), false);
        searchModel.setKeepData(isKeepData());

        // selectAll and selectStatus are read only in multi-select mode, and selectStatus is
        // skipped when selectAll is true.
        if (action.isMultiSelect()) {
            searchModel.setSelectAll("true".equalsIgnoreCase(FacesUtil.getRequestParamMap().get("selectAll")));
            if (!searchModel.isSelectAll()) {
                searchModel.setSelectStatus(FacesUtil.getRequestParamMap().get("selectStatus"));
            }
        }

        // The listener is added before the parameter is initialised, so decorator callbacks fired
        // from then on reach this bean.
        searchModel.addListener(this);

        searchModel.initParameter();

        // lookupParam is a JSON object whose entries are added to the search parameter one by one,
        // so {"status":"A"} adds status=A. An empty string is treated the same as a missing
        // parameter.
        String lookupParam = FacesUtil.getRequestParamMap().get("lookupParam");
        if (StringLib.isEmpty(lookupParam))
            lookupParam = null;
        if (lookupParam != null) {
            JSONObject paramObj = JSON.parseObject(lookupParam);
            if (paramObj != null && !paramObj.isEmpty()) {
                StParameter parameter = searchModel.getParam();
                for (Map.Entry<String, Object> entry : paramObj.entrySet()) {
                    parameter.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        StParameter param = searchModel.getParam();
        // The search id comes from the parameter after initParameter and the lookupParam entries
        // have been applied.
        StSearchInfo searchInfo = CawGlobal.getSearchInfo(param.getStSearch());

        // an unknown search id only gets logged
        if (searchInfo == null) {
            CawLog.error("StSearchInfo is null for : " + param.getStSearch());

        } else {
            String srcModule = searchInfo.getAccessModule();
            boolean showFooterFilter = LookupViewUtil.isShowFooterFilter(searchInfo);

            // These view variables drive the page. For load-once searches rowNum is
            // Integer.MAX_VALUE and supportPage is false, so all rows sit on one page.
            controller.setVariable("srcModule", srcModule);
            controller.setVariable("showFooterFilter", showFooterFilter);
            controller.setVariable("supportPage", !searchInfo.isLoadonce());

            if (searchInfo.isLoadonce()) {
                controller.setVariable("rowNum", Integer.MAX_VALUE);
            } else {
                // page size for the lookup
                if (isMultiSelect()) {
                    controller.setVariable("rowNum", WebTagUtils.getPageSize("mlookup"));
                } else {
                    controller.setVariable("rowNum", WebTagUtils.getPageSize("lookup"));
                }
            }
        }
    }

    /**
     * True only for the two callers that actionPerformed answers with StLookupDto lists in
     * multi-select mode.
     */
    private boolean shouldLookupDesc() {
        return "lookupField".equals(getFrom())
                || "multiLookup".equals(getFrom());
    }

    /**
     * Resolves the parent page's view map from its view-state id and takes its ViewController. pvc
     * stays null when the id is empty or no map is found.
     */
    private void initParentViewController(String viewState) {
        if (!FacesUtil.isEmpty(viewState)) {
            Map<String, Object> viewMap = FacesUtil.getViewMap(FacesUtil.getContext(), viewState);
            if (viewMap != null) {
                // use constant key instead of ViewController.class
                pvc = (ViewController) viewMap.get("com.zaldator.web.viewController");
            }
        }
    }

    public boolean isSuportUdfLookup() {
        return StLookupLib.isSuportUdfLookup(action.getLookupType());
    }

    public String getLookupType() {
        return action.getLookupType();
    }

    public SearchTableModel getSearchModel() {
        return searchModel;
    }

    /**
     * The message code comes from the search info, and falls back to the search id itself when no
     * info exists. In debug mode the id is appended, for example "Customer(cust_lookup)".
     */
    public String getTitle() {
        String lookupType = searchModel.getParam().getStSearch();
        String messCode = lookupType;
        StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
        if (info != null) {
            messCode = info.getMess();
        }
        if (WebUtil.isDebug())
            return CawGlobal.getMess(messCode) + "(" + lookupType + ")";
        else
            return CawGlobal.getMess(messCode);
    }

    /**
     * Dispatches on the action command, and commands not listed here do nothing. choose carries
     * the one row the user clicked. OK carries the confirmed selection, which is a JSON array in
     * multi-select mode and a single object otherwise.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("choose".equals(vae.getActionCommand())) {
            String dataJsonStr = FacesUtil.getRequestParamMap().get("data");
            // decode when request params are encoded
            if (WebUtil.isNeedEncodeReqParam()) {
                dataJsonStr = RenderUtil.decodeReqParamBase64(dataJsonStr);
            }
            // The row is refreshed from the search data before the switch, so every branch returns
            // the refreshed values.
            JSONObject data = JSON.parseObject(dataJsonStr);
            resetJsonData(data);

            switch (getFrom()) {
                case "lookupField":
                case "multiLookup": {
                    // Even in multi-select mode, a single chosen row is returned as a one-element
                    // StLookupDto list. This matches the list type that OK returns for the same
                    // callers.
                    if (isMultiSelect()) {
                        StLookupDto lookupDto = new StLookupDto();
                        lookupDto.setId(data.getLong("st_id"));
                        lookupDto.setCode(data.getString("st_code"));
                        lookupDto.setDesc(data.getString("st_desc"));
                        lookupDto.resetDesc();
                        List<StLookupDto> dtoList = new ArrayList<>();
                        dtoList.add(lookupDto);
                        getController().closeDialog(DialogObject.DialogStatus.OK, dtoList);
                        break;
                    }
                    getController().closeDialog(DialogObject.DialogStatus.OK, data, data);
                    break;
                }
                case "lookupAddon":
                    getController().closeDialog(DialogObject.DialogStatus.OK, data);
                    break;
                default:
                    getController().closeDialog(DialogObject.DialogStatus.OK, data);
                    break;
            }
        } else if ("OK".equals(vae.getActionCommand())) {
            String dataJsonStr = FacesUtil.getRequestParamMap().get("data");
            // decode when request params are encoded
            if (WebUtil.isNeedEncodeReqParam()) {
                dataJsonStr = RenderUtil.decodeReqParamBase64(dataJsonStr);
            }

            switch (getFrom()) {
                case "lookupField":
                case "multiLookup":{
                    if (isMultiSelect()) {
                        // Each array element becomes an StLookupDto, and getLongValue gives 0 for
                        // a missing st_id. These elements are not passed through resetJsonData, so
                        // only the st_id, st_code and st_desc values as sent are used.
                        JSONArray jsonArray = JSON.parseArray(dataJsonStr);
                        List<StLookupDto> dtoList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject data = (JSONObject) jsonArray.get(i);
                            StLookupDto lookupDto = new StLookupDto();
                            lookupDto.setId(data.getLongValue("st_id"));
                            lookupDto.setCode(data.getString("st_code"));
                            lookupDto.setDesc(data.getString("st_desc"));
                            lookupDto.resetDesc();
                            dtoList.add(lookupDto);
                        }
                        getController().closeDialog(DialogObject.DialogStatus.OK, dtoList, dtoList);
                    } else {
                        JSONObject data=JSON.parseObject(dataJsonStr);
                        resetJsonData(data);
                        getController().closeDialog(DialogObject.DialogStatus.OK, data);
                    }
                    break;
                }
                case "lookupAddon":
                    if (isMultiSelect()) {
                        // For other callers the JSON itself is returned, after each element has
                        // been refreshed from the search data.
                        JSONArray dataArray = JSON.parseArray(dataJsonStr);
                        resetJsonDataArray(dataArray);
                        getController().closeDialog(DialogObject.DialogStatus.OK, dataArray);
                    } else {
                        JSONObject data = JSON.parseObject(dataJsonStr);
                        resetJsonData(data);
                        getController().closeDialog(DialogObject.DialogStatus.OK, data);
                    }
                    break;
                default:
                    if (isMultiSelect()) {
                        JSONArray dataArray = JSON.parseArray(dataJsonStr);
                        resetJsonDataArray(dataArray);
                        getController().closeDialog(DialogObject.DialogStatus.OK, dataArray);
                    } else {
                        JSONObject data = JSON.parseObject(dataJsonStr);
                        resetJsonData(data);
                        getController().closeDialog(DialogObject.DialogStatus.OK, data);
                    }
                    break;
            }
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            // Cancelling closes the dialog with a null result.
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("refreshTable".equals(vae.getActionCommand())) {
            // The client's filter values become conditions on the parameter. When filter2Cond
            // returns null, the conditions set before stay in place.
            List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
            if (conds != null) {
                searchModel.getParam().setUserConds(conds);
            }
            conds = StLookupLib.filter2Cond(searchModel.getFooterFilterData());
            if (conds != null) {
                searchModel.getParam().setFooterConds(conds);
            }


        } else if ("format.edit".equals(vae.getActionCommand())) {
            searchModel.editFormat(false);


        } else if ("format.save".equals(vae.getActionCommand())) {
            // saveFormat has three outcomes. A positive result posts a success message, resets the
            // format and re-renders the table. A negative result posts an error message. Zero
            // posts nothing.
            int saveResult = searchModel.saveFormat();
            if (saveResult != 0) {
                FacesMessage.Severity type = saveResult > 0 ? FacesMessage.SEVERITY_INFO : FacesMessage.SEVERITY_ERROR;
                String htmlMessage = saveResult > 0 ? WebUtil.encodeMess("lookupFormat.saveSuccess") : WebUtil.encodeMess("lookupFormat.saveFail");
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("format"), type, htmlMessage, null);
                if (saveResult > 0) {
                    getSearchModel().setFormat(false, false);
                    WebUtil.update("searchTable");
                }
            }


        } else if ("format.add".equals(vae.getActionCommand())) {
            searchModel.editFormat(true);


        } else if ("format.delete".equals(vae.getActionCommand())) {
            // On success the model's format is reset and its cached options are cleared before the
            // filter, footer filter, table and format components are re-rendered.
            if (searchModel.deleteFormat()) {
                searchModel.setFormat(true, true);
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "footerFilter", "searchTable", "format", "formatToolbar");
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("format"), FacesMessage.SEVERITY_INFO, WebUtil.encodeMess("lookupFormat.deleteSuccess"), null);
            } else {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("format"), FacesMessage.SEVERITY_ERROR, WebUtil.encodeMess("lookupFormat.deleteFail"), null);
            }
        }
    }

    public boolean isMultiSelect() {
        return action.isMultiSelect();
    }

    public boolean isKeepData() {
        return action.isKeepData();
    }

    public String getSource() {
        return action.getSource();
    }

    public String getFrom() {
        return action.getFrom();
    }

    /**
     * The parent view may replace the parameter first, and the source fields are then written over
     * it. So the parent cannot change srcModule, srcTable, srcColumn, fromLookup or fromOpen. A
     * beId of 0 keeps whatever BE id the parameter already holds.
     */
    @Override
    public StParameter paramDecorator(StParameter param) {
        if (pvc != null) {// parent view
            // The current parameter travels inside action, so the parent's lookupDecorate sees it
            // together with the lookup settings.
            action.setParam(param);
            param = (StParameter) pvc.lookupDecorate(LookupDecorator.parmeter, param, action);
        }

        long beId = action.getBeId();
        if (beId != 0) {
            param.setBeId(beId);
        }
        param.setSrcModule(action.getSrcModule());
        param.setSrcTable(action.getSrcTable());
        param.setSrcColumn(action.getSrcColumn());
        param.setFromLookup(true);
        param.setFromOpen(false);
        return param;
    }

    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        if (pvc != null) {// parent view
            action.setParam(param);
            data = (SqlTable) pvc.lookupDecorate(LookupDecorator.data, data, action);
        }
        return data;
    }

    @Deprecated
    // menus of the search id's access module for which the user may create new records
    public HashMap<String, String> getMenuMap() {
        FacesContext context = FacesUtil.getContext();
        HashMap<String, String> menuMap = (HashMap<String, String>) context.getAttributes().get("menuMap");
        if (menuMap == null) {
            menuMap = new LinkedHashMap<>();
            String lookupType = FacesUtil.getRequestParamMap().get("lookupType");
            // The request's lookupType is used first, and the model's search id is the fallback.
            if (lookupType == null && searchModel != null) {
                lookupType = searchModel.getParam().getStSearch();
            }
            if (lookupType != null) {
                StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
                if (info != null) {
                    String module = info.getAccessModule();
                    if (!FacesUtil.isEmpty(module)) {
                        UdfMenu udfMenu = CawGlobal.getUdfMenu();

                        String menuCode = udfMenu.getMenu(module);
                        if (!StringLib.isEmpty(menuCode)) {
                            List<String> menus = udfMenu.getMenus(module);
                            if (!(menus == null || menus.isEmpty())) {
                                long beId = 0;
                                ViewData viewData = WebUtil.getViewData();
                                if (viewData != null) {
                                    beId = viewData.getBeId();
                                }

                                for (String menu : menus) {
                                    // check whether the user has the new right
                                    FrameRight rightInfo = WebUtil.getFrameRight(menu, beId);
                                    if (rightInfo.isSave_new()) {
                                        MenuItemConfig menuConfig = CawGlobal.getNavMenu(menu);
                                        menuMap.put(menu, CawGlobal.getMess(menuConfig.getMessCode()));
                                    }
                                }

                            }
                        }
                    }
                }
            }
            context.getAttributes().put("menuMap", menuMap);
        }
        return menuMap;
    }

    // the result is cached in the faces context attributes
    public boolean isUseBe() {
        FacesContext context = FacesUtil.getContext();
        // Every path stores its answer under moduleUseBe, so later calls in the same request skip
        // the lookups. The answer is false when the search id is empty or unknown, or when its
        // access module has no config.
        Object useBe = context.getAttributes().get("moduleUseBe");
        if (useBe == null) {
            String lookupType = FacesUtil.getRequestParamMap().get("lookupType");
            if (lookupType == null && searchModel != null) {
                lookupType = searchModel.getParam().getStSearch();
            }
            if (StringLib.isEmpty(lookupType)) {
                context.getAttributes().put("moduleUseBe", false);
                return false;
            }

            StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
            if (info == null) {
                context.getAttributes().put("moduleUseBe", false);
                return false;
            }
            String moduleName = info.getAccessModule();
            Module module = CawGlobal.getModule(moduleName);

            if(module==null){// no module config found
                context.getAttributes().put("moduleUseBe", false);
                return false;
            }

            context.getAttributes().put("moduleUseBe", module.showBeOption());
            return module.showBeOption();
        } else {
            return ConvertLib.toBoolean(useBe);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Events from components other than format are ignored. A new format selection updates the
        // model and re-renders the toolbar and the split panel.
        String comId = vce.getComponent().getId();
        if (StringLib.isEqual(comId, "format")) {
            searchModel.setFormat(false, true);
            WebUtil.update("formatToolbar", "splitPanel");
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
            DialogObject ob = dialog.getReturn();
            JSONObject returnOb = (JSONObject) ob.getResult();
            if (returnOb != null) {
                // expired and deleteOrg take precedence over saved. Those two call setFormat with
                // true as the first argument, while saved uses false.
                if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
                    searchModel.setFormat(true, true);
                } else if (returnOb.getBooleanValue("saved")) {
                    searchModel.setFormat(false, true);
                }
                if (returnOb.containsKey("defFormatId")) {
                    // userDefFormat becomes true only when the returned default id equals the id
                    // of the format now in the parameter, for example defFormatId 12 with current
                    // format 12.
                    searchModel.setUserDefFormat(returnOb.getLongValue("defFormatId") == searchModel.getParam().getFormat().getId());
                }

                searchModel.setFormatOptions(null);
                WebUtil.update("format", "formatToolbar", "splitPanel");
            }

        } else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
            DialogObject ob = dialog.getReturn();
            if (ob.getResult() != null) {
                // The result is cast to Long, so the saveAsDefFormat dialog has to return a Long
                // format id.
                searchModel.setFormatId((Long) ob.getResult());
                searchModel.setFormat(false, true);
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "footerFilter", "searchTable", "format", "formatToolbar");
            }
        }
    }

    // refreshes each returned record from the search data
    private void resetJsonDataArray(JSONArray dataArray) {
        // Nothing changes for a null or empty array, or when keepData is off. The keepData check
        // is repeated for each element inside resetJsonData.
        if (dataArray == null) {
            return;
        }
        if (dataArray.isEmpty()) {
            return;
        }
        if (!searchModel.isKeepData()) {
            return;
        }
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject data = dataArray.getJSONObject(i);
            resetJsonData(data);
        }
    }

    // copies the matching search data row's values into the returned record, matched by id
    private void resetJsonData(JSONObject data) {
        if (data == null) {
            return;
        }
        if (!searchModel.isKeepData()) {
            return;
        }
        // Nothing is copied when the search data is empty or has neither an st_id nor an id
        // column. When both columns exist, st_id is used.
        SqlTable myData = searchModel.getSearchData();
        if ((myData == null) || (myData.size() == 0))
            return ;
        String myIdField = null;
        if (myData.isFieldExist("st_id") == true) {
            myIdField = "st_id";
        } else if (myData.isFieldExist("id") == true) {
            myIdField = "id";
        }
        if (myIdField == null) {
            return ;
        }
        // The map goes from the id column's text value to a row index, and the selected id is
        // looked up as its decimal string. For example, id 1042 finds key "1042" and row 3, and
        // every other key that is also a column then gets row 3's value. The id key itself and
        // keys that are not columns are left as sent.
        Map<String,Integer> idSeeks = SqlTableLib.genSeekPK(myData, myIdField);
        if (idSeeks.size()>0) {
            Long myselectId = data.getLong(myIdField);
            // A returned object with no id value is left unchanged.
            if (myselectId == null) {
                return ;
            }
            Integer indKey = idSeeks.get(String.valueOf(myselectId.longValue()));
            if (indKey != null) {
                int indkey = indKey.intValue();
                for (String fkey: data.keySet()) {
                    if ((myIdField.equals(fkey))||(!myData.isFieldExist(fkey))) {
                        continue ;
                    }
                    data.put(fkey, myData.getValue(indkey, fkey));
                }
            }
        }
        return ;
    }


    /**
     * The inherited controller is cast to DialogController, which supplies closeDialog.
     */
    public DialogController getController() {
        return (DialogController) controller;
    }


    /**
     * Serialised on each call, so it reflects the beId values and the request JSON merged in
     * initialized.
     */
    public String getNewRecordParam() {
        return newRecordParam.toJSONString();
    }
}
