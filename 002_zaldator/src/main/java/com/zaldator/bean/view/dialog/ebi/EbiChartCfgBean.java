/*
 * Backs a view-scoped dialog for configuring one chart. Initialisation takes the chart settings,
 * filters, field rights and output fields handed over by the opening controller, and the action
 * handler answers each dialog command. A preview prepares a query context on the server through
 * REST calls, keeping the context id and the prepared column codes in fields so later previews
 * only request missing columns. The preview then loads chart data on a background thread and
 * stores a script or error messages as a long-request result, which the "afterWaitAction" command
 * looks up by key and handles. OK and cancel close the dialog and return the context id whenever
 * one exists.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.bean.view.module.ebi.EbiMessageUtil;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.query.ContinuePrepareDto;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.ebi.EbiChartSetting;
import com.zaldator.core.share.ebi.EbiChartType;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.query.QuerySetOutputColumn;
import com.zaldator.core.share.query.SetType;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.http.HttpResponse;

/**
 * View scope keeps these fields alive across the requests of one view, which lets the preview
 * state built by one request be used by later commands.
 */
@ViewScoped
@ManagedBean
public class EbiChartCfgBean extends DialogBean {

    private static final long serialVersionUID = 7741462143030032595L;
    /**
     * Zero means no server context has been prepared yet; the first preview's prepare call sets
     * it, and OK and cancel pass it back.
     */
    private long contextId;
    private Map<String, Object> chartBeanParam = new HashMap<>();
    /**
     * Set after a successful preview, or on a language change while a context exists;
     * "periodOperate" sends keep-open requests only while this is true.
     */
    private boolean keepContextId = false;
    /**
     * Used only by the first prepare call, through SetType.valueOf, so it must name a SetType
     * constant or that call throws IllegalArgumentException.
     */
    private String qSourceType = "";
    /**
     * Column codes the server already holds in the context; a later preview sends only the
     * selected columns missing from this set.
     */
    private Set<String> preparedCols = new HashSet<>();
    /**
     * Formula columns sent with both the first prepare call and each continue-prepare call.
     */
    private List<SqlExpression> formulaCols = new ArrayList<>();
    /**
     * Stays false until a preview thread finishes successfully; OK leaves out the selected column
     * names only when this is true and a context exists.
     */
    private boolean hasPreview = false;

    private JSONArray outputFields = new JSONArray();
    private JSONObject chartCfg = new JSONObject();
    private JSONObject chartParam = new JSONObject();
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();
    private FilterGroupDto dataFilterData = new FilterGroupDto();
    private EbiContext ebiContext;
    private FilterGroupDto chartFilter = new FilterGroupDto();
    private FilterFieldData dataFilterFields = new FilterFieldData();
    private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
    private String treeSearchText = "";

    /**
     * Sent only with the first prepare call, not with continue-prepare calls.
     */
    private EbiGroupbySetup preGroupbySetup = null;

    /**
     * Handle to the latest preview thread; transient, so it is not written when the bean is
     * serialized.
     */
    private transient Thread waitThread = null;

    @Override
    protected void initialized() {
        // Each value is taken from the controller as it stands, so a missing param stores null and
        // replaces the field's default object.
        ebiContext = (EbiContext) getController().getParam("ebiContext");
        dataFilterData = (FilterGroupDto) getController().getParam("dataFilter");
        fieldRightMap = (Map<String, FieldRight>) getController().getParam("fieldRightMap");
        outputFields = (JSONArray) getController().getParam("outputFields");
        dataFilterFields = (FilterFieldData) getController().getParam("dataFilterFields");
        fieldPatternMap = (Map<String, CawPattern>) getController().getParam("fieldPatternMap");
        preGroupbySetup = (EbiGroupbySetup) getController().getParam("preGroupbySetup");
        // Every chart type setting is serialized into one JSON string for the page.
        controller.setVariable("chartTypeList", JSON.toJSONString(EbiChartType.getChartSettings().values()));

        if (getController().getParam("chartCfg") != null) {
            chartCfg = (JSONObject) getController().getParam("chartCfg");
            // The chart filter is kept as a JSON string inside chartCfg; field rights are applied
            // to the parsed filter before empty groups are cleared.
            String filterJson = chartCfg.getString("filter");
            if (StringLib.isNotEmpty(filterJson)) {
                chartFilter = JSON.parseObject(filterJson, FilterGroupDto.class);
                EbiUtil.applyFRToDataFilter(chartFilter, fieldRightMap);
                EbiUtil.clearEmptyFilterGroupDto(chartFilter);
            }
            JSONObject dataOpt = chartCfg.getJSONObject("dataOpt");
            if (dataOpt != null) {
                JSONObject xAxisField = dataOpt.getJSONObject("xAxisField");
                // The lookup runs only when the x-axis field has a dataMatch id but no stored
                // dataMatchDto yet, so it is filled once per configuration.
                if (xAxisField != null && xAxisField.containsKey("dataMatch") &&
                        !xAxisField.containsKey("dataMatchDto")) {
                    long dataMatch = ConvertLib.toLong(xAxisField.getString("dataMatch"));
                    StLookupDto dataMatchDto = StLookupLib.getDto("comboData", dataMatch);
                    // A lookup whose code is empty leaves dataMatchDto unset.
                    if (StringLib.isNotEmpty(dataMatchDto.getCode())) {
                        JSONObject valueJson = new JSONObject();
                        valueJson.put("st_id", dataMatchDto.getId());
                        valueJson.put("st_code", dataMatchDto.getCode());
                        valueJson.put("st_desc", dataMatchDto.getDesc());
                        // The entry is stored as a JSON string, not as a nested object, with the
                        // same three keys that dialogCallback builds for "loadDataMatch".
                        xAxisField.put("dataMatchDto", valueJson.toJSONString());
                    }
                }
            }
        }

        if (getController().getParam("chartParam") != null) {
            chartParam = (JSONObject) getController().getParam("chartParam");
            // When chartParam is given, chartCfg must carry a chartTypeOpt object, which also
            // supplies mapType for map charts.
            String chartType = chartCfg.getJSONObject("chartTypeOpt").getString("chartType");
            JSONObject chartOpt = chartParam.getJSONObject("chartOpt");
            // A map chart that has chart options needs the map geometry; if the request fails,
            // the map geometry is left out and initialisation continues.
            if ("map".equals(chartType) && chartOpt != null && !chartOpt.isEmpty()) {
                String mapCode = chartCfg.getJSONObject("chartTypeOpt").getString("mapType");
                RestfulWs ws = WsFactory.createWS("ebiMap/getEbiMapJson", WsType.get);
                ws.addQueryParam("mapCode", mapCode);
                HttpResponse response = ws.sendRequest();
                if (WsFactory.isResponseOK(response)) {
                    String mapJsonStr = WsFactory.resolveResponse(response);
                    JSONObject mapJson = JSON.parseObject(mapJsonStr);
                    chartParam.put("mapJson", mapJson);
                }
            }
        }

        if (getController().getParam("chartBeanParam") != null) {
            this.chartBeanParam = (Map<String, Object>) getController().getParam("chartBeanParam");
        }
        if (chartBeanParam == null) {
            chartBeanParam = new HashMap<>();
        }

        // A context id and prepared columns from earlier use come in through chartBeanParam, so a
        // preview here can continue that context instead of preparing again.
        this.contextId = ConvertLib.toLong(this.chartBeanParam.get("contextId"));
        this.qSourceType = ConvertLib.toString(this.chartBeanParam.get("qSourceType"));
        this.preparedCols = (Set<String>) this.chartBeanParam.get("preparedCols");
        if (this.preparedCols == null) {
            this.preparedCols = new HashSet<>();
        }
        // When the entry is absent, String.valueOf yields the text "null"; formula columns are
        // added only when a non-null array is parsed.
        JSONArray udfFormulaCols = JSON.parseArray(String.valueOf(this.chartBeanParam.get("formulaCols")));
        if (udfFormulaCols != null) {
            for (int i = 0; i < udfFormulaCols.size(); i++) {
                // Each array element is read as a string and parsed into its own SqlExpression.
                formulaCols.add(JSON.parseObject(udfFormulaCols.getString(i), SqlExpression.class));
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Dispatches on the command string; any command not listed here does nothing.
        String actionCommand = vae.getActionCommand();
        if ("ok".equals(actionCommand)) {
            // The client posts the edited configuration as the JSON request parameter "dlgResult",
            // whose chartCfg gets the bean's current filter.
            JSONObject dlgResult = JSON.parseObject(FacesUtil.getRequestParamMap().get("dlgResult"));
            JSONObject chartCfg = dlgResult.getJSONObject("chartCfg");
            FilterGroupDto copyChartFilterData = ClassLib.copyObject(chartFilter);
            EbiUtil.preHandleNormalFilter(copyChartFilterData, fieldPatternMap);
            chartCfg.put("filter", JSON.toJSONString(chartFilter));
            dlgResult.put("contextId", contextId);
            // After a successful preview on an existing context the names are left out; otherwise
            // they are derived from chartCfg and returned.
            if (contextId == 0L || !hasPreview) {
                Set<String> selectColNames = genSelectedNames(chartCfg);
                dlgResult.put("selectColNames", selectColNames);
            }
            dlgResult.put("hasPreview", hasPreview);
            getController().closeDialog(DialogObject.DialogStatus.OK, dlgResult);
        } else if ("cancel".equals(actionCommand)) {
            JSONObject dlgResult = null;
            // Cancel returns a result only when a context exists, so the caller still receives its
            // id; otherwise the result is null.
            if (contextId != 0L) {
                dlgResult = new JSONObject();
                dlgResult.put("contextId", contextId);
            }
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, dlgResult);
        } else if ("preview".equals(actionCommand)) {
            JSONObject dlgResult = JSON.parseObject(FacesUtil.getRequestParamMap().get("dlgResult"));
            JSONObject chartCfg = dlgResult.getJSONObject("chartCfg");

            Set<String> detail = new HashSet<>();
            // Names of chart fields that fail the right check are collected into detail, and the
            // preview stops before any server call.
            if (!EbiUtil.checkChartFieldRight(chartCfg, fieldRightMap, detail)) {
                String message = "";
                for (String fieldName : detail) {
                    message += fieldName + ", ";
                }
                // Strips the trailing ", "; for fields price and cost this gives "price, cost", in
                // whatever order the HashSet yields.
                message = message.substring(0, message.length() - 2);
                MessageUtil.postMessage(WebUtil.getFacesId("ebiChartCfgForm"), FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess("ebiChartCfg.noRight").replace("%1", message));
                return;
            }
            Set<String> selectColNames = genSelectedNames(chartCfg);

            // Without these entries in chartBeanParam the preview uses an empty argument map and
            // source id 0.
            Map<String, Object> qSourceParam = new HashMap<>();
            long qSourceId = 0l;
            if (chartBeanParam != null) {
                if (chartBeanParam.get("qSourceParam") != null) {
                    qSourceParam = (Map<String, Object>) chartBeanParam.get("qSourceParam");
                }
                if (chartBeanParam.get("qSourceId") != null) {
                    qSourceId = ConvertLib.toLong(chartBeanParam.get("qSourceId"));
                }
            }
            newThreadPreview(chartCfg, selectColNames, qSourceId, qSourceParam);
        } else if ("loadEbiMap".equals(actionCommand)) {
            // Opens the map lookup dialog; its result comes back through dialogCallback under the
            // name "loadEbiMap", and lookupParameter narrows its rows.
            CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces");
            dialog.addRequestParam("lookupType", "ebiMap");
            dialog.setDialogName("loadEbiMap");
            dialog.addRequestParam("from", "lookupField");
            dialog.addRequestParam("pvs", FacesUtil.getViewState());
            WebUtil.showDialog(dialog);
        } else if ("periodOperate".equals(actionCommand)) {
            // Keep-open requests are sent only for an existing context that a preview or language
            // change has marked to keep; failures are posted to the form.
            if (contextId > 0L && keepContextId) {
                RestfulWs ws = new RestfulWs();
                ws = WsFactory.createWS("q/combSet/keepOpen", WsType.get);
                ws.addQueryParam("contextId", String.valueOf(contextId));
                HttpResponse response = ws.sendRequest();
                if (!WsFactory.isResponseOK(response)) {
                    int errorId = WsLib.getErrorId(response);
                    List<CheckMsg> msgs = WsLib.getErrorInfo(response, errorId);
                    EbiMessageUtil.postErrorMessage(WebUtil.getFacesId("ebiChartCfgForm"), msgs);
                }
            }
        } else if ("showErrorMessage".equals(actionCommand)) {
            // The client's error text is encoded before it is posted as an HTML message.
            MessageUtil.postHtmlMessage(WebUtil.getFacesId("ebiChartCfgForm"), FacesMessage.SEVERITY_ERROR,
                    WebUtil.encodeMess(FacesUtil.getRequestParamMap().get("errorMessage")), null);
        } else if ("langChanged".equals(actionCommand)) {
            // Field messages are rebuilt for the new language and chartCfg is replaced by the
            // client's copy.
            outputFields = EbiUtil.convertFieldMess(outputFields);
            chartCfg = JSON.parseObject(FacesUtil.getRequestParamMap().get("chartCfg"));
            if (FacesUtil.getRequestParamMap().containsKey("inValid")) {
                // With "inValid" present the chart parameters are reset to an empty object;
                // otherwise an existing context is marked for keep-open.
                chartParam = new JSONObject(); // clear chartParam
            } else if (contextId > 0L) {
                keepContextId = true;
            }
        } else if ("afterWaitAction".equals(actionCommand)) {
            String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
            // The key comes from the client; when no entry exists for it, nothing happens.
            LongRequestCache lrc = LongRequestLib.get(longReqKey);
            if (lrc != null) {
                // The entry holds the WaitActionResult that the preview thread stored through
                // waitActionCompleted.
                WaitActionResult lastWaitActionResult = (WaitActionResult) lrc.getResult();
                lastWaitActionResult.handleResult();
            }
        }
    }

    /**
     * The thread writes contextId, preparedCols, keepContextId and hasPreview, which later
     * requests read; each run ends by storing either the chart script or error messages under the
     * wait action id.
     */
    private void newThreadPreview(JSONObject chartCfg, Set<String> selectColNames,
                                  long qSourceId, Map<String, Object> qSourceParam) {
        // A preview still running is interrupted before a new one starts; each thread fills its
        // own result object, and the old thread is not joined and may still finish its own work.
        if (waitThread != null && waitThread.isAlive())
            waitThread.interrupt();
        // Each run gets its own result object, so an interrupted run and a new one do not share
        // messages or scripts.
        final WaitActionResult threadResult = new WaitActionResult();
        // The registered wait action's id is the key under which the thread stores its result.
        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("preview");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                WsParameter ws = new WsParameter();
                // Without a context the full prepare call builds one from source id, set type,
                // selected columns, arguments, formula columns and group-by setup.
                if (contextId == 0L) {
                    PrepareDto dto = new PrepareDto();
                    dto.setId(qSourceId);
                    dto.setSetType(SetType.valueOf(qSourceType));
                    dto.setSelectCols(selectColNames);
                    dto.setArgMap(qSourceParam);
                    dto.setFormulaCols(formulaCols);
                    dto.setGroupbySetup(preGroupbySetup);

                    ws = WsLib.createWsParam("q/combSet/prepare", "post");
                    ws.setSendEntity(JSON.toJSONString(dto));
                    HttpResponse response = WsLib.callWs(ws);
                    if (!WsFactory.isResponseOK(response)) {
                        waitActionFailed(waitAction.getId(), threadResult, response);
                        return;
                    }

                    JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
                    // The returned context id is kept in the bean so later previews use
                    // continue-prepare and OK or cancel return it.
                    contextId = result.getLongValue("contextId");
                    JSONArray outputs = result.getJSONArray("preparedOutputs");
                    for (int i = 0; i < outputs.size(); i++) {
                        QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(),
                                QuerySetOutputColumn.class);
                        // Outputs with an empty code are not recorded as prepared.
                        if (!StringLib.isEmpty(info.getCode())) {
                            preparedCols.add(info.getCode());
                        }
                    }
                } else {
                    // Only columns not yet prepared are sent; with {a, b} prepared and {b, c}
                    // selected, only c is requested, and with none missing no call is made.
                    Set<String> cPrepareCols = new HashSet<>();
                    for (String col : selectColNames) {
                        if (preparedCols.contains(col))
                            continue;
                        cPrepareCols.add(col);
                    }
                    if (cPrepareCols.size() > 0) {
                        ContinuePrepareDto pDto = new ContinuePrepareDto();
                        pDto.setContextId(contextId);
                        pDto.setSelectCols(cPrepareCols);
                        pDto.setFormulaCols(formulaCols);
                        ws = WsLib.createWsParam("q/combSet/continuePrepare",
                                com.zaldator.web.rfws.WsType.post);
                        ws.setSendEntity(JSON.toJSONString(pDto));
                        HttpResponse response = WsLib.callWs(ws);
                        if (WsFactory.isResponseOK(response)) {
                            JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
                            JSONArray outputs = result.getJSONArray("preparedOutputs");
                            // The prepared set is replaced by the server's full output list rather
                            // than merged, and here codes are added without an empty check.
                            preparedCols.clear();
                            for (int i = 0; i < outputs.size(); i++) {
                                QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(),
                                        QuerySetOutputColumn.class);
                                preparedCols.add(info.getCode());
                            }
                        } else {
                            waitActionFailed(waitAction.getId(), threadResult, response);
                            return;
                        }
                    }
                }
                // Marks the context for keep-open requests from "periodOperate".
                keepContextId = true;
                JSONObject chartOpt = new JSONObject();
                FilterGroupDto copyChartFilterData = ClassLib.copyObject(chartFilter);
                EbiUtil.preHandleNormalFilter(copyChartFilterData, fieldPatternMap);
                chartCfg.put("filter", JSON.toJSONString(chartFilter));
                EbiChartSetting chartSetting = new EbiChartSetting();
                // The chart setting takes its unit key and full configuration from the client's
                // chartCfg.
                chartSetting.setUnitKey(chartCfg.getString("unitKey"));
                chartSetting.setChartCfg(chartCfg);

                // A copy of the data filter is pre-handled with the field patterns and passed to
                // loadChartData.
                FilterGroupDto copyFilterData = ClassLib.copyObject(dataFilterData);
                EbiUtil.preHandleNormalFilter(copyFilterData, fieldPatternMap);
                chartOpt = EbiUtil.loadChartData(ebiContext, contextId,
                        copyFilterData, chartSetting, fieldRightMap);

                WaitExeResult exeResult = new WaitExeResult();
                exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
                // The result is a script calling ebiChartCfg.previewChart with the loaded chart
                // options as JSON.
                exeResult.setResult("ebiChartCfg.previewChart(" + chartOpt.toJSONString() + ");");
                threadResult.addExeResult(exeResult);
                // hasPreview is set before the result is stored, so a later OK sees it.
                hasPreview = true;
                waitActionCompleted(waitAction.getId(), threadResult);
            }
        });
        waitThread.start();
    }

    /**
     * A LinkedHashSet keeps the fields in the order returned and drops duplicates; fields x, y, x
     * give the set {x, y}.
     */
    public Set<String> genSelectedNames(JSONObject chartCfg) {
        Set<String> selectColNames = new LinkedHashSet<String>();
        selectColNames.addAll(EbiUtil.getChartOptField(chartCfg));
        return selectColNames;
    }

    public JSONArray getOutputFields() {
        return outputFields;
    }

    public void setOutputFields(JSONArray outputFields) {
        this.outputFields = outputFields;
    }

    public JSONObject getChartCfg() {
        return chartCfg;
    }

    public void setChartCfg(JSONObject chartCfg) {
        this.chartCfg = chartCfg;
    }

    public JSONObject getChartParam() {
        return chartParam;
    }

    public void setChartParam(JSONObject chartParam) {
        this.chartParam = chartParam;
    }

    public FilterGroupDto getChartFilter() {
        return chartFilter;
    }

    public void setChartFilter(FilterGroupDto chartFilter) {
        this.chartFilter = chartFilter;
    }

    public FilterFieldData getDataFilterFields() {
        return dataFilterFields;
    }

    public void searchField(AjaxBehaviorEvent event) {
        // The search text bound to the tree box and the request's "iconSkin" are passed to
        // EbiUtil.searchField, and its output is handed to the page's showFields function.
        FacesUtil.getAssistant().execute("ebiChartCfg.showFields(" + EbiUtil.searchField(treeSearchText,
                FacesUtil.getRequestParamMap().get("iconSkin"), outputFields) + ");");
    }

    public String getTreeSearchText() {
        return treeSearchText;
    }

    public void setTreeSearchText(String treeSearchText) {
        this.treeSearchText = treeSearchText;
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        // Base handling runs first; then the dialog name picks how the returned result is used.
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("loadEbiMap".equals(dialog.getDialogName())) {
            JSONObject result = (JSONObject) dialog.getReturn().getResult();
            if (result != null) {
                // A non-null result marks the dialog modified before the page receives the chosen
                // map.
                setModified(true);
                FacesUtil.getAssistant().execute("ebiChartCfg.assignEbiMapInfo(" + result.toJSONString() + ");");
            }
        } else if ("loadDataMatch".equals(dialog.getDialogName())) {
            JSONObject result = (JSONObject) dialog.getReturn().getResult();
            if (result != null) {
                setModified(true);
                // Only id, code and description are copied, matching the dataMatchDto shape
                // written in initialized.
                JSONObject dto = new JSONObject();
                dto.put("st_id", result.getLong("st_id"));
                dto.put("st_code", result.getString("st_code"));
                dto.put("st_desc", result.getString("st_desc"));
                FacesUtil.getAssistant().execute("ebiChartCfg.assignXAxisDataMatch(" + dto.toJSONString() + ");");
            }
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        String lookupType = event.getLookupAction().getLookupType();
        // For the map lookup a condition is appended that keeps only rows whose mapJson differs
        // from the empty string.
        if ("ebiMap".equals(lookupType)) {
            StParameter params = (StParameter) event.getSource();
            List<FormatCond> conds = params.getAppendConds();
            FormatCond fc = new FormatCond();
            fc.setLeftField("mapJson");
            fc.setOperator(Operators.UNEQUAL.getValue());
            fc.setRightField("");
            conds.add(fc);
        }
    }

    private void waitActionCompleted(String actionId, WaitActionResult result) {
        // Stores the result under the wait action id, where the "afterWaitAction" command can look
        // it up by key.
        LongRequestLib.putResult(actionId, result);
    }

    /** Adds the response's error messages for the form to the result and publishes it. */
    private void waitActionFailed(String actionId, WaitActionResult result, HttpResponse response) {
        List<CheckMsg> msgs = WsLib.getError(response);
        List<ActionMessage> msgList = EbiMessageUtil.getMessage(msgs);
        for (ActionMessage msg : msgList) {
            // Each message becomes its own result of type message aimed at the form; the result is
            // stored even when the list is empty.
            WaitExeResult exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
            exeResult.setMessageTarget("ebiChartCfgForm");
            exeResult.setResult(msg);
            result.addExeResult(exeResult);
        }
        waitActionCompleted(actionId, result);
    }
}
