package com.zaldator.core.share.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.group.CalcField;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;
import com.zaldator.core.share.ebi.util.EbiChartUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.udf.FormulaLib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zaldator.core.share.lib.StringLib.isEmpty;

/**
 * The report (EBI) logic of the web layer: formats and their JSON, filters and field rights,
 * report options, and reading a report's data from its prepared context on the core server.
 *
 * <p>A format's criteria table ("ebibuildercriterias", "ebicriteriasformat") holds one row per
 * filter: "criteriaKey" ("custom" for the report options, else the code of a lookup parameter),
 * "lookupType", "mode" (and / or) and "criterias" (the criteria as a JSON array).
 */
public class EbiUtil {

    /** The criteria key of the report options in a criteria table. */
    public static final String CUSTOM = "custom";
    /** The text shown in place of a censored value. */
    public static final String CENSORED_TEXT = "******";
    /** A drill-down criterion value "chartField_X" stands for the clicked value of chart field X. */
    public static final String CHART_FIELD_PREFIX = "chartField_";

    /** The columns of a criteria table. */
    private static final String[] CRITERIA_FIELDS = {"criteriaKey", "lookupType", "mode", "criterias"};

    /** Format keys whose text in the format record is JSON. */
    private static final Set<String> JSON_KEYS = new HashSet<>(
            java.util.Arrays.asList("selectedColumns", "statisticsConfig", "groupbySetup", "sortFields"));

    private EbiUtil() {
    }

    // ---- field rights ----

    /** Whether the user's right on a field is the given one. */
    public static boolean isFieldRight(String field, FieldRight right, Map<String, FieldRight> rightMap) {
        // Without a right map or right this is false, so every field then counts as unrestricted;
        // so does a field absent from the map.
        return rightMap != null && right != null && right.equals(rightMap.get(field));
    }

    /** Whether any of the fields has the given right. */
    public static boolean checkFieldRight(Set<String> fields, FieldRight right, Map<String, FieldRight> rightMap) {
        for (String field : fields) {
            if (isFieldRight(field, right, rightMap)) {
                return true;
            }
        }
        return false;
    }

    private static boolean noRight(String field, Map<String, FieldRight> rightMap) {
        // Hidden and censored both bar a field from sorting, grouping, totals and filters. In
        // shown rows a censored field still appears, masked as CENSORED_TEXT.
        return isFieldRight(field, FieldRight.hidden, rightMap) || isFieldRight(field, FieldRight.censored, rightMap);
    }

    /** Whether the user may see every field of a chart. */
    public static boolean checkChartFieldRight(JSONObject chartCfg, Map<String, FieldRight> rightMap) {
        // Starts from an empty set so the answer depends only on this chart.
        return checkChartFieldRight(chartCfg, rightMap, new HashSet<String>());
    }

    /**
     * Whether the user may see every field of a chart; the hidden or censored ones are added to
     * detail.
     */
    public static boolean checkChartFieldRight(JSONObject chartCfg, Map<String, FieldRight> rightMap, Set<String> detail) {
        for (String field : getChartOptField(chartCfg)) {
            if (noRight(field, rightMap)) {
                detail.add(field);
            }
        }
        // The answer reads the whole set, so a detail already holding entries makes it false even
        // when this chart's fields are all visible.
        return detail.isEmpty();
    }

    /** Whether the user may see every field of a pivot. */
    public static boolean checkPivotFieldRight(JSONObject pivotCfg, Map<String, FieldRight> rightMap) {
        for (String field : EbiPivotSetting.getFields(pivotCfg)) {
            if (noRight(field, rightMap)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the user's rights to the views about to be shown: the table loses the columns, sort,
     * group and total fields the user may not see (hidden fields, and censored fields used for
     * grouping or totals); a chart or pivot using such a field is disabled.
     */
    public static void checkUserRight(EbiTableSetting tableSetting, List<EbiViewSetting> views, Map<String, FieldRight> rightMap) {
        if (tableSetting != null) {
            // Only hidden columns leave the selection. Censored columns stay and are masked later
            // by generateTableResponse.
            JSONArray columns = new JSONArray();
            for (int i = 0; i < tableSetting.getSelectColumns().size(); i++) {
                JSONObject col = tableSetting.getSelectColumns().getJSONObject(i);
                if (!isFieldRight(col.getString("colkey"), FieldRight.hidden, rightMap)) {
                    columns.add(col);
                }
            }
            // Replaces the array, so a reference from an earlier getSelectColumns still holds the
            // hidden columns.
            tableSetting.setSelectColumns(columns);
            // Sorts, groups and totals also drop censored fields, since they work on the real
            // values.
            tableSetting.getSortFields().removeIf(f -> noRight(f.getFieldName(), rightMap));
            tableSetting.getGroupFields().removeIf(f -> noRight(f.getField(), rightMap));
            tableSetting.getCalcFields().removeIf(f -> noRight(f.getCalcField(), rightMap));
        }
        if (views != null) {
            for (EbiViewSetting view : views) {
                // One barred field is enough to disable a view, hence the break.
                for (String field : view.getDataFields()) {
                    if (noRight(field, rightMap)) {
                        view.setEnable(false);
                        break;
                    }
                }
            }
        }
    }

    /** Removes, at every depth, the criteria on fields the user may not see. */
    public static void applyFRToDataFilter(FilterGroupDto filter, Map<String, FieldRight> rightMap) {
        if (filter == null) {
            return;
        }
        // The iterator's own remove is used because removing through the list during the loop
        // would throw ConcurrentModificationException.
        Iterator<FilterCriteria> it = filter.getCriterias().iterator();
        while (it.hasNext()) {
            FilterCriteria criteria = it.next();
            if (criteria instanceof FilterGroupDto) {
                // Sub-groups are trimmed but never removed here, even when left empty; run
                // clearEmptyFilterGroupDto afterwards to drop them.
                applyFRToDataFilter((FilterGroupDto) criteria, rightMap);
            } else if (criteria instanceof FilterCriteriaDto && noRight(((FilterCriteriaDto) criteria).getField(), rightMap)) {
                it.remove();
            }
        }
    }

    /** Removes, at every depth, the groups left without criteria. */
    public static void clearEmptyFilterGroupDto(FilterGroupDto filter) {
        if (filter == null) {
            return;
        }
        Iterator<FilterCriteria> it = filter.getCriterias().iterator();
        while (it.hasNext()) {
            FilterCriteria criteria = it.next();
            if (criteria instanceof FilterGroupDto) {
                // The child is cleared first, so a group holding only empty groups goes too, e.g.
                // and(or(and())) ends as and(). The top group itself is never removed and may be
                // left empty.
                clearEmptyFilterGroupDto((FilterGroupDto) criteria);
                if (((FilterGroupDto) criteria).getCriterias().isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    // ---- filters and criteria ----

    /** Adds the criteria of a JSON array (criteria, or groups with "criterias" and "mode") to a group. */
    public static void converCriteriaJsonToGroupDto(FilterGroupDto group, JSONArray criterias) {
        if (criterias == null) {
            return;
        }
        for (int i = 0; i < criterias.size(); i++) {
            JSONObject json = criterias.getJSONObject(i);
            // Any object with a "criterias" key counts as a group; if that value is null, an empty
            // group is added.
            if (json.containsKey("criterias")) {
                FilterGroupDto sub = new FilterGroupDto(toMode(json.getString("mode")));
                converCriteriaJsonToGroupDto(sub, json.getJSONArray("criterias"));
                group.addCriteria(sub);
            } else {
                // Every other object is bound to FilterCriteriaDto by its property names.
                group.addCriteria(json.toJavaObject(FilterCriteriaDto.class));
            }
        }
    }

    /** An AND group of the criteria of a JSON array. */
    public static FilterGroupDto createFilterDataDto(JSONArray criterias) {
        FilterGroupDto group = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        converCriteriaJsonToGroupDto(group, criterias);
        return group;
    }

    private static FilterGroupDto.FilterMode toMode(String mode) {
        // Only exactly "or" gives OR; null, "OR" and anything else give AND.
        return "or".equals(mode) ? FilterGroupDto.FilterMode.or : FilterGroupDto.FilterMode.and;
    }

    /**
     * Copies into target (which takes the source's mode) the criteria of source on the given
     * fields; groups are copied with their fitting criteria, and left out when none fit.
     */
    public static void removeUnusedFilterData(Set<String> fieldKeys, FilterGroupDto target, FilterGroupDto source) {
        // The target's mode is overwritten while the criteria it already holds stay.
        target.setMode(source.getMode());
        for (FilterCriteria criteria : source.getCriterias()) {
            if (criteria instanceof FilterGroupDto) {
                FilterGroupDto sub = new FilterGroupDto();
                removeUnusedFilterData(fieldKeys, sub, (FilterGroupDto) criteria);
                // A source group with no criterion on the given fields leaves no group behind, at
                // any depth.
                if (!sub.getCriterias().isEmpty()) {
                    target.addCriteria(sub);
                }
            } else if (criteria instanceof FilterCriteriaDto && fieldKeys.contains(((FilterCriteriaDto) criteria).getField())) {
                target.addCriteria(criteria);
            }
        }
    }

    /**
     * Readies a filter to be sent: a criterion given by a formula gets the formula's value (typed
     * by the field's pattern) and loses the formula.
     */
    public static void preHandleNormalFilter(FilterGroupDto filter, Map<String, CawPattern> patternMap) {
        if (filter == null) {
            return;
        }
        for (FilterCriteria criteria : filter.getCriterias()) {
            if (criteria instanceof FilterGroupDto) {
                preHandleNormalFilter((FilterGroupDto) criteria, patternMap);
            } else if (criteria instanceof FilterCriteriaDto) {
                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                // The formula is run here once; clearing it afterwards keeps the receiver from
                // seeing both a formula and a value.
                if (dto.getFormula() != null && !dto.getFormula().isEmpty()) {
                    // A field without a pattern, or no pattern map, gives a text result.
                    CawPattern pattern = patternMap == null ? null : patternMap.get(dto.getField());
                    dto.setValue(FormulaLib.run(createFormulaDto(pattern, dto.getFormula())));
                    dto.setFormula(null);
                }
            }
        }
    }

    /** A formula whose result type follows a data pattern (number, date, datetime, check, else text). */
    public static FormulaDto createFormulaDto(CawPattern pattern, String formula) {
        FormulaDto dto = new FormulaDto();
        dto.setFormula(formula);
        dto.setData(new HashMap<String, Object>());
        FormulaReturnType type = FormulaReturnType.STRING;
        if (pattern != null) {
            // The "datetime" code is tested before the "date" type, so a pattern matching both
            // yields DATETIME; the rest are tried in order, the first match winning.
            if ("datetime".equals(pattern.getCode())) {
                type = FormulaReturnType.DATETIME;
            } else if ("date".equals(pattern.getType()) || "date".equals(pattern.getCode())) {
                type = FormulaReturnType.DATE;
            } else if ("number".equals(pattern.getType())) {
                type = FormulaReturnType.NUMBER;
            } else if ("check".equals(pattern.getCode())) {
                type = FormulaReturnType.BOOLEAN;
            }
        }
        dto.setType(type);
        return dto;
    }

    /**
     * Replaces, at every depth, the criterion values "chartField_X" by the clicked value of chart
     * field X; a criterion whose field has no clicked value keeps its value.
     */
    public static void replaceCondWithData(FilterGroupDto filter, Map<String, Object> fieldValues) {
        // Unlike its siblings this has no null check: filter and fieldValues must not be null.
        for (FilterCriteria criteria : filter.getCriterias()) {
            if (criteria instanceof FilterGroupDto) {
                replaceCondWithData((FilterGroupDto) criteria, fieldValues);
            } else if (criteria instanceof FilterCriteriaDto) {
                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                Object value = dto.getValue();
                // E.g. the value "chartField_region" with fieldValues {region: "East"} becomes
                // "East".
                if (value instanceof String && ((String) value).startsWith(CHART_FIELD_PREFIX)) {
                    String field = ((String) value).substring(CHART_FIELD_PREFIX.length());
                    // containsKey rather than a null test, so a clicked null value replaces the
                    // placeholder with null.
                    if (fieldValues.containsKey(field)) {
                        dto.setValue(fieldValues.get(field));
                    }
                }
            }
        }
    }

    /**
     * The values of a report's query source parameters, by parameter code, from the report
     * options: a Criteria parameter gets its whole criterion (operator and values), the others the
     * value.
     */
    public static Map<String, Object> initEbiQuerySourceParamMap(FilterGroupDto reportOption, Map<String, EbiInputParam> inputParams) {
        Map<String, Object> params = new HashMap<>();
        if (reportOption == null) {
            return params;
        }
        for (FilterCriteria criteria : reportOption.getCriterias()) {
            // Only top-level criteria are read; criteria nested in groups give no parameter value.
            if (!(criteria instanceof FilterCriteriaDto)) {
                continue;
            }
            FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
            EbiInputParam param = inputParams.get(dto.getField());
            if (param == null) {
                continue;
            }
            // When two criteria hit the same parameter, the later one wins.
            params.put(param.getCode(), param.getDataType() == InputDataType.Criteria ? dto : dto.getValue());
        }
        return params;
    }

    /** The lookup parameter of a report: its lookup type, filter and business entity. */
    public static StParameter createStParameter(String lookupType, FilterGroupDto filter, long beId) {
        StParameter param = new StParameter();
        param.setStSearch(lookupType);
        param.setBeId(beId);
        // Lookups made for a report always check the user's access.
        param.setCheckAccess(true);
        if (filter != null) {
            // Without a filter the user conditions stay unset.
            param.setUserConds(StLookupLib.filter2Cond(filter));
        }
        return param;
    }

    /** The condition fields of a lookup type; the business entity field only when the report uses one. */
    public static List<SearchField> getTurboFilterFields(String lookupType, boolean useBe) {
        List<SearchField> fields = new ArrayList<>();
        SearchFormatSrc src = StLookupLib.getFormatSrc(lookupType);
        if (src == null || src.getCondFields() == null) {
            return fields;
        }
        for (SearchField field : src.getCondFields()) {
            if (!useBe && "beId".equals(field.getKey())) {
                continue;
            }
            fields.add(field);
        }
        return fields;
    }

    /**
     * Sorts a report's input parameters the user may see: a Lookup parameter becomes a lookup
     * filter (code to lookup type and caption) unless one is defined already, the others become
     * report options.
     */
    public static void handleInputParams(List<EbiInputParam> inputParams, Map<String, EbiInputParam> repOptInputParams,
            Map<String, JSONObject> turboFilterInfoMap) {
        for (EbiInputParam param : inputParams) {
            // A parameter the user may not see becomes neither a lookup filter nor a report
            // option.
            if (FieldRight.hidden.equals(param.getFieldRight()) || FieldRight.censored.equals(param.getFieldRight())) {
                continue;
            }
            if (InputDataType.Lookup.equals(param.getDataType())) {
                // A filter defined already wins, and a lookup type without search info for its
                // data source is dropped.
                if (turboFilterInfoMap.containsKey(param.getCode())
                        || DataMaskLib.getSearchInfo(param.getDsId(), param.getLookupType()) == null) {
                    continue;
                }
                JSONObject info = new JSONObject();
                info.put("lookupType", param.getLookupType());
                // The caption falls back to the parameter code.
                info.put("mess", isEmpty(param.getMessCode()) ? param.getCode() : param.getMessCode());
                turboFilterInfoMap.put(param.getCode(), info);
            } else {
                repOptInputParams.put(param.getCode(), param);
            }
        }
    }

    /**
     * Reads a report builder's criteria: its report options on known parameters go to
     * builderRepOptData; its lookup filters go to builderTurboData (code to criteria) and, when
     * missing, to turboFilterInfoMap.
     */
    public static void handleEbiBuilderFilter(SqlTable criteriaTable, JSONArray builderRepOptData,
            Map<String, EbiInputParam> repOptInputParams, Map<String, JSONObject> turboFilterInfoMap, JSONObject builderTurboData) {
        for (Map.Entry<String, JSONObject> entry : getCriteriaMap(criteriaTable).entrySet()) {
            JSONArray criterias = entry.getValue().getJSONArray("criterias");
            if (criterias == null) {
                continue;
            }
            if (CUSTOM.equals(entry.getKey())) {
                for (int i = 0; i < criterias.size(); i++) {
                    // Only options on parameters in repOptInputParams survive, so
                    // handleInputParams must run first; options on hidden parameters are thus
                    // dropped.
                    if (repOptInputParams.containsKey(criterias.getJSONObject(i).getString("field"))) {
                        builderRepOptData.add(criterias.getJSONObject(i));
                    }
                }
            } else {
                // The builder's criteria replace any held for that key; its caption, when added,
                // is just the key.
                builderTurboData.put(entry.getKey(), criterias);
                if (!turboFilterInfoMap.containsKey(entry.getKey())) {
                    JSONObject info = new JSONObject();
                    info.put("lookupType", entry.getValue().getString("lookupType"));
                    info.put("mess", entry.getKey());
                    turboFilterInfoMap.put(entry.getKey(), info);
                }
            }
        }
    }

    // ---- criteria tables ----

    /**
     * Rewrites a criteria table: a "custom" row with the report options, and one row per lookup
     * filter (code to {"lookupType", "criterias", "mode"}).
     */
    public static void convertCriteriasToFmtTable(SqlTable table, JSONArray criterias, Map<String, JSONObject> lookupCriterias) {
        // Absent criteria columns are added as text first, so a bare table can be written.
        for (String field : CRITERIA_FIELDS) {
            if (!table.isFieldExist(field)) {
                table.addField(new SqlTableField(field, String.class));
            }
        }
        // All previous rows go; the "custom" row is always written first, with "[]" when there are
        // no options.
        table.clear();
        int row = table.addRow();
        table.setString(row, "criteriaKey", CUSTOM);
        table.setString(row, "lookupType", "");
        table.setString(row, "mode", FilterGroupDto.FilterMode.and.toString());
        table.setString(row, "criterias", criterias == null ? "[]" : criterias.toJSONString());
        if (lookupCriterias != null) {
            for (Map.Entry<String, JSONObject> entry : lookupCriterias.entrySet()) {
                row = table.addRow();
                table.setString(row, "criteriaKey", entry.getKey());
                table.setString(row, "lookupType", entry.getValue().getString("lookupType"));
                String mode = entry.getValue().getString("mode");
                // An empty mode is stored as AND, matching how toMode reads it back.
                table.setString(row, "mode", isEmpty(mode) ? FilterGroupDto.FilterMode.and.toString() : mode);
                Object list = entry.getValue().get("criterias");
                table.setString(row, "criterias", list == null ? "[]" : JSON.toJSONString(list));
            }
        }
    }

    /**
     * The filters of a criteria table by criteria key: {"lookupType", "mode", "criterias" (JSON
     * array), "criteriaDto" (the same as a FilterGroupDto)}.
     */
    public static Map<String, JSONObject> getCriteriaMap(SqlTable table) {
        Map<String, JSONObject> map = new LinkedHashMap<>();
        if (table == null) {
            return map;
        }
        // SqlTable rows are numbered from 1 to size().
        for (int i = 1; i <= table.size(); i++) {
            String key = table.getString(i, "criteriaKey");
            // Rows without a key are skipped. A repeated key replaces the earlier filter but keeps
            // the first one's place in the map.
            if (isEmpty(key)) {
                continue;
            }
            // Empty text reads as no criteria; malformed JSON makes fastjson throw.
            JSONArray criterias = JSON.parseArray(isEmpty(table.getString(i, "criterias")) ? "[]" : table.getString(i, "criterias"));
            FilterGroupDto dto = new FilterGroupDto(toMode(table.getString(i, "mode")));
            converCriteriaJsonToGroupDto(dto, criterias);
            JSONObject info = new JSONObject();
            info.put("lookupType", table.getString(i, "lookupType"));
            info.put("mode", dto.getMode().toString());
            info.put("criterias", criterias);
            info.put("criteriaDto", dto);
            map.put(key, info);
        }
        return map;
    }

    /** A criteria table as JSON: "criterias" (the report options) and "lookupCriterias" (code to filter). */
    public static JSONObject convertFmtTableToCriterias(SqlTable table) {
        JSONObject result = new JSONObject();
        JSONArray custom = new JSONArray();
        JSONObject lookups = new JSONObject();
        for (Map.Entry<String, JSONObject> entry : getCriteriaMap(table).entrySet()) {
            if (CUSTOM.equals(entry.getKey())) {
                // With no "custom" row the options stay an empty array, never null.
                custom = entry.getValue().getJSONArray("criterias");
            } else {
                JSONObject lookup = new JSONObject();
                lookup.put("lookupType", entry.getValue().getString("lookupType"));
                lookup.put("mode", entry.getValue().getString("mode"));
                lookup.put("criterias", entry.getValue().getJSONArray("criterias"));
                lookups.put(entry.getKey(), lookup);
            }
        }
        result.put("criterias", custom);
        result.put("lookupCriterias", lookups);
        return result;
    }

    // ---- formats ----

    /**
     * A format record as the JSON the page uses: the main row's fields (JSON texts parsed),
     * "analyticViews" (one object per row of "ebianalyticformat": its "cfg" with unitKey,
     * unitType and drillDownSetting) and "criterias" (the report options).
     */
    public static JSONObject convertEntityFmtToJson(SqlEntity entity) {
        // Null when there is no main row; only row 1 is read.
        if (entity == null || entity.getMainData() == null || entity.getMainData().size() == 0) {
            return null;
        }
        SqlTable main = entity.getMainData();
        JSONObject format = new JSONObject();
        for (String field : main.getFieldsName()) {
            Object value = main.getValue(1, field);
            // Only the JSON_KEYS fields are parsed; empty text there and all other fields are
            // copied as they are.
            if (JSON_KEYS.contains(field) && value instanceof String && !((String) value).isEmpty()) {
                value = JSON.parse((String) value);
            }
            format.put(field, value);
        }
        JSONArray views = new JSONArray();
        SqlTable analytic = entity.getData("ebianalyticformat");
        if (analytic != null) {
            for (int i = 1; i <= analytic.size(); i++) {
                String cfg = analytic.getString(i, "cfg");
                // The view's own unitKey and unitType in cfg are overwritten by the row's columns.
                JSONObject view = isEmpty(cfg) ? new JSONObject() : JSON.parseObject(cfg);
                view.put("unitKey", analytic.getString(i, "unitKey"));
                view.put("unitType", analytic.getString(i, "unitType"));
                String drillDown = analytic.getString(i, "drillDownSetting");
                if (!isEmpty(drillDown)) {
                    view.put("drillDownSetting", JSON.parseArray(drillDown));
                }
                views.add(view);
            }
        }
        format.put("analyticViews", views);
        // Only the report options are returned; the lookup filters of the criteria table are not
        // part of this JSON.
        JSONObject custom = getCriteriaMap(entity.getData("ebicriteriasformat")).get(CUSTOM);
        format.put("criterias", custom == null ? new JSONArray() : custom.getJSONArray("criterias"));
        return format;
    }

    /**
     * Writes a format's JSON back into its record: the main row's fields that the JSON has (JSON
     * values as text), and one "ebianalyticformat" row per analytic view.
     */
    public static SqlEntity convertJsonFmtToEntity(SqlEntity entity, JSONObject format) {
        if (format == null) {
            return entity;
        }
        SqlTable main = entity.getMainData();
        for (String field : main.getFieldsName()) {
            // A field absent from the JSON keeps its value; one present with null is set to null.
            if (!format.containsKey(field) || "analyticViews".equals(field) || "criterias".equals(field)) {
                continue;
            }
            Object value = format.get(field);
            // JSON values are stored as text, which convertEntityFmtToJson parses back for the
            // JSON_KEYS fields.
            if (value instanceof JSONObject || value instanceof JSONArray) {
                value = JSON.toJSONString(value);
            }
            main.setValue(1, field, value);
        }
        SqlTable analytic = entity.getData("ebianalyticformat");
        JSONArray views = format.getJSONArray("analyticViews");
        // Without "analyticViews" the rows stay untouched; an empty array removes them all.
        if (analytic != null && views != null) {
            analytic.clear();
            for (int i = 0; i < views.size(); i++) {
                // Working on a clone keeps the removal below from changing the caller's format.
                JSONObject view = views.getJSONObject(i).clone();
                int row = analytic.addRow();
                analytic.setString(row, "unitKey", view.getString("unitKey"));
                analytic.setString(row, "unitType", view.getString("unitType"));
                // The drill-down goes to its own column, out of cfg; convertEntityFmtToJson puts
                // it back. unitKey and unitType stay inside cfg as well.
                Object drillDown = view.remove("drillDownSetting");
                analytic.setString(row, "drillDownSetting", drillDown == null ? "" : JSON.toJSONString(drillDown));
                analytic.setString(row, "cfg", view.toJSONString());
            }
        }
        return entity;
    }

    /** The table view of a format, with its sort fields. */
    public static EbiTableSetting resolveTableSettingByFormatJSON(EbiContext context, JSONObject format) {
        return resolveTableSettingByFormatJSON(context, format, true);
    }

    /**
     * The table view of a format: its columns, page size and statistics, and, when withSort is
     * set, its sort fields ("sortFields": {field, groupAscend}).
     */
    public static EbiTableSetting resolveTableSettingByFormatJSON(EbiContext context, JSONObject format, boolean withSort) {
        EbiTableSetting setting = new EbiTableSetting();
        if (format == null) {
            return setting;
        }
        setting.setSelectColumns(format.getJSONArray("selectedColumns"));
        // Absent reads as 0, which means one page with every row.
        setting.setRowNum(format.getIntValue("rowNum"));
        JSONObject statistics = format.getJSONObject("statisticsConfig");
        if (statistics != null) {
            setting.setShowSummaryOnly(statistics.getBooleanValue("showSummaryOnly"));
            setting.setShowSubtotalName(statistics.getBooleanValue("showSubTotalName"));
            setting.setGrandTotal(statistics.getBooleanValue("grandTotalNeed"));
            parseStatisFields(setting, statistics.getJSONObject("statisFields"));
        }
        JSONArray sorts = format.getJSONArray("sortFields");
        if (withSort && sorts != null) {
            for (int i = 0; i < sorts.size(); i++) {
                // An absent "groupAscend" reads as false, so such a sort is descending.
                setting.getSortFields().add(sortOf(sorts.getJSONObject(i).getString("field"),
                        sorts.getJSONObject(i).getBooleanValue("groupAscend")));
            }
        }
        return setting;
    }

    /** The charts and pivots of a format, in their order. */
    public static List<EbiViewSetting> resolveAnalyticSettingByFormatJSON(EbiContext context, JSONObject format) {
        List<EbiViewSetting> settings = new ArrayList<>();
        JSONArray views = format == null ? null : format.getJSONArray("analyticViews");
        if (views == null) {
            return settings;
        }
        for (int i = 0; i < views.size(); i++) {
            JSONObject view = views.getJSONObject(i);
            // Every unitType but "pivot" is taken as a chart; a chart without "chartTypeOpt" comes
            // back null and is left out.
            EbiViewSetting setting = "pivot".equals(view.getString("unitType"))
                    ? resolvePivotSettingByJSON(context, view) : resolveChartSettingByJSON(context, view);
            if (setting != null) {
                settings.add(setting);
            }
        }
        return settings;
    }

    /** A chart of a format; null when it has no chart type. */
    public static EbiChartSetting resolveChartSettingByJSON(EbiContext context, JSONObject cfg) {
        if (cfg == null || cfg.getJSONObject("chartTypeOpt") == null) {
            return null;
        }
        EbiChartSetting setting = new EbiChartSetting();
        setting.setUnitKey(cfg.getString("unitKey"));
        setting.setChartCfg(cfg);
        return setting;
    }

    /** A pivot of a format; null for none. */
    public static EbiPivotSetting resolvePivotSettingByJSON(EbiContext context, JSONObject cfg) {
        if (cfg == null) {
            return null;
        }
        EbiPivotSetting setting = new EbiPivotSetting();
        // A pivot keeps "unitKey" as its view key while a chart keeps it as its unit key.
        setting.setViewKey(cfg.getString("unitKey"));
        setting.setPivotCfg(cfg);
        return setting;
    }

    /**
     * Reads the statistics of a table: "groupFields" ({field, groupSubTotal, pageBreak,
     * groupAscend}) and "calcFields" ({field, calcType}).
     */
    public static void parseStatisFields(EbiTableSetting setting, JSONObject statisFields) {
        if (statisFields == null) {
            return;
        }
        JSONArray groups = statisFields.getJSONArray("groupFields");
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                JSONObject json = groups.getJSONObject(i);
                EbiTableSetting.GroupField field = new EbiTableSetting.GroupField();
                field.setField(json.getString("field"));
                field.setSubTotal(json.getBooleanValue("groupSubTotal"));
                field.setPageBreak(json.getBooleanValue("pageBreak"));
                // Overrides the GroupField default: an absent "groupAscend" makes the group
                // descending.
                field.setAscending(json.getBooleanValue("groupAscend"));
                setting.getGroupFields().add(field);
            }
        }
        JSONArray calcs = statisFields.getJSONArray("calcFields");
        if (calcs != null) {
            for (int i = 0; i < calcs.size(); i++) {
                CalcField field = new CalcField();
                field.setCalcField(calcs.getJSONObject(i).getString("field"));
                field.setCalcType(calcs.getJSONObject(i).getString("calcType"));
                setting.getCalcFields().add(field);
            }
        }
    }

    /** The pre-grouping of a format; null when it has none or uses a field the user may not see. */
    public static EbiGroupbySetup getGroupbySetup(JSONObject json, Map<String, FieldRight> rightMap) {
        if (json == null) {
            return null;
        }
        JSONArray fields = json.getJSONArray("preGroupbyFields");
        if (fields == null || fields.isEmpty()) {
            return null;
        }
        EbiGroupbySetup setup = new EbiGroupbySetup();
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.getString(i);
            // One barred field drops the whole pre-grouping, not just that field.
            if (noRight(field, rightMap)) {
                return null;
            }
            setup.getPreGroupbyFields().add(field);
        }
        return setup;
    }

    /** A pre-grouping as JSON; null for none. */
    public static JSONObject getGroupbySetupJson(EbiGroupbySetup setup) {
        if (setup == null || setup.getPreGroupbyFields().isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("preGroupbyFields", new JSONArray(new ArrayList<Object>(setup.getPreGroupbyFields())));
        return json;
    }

    // ---- output fields ----

    /**
     * All output columns of a report: its query source's columns, then its user-defined formula
     * fields (type udfFormula; the expression JSON is kept in the column's "expJson" attribute).
     */
    public static List<EbiOutputColumn> getAllOutputFields(EbiModuleInfo info) {
        List<EbiOutputColumn> cols = new ArrayList<>();
        if (info == null) {
            return cols;
        }
        // Query source columns come first, then the formula fields in table row order.
        cols.addAll(info.getOutputColumns());
        SqlTable udf = info.getUdfFormula();
        if (udf != null) {
            for (int i = 1; i <= udf.size(); i++) {
                EbiOutputColumn col = new EbiOutputColumn();
                col.setCode(udf.getString(i, "fieldName"));
                col.setMessCode(udf.getString(i, "messCode"));
                col.setPatternCode(udf.getString(i, "pattern"));
                col.setFieldType(EbiFieldType.udfFormula);
                // Put even when null or empty; genFormulaCols skips such values.
                col.getAttrMap().put("expJson", udf.getString(i, "expJson"));
                if (!isEmpty(udf.getString(i, "iconSkin"))) {
                    col.getAttrMap().put("iconSkin", udf.getString(i, "iconSkin"));
                }
                cols.add(col);
            }
        }
        return cols;
    }

    /** The expressions of the formula fields among the columns. */
    public static List<SqlExpression> genFormulaCols(Map<String, EbiOutputColumn> cols) {
        List<SqlExpression> list = new ArrayList<>();
        for (EbiOutputColumn col : cols.values()) {
            Object expJson = col.getAttrMap().get("expJson");
            if (col.getFieldType() == EbiFieldType.udfFormula && expJson instanceof String && !((String) expJson).isEmpty()) {
                SqlExpression exp = JSON.parseObject((String) expJson, SqlExpression.class);
                // Named by the column code, replacing any name in the JSON, so the computed column
                // carries the field key.
                exp.setName(col.getCode());
                list.add(exp);
            }
        }
        return list;
    }

    /** The data pattern of a column: its own, else that of its table column. */
    public static CawPattern getEbiColPattern(EbiOutputColumn col) {
        if (!isEmpty(col.getPatternCode())) {
            // A set pattern code is used without falling back to the table column.
            return CawGlobal.getPattern(col.getPatternCode());
        }
        return DataMaskLib.getPattern(col.getDsId(), col.getTableName(), col.getColName());
    }

    /** The fields a chart shows. */
    public static Collection<String> getChartOptField(JSONObject chartCfg) {
        // Each field once, in slot order, even when it fills two slots.
        return new LinkedHashSet<>(EbiChartUtil.getChartFields(chartCfg).values());
    }

    /** The field tree nodes with their captions in the current language. */
    public static JSONArray convertFieldMess(JSONArray fields) {
        // The nodes are changed in place and the same array is returned.
        for (int i = 0; i < fields.size(); i++) {
            JSONObject node = fields.getJSONObject(i);
            if (!isEmpty(node.getString("messCode"))) {
                node.put("name", CawGlobal.getMess(node.getString("messCode")));
            }
        }
        return fields;
    }

    /**
     * The field tree nodes whose caption contains the text (any case) and, when given, whose icon
     * is iconSkin, with all their parent nodes; as JSON text.
     */
    public static String searchField(String text, String iconSkin, JSONArray fields) {
        // A repeated id keeps the later node.
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            byId.put(fields.getJSONObject(i).getString("id"), fields.getJSONObject(i));
        }
        // A null text matches every caption, since every string contains "".
        String lower = text == null ? "" : text.toLowerCase();
        Set<String> keep = new LinkedHashSet<>();
        for (JSONObject node : byId.values()) {
            // Parent nodes never match by themselves; they are kept only as ancestors of a match.
            if (node.getBooleanValue("isParent")) {
                continue;
            }
            String name = node.getString("name") == null ? "" : node.getString("name");
            boolean match = name.toLowerCase().contains(lower)
                    && (isEmpty(iconSkin) || iconSkin.equals(node.getString("iconSkin")));
            if (match) {
                String id = node.getString("id");
                // add is false for an id kept already, which ends the walk, so shared ancestors
                // are walked once and a pId cycle cannot loop.
                while (id != null && keep.add(id)) {
                    JSONObject parent = byId.get(byId.get(id).getString("pId"));
                    id = parent == null ? null : parent.getString("id");
                }
            }
        }
        JSONArray result = new JSONArray();
        // Results keep the input order, not tree order.
        for (Map.Entry<String, JSONObject> entry : byId.entrySet()) {
            if (keep.contains(entry.getKey())) {
                result.add(entry.getValue());
            }
        }
        return result.toJSONString();
    }

    /**
     * The field tree nodes (id, pId, name, isParent, iconSkin, isHidden) as a tree under a
     * "fieldsRoot" node; hidden nodes only when withHidden is set.
     */
    public static DefaultTreeNode genFieldTree(JSONArray fields, boolean withHidden) {
        DefaultTreeNode root = new DefaultTreeNode("fieldsRoot", "");
        root.setFolder(true);
        Map<String, DefaultTreeNode> nodes = new LinkedHashMap<>();
        Map<String, String> parents = new HashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            JSONObject json = fields.getJSONObject(i);
            // A skipped hidden node makes its visible children attach to the root.
            if (!withHidden && json.getBooleanValue("isHidden")) {
                continue;
            }
            DefaultTreeNode node = new DefaultTreeNode(json.getString("id"), json.getString("name"));
            node.setFolder(json.getBooleanValue("isParent"));
            if (!isEmpty(json.getString("iconSkin"))) {
                node.setTreeNodeIcon(json.getString("iconSkin"));
            }
            if (!isEmpty(json.getString("messCode"))) {
                node.setTreeNodeMessCode(json.getString("messCode"));
            }
            nodes.put(json.getString("id"), node);
            parents.put(json.getString("id"), json.getString("pId"));
        }
        // A second pass lets a child come before its parent in the input; a node whose parent is
        // absent goes under the root.
        for (Map.Entry<String, DefaultTreeNode> entry : nodes.entrySet()) {
            DefaultTreeNode parent = nodes.get(parents.get(entry.getKey()));
            (parent == null ? root : parent).addChildren(entry.getValue());
        }
        return root;
    }

    /** The messages of the codes in a language, joined by spaces. */
    public static String concatMess(List<String> messCodes, MyMessLang lang) {
        StringBuilder text = new StringBuilder();
        for (String code : messCodes) {
            if (text.length() > 0) {
                text.append(' ');
            }
            // Without a language the current one is used.
            text.append(lang == null ? CawGlobal.getMess(code) : MessLib.getMess(lang.getKey(), code));
        }
        return text.toString();
    }

    // ---- data ----

    /**
     * The rows of a page: {offset, count}. Pages are numbered from 1; a page size of 0 or less
     * takes every row; the count never goes past the last row.
     */
    public static int[] calcDataOffset(int page, int rowNum, String loadType, int totalRecords) {
        if (rowNum <= 0) {
            // E.g. 30 rows: {0, 30}.
            return new int[]{0, Math.max(totalRecords, 0)};
        }
        // Page 0 or less is read as page 1. E.g. page 3, 20 rows a page, 45 rows: offset 40, count
        // 5.
        int offset = Math.max(page - 1, 0) * rowNum;
        if (offset > totalRecords) {
            // A page past the end shows the last full page, e.g. page 5 of 45 rows at 20 a page
            // gives {25, 20}. An offset equal to the total is kept and gives a count of 0.
            offset = Math.max(totalRecords - rowNum, 0);
        }
        return new int[]{offset, Math.max(Math.min(rowNum, totalRecords - offset), 0)};
    }

    private static SelectDataDto newSelect(long contextId, FilterGroupDto filter, FilterGroupDto extraFilter) {
        SelectDataDto dto = new SelectDataDto();
        dto.setContextId(contextId);
        // The extra filter is ANDed in only when it has criteria; otherwise the data filter,
        // possibly null, is used alone.
        if (extraFilter == null || extraFilter.getCriterias().isEmpty()) {
            dto.setDataFilter(filter);
        } else {
            FilterGroupDto both = new FilterGroupDto(FilterGroupDto.FilterMode.and);
            if (filter != null) {
                both.addCriteria(filter);
            }
            both.addCriteria(extraFilter);
            dto.setDataFilter(both);
        }
        return dto;
    }

    /** The number of rows of a context that meet the filters. */
    public static int getDataCount(EbiContext context, long contextId, FilterGroupDto filter, FilterGroupDto extraFilter) {
        SelectDataDto dto = newSelect(contextId, filter, extraFilter);
        dto.setCountOnly(true);
        SelectedResult result = context.selectData(dto);
        SqlTable table = result == null ? null : result.getTable();
        // No result or no row reads as 0; the count comes from row 1's "count" column.
        return table == null || table.size() == 0 ? 0 : table.getInteger(1, "count");
    }

    /** One row per group of a grouped table, with its totals and its row count ("count"). */
    public static SqlTable getGroupTable(EbiContext context, long contextId, FilterGroupDto filter, EbiTableSetting setting) {
        SelectDataDto dto = newSelect(contextId, filter, null);
        List<String> groups = new ArrayList<>();
        for (EbiTableSetting.GroupField field : setting.getGroupFields()) {
            groups.add(field.getField());
        }
        dto.setGroupFields(groups);
        // Groups come back in group field order, each in its own direction.
        dto.setSortFields(groupSorts(setting));
        dto.setCalcFields(new ArrayList<>(setting.getCalcFields()));
        SelectedResult result = context.selectData(dto);
        // Never null here, unlike loadTableData, which may return null.
        return result == null || result.getTable() == null ? new SqlTable() : result.getTable();
    }

    /**
     * A page of a table's rows: its fields, sorted by the group fields and then its sort fields.
     */
    public static SqlTable loadTableData(EbiContext context, long contextId, FilterGroupDto filter, FilterGroupDto extraFilter,
            int offset, int count, EbiTableSetting setting) {
        SelectDataDto dto = newSelect(contextId, filter, extraFilter);
        dto.setColumns(new ArrayList<>(setting.getDataFields()));
        // Group sorts come first so each group's rows are adjacent; the table's own sorts order
        // rows within a group.
        List<SortField> sorts = groupSorts(setting);
        sorts.addAll(setting.getSortFields());
        dto.setSortFields(sorts);
        dto.setOffset(offset);
        dto.setCount(count);
        SelectedResult result = context.selectData(dto);
        return result == null ? null : result.getTable();
    }

    /**
     * The rows of a table as the page shows them: {"rows": [{field: text}]}. Hidden fields are
     * left out, censored ones shown as "******", the others formatted by their pattern.
     */
    public static JSONObject generateTableResponse(SqlTable data, EbiTableSetting setting, Map<String, FieldRight> rightMap,
            Map<String, CawPattern> patternMap) {
        JSONArray rows = new JSONArray();
        if (data != null) {
            for (int i = 1; i <= data.size(); i++) {
                // An ordered object, so each row keeps the table's column order.
                JSONObject row = new JSONObject(true);
                for (String field : data.getFieldsName()) {
                    // Rights are checked per field of the returned data, not of the setting, so a
                    // field the query adds is still hidden or masked.
                    if (isFieldRight(field, FieldRight.hidden, rightMap)) {
                        continue;
                    }
                    if (isFieldRight(field, FieldRight.censored, rightMap)) {
                        row.put(field, CENSORED_TEXT);
                    } else {
                        row.put(field, EbiFieldFormatUtil.formatByPattern(data.getValue(i, field),
                                patternMap == null ? null : patternMap.get(field)));
                    }
                }
                rows.add(row);
            }
        }
        JSONObject result = new JSONObject();
        result.put("rows", rows);
        return result;
    }

    /**
     * The data of a chart: its rows grouped by the chart's category slots ("xAxisField",
     * "legendField") with its other slots totalled (by the slot's "calcType", Sum when none),
     * under the data filter and the chart's own filter. A chart using a field the user may not
     * see gets {"unitKey", "noRight": true} and no data.
     */
    public static JSONObject loadChartData(EbiContext context, long contextId, FilterGroupDto filter, EbiChartSetting setting,
            Map<String, FieldRight> rightMap) {
        JSONObject cfg = setting.getChartCfg();
        JSONObject result = new JSONObject();
        result.put("unitKey", setting.getUnitKey());
        result.put("chartCfg", cfg);
        // Checked before any select, so a barred chart never queries data.
        if (!checkChartFieldRight(cfg, rightMap)) {
            result.put("noRight", true);
            return result;
        }
        Set<String> categorySlots = new HashSet<>();
        String chartType = cfg.getJSONObject("chartTypeOpt").getString("chartType");
        for (String[] slot : EbiChartUtil.getAvailDrillDownField(chartType)) {
            // The first entry of each drill-down pair names a slot that is grouped by; every other
            // slot is totalled.
            categorySlots.add(slot[0]);
        }
        List<String> groups = new ArrayList<>();
        List<CalcField> calcs = new ArrayList<>();
        JSONObject dataOpt = cfg.getJSONObject("dataOpt");
        for (Map.Entry<String, String> entry : EbiChartUtil.getChartFields(cfg).entrySet()) {
            if (categorySlots.contains(entry.getKey())) {
                groups.add(entry.getValue());
            } else {
                // Every totalled slot must have an object in "dataOpt".
                calcs.add(calcOf(entry.getValue(), dataOpt.getJSONObject(entry.getKey()).getString("calcType")));
            }
        }
        // The chart's own filter text is ANDed with the data filter.
        FilterGroupDto chartFilter = isEmpty(cfg.getString("filter")) ? null : JSON.parseObject(cfg.getString("filter"), FilterGroupDto.class);
        result.put("data", selectGrouped(context, contextId, filter, chartFilter, groups, calcs));
        return result;
    }

    /**
     * The data of a pivot: its rows grouped by the row and column groups with the calc group
     * totalled (by each field's "calcType", Sum when none), under the data filter.
     */
    public static JSONObject loadPivotData(EbiContext context, long contextId, FilterGroupDto filter, EbiPivotSetting setting) {
        JSONObject cfg = setting.getPivotCfg();
        List<String> groups = new ArrayList<>();
        List<CalcField> calcs = new ArrayList<>();
        for (String group : EbiPivotSetting.GROUPS) {
            JSONArray items = cfg.getJSONArray(group);
            if (items == null) {
                continue;
            }
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                // calcGroup items are totalled; row and column items are grouped by, rows before
                // columns.
                if ("calcGroup".equals(group)) {
                    calcs.add(calcOf(item.getString("name"), item.getString("calcType")));
                } else {
                    groups.add(item.getString("name"));
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("unitKey", setting.getViewKey());
        result.put("pivotCfg", cfg);
        result.put("data", selectGrouped(context, contextId, filter, null, groups, calcs));
        return result;
    }

    private static JSONArray selectGrouped(EbiContext context, long contextId, FilterGroupDto filter, FilterGroupDto extraFilter,
            List<String> groups, List<CalcField> calcs) {
        SelectDataDto dto = newSelect(contextId, filter, extraFilter);
        dto.setGroupFields(groups);
        dto.setCalcFields(calcs);
        List<SortField> sorts = new ArrayList<>();
        for (String group : groups) {
            // Grouped results always come back ascending by each group field, in group order.
            sorts.add(sortOf(group, true));
        }
        dto.setSortFields(sorts);
        SelectedResult result = context.selectData(dto);
        JSONArray rows = new JSONArray();
        SqlTable table = result == null ? null : result.getTable();
        if (table != null) {
            for (int i = 1; i <= table.size(); i++) {
                JSONObject row = new JSONObject(true);
                for (String field : table.getFieldsName()) {
                    row.put(field, table.getValue(i, field));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static SortField sortOf(String field, boolean ascending) {
        SortField sort = new SortField();
        sort.setFieldName(field);
        sort.setAscending(ascending);
        return sort;
    }

    /** The sorts of a table's group fields, in their order. */
    private static List<SortField> groupSorts(EbiTableSetting setting) {
        List<SortField> sorts = new ArrayList<>();
        for (EbiTableSetting.GroupField field : setting.getGroupFields()) {
            sorts.add(sortOf(field.getField(), field.isAscending()));
        }
        return sorts;
    }

    /** A total of the field by the calc type, Sum when none. */
    private static CalcField calcOf(String field, String calcType) {
        CalcField calc = new CalcField();
        calc.setCalcField(field);
        // An empty or null calc type means "Sum".
        calc.setCalcType(isEmpty(calcType) ? "Sum" : calcType);
        return calc;
    }

    // ---- audit ----

    /** Records a report action (e.g. "ebi.loadEbiData") and its outcome in the audit trail. */
    public static void addAuditTrail(long exeTime, String menuCode, String operation, String operationDesc, String detail) {
        AuditTrailData data = new AuditTrailData();
        data.setMenuCode(menuCode);
        data.setModuleName("ebi");
        data.setOperation(operation);
        data.setOperationDesc(operationDesc);
        data.setDesc(detail);
        data.setExeTime(exeTime);
        AuditTrailLib.addAuditTrail(Collections.singletonList(data));
    }
}
