package com.zaldator.core.share.udflogic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.module.ebi.EbiCondCalcLib;
import com.zaldator.bean.view.module.udflogic.UlValuechange;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.FormulaLib;
import com.zaldator.web.rfws.WsType;

/**
 * Runs the user-defined logic of a module on its records. A value-change rule (UlValuechange)
 * says: when the source column of the source table changes and the condition holds for the row,
 * set the target column of the target table, to a fixed string ("string"), to the value of a
 * column of the entity ("entityField", summed, averaged ... over a footer table when the rule
 * asks for it) or to the result of a formula ("formula"). A column that a rule set may trigger
 * rules in turn, as deep as the logic's calcLevel.
 */
public class UdfLogicLib {

    private UdfLogicLib() {
    }

    /** The logic of a module from the server ("udfLogic/get/{module}"); null when it has none. */
    public static UdfLogic getUdfLogic(String module) {
        WsParameter param = WsLib.createWsParam("udfLogic/get/" + module, WsType.get);
        HttpResponse response = WsLib.callWs(param);
        // A failed call gives null, just as a module without logic does, so callers then run no
        // rule.
        if (!WsLib.isResponseOK(response)) {
            return null;
        }
        String json = WsLib.resolveResponse(response);
        // A blank body also counts as no logic.
        return json == null || json.trim().isEmpty() ? null : JSON.parseObject(json, UdfLogic.class);
    }

    /**
     * The tables a rule may use beside the module's own: the attachment table of its records
     * ("&lt;main table&gt;_attach") when the data dictionary has it, by name, with its message code.
     */
    public static Map<String, String> getExtraTable(String module) {
        Map<String, String> tables = new LinkedHashMap<>();
        Module md = CawGlobal.getModule(module);
        if (md == null || md.getMainTable() == null) {
            return tables;
        }
        String attach = md.getMainTable() + "_attach";
        DdTable table = CawGlobal.getDDTable(attach);
        // The attachment table is offered only when the data dictionary has it and the module does
        // not already list it, so it never appears twice.
        if (table != null && !md.getTable().containsKey(attach)) {
            tables.put(attach, table.getMess());
        }
        return tables;
    }

    /** The data dictionary columns of a table by name; empty for a table without one. */
    public static Map<String, DdColumn> getAllCols(String module, String tableName) {
        Map<String, DdColumn> cols = new LinkedHashMap<>();
        // A null or unknown table name gives an empty map. The map is new, but the DdColumn
        // objects in it are shared with the dictionary.
        DdTable table = tableName == null ? null : CawGlobal.getDDTable(tableName);
        if (table != null && table.getColumn() != null) {
            cols.putAll(table.getColumn());
        }
        return cols;
    }

    /**
     * Runs, on every row of its target table, each active rule of the module that is marked for
     * the event ("create", "read" or "save").
     */
    public static void runUdfUpdate(SqlEntity entity, String module, String event) {
        // The logic is fetched from the server on every call.
        UdfLogic logic = getUdfLogic(module);
        if (logic == null || entity == null) {
            return;
        }
        // Rules run in priority order, lower values first, so a later rule sees the values that
        // earlier rules set.
        for (UlValuechange rule : sortedRules(logic)) {
            // An unknown or null event marks no rule, so nothing runs.
            boolean marked = "create".equals(event) ? rule.isUseInCreate()
                    : "read".equals(event) ? rule.isUpdateAfterRead()
                    : "save".equals(event) && rule.isUseInSave();
            SqlTable target = entity.getData(rule.getTarTable());
            if (!marked || rule.isInactive() || target == null) {
                continue;
            }
            List<Integer> rows = new ArrayList<>();
            // Iterating a SqlTable yields its row numbers, which applyRule reads as 1-based.
            for (int row : target) {
                rows.add(row);
            }
            applyRule(rule, entity, rows);
        }
    }

    /**
     * Runs the rules that the change triggers and the rules that their changes trigger in turn,
     * calcLevel levels deep. Each column a rule set is put in updateMap under "table.column" with
     * update set and the rows it set.
     */
    public static void updateSqlEntity(ValueChangeDto change, String module, SqlEntity entity,
            Map<String, ValueChangeDto> updateMap, UdfLogic logic, int calcLevel) {
        if (logic == null || entity == null || change == null) {
            return;
        }
        for (UlValuechange rule : sortedRules(logic)) {
            // A rule fires only on its exact source table and column. A null name never matches,
            // because equal is false for null.
            if (rule.isInactive() || !equal(rule.getSrcTable(), change.getTableName())
                    || !equal(rule.getSrcColumn(), change.getColumnName())) {
                continue;
            }
            // Edits from the web trigger only rules with useChangeInWeb, and changes made by rules
            // trigger only rules with useChangeInRule. Cascaded changes leave changeInWeb false,
            // so they count as rule changes.
            if (change.isChangeInWeb() ? !rule.isUseChangeInWeb() : !rule.isUseChangeInRule()) {
                continue;
            }
            SqlTable target = entity.getData(rule.getTarTable());
            if (target == null || !target.isFieldExist(rule.getTarColumn())) {
                continue;
            }
            List<Integer> rows = new ArrayList<>();
            // When the target is the source table, only the changed rows are recomputed. Otherwise
            // every target row is recomputed, since a single source change may affect all of them.
            if (equal(rule.getTarTable(), rule.getSrcTable())) {
                rows.addAll(change.getRowList());
            } else {
                for (int row : target) {
                    rows.add(row);
                }
            }
            List<Integer> updated = applyRule(rule, entity, rows);
            // A rule that set no row is neither recorded nor cascaded.
            if (updated.isEmpty()) {
                continue;
            }
            // All rules that set the same column share one entry in updateMap. Its rows are unique
            // and keep the order in which they were first set.
            String key = rule.getTarTable() + "." + rule.getTarColumn();
            ValueChangeDto result = updateMap.get(key);
            if (result == null) {
                result = new ValueChangeDto();
                result.setTableName(rule.getTarTable());
                result.setColumnName(rule.getTarColumn());
                updateMap.put(key, result);
            }
            result.setUpdate(true);
            for (Integer row : updated) {
                if (!result.getRowList().contains(row)) {
                    result.getRowList().add(row);
                }
            }
            // Each cascade lowers calcLevel, so the depth stays bounded even when rules feed each
            // other in a cycle. With calcLevel 2, the direct rules run and then two more rounds
            // follow.
            if (calcLevel > 0) {
                ValueChangeDto cascade = new ValueChangeDto();
                cascade.setTableName(rule.getTarTable());
                cascade.setColumnName(rule.getTarColumn());
                cascade.getRowList().addAll(updated);
                // The recursion happens inside this loop, so the cascaded rules finish before the
                // next rule at this level runs.
                updateSqlEntity(cascade, module, entity, updateMap, logic, calcLevel - 1);
            }
        }
    }

    /** Sets the rule's target in the rows where its condition holds; returns the rows it set. */
    private static List<Integer> applyRule(UlValuechange rule, SqlEntity entity, List<Integer> rows) {
        List<Integer> updated = new ArrayList<>();
        SqlTable target = entity.getData(rule.getTarTable());
        if (target == null || !target.isFieldExist(rule.getTarColumn())) {
            return updated;
        }
        // The condition is parsed once per rule, not once per row.
        FilterGroupDto condition = rule.getCondRule() == null || rule.getCondRule().trim().isEmpty() ? null
                : JSON.parseObject(rule.getCondRule(), FilterGroupDto.class);
        for (Integer row : rows) {
            // Null rows and rows outside 1..size are skipped, so stale row numbers in a change do
            // nothing.
            if (row == null || row < 1 || row > target.size()) {
                continue;
            }
            JSONObject rowData = rowData(entity, target, row);
            if (!EbiCondCalcLib.isConditionPass(rowData, condition)) {
                continue;
            }
            Object value = ruleValue(rule, entity, target, row, rowData);
            // Both null and "" count as empty. Unless updateWhenEmpty is set, the target keeps its
            // old value and the row is not reported as updated.
            boolean empty = value == null || (value instanceof String && ((String) value).isEmpty());
            if (empty && !rule.isUpdateWhenEmpty()) {
                continue;
            }
            target.setValue(row, rule.getTarColumn(), value);
            updated.add(row);
        }
        return updated;
    }

    private static Object ruleValue(UlValuechange rule, SqlEntity entity, SqlTable target, int row,
            JSONObject rowData) {
        // A null valueType becomes "", because a switch on a null String throws. It then falls to
        // default and yields null.
        String valueType = rule.getValueType() == null ? "" : rule.getValueType();
        switch (valueType) {
            case "string":
                return rule.getSetValue();
            case "entityField":
                return fieldValue(rule, entity, row);
            case "formula":
                FormulaDto dto = new FormulaDto();
                dto.setFormula(rule.getFormula());
                dto.setData(rowData);
                // The formula's return type follows the target column. Any class type other than
                // Num, Boolean, Date or DateTime is computed as a string.
                SqlTableField field = target.getField(rule.getTarColumn());
                switch (field.getClassType()) {
                    case Num:
                        dto.setType(FormulaReturnType.NUMBER);
                        break;
                    case Boolean:
                        dto.setType(FormulaReturnType.BOOLEAN);
                        break;
                    case Date:
                        dto.setType(FormulaReturnType.DATE);
                        break;
                    case DateTime:
                        dto.setType(FormulaReturnType.DATETIME);
                        break;
                    default:
                        dto.setType(FormulaReturnType.STRING);
                        break;
                }
                return FormulaLib.run(dto);
            default:
                return null;
        }
    }

    /**
     * The value of the rule's source field: from the same row when it is the target table, else
     * the numColculation ("sum", "avg", "max", "min", "count") over the rows of the field's
     * table, or its first row when there is nothing to calculate ("notCol").
     */
    private static Object fieldValue(UlValuechange rule, SqlEntity entity, int row) {
        SqlTable source = entity.getData(rule.getFiledTable());
        String column = rule.getFiledColumn();
        // A missing table or column, or an empty source, gives null, which applyRule treats as
        // empty.
        if (source == null || column == null || !source.isFieldExist(column) || source.size() == 0) {
            return null;
        }
        if (equal(rule.getFiledTable(), rule.getTarTable())) {
            return source.getValue(row, column);
        }
        // A null numColculation acts as "notCol" and takes the value of row 1.
        String calc = rule.getNumColculation() == null ? "notCol" : rule.getNumColculation();
        if ("notCol".equals(calc)) {
            return source.getValue(1, column);
        }
        if ("count".equals(calc)) {
            // count is the number of rows, whatever their values.
            return source.size();
        }
        // max and min start from row 1. For values 3, 5 and 1: sum gives 9, avg 3, max 5 and min
        // 1. Any other calc string returns row 1 as a double.
        double result = source.getDouble(1, column);
        double sum = 0;
        for (int r : source) {
            double v = source.getDouble(r, column);
            sum += v;
            if ("max".equals(calc)) {
                result = Math.max(result, v);
            } else if ("min".equals(calc)) {
                result = Math.min(result, v);
            }
        }
        if ("sum".equals(calc)) {
            return sum;
        }
        return "avg".equals(calc) ? sum / source.size() : result;
    }

    /** The row's values by column, with the main row's values under their names where the row lacks them. */
    private static JSONObject rowData(SqlEntity entity, SqlTable table, int row) {
        JSONObject data = new JSONObject();
        SqlTable main = entity.getMainData();
        // The main table's row 1 is copied first, and then the row's own columns overwrite it, so
        // the row wins when names clash. The size check keeps an empty main table out.
        if (main != null && main != table && main.size() > 0) {
            for (String field : main.getFieldsName()) {
                data.put(field, main.getValue(1, field));
            }
        }
        for (String field : table.getFieldsName()) {
            data.put(field, table.getValue(row, field));
        }
        return data;
    }

    private static List<UlValuechange> sortedRules(UdfLogic logic) {
        // Sorting a copy leaves the logic's own list in its stored order.
        List<UlValuechange> rules = new ArrayList<>(logic.getVcrs());
        // List.sort is stable, so rules with equal priority keep their order in vcrs.
        rules.sort(Comparator.comparingInt(UlValuechange::getPriority));
        return rules;
    }

    private static boolean equal(String a, String b) {
        // null equals nothing here, not even null.
        return a != null && a.equals(b);
    }
}
