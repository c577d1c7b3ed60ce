/*
 * Runs a view-scoped report table widget: on initialization it loads a saved report format and the
 * report builder behind the menu over REST, then builds per-field rights, visible output columns,
 * format patterns, merged filter criteria and table settings. getColumns turns the format's
 * selected columns into jqGrid columns that the user has rights to, and records the kept ones in
 * the table setting. The first getTableData overload returns a cache key at once and starts a
 * worker thread that obtains a server query context, applies sorting, counts rows, loads one page
 * and stores JSON under that key. The client then fetches the result through the second overload,
 * which reads that cache entry. The worker thread and request methods share contextId,
 * contextTimestamp, tableSetting and contextData, and initialized must have run before columns or
 * data are requested.
 */
package com.zaldator.bean.view.widget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.group.CalcField;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.EbiReportDto;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.dto.query.PreparedResult;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.QuerySetOutputColumn;
import com.zaldator.core.share.query.QuerySetOutputInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.JqGridColumn;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Serves as both the EbiContext handed to EbiUtil calls and the grid model (getTableModel returns
 * this); being view-scoped, its state survives the repeated grid requests of one page.
 */
@ManagedBean
@ViewScoped
public class EbiTableWidgetBean extends ViewBean implements EbiContext, JqGridModel {

    private static final long serialVersionUID = -6631726029313197824L;

    /**
     * Format entity loaded in initialized; it stays null when the load request fails or returns
     * nothing, and then formatJson stays null too.
     */
    private SqlEntity format = null;

    /**
     * Parsed from the formatId request parameter and later used as the path parameter when
     * requesting a query context.
     */
    private long formatId = 0L;

    /**
     * Output columns keyed by code, holding only columns that are neither flagged hidden nor have
     * FieldRight.hidden; getColumns shows a selected column only if its key is here.
     */
    private Map<String, EbiOutputColumn> outputCols = new HashMap<String, EbiOutputColumn>();

    /**
     * Right of every output column, hidden ones included; consulted for the data filter, table
     * settings, KPI labels and name-card checks.
     */
    private Map<String, FieldRight> rightMap = new HashMap<String, FieldRight>();

    /**
     * Format pattern for each visible output column, used by formatField and when generating grid
     * rows.
     */
    private Map<String, CawPattern> patternMap = new HashMap<String, CawPattern>();

    /**
     * 菜單程式代碼
     */
    private String menuCode = "";

    /**
     * 主檔JSONObject
     */
    private JSONObject formatJson;

    /**
     * Server-side query context id; 0 means none, and the worker thread requests a new one
     * whenever it finds 0.
     */
    private long contextId = 0L;

    /**
     * Time of the last context assignment or page load; getTableData discards contextId once this
     * is more than 180 seconds old.
     */
    private long contextTimestamp = 0L;

    /**
     * Configured once in initTableSetting; sort fields are changed on each grid request and select
     * columns are replaced by getColumns.
     */
    private EbiTableSetting tableSetting = new EbiTableSetting();

    /**
     * Data passed along with this context to EbiUtil; the worker thread resets it and re-applies
     * the data filter whenever a new context id is obtained.
     */
    private EbiContextData contextData = new EbiContextData();

    /**
     * Data filter of the format after field rights are applied and empty groups removed; stays an
     * empty group when the format has none.
     */
    private FilterGroupDto dataFilterData = new FilterGroupDto();

    /**
     * Input parameters that are neither hidden nor censored and not of Lookup type; only builder
     * criteria for these codes are kept.
     */
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();

    /**
     * Merged AND group of builder and format criteria; initReportOption always sets it, even when
     * there are no criteria.
     */
    private FilterGroupDto amFilterData = null;

    private String ebiBuilderCode = "";

    /**
     * Query source type and id read from the builder's main row and sent when requesting module
     * info.
     */
    private String qSourceType = "";

    private long qSourceId = 0L;

    /**
     * Builder criteria objects for visible input parameters, filled by initEbiBuilderInfo and
     * merged by initReportOption.
     */
    private JSONArray builderRepOptData = new JSONArray();

    /**
     * Right of every input parameter, including the ones left out of repOptInputParams.
     */
    private Map<String, FieldRight> inputParamRightMap = new HashMap<>();

    /**
     * Stays null when the module info request fails, leaving input parameters and output columns
     * empty.
     */
    private EbiModuleInfo ebiModuleInfo = null;

    /**
     * Ebi 處理類
     */
    private EbiHandler ebiHandler = null;


    /**
     * Steps run in a fixed order: builder info fills the input parameters and builder criteria
     * that initReportOption merges, and output columns and rights must exist before the handler,
     * table settings and data filter use them.
     */
    @Override
    protected void initialized() {
        // 從request獲取菜單編號
        menuCode = FacesUtil.getRequestParamMap().get("menuCode");
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        // When the menu has no source menu code, the builder code falls back to the menu's own
        // code.
        ebiBuilderCode = menu.getSrcMenuCode();
        if (StringLib.isEmpty(ebiBuilderCode)) {
            ebiBuilderCode = menuCode;
        }
        // 從request獲取報表版面ID
        formatId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("formatId"));

        // 頁面行數
        int rowNum = ConvertLib.toInteger(FacesUtil.getRequestParamMap().get("ebiRowNum"));
        // The page size from the request is only stored as a controller variable; the grid paging
        // itself uses jqGrid.getRowNum().
        controller.setVariable("rowNum", rowNum);

        // 根據程式代碼與版面編號讀取設定
        RestfulWs ws = WsFactory.createWS("ebi/loadEbiFormat", WsType.get);
        ws.addQueryParam("menuCode", menuCode);
        ws.addQueryParam("formatId", FacesUtil.getRequestParamMap().get("formatId"));
        HttpResponse response = ws.sendRequest();
        // An early return here leaves format and formatJson null, so getColumns returns null,
        // getTitle shows only the menu title and getRowNum falls back to 20.
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        String entryJson = WsFactory.resolveResponse(response);
        if (StringLib.isEmpty(entryJson)) {
            return;
        }

        format = JSON.parseObject(entryJson, SqlEntity.class);

        // The JSON form of the format is what getColumns, getTitle, getRowNum, initReportOption
        // and initTableSetting read.
        formatJson = EbiUtil.convertEntityFmtToJson(format);

        // Must run before initReportOption, which needs builderRepOptData and repOptInputParams
        // from it.
        initEbiBuilderInfo();
        initReportOption();
        Map<String, Object> reportOptionMap = EbiUtil
                .initEbiQuerySourceParamMap(amFilterData, repOptInputParams);
        // outputCols was already filled during initEbiBuilderInfo; the handler may adjust it using
        // the report option values before getColumns reads it.
        handleOutputCol(outputCols, reportOptionMap);

        // Runs after output fields are loaded because the user-right check inside uses rightMap.
        initTableSetting();

        // 數據過濾條件
        String dataFilterStr = format.getMainData().getString(1, "dataFilter");
        // The data filter is read from row 1 of the format's main data; rights are applied before
        // empty groups are cleared, so conditions removed by rights also drop their emptied
        // groups.
        if (!StringLib.isEmpty(dataFilterStr)) {
            dataFilterData = JSON.parseObject(dataFilterStr, FilterGroupDto.class);
            EbiUtil.applyFRToDataFilter(dataFilterData, rightMap);
            EbiUtil.clearEmptyFilterGroupDto(dataFilterData);
            contextData.setDataFilter(dataFilterData);
        }

    }

    /**
     * 調用處理類，處理輸出列
     * 
     * @param outputColumns
     * @param reportOptionMap
     */
    private void handleOutputCol(Map<String, EbiOutputColumn> outputColumns,
            Map<String, Object> reportOptionMap) {
        // The handler is optional; without one the output columns stay as loaded.
        if (null == ebiHandler) {
            return;
        }
        ebiHandler.handleOutputCol(outputColumns, reportOptionMap);
    }

    /**
     * Records each parameter's right, but only keeps visible, non-Lookup ones for criteria; for
     * example a parameter with right hidden appears in inputParamRightMap but its builder
     * criterion is ignored.
     */
    private void initInputParams() {
        List<EbiInputParam> allInputParam = ebiModuleInfo.getInputParam();
        for (EbiInputParam inputParam : allInputParam) {
            String paramCode = inputParam.getCode();
            FieldRight right = inputParam.getFieldRight();
            inputParamRightMap.put(paramCode, right);
            if (!FieldRight.hidden.equals(right) && !FieldRight.censored.equals(right)
                    && !InputDataType.Lookup.equals(inputParam.getDataType())) {
                repOptInputParams.put(paramCode, inputParam);
            }
        }
    }

    /**
     * 讀取EbiBuilder資料
     */
    private void initEbiBuilderInfo() {
        // 讀取EbiBuilder
        RestfulWs ws = WsFactory.createWS("ebiBuilder/readEbiBuilder", WsType.get);
        // The builder is looked up by the source menu code resolved in initialized.
        ws.addQueryParam("builderCode", ebiBuilderCode);
        HttpResponse response = ws.sendRequest();
        // On failure the handler, module info, input parameters, output columns and builder
        // criteria all stay empty.
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        SqlEntity entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
        // The builder's settings are read from row 1 of its main table.
        SqlTable mainTable = entity.getMainData();
        qSourceType = mainTable.getString(1, "qSourceType");
        qSourceId = mainTable.getLong(1, "qSourceId");

        // 獲取EbiBuilder中綁定的handler
        String ebiHandlerPath = mainTable.getString(1, "ebiHandler");
        // The handler class named in the builder is created through its no-argument constructor;
        // any failure is only logged and the bean carries on with ebiHandler null.
        if (StringLib.isNotEmpty(ebiHandlerPath)) {
            try {
                ebiHandler = (EbiHandler) ClassLib.forName(ebiHandlerPath).newInstance();
            } catch (Exception e) {
                if (e instanceof ClassNotFoundException) {
                    CawLog.error(" java.lang.ClassNotFoundException:" + e.getMessage());
                } else {
                    CawLog.logException(e);
                }
            }
        }

        // Must come before the criteria loop, since it fills repOptInputParams, which the loop
        // checks.
        initEbiModuleInfo();

        SqlTable criteriaTable = entity.getData("ebibuildercriterias");
        // Iterating a SqlTable yields row indices, used here to read each criteria row.
        for (int i : criteriaTable) {
            String criteriaStr = criteriaTable.getString(i, "criteria");
            if (StringLib.isEmpty(criteriaStr)) {
                continue;
            }
            String paramCode = criteriaTable.getString(i, "paramCode");
            // Criteria stored as a JSON array take no action; only object-form criteria for
            // parameters kept in repOptInputParams are collected.
            if (criteriaStr.startsWith("[") && criteriaStr.endsWith("]")) {

            } else if (repOptInputParams.containsKey(paramCode)) {
                JSONObject criteriaJson = JSON.parseObject(criteriaStr);
                builderRepOptData.add(criteriaJson);
            }

        }
    }

    /**
     * Requests module info for the current user, builder, query source and the comma-joined
     * business entity ids, then derives input parameters and output fields from it.
     */
    private void initEbiModuleInfo() {
        RestfulWs ws = WsFactory.createWS("ebi/getEbiModuleInfo", WsType.get);
        ws.addQueryParam("uid", String.valueOf(CawContext.getUser().getUid()));
        ws.addQueryParam("ebiCode", this.ebiBuilderCode);
        ws.addQueryParam("qSourceId", String.valueOf(qSourceId));
        ws.addQueryParam("qSourceType", qSourceType);
        // For example, business entities with ids 3 and 7 are sent as "3,7".
        ws.addQueryParam("beIds", getAllBe());
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            ebiModuleInfo = JSON.parseObject(WsFactory.resolveResponse(response),
                    EbiModuleInfo.class);
            this.initInputParams();
            this.initOutputFields();
        }

    }

    /**
     * 初始化過濾器 版面有相同欄位的過濾條件時 覆蓋builder的過濾條件
     */
    private void initReportOption() {
        // Always assigned first, so amFilterData is a non-null AND group even when there are no
        // builder criteria.
        amFilterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        if (builderRepOptData.isEmpty()) {
            return;
        }
        JSONArray repOptData = null;

        repOptData = formatJson.getJSONArray("criterias");

        // With no format criteria the builder criteria are used as they are.
        if (repOptData.isEmpty()) {
            amFilterData = EbiUtil.createFilterDataDto(builderRepOptData);
        } else {
            FilterGroupDto builderFilterData = EbiUtil.createFilterDataDto(builderRepOptData);
            FilterGroupDto formatFilterData = EbiUtil.createFilterDataDto(repOptData);
            List<FilterCriteria> builderCriterias = builderFilterData.getCriterias();
            List<FilterCriteria> formatCriterias = formatFilterData.getCriterias();

            // Format criteria keyed by field replace builder criteria on the same field; for
            // example builder fields A,B and format fields B,C give A from the builder and B from
            // the format, while C is dropped because only builder fields are iterated.
            Map<String, FilterCriteria> formatCriteriaMap = new HashMap<>();
            for (FilterCriteria criteria : formatCriterias) {
                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                String repOptCode = dto.getField();
                formatCriteriaMap.put(repOptCode, criteria);
            }

            for (FilterCriteria criteria : builderCriterias) {
                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                if (formatCriteriaMap.containsKey(dto.getField())) {
                    amFilterData.addCriteria(formatCriteriaMap.get(dto.getField()));
                } else {
                    amFilterData.addCriteria(criteria);
                }

            }

        }
    }

    /**
     * Joins the ids of the frame's business entities with commas, giving an empty string when
     * there is no frame info or list.
     */
    private String getAllBe() {
        String userBeStr = "";
        FrameBeInfo info = WebUtil.getFrameBeInfo(menuCode);
        if (info != null) {
            List<BeLookupDto> dtos = info.getBeList();
            if (dtos != null) {
                for (BeLookupDto dto : dtos) {
                    if (StringLib.isNotEmpty(userBeStr)) {
                        userBeStr += ",";
                    }
                    userBeStr += ConvertLib.toString(dto.getId());
                }
            }
        }
        return userBeStr;
    }

    /**
     * Every output column gets an entry in rightMap, but only columns that are not flagged hidden
     * and whose right is not hidden go into outputCols and patternMap.
     */
    private void initOutputFields() {
        List<EbiOutputColumn> allOutputColumn = EbiUtil.getAllOutputFields(ebiModuleInfo);
        for (EbiOutputColumn col : allOutputColumn) {
            FieldRight right = col.getFieldRight();
            rightMap.put(col.getCode(), right);
            if (!col.isHide()) {
                if (!FieldRight.hidden.equals(right)) { // 非隱藏
                    outputCols.put(col.getCode(), col);
                    // patternMap用於輸出列的格式化
                    CawPattern pattern = EbiUtil.getEbiColPattern(col);
                    patternMap.put(col.getCode(), pattern);
                }
            }
        }
    }

    /**
     * 設置報表設定
     */
    private void initTableSetting() {
        // 默認不顯示小計名稱
        tableSetting.setShowSubtotalName(false);

        // Missing boolean keys read as false, so summary-only and grand total are off unless the
        // format turns them on.
        JSONObject statisticsConfig = formatJson.getJSONObject("statisticsConfig");
        tableSetting.setShowSummaryOnly(statisticsConfig.getBooleanValue("showSummaryOnly"));
        tableSetting.setGrandTotal(statisticsConfig.getBooleanValue("grandTotalNeed"));

        // 解析計算欄位
        EbiUtil.parseStatisFields(tableSetting, statisticsConfig.getJSONObject("statisFields"));

        // 過濾字段權限
        EbiUtil.checkUserRight(tableSetting, null, rightMap);
    }

    /**
     * Returns immediately with a key; the page is built on a worker thread and fetched later
     * through getTableData(String, JqGrid).
     */
    @Override
    public String getTableData(JqGrid jqGrid) {
        // 調用防呆判斷
        if (contextId > 0) {
            // 180000 ms is three minutes; an older context id is dropped so the worker requests a
            // fresh one.
            long timeInterval = System.currentTimeMillis() - contextTimestamp;
            if (timeInterval > 180000) {
                contextId = 0;
            } else if (FacesUtil.getRequestParamMap().containsKey("contextId")) {
                // 關閉上一個Session
                RestfulWs ws = WsFactory.createWS("q/combSet/closeTask", WsType.post);
                // When the client sends a context id, the current server task is closed first and
                // the client's id is then adopted; this only happens for an unexpired context.
                ws.addQueryParam("contextId", String.valueOf(contextId));
                ws.sendRequest();
                contextId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("contextId"));
            }
        }

        // Creates the cache entry whose key the client uses to fetch the worker's result.
        String longReqKey = LongRequestLib.addLrCache();

        newThreadLoadData(longReqKey, this, jqGrid);

        JSONObject result = new JSONObject();
        result.put("longReqKey", longReqKey);
        return result.toJSONString();
    }

    /**
     * Runs on a new thread and reads and writes this bean's fields from there, so the request
     * thread may see them change after getTableData returns.
     */
    private void newThreadLoadData(final String longReqKey, final EbiContext ebiContext,
            final JqGrid jqGrid) {

        // 生成線程
        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化context 獲取context id
                if (contextId == 0L) {
                    // A new context is requested for the format and the view's business entity; on
                    // success the id and timestamp are stored and contextData is reset with the
                    // data filter re-applied.
                    WsParameter ws = WsLib.createWsParam("ebiWidget/reportDto", "get");
                    ws.addPathParam(String.valueOf(formatId));
                    ws.addQueryParam("beId", String.valueOf(getViewData().getBeId()));
                    ws.addQueryParam("source", "ebiTableWidget");
                    HttpResponse response = WsLib.callWs(ws);
                    if (WsFactory.isResponseOK(response)) {
                        String reportDtoText = WsLib.resolveResponse(response);
                        EbiReportDto reportDto = JSON.parseObject(reportDtoText,
                                EbiReportDto.class);
                        if (reportDto != null && reportDto.getContextId() > 0) {
                            EbiTableWidgetBean.this.setContextId(reportDto.getContextId());
                            EbiTableWidgetBean.this.contextData.reset();
                            EbiTableWidgetBean.this.contextData.setDataFilter(dataFilterData);
                        }
                    }
                }

                JSONObject tableData = new JSONObject();
                // When no context could be obtained an empty JSON object is stored, so the client
                // receives "{}".
                if (contextId <= 0L) {
                    // 生成contextId失敗
                    LongRequestLib.putResult(longReqKey, tableData.toJSONString());
                    return;
                }
                contextData.setContextId(contextId);
                // 設置排序欄位
                String sortName = jqGrid.getSortname();
                // A sort column already in the list only has its direction changed, keeping the
                // others; a new one replaces the whole list. Example: [A asc, B asc] with B desc
                // gives [A asc, B desc], while C gives [C asc].
                if (!StringLib.isEmpty(sortName)) {
                    boolean newSortField = true;
                    for (SortField field : tableSetting.getSortFields()) {
                        if (sortName.equals(field.getFieldName())) {
                            newSortField = false;
                            field.setAscending(!"desc".equals(jqGrid.getSortorder()));
                            break;
                        }
                    }
                    if (newSortField) {
                        tableSetting.getSortFields().clear();
                        SortField field = new SortField();
                        field.setFieldName(sortName);
                        field.setAscending(!"desc".equals(jqGrid.getSortorder()));
                        tableSetting.getSortFields().add(field);
                    }
                }

                // 生成分組表
                int finalRecords = EbiUtil.getDataCount(ebiContext, contextId, dataFilterData,
                        null);
                SqlTable groupCountTable = null;
                // Group rows are counted as grid records; for example 95 data rows and 5 group
                // rows give 100 records.
                if (tableSetting.isGroupEnable()) {
                    // 需要顯示分組
                    groupCountTable = EbiUtil.getGroupTable(ebiContext, contextId, dataFilterData,
                            tableSetting);
                    // 分組數據長度+內容長度
                    finalRecords += groupCountTable.size();
                }
                // contextData keeps the count including group rows, even when summary-only mode
                // then reports only group rows.
                contextData.setGroupTable(groupCountTable);
                contextData.setTableDataCount(finalRecords);
                // 僅顯示分組的情況重新賦值
                if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly()
                        && groupCountTable != null) {
                    finalRecords = groupCountTable.size();
                }
                // Both sides are scaled by 10 to force floating division; 100 records with 20 rows
                // per page give ceil(1000/200)=5 pages, 101 give ceil(5.05)=6, and zero records
                // report 1 page.
                double totalPage = 1.0;
                if (finalRecords != 0) {
                    totalPage = MathLib
                            .ceil((finalRecords * 10.0) / (jqGrid.getRowNum() * 10));
                }
                tableData.put("total", totalPage);
                tableData.put("records", finalRecords);
                tableData.put("page", jqGrid.getPage());

                // Rows are read from offset (page - 1) * rowNum; for page 3 with 20 rows that is
                // offset 40.
                SqlTable ebiDataTable = EbiUtil.loadTableData(ebiContext, contextId,
                        dataFilterData, null, (jqGrid.getPage() - 1) * jqGrid.getRowNum(),
                        jqGrid.getRowNum(), tableSetting);
                // Refreshing the timestamp after each load keeps the context alive for another 180
                // seconds.
                contextTimestamp = System.currentTimeMillis();

                JSONObject jsonData = EbiUtil.generateTableResponse(ebiDataTable, tableSetting,
                        rightMap, patternMap);

                // Only the rows of the generated response are copied next to total, records and
                // page.
                tableData.put("rows", jsonData.getJSONArray("rows"));

                LongRequestLib.putResult(longReqKey, tableData.toJSONString());
            }
        });

        waitThread.start();
    }

    /**
     * Returns an empty string for an unknown key, otherwise the entry's result cast to String.
     */
    @Override
    public String getTableData(String longReqKey, JqGrid table) {
        LongRequestCache lrc = LongRequestLib.get(longReqKey);
        if (lrc == null) {
            return "";
        } else {
            return (String) lrc.getResult();
        }
    }

    @Override
    public Collection<JqGridCol> getColumns() {
        // Without a loaded format no columns are produced.
        if (formatJson == null) {
            return null;
        }
        if (outputCols == null) {
            return null;
        }
        List<JqGridCol> columns = new ArrayList<>();
        // 過濾權限
        JSONArray selectedCols = formatJson.getJSONArray("selectedColumns");
        JSONArray hasRightCols = new JSONArray();
        String colKey = "";
        JqGridColumn col = null;
        EbiOutputColumn outputCol = null;
        // Columns follow the order of the format's selected columns; ones without a visible output
        // column are skipped and left out of the select columns.
        for (int i = 0; i < selectedCols.size(); i++) {
            JSONObject colJson = selectedCols.getJSONObject(i);
            colKey = colJson.getString("colkey");
            // The subtotal name column appears only when the format asks for it and grouping
            // fields exist; it then switches showSubtotalName on, which initTableSetting had set
            // to false.
            if ("subTotalName".equals(colKey)) {
                // 是否顯示小計原列
                JSONObject statisticsConfig = formatJson.getJSONObject("statisticsConfig");
                if (statisticsConfig.getBooleanValue("showSubTotalName")
                        && tableSetting.getGroupFields().size() != 0) {
                    tableSetting.setShowSubtotalName(true);
                    hasRightCols.add(colJson);
                    col = new JqGridColumn();
                    col.setName(colKey);
                    col.setLabel("ebi.groupField"); // 分組欄位
                    col.setWidth(colJson.getIntValue("width"));
                    columns.add(col);
                }
            } else if (outputCols.containsKey(colKey)) {
                hasRightCols.add(colJson);
                outputCol = outputCols.get(colKey);
                col = new JqGridColumn();
                col.setName(colKey);
                String label = outputCol.getMessCode();
                // "(KPI)" is added unless a referenced field is censored or hidden; the calc field
                // is always checked, and for method 1 the target and worst value fields are
                // checked when not fixed. Example: method 1 with a non-fixed hidden target field
                // gives a plain label.
                JSONObject kpiSetting = colJson.getJSONObject("kpiSetting");
                if (kpiSetting != null && !kpiSetting.isEmpty()) {
                    boolean needRemove = false;
                    String calcField = kpiSetting.getString("calcField"); // 計算欄位key
                    if (StringLib.isNotEmpty(calcField)) {
                        needRemove = EbiUtil.isFieldRight(calcField, FieldRight.censored, rightMap)
                                || EbiUtil.isFieldRight(calcField, FieldRight.hidden, rightMap);
                    }

                    if (!needRemove
                            && (kpiSetting.getIntValue("method") == 1)) {
                        if (!kpiSetting.getBooleanValue("fixed_targetValue")) {
                            String targetValue = kpiSetting.getString("targetValue"); // 目標值欄位key
                            needRemove = EbiUtil.isFieldRight(targetValue, FieldRight.censored,
                                    rightMap)
                                    || EbiUtil.isFieldRight(targetValue, FieldRight.hidden,
                                            rightMap);
                        }

                        if (!needRemove && !kpiSetting.getBooleanValue("fixed_worstValue")) {
                            String worstValue = kpiSetting.getString("worstValue"); // 最差值欄位key
                            needRemove = EbiUtil.isFieldRight(worstValue, FieldRight.censored,
                                    rightMap)
                                    || EbiUtil.isFieldRight(worstValue, FieldRight.hidden,
                                            rightMap);
                        }
                    }

                    if (!needRemove) {
                        label += "(KPI)";
                    }
                }
                col.setLabel(label);
                col.setWidth(colJson.getIntValue("width"));
                col.setAlign(colJson.getString("align"));

                // Each parsed link is sent as its label plus its list index as key; the cawLink
                // formatter is set whenever the setting text is non-empty, even if it parses to no
                // links.
                String linkSetting = colJson.getString("linkSetting");
                if (!StringLib.isEmpty(linkSetting)) {
                    List<WebLink> links = JSON.parseArray(linkSetting, WebLink.class);
                    if (ListLib.isNotEmpty(links)) {
                        JSONArray linkArray = new JSONArray();
                        for (int j = 0; j < links.size(); j++) {
                            WebLink link = links.get(j);
                            JSONObject linkObj = new JSONObject();
                            linkObj.put("label", link.getUILabel());
                            linkObj.put("key", String.valueOf(j));
                            linkArray.add(linkObj);
                        }
                        col.getExtraAttr().put("links", linkArray);
                    }
                    col.setFormatter("cawLink");
                    if (!StringLib.isEmpty(colJson.getString("orgFormatter"))) {
                        col.getExtraAttr().put("orgFormatter", colJson.getString("orgFormatter"));
                    }
                }
                // cellattr标识計算欄位
                for (CalcField field : tableSetting.getCalcFields()) {
                    if (StringLib.isEqual(colKey, field.getCalcField())) {
                        col.setCellattr("calcField");
                        col.getExtraAttr().put("calcType", field.getCalcType());
                        break;
                    }
                }
                // 名片設定，無權限時刪除
                JSONObject namecardSetting = colJson.getJSONObject("namecardSetting");
                if (namecardSetting != null) {
                    boolean needRemove = EbiUtil.isFieldRight(colKey, FieldRight.censored, rightMap);
                    String namecardField = namecardSetting.getString("field"); // 名片欄位key
                    if (StringLib.isNotEmpty(namecardField)) {
                        String lookupTypeField = namecardSetting.getString("lookupTypeField");
                        if (StringLib.isEmpty(lookupTypeField)) {
                            needRemove = EbiUtil.isFieldRight(namecardField, FieldRight.censored,
                                    rightMap)
                                    || EbiUtil.isFieldRight(namecardField, FieldRight.hidden,
                                            rightMap);
                        } else {
                            needRemove = EbiUtil.isFieldRight(lookupTypeField, FieldRight.censored,
                                    rightMap)
                                    || EbiUtil.isFieldRight(lookupTypeField, FieldRight.hidden,
                                            rightMap);
                        }
                    }
                    if (needRemove) {
                        // 假如沒有名片欄位權限，刪除加名片的信息
                        colJson.remove("namecardSetting");
                        String cellattr = colJson.getString("cellattr");
                        if ("addNamecard".equals(cellattr)) {
                            String orgCellattr = colJson.getString("orgCellAttr");
                            if (StringLib.isEmpty(orgCellattr)) {
                                colJson.remove("cellattr");
                            } else {
                                colJson.put("cellattr", orgCellattr);
                                col.setCellattr(orgCellattr);
                                colJson.remove("orgCellattr");
                            }
                        }
                        // Clearing the field here stops the name-card attributes below from being
                        // added.
                        namecardField = ""; // 不再追加名片
                    }

                    if (StringLib.isNotEmpty(namecardField)) {
                        col.setCellattr("addNamecard");
                        col.getExtraAttr().put("namecardSetting", namecardSetting);
                        String orgCellattr = colJson.getString("orgCellAttr");
                        if (StringLib.isNotEmpty(orgCellattr)) {
                            col.getExtraAttr().put("orgCellAttr", orgCellattr);
                        }
                    }
                }
                // Image columns use the image formatter, replacing any formatter set earlier.
                if ("Image".equals(colJson.getString("dataType"))) {
                    col.setFormatter("cawImage");
                }
                columns.add(col);
            }
        }
        // Replaced on every call with only the columns kept above, the subtotal name column
        // included.
        tableSetting.setSelectColumns(hasRightCols);
        return columns;
    }

    public JqGridModel getTableModel() {
        return this;
    }

    /**
     * Combines the menu title with the report title, or the description when the title is empty,
     * plus the code, as in "Sales - Monthly(R01)".
     */
    public String getTitle() {
        String title = "";
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        if (menu != null) {
            title = CawGlobal.getMess(menu.getMessCode());
        }
        if (formatJson != null) {
            String reportTitle = formatJson.getString("reportTitle");
            if (StringLib.isEmpty(reportTitle)) {
                reportTitle = formatJson.getString("desc");
            }
            title += " - " + reportTitle + "(" + formatJson.getString("code") + ")";
        }
        return title;
    }

    /**
     * Defaults to 20 when the format is missing or has no rowNum key.
     */
    public int getRowNum() {
        int rowNum = 20;
        if (formatJson != null) {
            if (formatJson.containsKey("rowNum")) {
                rowNum = formatJson.getIntValue("rowNum");
            }
        }
        return rowNum;
    }

    /**
     * Also stamps the time so the 180-second expiry counts from context creation.
     */
    private void setContextId(long contextId) {
        this.contextId = contextId;
        this.contextTimestamp = System.currentTimeMillis();
    }

    public PreparedResult initContext(PrepareDto dto) {
        return null;
    }

    /**
     * Posts the request as JSON; on failure returns an empty table and output list, otherwise
     * parses "data" into a table and each "outputs" item into a QuerySetOutputColumn.
     */
    public SelectedResult selectData(SelectDataDto dto) {
        WsParameter ws = WsLib.createWsParam("q/combSet/selectData",
                com.zaldator.web.rfws.WsType.post);
        ws.setSendEntity(JSON.toJSONString(dto));
        HttpResponse response = WsLib.callWs(ws);
        if (!WsFactory.isResponseOK(response)) {
            return new SelectedResult(new SqlTable(), new ArrayList<>());
        }
        JSONObject resultJson = JSON.parseObject(WsFactory.resolveResponse(response));
        SqlTable table = JSON.parseObject(resultJson.getString("data"), SqlTable.class);
        JSONArray outputInfos = resultJson.getJSONArray("outputs");

        List<QuerySetOutputInfo> outputs = new ArrayList<>();
        for (int i = 0; i < outputInfos.size(); i++) {
            QuerySetOutputColumn info = JSON.parseObject(outputInfos.getJSONObject(i).toJSONString(),
                    QuerySetOutputColumn.class);
            outputs.add(info);
        }
        return new SelectedResult(table, outputs);
    }

    public String formatField(String fieldName, Object value) {
        // Fields without a visible output column have no pattern, so null is passed as the
        // pattern.
        return EbiFieldFormatUtil.formatByPattern(value, patternMap.get(fieldName));
    }

    public String nameField(String fieldName) {
        return null;
    }

    public EbiContextData getContextData() {
        return contextData;
    }

    public EbiTableSetting getTableSetting() {
        return tableSetting;
    }

    /**
     * Serialises the current sort as field to direction, for example {"A":"asc","B":"desc"}, or
     * "{}" when there are no sort fields.
     */
    public String getSortFields() {
        JSONObject sortFields = new JSONObject();
        if (!tableSetting.getSortFields().isEmpty()) {
            for (SortField field : tableSetting.getSortFields()) {
                sortFields.put(field.getFieldName(), field.isAscending() ? "asc" : "desc");
            }
        }
        return sortFields.toJSONString();
    }

    public EbiHandler getEbiHandler() {
        return ebiHandler;
    }

}
