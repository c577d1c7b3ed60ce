package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.query.ContinuePrepareDto;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.ebi.EbiChartSetting;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiPivotSetting;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.query.QuerySetOutputColumn;
import com.zaldator.core.share.query.SetType;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

    //基本屬性
    private String menuCode = "";
    private String ebiHandlerPath = "";
    private long contextId = 0;
    private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
    private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();
    private FilterGroupDto normalFilterData = new FilterGroupDto();

    //查询sql
    private String qSourceType = "";
    private long qSourceId = 0;
    private List<SqlExpression> formulaCols = new ArrayList<>();

    //table view屬性
    private EbiTableSetting tableSetting = new EbiTableSetting();
    private EbiContextData contextData = new EbiContextData();
    private EbiGroupbySetup preGroupbySetup = null;

    private transient Thread waitThread = null;
    private WaitActionResult waitActionResult = null;

    private EbiTableSetting updateTableSettingByRequest() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        String loadCfgStr = requestParamMap.get("loadCfg");
        if (StringLib.isNotEmpty(loadCfgStr)) {
            if (WebUtil.isNeedEncodeReqParam()) {
                // When request parameters are encoded, the config is Base64-decoded before
                // parsing.
                loadCfgStr = RenderUtil.decodeReqParamBase64(loadCfgStr);
            }
            JSONObject loadCfg = JSON.parseObject(loadCfgStr);
            // Columns and statistics are cleared first, so a loaded configuration replaces the
            // earlier one instead of adding to it.
            tableSetting.clearColumns();
            tableSetting.clearStatistics();
            tableSetting.setSelectColumns(loadCfg.getJSONArray("selectedColumns"));
            tableSetting.setShowSummaryOnly(loadCfg.getBooleanValue("showSummaryOnly"));
            tableSetting.setShowSubtotalName(loadCfg.getBooleanValue("showSubTotalName"));
            tableSetting.setGrandTotal(loadCfg.getBooleanValue("grandTotalNeed"));
            EbiUtil.parseStatisFields(tableSetting, loadCfg.getJSONObject("statisFields"));
        }
        // A separate showSummaryOnly parameter overrides the value from loadCfg, because it is
        // applied afterwards.
        String requestShowSummaryOnly = requestParamMap.get("showSummaryOnly");
        if (StringLib.isNotEmpty(requestShowSummaryOnly)) {
            tableSetting.setShowSummaryOnly(ConvertLib.toBoolean(requestShowSummaryOnly));
        }
        String sortFields = requestParamMap.get("sortFields");
        if (StringLib.isNotEmpty(sortFields)) {
            // The sort list is cleared and rebuilt in place from the request. The direction of
            // each field is read from its groupAscend key.
            List<SortField> sortFieldList = tableSetting.getSortFields();
            sortFieldList.clear();
            JSONArray groupFields = JSON.parseArray(sortFields);
            if (groupFields != null && !groupFields.isEmpty()) {
                for (int i = 0; i < groupFields.size(); i++) {
                    JSONObject fieldJson = groupFields.getJSONObject(i);
                    String fieldName = fieldJson.getString("field");
                    SortField sortField = new SortField();
                    sortField.setFieldName(fieldName);
                    sortField.setAscending(fieldJson.getBooleanValue("groupAscend"));
                    sortFieldList.add(sortField);
                }
            }
        }
        // ebiRowNum takes precedence, and rowNum is read only when ebiRowNum is absent from the
        // request.
        if (requestParamMap.containsKey("ebiRowNum")) {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("ebiRowNum")));
        } else {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("rowNum")));
        }
        return tableSetting;
    }

    private void initContextId(EbiTableSetting tableSetting, List<EbiViewSetting> analyticSettings) {
        Map<String, Object> paraMap = initQuerySourceParam();
        formulaCols = EbiUtil.genFormulaCols(ebiOutputCols);

        // A set is used so that fields shared by the table and several views are requested only
        // once. Disabled views add nothing.
        Set<String> selectColumns = new HashSet<>();
        if (tableSetting != null && tableSetting.isEnable()) {
            selectColumns.addAll(tableSetting.getDataFields());
        }
        if (analyticSettings != null) {
            for (EbiViewSetting setting : analyticSettings) {
                if (setting.isEnable()) {
                    selectColumns.addAll(setting.getDataFields());
                }
            }
        }
        // Cached context data is reset before a new prepare, so nothing from the previous context
        // carries over.
        contextData.reset();
        initContextId(paraMap, selectColumns, formulaCols);
    }

    private void initContextId(Map<String, Object> paraMap, Set<String> selectColumns, List<SqlExpression> formulaColumns) {
        ProgressUtil.startGroupProcess("initContextId", "ebi.progress.prepare");
        PrepareDto dto = new PrepareDto();
        dto.setId(qSourceId);
        // Enum valueOf throws IllegalArgumentException when qSourceType is not an exact SetType
        // constant name.
        dto.setSetType(SetType.valueOf(qSourceType));
        dto.setArgMap(paraMap);
        dto.setSelectCols(selectColumns);
        dto.setFormulaCols(formulaColumns);
        dto.setGroupbySetup(preGroupbySetup);
        dto.setEbiHandler(ebiHandlerPath);
        // The prepare call's progress is mapped into the 5 to 90 range of the group. The first
        // endProcess closes this wrapped step and the second closes the group.
        ProgressUtil.startWrappedProcess("prepare", "ebi.progress.prepare", 5, 90);
        WsParameter ws = WsLib.createWsParam("q/combSet/prepare", "post");
        ws.setSendEntity(JSON.toJSONString(dto));
        HttpResponse response = WsLib.callWs(ws);
        ProgressUtil.endProcess();
        if (WsFactory.isResponseOK(response)) {
            JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
            contextId = result.getLongValue("contextId");
            JSONArray outputs = result.getJSONArray("preparedOutputs");
            Set<String> preparedCols = contextData.getPreparedCol();
            // The prepared-column set is emptied and refilled from the server response. Outputs
            // with an empty code are left out.
            preparedCols.clear();
            for (int i = 0; i < outputs.size(); i++) {
                QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(), QuerySetOutputColumn.class);
                if (StringLib.isNotEmpty(info.getCode())) {
                    preparedCols.add(info.getCode());
                }
            }
            // waitActionResult must already be set before this runs, or adding the callback
            // parameters fails.
            waitActionResult.addCallbackParam("preparedCols", preparedCols);
            waitActionResult.addCallbackParam("contextId", contextId);
        } else {
            // A failed prepare sets contextId to 0, which loadChartData treats as "no context yet"
            // and prepares again.
            contextId = 0;
            showExceptionMessage(response);
        }
        ProgressUtil.endProcess();
        contextData.setContextId(contextId);
    }

    private void loadEbiTableData(EbiTableSetting tableSetting, FilterGroupDto normalFilterData, boolean addNoRecordMsg) {
        ProgressUtil.startGroupProcess("loadEbiTableData", "ebi.progress.select");
        long beginTime = System.currentTimeMillis();
        int rowNum = tableSetting.getRowNum();
        int pageNum = 1;
        ProgressUtil.updateProcess(3, "ebi.progress.countData");
        int finalRecords = EbiUtil.getDataCount(this, contextId, normalFilterData, null);
        SqlTable groupCountTable = null;
        if (tableSetting.isGroupEnable()) {
            ProgressUtil.updateProcess(20, "ebi.progress.calcGroup");
            groupCountTable = EbiUtil.getGroupTable(this, contextId, normalFilterData, tableSetting);
            // With grouping on, the stored count is detail rows plus group rows. For example, 120
            // records in 8 groups give 128.
            finalRecords += groupCountTable.size();
        }
        contextData.setContextId(contextId);
        contextData.setGroupTable(groupCountTable);
        contextData.setTableDataCount(finalRecords);
        contextData.setDataFilter(normalFilterData);
        int totalRecords = finalRecords;
        // With grouping on and only summaries shown, the grid pages over group rows alone, so the
        // total becomes the group count instead of detail rows plus group rows.
        if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly() && groupCountTable != null) {
            totalRecords = groupCountTable.size();
        }
        ProgressUtil.updateProcess(50, "ebi.progress.assembleData");
        // The initial load always uses page 1 with the "reload" type. The returned pair is the
        // offset and the row count.
        int[] dataOffset = EbiUtil.calcDataOffset(pageNum, rowNum, "reload", totalRecords);
        SqlTable ebiDataTable = EbiUtil.loadTableData(this, contextId, normalFilterData, null, dataOffset[0], dataOffset[1], tableSetting);
        ProgressUtil.updateProcess(80, "ebi.progress.generateResponse");
        JSONObject jsonData = EbiUtil.generateTableResponse(ebiDataTable, tableSetting, fieldRightMap, fieldPatternMap);
        jsonData.put("offset", dataOffset[0]);
        WaitExeResult exeResult = new WaitExeResult();
        exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
        // The client script is built by string concatenation, and jsonData is written in its JSON
        // text form.
        exeResult.setResult("ebi.resetData(" + contextId + ", " + jsonData + "," + tableSetting.isGroupEnable() + "," + totalRecords + ");");
        waitActionResult.addExeResult(exeResult);
        // The "no record" message is added only when the caller asks for it and the visible total
        // is zero.
        if (totalRecords == 0 && addNoRecordMsg) {
            exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
            exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("ebi.noRecord"), false, true));
            waitActionResult.addExeResult(exeResult);
        }
        EbiUtil.addAuditTrail(System.currentTimeMillis() - beginTime, menuCode, "ebi.loadEbiData", "loadSuccess", "");
        ProgressUtil.endProcess();
    }

    private void continueLoadEbiTableData() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        String selectedColumns = requestParamMap.get("selectedColumns");
        if (WebUtil.isNeedEncodeReqParam()) {
            selectedColumns = RenderUtil.decodeReqParamBase64(selectedColumns);
        }
        tableSetting.setSelectColumns(JSON.parseArray(selectedColumns));
        String continuePrepareCol = requestParamMap.get("continuePrepareCol");
        // The value is split on commas, and spaces around each comma are dropped. For example, "a
        // , b,c" gives a, b and c.
        String[] prepareCols = continuePrepareCol.split("\\s*,\\s*");
        Set<String> sCols = new HashSet<>();
        Collections.addAll(sCols, prepareCols);
        // Only columns the context has not prepared yet are sent, and the call is skipped when
        // none are left.
        sCols.removeAll(contextData.getPreparedCol());
        if (sCols.size() > 0) {
            continuePrepare(sCols);
        }
        FacesUtil.getAssistant().addCallbackParam("preparedCols", contextData.getPreparedCol());
        lazyLoadEbiTableData();
    }

    private void lazyLoadEbiTableData() {
        long beginTime = System.currentTimeMillis();
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        EbiTableSetting tableSetting = updateTableSettingByRequest();
        int totalRecords = contextData.getTableDataCount();
        if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly() && contextData.getGroupTable() != null) {
            totalRecords = contextData.getGroupTable().size();
        }
        int page = ConvertLib.toInteger(requestParamMap.get("page"));
        String loadType = requestParamMap.get("loadType");
        // Page size here comes only from ebiRowNum, with no fallback to rowNum.
        int rowNum = ConvertLib.toInteger(requestParamMap.get("ebiRowNum"));
        final int[] dataOffset = EbiUtil.calcDataOffset(page, rowNum, loadType, totalRecords);
        newThreadLazyLoadData(loadType, dataOffset, page, totalRecords, beginTime);
    }

    private void newThreadLazyLoadData(String loadType, final int[] dataOffset, final int page, final int totalRecords, final long beginTime) {
        // The progress key is taken on the request thread and set again inside the worker, so the
        // worker's progress is reported under the same key.
        final String mainProgressKey = ProgressUtil.getProgressKey();
        checkWaitAction();
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("lazyLoadEbiData");
        final EbiContext ebiContext = this;
        // The worker thread reads contextId, tableSetting and the field maps when it runs, not
        // when it is created, so later changes to them on this bean are visible to it.
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                try {
                    // The lazy load passes a null filter, unlike the first load, which passes
                    // normalFilterData.
                    SqlTable ebiDataTable = EbiUtil.loadTableData(ebiContext, contextId, null, null, dataOffset[0], dataOffset[1], tableSetting);
                    JSONObject jsonData =
                            EbiUtil.generateTableResponse(ebiDataTable, tableSetting, fieldRightMap, fieldPatternMap);
                    jsonData.put("offset", dataOffset[0]);
                    // Offset and count are sent so the client can place the rows it receives.
                    jsonData.put("count", dataOffset[1]);
                    WaitExeResult exeResult = new WaitExeResult();
                    exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
                    // A reload replaces the whole grid with the total. Other load types only patch
                    // the given page.
                    if ("reload".equals(loadType)) {
                        exeResult.setResult("ebi.resetData(" + contextId + "," + jsonData + "," + tableSetting.isGroupEnable() + "," + totalRecords + ");");
                    } else {
                        jsonData.put("page", page);
                        jsonData.put("loadType", loadType);
                        exeResult.setResult("ebi.updateData(" + jsonData + ");");
                    }
                    waitActionResult.addExeResult(exeResult);
                    EbiUtil.addAuditTrail(System.currentTimeMillis() - beginTime, menuCode, "ebi.loadEbiData", "loadSuccess", "");
                } finally {
                    waitActionCompleted(waitAction.getId());
                }
            }
        });
        waitThread.start();
    }

    private void continuePrepare(Set<String> selectCols) {
        ContinuePrepareDto pDto = new ContinuePrepareDto();
        pDto.setContextId(contextId);
        pDto.setSelectCols(selectCols);
        pDto.setFormulaCols(formulaCols);
        WsParameter ws = WsLib.createWsParam("q/combSet/continuePrepare", com.zaldator.web.rfws.WsType.post);
        ws.setSendEntity(JSON.toJSONString(pDto));
        HttpResponse response = WsLib.callWs(ws);
        if (WsFactory.isResponseOK(response)) {
            JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
            JSONArray outputs = result.getJSONArray("preparedOutputs");
            Set<String> preparedCols = contextData.getPreparedCol();
            // The prepared set is replaced by the server's full list of prepared outputs. It is
            // not merged with the previous contents.
            preparedCols.clear();
            for (int i = 0; i < outputs.size(); i++) {
                QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(), QuerySetOutputColumn.class);
                preparedCols.add(info.getCode());
            }
        } else {
            showExceptionMessage(response);
        }
    }

    private void loadAnalyticViewsData(List<EbiViewSetting> analyticSettings, FilterGroupDto normalFilterData) {
        ProgressUtil.startGroupProcess("loadAnalyticViewsData", "ebi.progress.loadAnalyticViewsData");
        if (analyticSettings != null && analyticSettings.size() > 0) {
            // Integer division means the steps may not reach 100. For example, 3 views add 33
            // each, for 99 in total. The final endProcess closes the group either way.
            int processValue = 100 / analyticSettings.size();
            JSONArray pivotDatas = new JSONArray();
            JSONArray chartDatas = new JSONArray();
            boolean pivotErrorPosted = false;
            boolean chartErrorPosted = false;
            for (EbiViewSetting setting : analyticSettings) {
                if (setting.isEnable()) {
                    // Pivot views and chart views go into separate arrays, and both are sent to
                    // the client in a single refresh script.
                    if (setting.getType() == EbiViewSetting.EbiViewType.pivot) {
                        pivotDatas.add(EbiUtil.loadPivotData(this, contextId, normalFilterData, (EbiPivotSetting) (Object) setting));
                    } else {
                        chartDatas.add(EbiUtil.loadChartData(this, contextId, normalFilterData, (EbiChartSetting) setting, fieldRightMap));
                    }
                } else {
                    // A disabled view posts at most one rights error per view type, however many
                    // views of that type are disabled. Enabled views are still loaded.
                    if (setting.getType() == EbiViewSetting.EbiViewType.pivot && !pivotErrorPosted) {
                        WaitExeResult exeResult = new WaitExeResult();
                        exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                        exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebi.pivotRightError"), false, true));
                        waitActionResult.addExeResult(exeResult);
                        pivotErrorPosted = true;
                    } else if (setting.getType() == EbiViewSetting.EbiViewType.chart && !chartErrorPosted) {
                        WaitExeResult exeResult = new WaitExeResult();
                        exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                        exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebi.chartRightError"), false, true));
                        waitActionResult.addExeResult(exeResult);
                        chartErrorPosted = true;
                    }
                }
                ProgressUtil.increaseProcess(processValue);
            }
            WaitExeResult exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
            exeResult.setResult("ebi.analyticViews.refreshAnalyticViews(" + contextId + "," + pivotDatas + "," + chartDatas + ");");
            waitActionResult.addExeResult(exeResult);
        }
        ProgressUtil.endProcess();
    }

    private JSONObject loadChartData(JSONObject chartCfg, Map<String, Object> queryParams) {
        JSONObject chartData = new JSONObject();
        // When the configuration is null or the chart fields fail the right check, an empty JSON
        // object is returned.
        if (chartCfg != null && EbiUtil.checkChartFieldRight(chartCfg, fieldRightMap)) {
            FilterGroupDto filters = new FilterGroupDto();
            FilterGroupDto filter = (FilterGroupDto) queryParams.get("filter");
            // Filter merge rules are as follows. If both filters have criteria, they are joined
            // with AND. If only one has criteria, that one is used. If neither does, an empty
            // group is used. The result is written back into queryParams.
            if (filter != null && !filter.getCriterias().isEmpty() && normalFilterData != null && !normalFilterData.getCriterias().isEmpty()) {
                filters.addCriteria(filter);
                filters.addCriteria(normalFilterData);
                filters.setMode(FilterGroupDto.FilterMode.and);
            } else if (filter != null && !filter.getCriterias().isEmpty() && (normalFilterData == null || normalFilterData.getCriterias().isEmpty())) {
                filters = filter;
            } else if ((filter == null || filter.getCriterias().isEmpty()) && normalFilterData != null && !normalFilterData.getCriterias().isEmpty()) {
                filters = normalFilterData;
            }
            queryParams.put("filter", filters);
            EbiChartSetting chartSetting = EbiUtil.resolveChartSettingByJSON(this, chartCfg);
            if (contextId == 0) {
                // Without a context, one is prepared for the chart's fields only. A null table
                // setting adds no table columns.
                initContextId(null, Arrays.asList(new EbiViewSetting[]{chartSetting}));
            } else {
                Set<String> fields = chartSetting.getDataFields();
                fields.removeAll(contextData.getPreparedCol());
                // With an existing context, only chart fields not prepared yet are requested.
                if (!fields.isEmpty()) {
                    continuePrepare(fields);
                }
            }
            chartData = EbiUtil.loadChartData(this, contextId, filters, chartSetting, fieldRightMap);
        }
        return chartData;
    }
}
