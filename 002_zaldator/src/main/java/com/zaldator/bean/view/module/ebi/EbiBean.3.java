package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.FormulaLib;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.ebifilter.EbiFilterConfig;
import com.zaldator.web.component.filtercriteria.FilterCriteriaConfig;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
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

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {
    /**
     * Passed to EbiUtil when turbo filter fields are looked up.
     */
    private boolean useBe = false;

    /**
     * ebi info
     */
    private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();
    /**
     * input param
     */
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();
    private Map<String, FieldRight> inputParamRightMap = new HashMap<>();

    private SqlEntity ebiFmtEntity = null;

    /**
     * report option
     */
    private JSONArray builderRepOptData = new JSONArray();
    /**
     * turbo filter
     */
    private JSONObject builderTurboData = new JSONObject();

    private JSONArray repOptData = new JSONArray();

    private FilterGroupDto smFilterData = null;
    private FilterGroupDto amFilterData = null;
    private FilterFieldData repOptFields = new FilterFieldData();

    private FilterGroupDto normalFilterData = new FilterGroupDto();
    private FilterFieldData normalFilterFields = new FilterFieldData();

    private Map<String, Map<String, FilterGroupDto>> drillDownSettings = new HashMap<>();
    private List<EbiTurboFilter> turboFilterList = new LinkedList<>();
    private Map<String, JSONObject> turboFilterInfoMap = new LinkedHashMap<>();
    private Map<String, Map<String, SearchField>> criteriaFieldMap = new HashMap<>();

    /**
     * whether hidden or censored fields affect the format
     */
    private boolean hiddenFRAffectFormat = false;
    private Map<String, JSONObject> criteriaMap = new LinkedHashMap<>();
    private Set<String> fixedFormatColSet = null;


    private boolean advancedMode = false;


    private List<EbiOutputColumn> allOutputColumn = new ArrayList<>();

    private void initReportOption(Map<String, Object> requestParam) {
        this.amFilterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        this.smFilterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);

        // With no builder report option, both filters stay as empty AND groups and request
        // parameters are ignored.
        if (builderRepOptData.isEmpty()) {
            return;
        }

        FilterGroupDto ebiBuilderReportOption = EbiUtil.createFilterDataDto(builderRepOptData);
        if (this.repOptData.isEmpty()) {
            this.amFilterData = ebiBuilderReportOption;
        } else {
            FilterGroupDto formatReportOption = EbiUtil.createFilterDataDto(this.repOptData);

            // Keep the builder's criteria and their order. Where the saved format has a criterion
            // for the same field, the format's criterion replaces the builder's. A field that
            // exists only in the format is not carried over.
            for (FilterCriteria item : ebiBuilderReportOption.getCriterias()) {
                FilterCriteria criteria = formatReportOption.getCriteria(((FilterCriteriaDto) item).getField());
                if (criteria == null) {
                    this.amFilterData.addCriteria(item);
                } else {
                    this.amFilterData.addCriteria(criteria);
                }
            }
            // The flag is sticky: once any init step sets it to true, none of them resets it. Skip
            // the scan when it is already true.
            if (!hiddenFRAffectFormat) {
                for (FilterCriteria item : formatReportOption.getCriterias()) {
                    FieldRight right = inputParamRightMap.get(((FilterCriteriaDto) item).getField());
                    if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) {
                        hiddenFRAffectFormat = true;
                        break;
                    }
                }
            }
        }
        if (requestParam != null && !requestParam.isEmpty()) {
            for (FilterCriteria criteria : this.amFilterData.getCriterias()) {
                FilterCriteriaDto criteriaDto = (FilterCriteriaDto) criteria;
                if (requestParam.containsKey(criteriaDto.getField())) {
                    // A request value always wins over a stored formula, so the formula is cleared
                    // first. Otherwise the simple filter below would evaluate the formula and
                    // ignore the value passed in.
                    criteriaDto.setFormula(null);
                    String paramValue = (String) requestParam.get(criteriaDto.getField());
                    // A key that is present but mapped to null clears the criterion's value
                    // instead of leaving the default in place.
                    if (paramValue == null) {
                        criteriaDto.setValue(paramValue);
                        continue;
                    }
                    // The parameter may be a JSON object such as {"o":..., "v":"A,B"}. "o"
                    // optionally overrides the operator and "v" holds the value. If parsing fails,
                    // the raw string is used as the value.
                    try {
                        JSONObject paramJson = JSON.parseObject(paramValue);
                        if (paramJson.containsKey("o")) {
                            Operators operator = Operators.getOperator(paramJson.getString("o"));
                            if (operator != null) {
                                criteriaDto.setOperator(operator);
                            }
                        }
                        paramValue = paramJson.getString("v");
                    } catch (Exception e) {
                    }
                    // IN and NOT IN take an array. For example, "A,B" becomes ["A","B"]. An empty
                    // string is kept as a single value and is not split.
                    if (StringLib.isNotEmpty(paramValue) && (Operators.IN.equals(criteriaDto.getOperator()) || Operators.NOTIN.equals(criteriaDto.getOperator()))) {
                        criteriaDto.setValue(paramValue.split(","));
                    } else {
                        criteriaDto.setValue(paramValue);
                    }
                }
            }
        }

        // drop criteria whose field is not among the report option fields
        loop1:
        for (int i = this.amFilterData.getCriterias().size() - 1; i >= 0; i--) {
            for (ZTreeSimpleNode node : this.repOptFields.getNode()) {
                if (node.getKey().equals(((FilterCriteriaDto) this.amFilterData.getCriterias().get(i)).getField())) {
                    continue loop1;
                }
            }
            this.amFilterData.getCriterias().remove(i);
        }
        /*
         * init simple filter
         * */
        for (FilterCriteria criteria: this.amFilterData.getCriterias()) {
            FilterCriteriaDto criteriaDto = (FilterCriteriaDto) criteria;
            FilterCriteriaDto newDto = new FilterCriteriaDto();
            newDto.setField(criteriaDto.getField());
            newDto.setOperator(criteriaDto.getOperator());
            newDto.setExtraOperator(criteriaDto.getExtraOperator());
            if (StringLib.isEmpty(criteriaDto.getFormula())) {
                newDto.setValue(criteriaDto.getValue());
            } else {
                // This assumes every criterion with a formula has a matching input param. The loop
                // above has already removed criteria whose field is not a report option field.
                EbiInputParam inputParam = this.repOptInputParams.get(criteriaDto.getField());
                CawPattern pattern = CawGlobal.getPattern(inputParam.getPattern());
                FormulaDto formulaDto = EbiUtil.createFormulaDto(pattern, criteriaDto.getFormula());
                newDto.setValue(FormulaLib.run(formulaDto));
                newDto.setFormula(null);
            }
            smFilterData.addCriteria(newDto);
        }
    }

    public void initTurboFilter(Map<String, Object> requestParam) {
        this.turboFilterList.clear();
        this.criteriaMap.clear();
        if (ebiFmtEntity != null) {
            // The format's criteria replace the map that was cleared above. Each entry that has a
            // lookup type gets its label from the turbo filter info of the same code.
            criteriaMap = EbiUtil.getCriteriaMap(this.ebiFmtEntity.getData("ebicriteriasformat"));
            for (Map.Entry<String, JSONObject> entry : criteriaMap.entrySet()) {
                JSONObject filterInfo = entry.getValue();
                String lookupType = filterInfo.getString("lookupType");
                if (StringLib.isEmpty(lookupType)) {
                    continue;
                }
                String turboFilterCode = entry.getKey();
                JSONObject info = this.turboFilterInfoMap.get(turboFilterCode);
                if (info != null) {
                    filterInfo.put("labelMess", info.getString("mess"));
                }
                // Field rights are checked only until the first hidden or censored filter is
                // found.
                if (hiddenFRAffectFormat) {
                    continue;
                }
                FieldRight right = inputParamRightMap.get(turboFilterCode);
                if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) {
                    hiddenFRAffectFormat = true;
                }
            }
        }

        // Turbo filters are built only from turboFilterInfoMap. Format criteria for codes not in
        // that map only feed the label and right check above.
        if (this.turboFilterInfoMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, JSONObject> entry : this.turboFilterInfoMap.entrySet()) {
            EbiTurboFilter turboFilter = new EbiTurboFilter();
            turboFilter.setParamKey(entry.getKey());
            turboFilter.setLookupType(entry.getValue().getString("lookupType"));
            turboFilter.setLabelMessCode(entry.getValue().getString("mess"));
            Set<String> fieldKeys = new HashSet<>();
            Map<String, SearchField> fieldMap = new HashMap<>();
            // Folders become group nodes only. Just the leaf fields are recorded in fieldKeys and
            // criteriaFieldMap, so only leaf fields count when unused filter data is removed
            // below.
            EbiUtil.getTurboFilterFields(turboFilter.getLookupType(), useBe).stream().forEach(field -> {
                if (field.isFolder()) {
                    turboFilter.addField(FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess()));
                } else {
                    turboFilter.addField(FilterFieldUtil.createField(field.getKey(), field.getParentKey(), field.getMess(), field.getPattern(), field.getLookupType(), field.getLookupField()));
                    fieldKeys.add(field.getKey());
                    fieldMap.put(field.getKey(), field);
                }
            });
            this.criteriaFieldMap.put(entry.getKey(), fieldMap);
            // turbofilter初始化
            FilterGroupDto cirteriaData = null;
            if (this.criteriaMap.get(entry.getKey()) != null) {
                JSONObject json = criteriaMap.get(entry.getKey());
                cirteriaData = (FilterGroupDto) json.get("criteriaDto");
            }
            if (requestParam != null) {
                Object requestFilter = requestParam.get(entry.getKey());
                if (requestFilter != null && requestFilter instanceof FilterGroupDto) {
                    // A request filter replaces a missing or empty stored filter. Otherwise it is
                    // added to the stored filter as a nested group.
                    if (cirteriaData == null || cirteriaData.getCriterias().isEmpty()) {
                        cirteriaData = (FilterGroupDto) requestFilter;
                    } else {
                        cirteriaData.addCriteria((FilterGroupDto) requestFilter);
                    }
                }
            }
            FilterGroupDto turboFilterData = new FilterGroupDto();
            // Stored or request criteria take priority. The builder's default turbo data is used
            // only when neither exists for this code.
            if (cirteriaData != null) {
                EbiUtil.removeUnusedFilterData(fieldKeys, turboFilterData, cirteriaData);
            } else if (builderTurboData.containsKey(entry.getKey())) {
                FilterGroupDto groupDto = new FilterGroupDto();
                EbiUtil.converCriteriaJsonToGroupDto(groupDto, builderTurboData.getJSONArray(entry.getKey()));
                EbiUtil.removeUnusedFilterData(fieldKeys, turboFilterData, groupDto);
            }
            turboFilter.setFilterData(turboFilterData);
            this.turboFilterList.add(turboFilter);
        }
    }

    /**
     * With refresh, the filter is rebuilt from the format's dataFilter, then the "filterParam"
     * link filter, then the NCFilter_ parameters. Without refresh, the current filter is kept, and
     * only the dataFilter from requestParam is added to it.
     */
    private void initNormalFilter(boolean refresh, Map<String, Object> requestParam) {
        if (normalFilterData == null) {
            normalFilterData = new FilterGroupDto();
        }
        if (refresh) {
            normalFilterData.getCriterias().clear();
            if (this.ebiFmtEntity != null) {
                String dataFilterStr = this.ebiFmtEntity.getMainData().getString(1, "dataFilter");
                if (StringLib.isNotEmpty(dataFilterStr)) {
                    normalFilterData = JSON.parseObject(dataFilterStr, FilterGroupDto.class);
                }
            }
            FilterGroupDto linkFilter = null;
            Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();

            String filterParam = requestParamMap.get("filterParam");
            if (StringLib.isNotEmpty(filterParam)) {
                linkFilter = JSON.parseObject(filterParam, FilterGroupDto.class);
                if (linkFilter != null && !linkFilter.getCriterias().isEmpty()) {
                    // An empty filter is replaced outright rather than wrapped, which avoids a
                    // needless nested group.
                    if (normalFilterData.getCriterias().isEmpty()) {
                        normalFilterData = linkFilter;
                    } else {
                        this.normalFilterData.addCriteria(linkFilter);
                    }
                }
            }

            FilterGroupDto nameCardFilter = new FilterGroupDto();
            for (Map.Entry<String, String> entry : requestParamMap.entrySet()) {
                String key = entry.getKey();
                // For example, "NCFilter_code=X" becomes code EQUAL "X". It is applied only when
                // "code" is a known output column.
                if (key.indexOf("NCFilter_") == 0) {
                    String fieldCode = key.substring("NCFilter_".length());
                    if (ebiOutputCols.containsKey(fieldCode)) {
                        FilterCriteriaDto criteriaDto = new FilterCriteriaDto();
                        criteriaDto.setOperator(Operators.EQUAL);
                        criteriaDto.setField(fieldCode);
                        criteriaDto.setValue(entry.getValue());
                        nameCardFilter.getCriterias().add(criteriaDto);
                    }
                }
            }
            if (nameCardFilter != null && !nameCardFilter.getCriterias().isEmpty()) {
                if (normalFilterData.getCriterias().isEmpty()) {
                    normalFilterData = nameCardFilter;
                } else {
                    this.normalFilterData.addCriteria(nameCardFilter);
                }
            }
        }

        if (requestParam != null && requestParam.containsKey("dataFilter")) {
            FilterGroupDto dataFilterRequest = (FilterGroupDto) requestParam.get("dataFilter");
            if (dataFilterRequest != null) {
                if (normalFilterData.getCriterias().isEmpty()) {
                    normalFilterData = dataFilterRequest;
                } else {
                    this.normalFilterData.addCriteria(dataFilterRequest);
                }
            }
        }

        // The right check runs on the filter as assembled, before field rights are applied to it
        // and empty groups are removed.
        if (!hiddenFRAffectFormat) {
            hiddenFRAffectFormat = containNoRightCol(this.normalFilterData);
        }
        EbiUtil.applyFRToDataFilter(this.normalFilterData, this.fieldRightMap);
        EbiUtil.clearEmptyFilterGroupDto(this.normalFilterData);

        Map<String, EbiOutputColumn> tempOutputCols = new HashMap<>();
        for (EbiOutputColumn col : allOutputColumn) {
            // Columns that are hidden, or that the user cannot see, are never offered as filter
            // fields.
            if (col.isHide() || FieldRight.hidden.equals(col.getFieldRight()) || FieldRight.censored.equals(col.getFieldRight())) {
                continue;
            }
            // With no fixed format column set, every remaining column is offered. With a fixed
            // set, a column is offered if it is in the set or if it is not hidden from the default
            // format.
            if (fixedFormatColSet == null || fixedFormatColSet.contains(col.getCode()) || !isHiddenFromDefaultFormat(col)) {
                tempOutputCols.put(col.getCode(), col);
            }
        }

        JSONArray tempJSON = EbiWebUtil.genOutputColTreeData(tempOutputCols, null, fieldRightMap, null, false);
        this.normalFilterFields = EbiWebUtil.prepareFilterTreeNode(tempJSON, true);
        Map<String, SearchField> normalFilterFields = new HashMap<>();
        for (Map.Entry<String, EbiOutputColumn> entry : tempOutputCols.entrySet()) {
            EbiOutputColumn col = entry.getValue();
            SearchField field = new SearchField();
            field.setKey(entry.getKey());
            field.setMess(col.getMessCode());
            field.setPattern(col.getPatternCode());
            normalFilterFields.put(entry.getKey(), field);
        }
        // The "normalFilter" key sits in the same map as the turbo filter codes. A turbo filter
        // that used this code would overwrite this entry or be overwritten by it.
        this.criteriaFieldMap.put("normalFilter", normalFilterFields);
    }

    private boolean containNoRightCol(FilterGroupDto filterData) {
        for (FilterCriteria criteria : filterData.getCriterias()) {
            // Nested groups are searched recursively. Any single hidden or censored field anywhere
            // in the tree makes this return true.
            if (criteria instanceof FilterGroupDto) {
                boolean noRight = containNoRightCol((FilterGroupDto) criteria);
                if (noRight) {
                    return true;
                }
            } else if (criteria instanceof FilterCriteriaDto) {
                String filterField = ((FilterCriteriaDto) criteria).getField();
                FieldRight right = fieldRightMap.get(filterField);
                if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initDrillDownSetting() {
        this.drillDownSettings.clear();
        if (this.ebiFmtEntity == null) {
            return;
        }

        SqlTable analyTable = this.ebiFmtEntity.getData("ebianalyticformat");

        // SqlTable rows are read from index 1 to size inclusive.
        for (int i = 1; i <= analyTable.size(); i++) {
            if ("chart".equals(analyTable.getString(i, "unitType"))) {
                Map<String, FilterGroupDto> unitDrillDownSetting = new HashMap<>();
                String drillDownStr = analyTable.getString(i, "drillDownSetting");
                if (StringLib.isNotEmpty(drillDownStr)) {
                    JSONArray drillDownArray = JSON.parseArray(drillDownStr);
                    for (int j = 0; j < drillDownArray.size(); j++) {
                        JSONObject drillDownObj = drillDownArray.getJSONObject(j);
                        unitDrillDownSetting.put(drillDownObj.getString("unitKey"), JSON.parseObject(drillDownObj.getString("drillDownSetting"), FilterGroupDto.class));
                    }
                }
                // Every chart unit gets an entry, even one with no drill-down setting, in which
                // case its map is empty. The inner map is keyed by the target unitKey.
                this.drillDownSettings.put(analyTable.getString(i, "unitKey"), unitDrillDownSetting);
            }
        }

    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();

        if ("beMlookup".equals(id)) {
            // execute jscript
            FacesUtil.getAssistant().execute("ebi.setFrameModified(true);");
        } else if ("smFilterCriteria".equals(id) || "amFilterCriteria".equals(id)) {
            // The panel that did not fire the event is resynced from the one that did. In simple
            // mode the advanced data is updated; in advanced mode the simple data is updated.
            if (!advancedMode) {
                updateAdvancedFilterData();
                //update the advanced filter panel
                WebUtil.update("amFilterPanel");
            } else {
                updateSimpleFilterData();
                //update the simple filter panel
                WebUtil.update("smFilterPanel");
            }
            this.handlerHandleOutputCol(true);
        } else if ("switchMode".equals(id)) {
            //update the FilterModePanel
            WebUtil.update("filterModePanel");
        }


        // Any filter component change marks the frame as modified, in addition to the handling
        // above.
        if (vce.getComponent() instanceof FilterCriteriaConfig
                || vce.getComponent() instanceof EbiFilterConfig) {
            // execute jscript
            FacesUtil.getAssistant().execute("ebi.setFrameModified(true);");
        }
    }

}
