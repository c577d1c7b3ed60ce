package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.SetType;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

    private static final long serialVersionUID = -4670114250089415482L;

    /**
     * Static, so the count is shared by every bean instance in the JVM rather than per view.
     */
    private static int runningEbiCount = 0;
    private String menuCode = "";
    private String ebiBuilderCode = "";
    private String ebiHandlerPath = "";
    private EbiHandler ebiHandler = null;
    private Set<String> fixedFormatColSet = null; // if defaultFormat exist, use this object to check which column need to be hide
    private long contextId = 0;

    // Output Filed Tree
    private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
    private JSONArray outputFields = new JSONArray();
    private JSONObject outputFieldMess = new JSONObject();
    private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();

    // Report Option Filter
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();
    private Map<String, FieldRight> inputParamRightMap = new HashMap<>(); // key: param code, value: right
    private SqlEntity ebiFmtEntity = null;
    private JSONArray builderRepOptData = new JSONArray(); // turbon filter for tab report option
    private JSONObject builderTurboData = new JSONObject(); // turbon filter for all turbo option
    private JSONArray repOptData = new JSONArray(); // report option array
    private FilterGroupDto smFilterData = null; //structure mode filter
    private FilterGroupDto amFilterData = null; //analytic mode filter
    private FilterFieldData repOptFields = new FilterFieldData();

    // Normal Filter
    private FilterGroupDto normalFilterData = new FilterGroupDto();
    private FilterFieldData normalFilterFields = new FilterFieldData();

    // Formats
    private Map<String, SqlEntity> pivotFmtEntityMap = new HashMap<>(); // key pivot format Id, value pivot entity
    private Map<String, SqlEntity> chartFmtEntityMap = new HashMap<>(); // key chart format Id, value chart entity

    // data search
    private Map<String, Map<String, FilterGroupDto>> drillDownSettings =
            new HashMap<>();
    private List<EbiTurboFilter> turboFilterList = new LinkedList<>();
    private Map<String, JSONObject> turboFilterInfoMap = new LinkedHashMap<>(); // key: input param code, value: lookup info
    private Map<String, Map<String, SearchField>> criteriaFieldMap = new HashMap<>();
    private boolean hiddenFRAffectFormat = false;

    // EBI Event Query
    private String qSourceType = "";
    private long qSourceId = 0;

    private List<SqlExpression> formulaCols = new ArrayList<>();

    private EbiTableSetting tableSetting = new EbiTableSetting();

    // EBI format
    private JSONObject defaultEbiFormatCfg = new JSONObject();

    private static final String NCPREFIX = "NCFilter_";
    private Map<String, JSONObject> criteriaMap = new LinkedHashMap<>();

    private boolean useBe = false;
    private ArrayList<Long> beList = new ArrayList<>();
    private List<Long> userBeList = new ArrayList<>();

    private boolean advancedMode = false;
    private boolean hideGrouped = false;
    private EbiContextData contextData = new EbiContextData();

    // Data Search
    private List<EbiOutputColumn> allOutputColumn = new ArrayList<>();
    private String treeSearchText = "";

    private EbiGroupbySetup preGroupbySetup = null;
    private EbiModuleInfo ebiModuleInfo = null;
    private transient Thread waitThread = null;
    private WaitActionResult waitActionResult = null;

    @Override
    protected void initialized() {
        // Do EBI Builder basic initialization
        initBasicInfo();
        // Builder info must load before rights, the handler hook and request parsing, because
        // those use the handler, input params and turbo filter map it fills.
        initEbiBuilderInfo();
        initEBIFuncRight();
        handlerHandleEBIFuncRight();

        //handling request parameter
        Map<String, Object> requestParam = getRequestParam();
        initDefaultFormatCfg(requestParam);
        initBeLookup(requestParam);
        initRepOptFields();

        // Output builder contxt
        initReportOption(requestParam);
        // The handler sees output columns only after the report option is initialised, since it
        // receives the report option values.
        handlerHandleOutputCol(false);
        outputFields = EbiWebUtil.genOutputColTreeData(ebiOutputCols, fieldPatternMap, fieldRightMap, outputFieldMess, true);

        // Filter Setting
        initTurboFilter(requestParam);
        initNormalFilter(true, requestParam);
    }

    private void initBasicInfo() {
        menuCode = getFrameController().getMenuCode();
        ebiBuilderCode = getFrameController().getModuleInfo().getSrcMenuCode();
        if (StringLib.isEmpty(ebiBuilderCode)) {
            // Without a source menu code the builder code falls back to the current menu code.
            ebiBuilderCode = menuCode;
        }

        FrameBeInfo info = WebUtil.getFrameBeInfo(menuCode);
        for (BeLookupDto dto : info.getBeList()) {
            userBeList.add(Long.valueOf(dto.getId()));
        }
    }

    private void initEbiBuilderInfo() {
        RestfulWs ws = WsFactory.createWS("ebiBuilder/readEbiBuilder", WsType.get);
        ws.addQueryParam("builderCode", ebiBuilderCode);
        ws.addQueryParam("actionMenu", menuCode);
        HttpResponse response = ws.sendRequest();

        // On a failed read the method stops here, so qSourceType, the handler, module info and
        // builder filters all keep their initial values.
        if (!WsFactory.isResponseOK(response)) {
            showExceptionMessage(response);
            return;
        }
        SqlEntity entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
        SqlTable mainTable = entity.getMainData();

        qSourceType = mainTable.getString(1, "qSourceType");
        qSourceId = mainTable.getLong(1, "qSourceId");
        ebiHandlerPath = mainTable.getString(1, "ebiHandler");
        if (StringLib.isNotEmpty(ebiHandlerPath)) {
            try {
                // A handler class that cannot be loaded or instantiated is only logged; ebiHandler
                // stays null and every handler hook later returns early.
                ebiHandler = (EbiHandler) ClassLib.forName(ebiHandlerPath).newInstance();
            } catch (Exception e) {
                CawLog.error("ebiHandler error : " + ebiHandlerPath);
            }
        }
        hideGrouped = mainTable.getBoolean(1, "hideGrouped");
        // A combined-set query source forces hideGrouped on even when the builder record leaves it
        // off; SetType.valueOf throws if qSourceType is empty or not a SetType name.
        if (!hideGrouped && SetType.CombinedSet.equals(SetType.valueOf(qSourceType))) {
            hideGrouped = true;
        }

        useBe = mainTable.getBoolean(1, "useBe");
        String moduleCode = mainTable.getString(1, "moduleCode");
        // A module code that resolves to a known module overrides the builder's own useBe flag
        // with the module's showBeOption; an unknown module code leaves the builder value in
        // place.
        if (StringLib.isNotEmpty(moduleCode)) {
            Module module = CawGlobal.getModule(moduleCode);
            if (module != null) {
                useBe = module.showBeOption();
            }
        }

        controller.setVariable("reportOptionNum", mainTable.getInteger(1, "reportOptionNum"));

        // Remark
        JSONObject remarkInfo = new JSONObject();
        for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
            if (lang.isExpired()) continue;

            if (WebUtil.isUseI18n(entity.getMainTableName(), "remark")) {
                remarkInfo.put(lang.getKey(), mainTable.getString(1, "remark_" + lang.getI18nLangKey()));
            } else {
                remarkInfo.put(lang.getKey(), mainTable.getString(1, "remark"));
            }
        }
        controller.setVariable("remarkInfo", remarkInfo);

        // Must run after qSourceType, qSourceId and userBeList are set, since the module info
        // request sends them; it also fills repOptInputParams and turboFilterInfoMap before
        // handleEbiBuilderFilter adds the builder criteria.
        initEbiModuleInfo();
        EbiUtil.handleEbiBuilderFilter(entity.getData("ebibuildercriterias"), builderRepOptData, repOptInputParams,
                turboFilterInfoMap, builderTurboData);
    }

    private Map<String, Object> getRequestParam() {
        Map<String, Object> requestParam = new HashMap<>();
        Map<String, String> paramMap = FacesUtil.getRequestParamMap();
        String beId = paramMap.get("beId");
        if(StringLib.isNotEmpty(beId)) requestParam.put("beId", beId);

        // formatId
        String formatIdStr = paramMap.get("formatId");
        if (StringLib.isNotEmpty(formatIdStr)) {
            requestParam.put("formatId", ConvertLib.toLong(formatIdStr));
        }

        // custom param
        for (Map.Entry<String, EbiInputParam> paramEntry : repOptInputParams.entrySet()) {
            EbiInputParam inputParam = paramEntry.getValue();
            if (paramMap.containsKey(inputParam.getCode())) {
                requestParam.put(inputParam.getCode(), paramMap.get(inputParam.getCode()));
            }
        }

        // lookup param
        if (turboFilterInfoMap != null && !turboFilterInfoMap.isEmpty()) {
            for (Map.Entry<String, JSONObject> lookupEntry : turboFilterInfoMap.entrySet()) {
                JSONObject lookupInfo = lookupEntry.getValue();
                String lookupType = lookupInfo.getString("lookupType");

                // Lookup parameters arrive as "<paramCode>:<fieldKey>", for example
                // "cust:code=A01" yields field "code" for turbo filter "cust". Keys with nothing
                // after the colon are ignored.
                String paramPrefix = lookupEntry.getKey() + ":";
                Set<String> lookupParam = new HashSet<>();
                for (String paramKey : paramMap.keySet()) {
                    if (paramKey.startsWith(paramPrefix)) {
                        String paramName = paramKey.substring(paramPrefix.length());
                        if (StringLib.isNotEmpty(paramName))
                            lookupParam.add(paramName);
                    }
                }
                if (lookupParam.isEmpty()) continue;

                SearchFormatSrc formatData = StLookupLib.getFormatSrc(lookupType);
                if (formatData == null) continue;

                List<SearchField> fields = formatData.getCondFields();
                if (fields == null || fields.isEmpty()) continue;
                FilterGroupDto lookupFilter = new FilterGroupDto(FilterGroupDto.FilterMode.and);
                for (SearchField field : fields) {
                    if (field.isFolder()) continue;
                    if (!lookupParam.contains(field.getKey())) continue;
                    FilterCriteriaDto filterCriteria = new FilterCriteriaDto();
                    filterCriteria.setField(field.getKey());
                    String paramValue = paramMap.get(paramPrefix + field.getKey());
                    if (paramValue == null)
                        filterCriteria.setValue(paramValue);
                    else {
                        // The value may be JSON such as {"o":"...","v":"A,B"}; if it does not
                        // parse, the raw string stays as the value. An unknown operator code
                        // leaves the operator unset so the pattern default below applies.
                        try {// try to get json
                            JSONObject paramJson = JSON.parseObject(paramValue);
                            if (paramJson.containsKey("o")) {
                                Operators operator = Operators.getOperator(paramJson.getString("o"));
                                if (operator != null) {
                                    filterCriteria.setOperator(operator);
                                }
                            }
                            paramValue = paramJson.getString("v");
                        } catch (Exception e) {
                        }
                        // IN and NOTIN take a list, so a comma separated value "A,B" becomes two
                        // elements; other operators keep the single string.
                        if (StringLib.isNotEmpty(paramValue) && (Operators.IN.equals(filterCriteria.getOperator()) || Operators.NOTIN.equals(filterCriteria.getOperator()))) {
                            filterCriteria.setValue(paramValue.split(","));
                        } else {
                            filterCriteria.setValue(paramValue);
                        }

                    }
                    // Default operator by pattern: unknown patterns and text patterns other than
                    // imgCode use CONTAINS, the datetime pattern uses LARGEROREQUAL, everything
                    // else uses EQUAL.
                    if (filterCriteria.getOperator() == null) {
                        CawPattern pattern = CawGlobal.getPattern(field.getPattern());
                        if (pattern == null || ("text".equals(pattern.getType()) && !("imgCode".equals(pattern.getCode())))) {
                            filterCriteria.setOperator(Operators.CONTAINS);
                        } else if (pattern != null && "datetime".equals(pattern.getCode())) {
                            filterCriteria.setOperator(Operators.LARGEROREQUAL);
                        } else {
                            filterCriteria.setOperator(Operators.EQUAL);
                        }
                    }
                    lookupFilter.addCriteria(filterCriteria);
                }
                // A lookup filter is stored only when at least one condition field matched a
                // supplied parameter, so an empty group never reaches the request map.
                if (!lookupFilter.getCriterias().isEmpty()) {
                    requestParam.put(lookupEntry.getKey(), lookupFilter);
                }
            }
        }

        // take other parameter in request param just like data field
        Set<String> dataFields = new HashSet<>();
        for (String paramKey : paramMap.keySet()) {
            // Any request parameter not already consumed above (beId, formatId, custom params,
            // lookup keys) is treated as a data field filtered by equality; hidden and censored
            // fields are dropped so a URL cannot filter on them.
            if (requestParam.containsKey(paramKey)) continue;
            if (EbiUtil.isFieldRight(paramKey, FieldRight.hidden, fieldRightMap)) continue;
            if (EbiUtil.isFieldRight(paramKey, FieldRight.censored, fieldRightMap)) continue;
            dataFields.add(paramKey);
        }
        if (!dataFields.isEmpty()) {
            FilterGroupDto dataFilterRequest = new FilterGroupDto(FilterGroupDto.FilterMode.and);
            for (String dataField : dataFields) {
                FilterCriteriaDto criteriaDto = new FilterCriteriaDto();
                criteriaDto.setField(dataField);
                criteriaDto.setOperator(Operators.EQUAL);
                criteriaDto.setValue(paramMap.get(dataField));
                dataFilterRequest.addCriteria(criteriaDto);
            }
            requestParam.put("dataFilter", dataFilterRequest);
        }
        return requestParam;
    }

    private void initEbiModuleInfo() {
        RestfulWs ws = WsFactory.createWS("ebi/getEbiModuleInfo", WsType.get);
        ws.addQueryParam("uid", String.valueOf(CawContext.getUser().getUid()));
        ws.addQueryParam("ebiCode", ebiBuilderCode);
        ws.addQueryParam("qSourceId", String.valueOf(qSourceId));
        ws.addQueryParam("qSourceType", qSourceType);
        ws.addQueryParam("beIds", StringLib.getCollectionString(userBeList));
        HttpResponse response = ws.sendRequest();

        if (WsFactory.isResponseOK(response)) {
            this.ebiModuleInfo = JSON.parseObject(WsFactory.resolveResponse(response), EbiModuleInfo.class);
            initInputParams();
            initOutputFields(false);
        } else {
            showExceptionMessage(response);
        }
    }

    private void initInputParams() {
        List<EbiInputParam> allInputParam = ebiModuleInfo.getInputParam();
        Map<String, SearchField> filterFieldMap = new HashMap<>();
        for (EbiInputParam inputParam : allInputParam) {
            String paramCode = inputParam.getCode();
            FieldRight right = inputParam.getFieldRight();
            inputParamRightMap.put(paramCode, right);

            // The right is recorded even for hidden and censored params so later checks can see
            // it, but such params get neither a turbo filter nor a report option field.
            if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) continue;
            if (InputDataType.Lookup.equals(inputParam.getDataType())) {
                String lookupType = inputParam.getLookupType();
                StSearchInfo searchInfo = DataMaskLib.getSearchInfo(inputParam.getDsId(), lookupType);
                if (searchInfo == null) continue;
                // A turbo filter already defined for this code is kept; the generated lookup info
                // only fills gaps.
                if (turboFilterInfoMap.containsKey(paramCode)) continue;
                String messCode = inputParam.getMessCode();
                // Message code falls back from the param's own code, to the search info message,
                // to the param code itself.
                if (StringLib.isEmpty(messCode)) {
                    if (StringLib.isNotEmpty(searchInfo.getMess())) {
                        messCode = searchInfo.getMess();
                    } else {
                        messCode = paramCode;
                    }
                }

                JSONObject turboFilterInfo = new JSONObject();
                turboFilterInfo.put("lookupType", lookupType);
                turboFilterInfo.put("mess", messCode);
                turboFilterInfoMap.put(paramCode, turboFilterInfo);

                continue;
            }

            SearchField field = new SearchField();
            field.setKey(paramCode);
            field.setMess(inputParam.getMessCode());
            field.setPattern(inputParam.getPattern());
            filterFieldMap.put(paramCode, field);
            repOptInputParams.put(paramCode, inputParam);
        }
        // Replaces the whole "custom" entry, so calling this again discards the previous filter
        // fields.
        criteriaFieldMap.put("custom", filterFieldMap);
    }

    private void initOutputFields(boolean callHandler) {
        allOutputColumn = EbiUtil.getAllOutputFields(this.ebiModuleInfo);

        ebiOutputCols.clear();
        // Reset before reading the fixed format so a format that no longer exists does not leave a
        // stale column set restricting output columns.
        fixedFormatColSet = null;
        SqlEntity fixedFormat = getFixedFormat();
        if (fixedFormat != null) {
            // put all column in all exist views to fixedFormatColSet, it indicate what column should be hide form data field
            JSONObject formatJson = EbiUtil.convertEntityFmtToJson(fixedFormat);
            EbiTableSetting ebiTableSetting = EbiUtil.resolveTableSettingByFormatJSON(this, formatJson, false);
            List<EbiViewSetting> analyticSettings = EbiUtil.resolveAnalyticSettingByFormatJSON(this, formatJson);

            // The table setting's data field set is extended in place with every analytic view's
            // fields, so the result is the union of columns used by all views.
            fixedFormatColSet = ebiTableSetting.getDataFields();
            for (EbiViewSetting viewSetting : analyticSettings) {
                fixedFormatColSet.addAll(viewSetting.getDataFields());
            }
        }
        // remove hidden field
        for (EbiOutputColumn col : allOutputColumn) {
            FieldRight right = col.getFieldRight();
            // Rights are recorded for every column, including hidden ones, because the request
            // param filter and tree generation look them up by code.
            fieldRightMap.put(col.getCode(), right);
            if (!col.isHide() && !FieldRight.hidden.equals(right)) {
                // Without a fixed format every visible column is kept; with one, a column is kept
                // if the format uses it or it is not hidden by the default format.
                if (fixedFormatColSet == null || fixedFormatColSet.contains(col.getCode()) || !isHiddenFromDefaultFormat(col)) {
                    ebiOutputCols.put(col.getCode(), col);
                }
            }
        }

        // During initialized the handler and tree are run by the caller after the report option is
        // loaded, so this passes false there.
        if (callHandler) {
            handlerHandleOutputCol(false);
            outputFields = EbiWebUtil.genOutputColTreeData(ebiOutputCols, fieldPatternMap, fieldRightMap, outputFieldMess, true);
        }
    }


    private void handlerHandleOutputCol(boolean updateTree) {
        // With no handler the output columns and tree are left as built from module info.
        if (ebiHandler == null) return;

        Map<String, Object> reportOptionMap = EbiUtil.initEbiQuerySourceParamMap(getReportOption(), repOptInputParams);
        Set<String> needUpdate = ebiHandler.handleOutputCol(ebiOutputCols, reportOptionMap);

        if (needUpdate != null && !needUpdate.isEmpty()
                && updateTree) {
            outputFields = EbiWebUtil.genOutputColTreeData(ebiOutputCols, null, fieldRightMap, outputFieldMess, true);
            // When the handler changed every column, the whole tree is resent and the search text
            // is cleared since it no longer matches; otherwise only the changed nodes are sent
            // alongside the tree.
            if (needUpdate.size() == ebiOutputCols.size()) {
                FacesUtil.getAssistant().execute("ebi.refreshFieldTree(" + outputFields.toJSONString() + ");");

                // update field tree, so need to clear filter text
                if (StringLib.isNotEmpty(treeSearchText)) {
                    setTreeSearchText("");
                    WebUtil.update("treeSearch");
                }
            } else {
                JSONArray updateFields = new JSONArray();
                for (String colName : needUpdate) {
                    updateFields.add(EbiWebUtil.genOutputField(ebiOutputCols.get(colName), null, ebiOutputCols, null, fieldRightMap, null));
                }
                FacesUtil.getAssistant().execute("ebi.refreshFieldTree(" + outputFields.toJSONString() + ", " + updateFields.toJSONString() + ");");
            }
            // The normal filter fields depend on the output columns, so they are rebuilt after any
            // handler change.
            initNormalFilter(false, null);
            WebUtil.update("dataFilter");
        }
    }

    private JSONObject getEbiFormatJsonById(long formatId) {
        // read format info
        RestfulWs ws = WsFactory.createWS("entity/read/ebiFormat", WsType.get);
        ws.addQueryParam("menuCode", menuCode);
        ws.addQueryParam("id", String.valueOf(formatId));
        // Revision 0 is sent with every read of an EBI format.
        ws.addQueryParam("iRev", "0");
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            SqlEntity entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
            // The entity is stored by its formatType and drill-down settings are rebuilt from it
            // before conversion; a failed read returns null without changing state.
            afterReadEbiFormat(entity);
            setEbiFormatEntity(entity.getMainData().getString(1, "formatType"), entity);
            initDrillDownSetting();
            return EbiUtil.convertEntityFmtToJson(entity);
        }
        return null;
    }

}
