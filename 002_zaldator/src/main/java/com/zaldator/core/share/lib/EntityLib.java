package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sf.ehcache.Ehcache;

/**
 * Operations on module records (SqlEntity): key and system fields, structure, differences,
 * language columns, and conversion to and from entity beans.
 */
public class EntityLib {

    /** The record-info columns, used when the data dictionary does not describe a table. */
    private static final List<String> SYS_FIELDS = Arrays.asList("createUid", "createDate", "lastModifyUid",
            "lastModifyDate", "iRev");

    /** The code field of the module's main table (module param "codeField", else "code"). */
    public static String getCodeField(Module module) {
        return moduleParam(module, "codeField", "code");
    }

    /** The description field of the module's main table (module param "descField", else "desc"). */
    public static String getDescField(Module module) {
        return moduleParam(module, "descField", "desc");
    }

    /** The field whose value code generation fills: the module's genCode field, else its code field. */
    public static String getGenCodeField(Module module) {
        if (module != null && StringLib.isNotEmpty(module.getGenCode_Field())) {
            return module.getGenCode_Field();
        }
        return getCodeField(module);
    }

    private static String moduleParam(Module module, String key, String defaultValue) {
        if (module != null && module.getParam() != null && StringLib.isNotEmpty(module.getParam().get(key))) {
            return module.getParam().get(key);
        }
        return defaultValue;
    }

    /** The name of the module whose main table is the table (of the modules in "moduleCache"); "" when none. */
    public static String getTableModule(String tableName) {
        Ehcache cache = CawCache.getCache("moduleCache");
        if (cache == null || tableName == null) {
            return "";
        }
        for (Object key : cache.getKeys()) {
            Module module = CawGlobal.getModule(String.valueOf(key));
            if (module != null && tableName.equals(module.getMainTable())) {
                return module.getName();
            }
        }
        return "";
    }

    /** Whether the data dictionary marks the table a system table. */
    public static boolean isSysTable(String tableName) {
        DdTable table = CawGlobal.getDDTable(tableName);
        return table != null && table.isSys();
    }

    /** Makes the record new: its ids, and the footers' links to the header, become 0. */
    public static void clearPKInfo(SqlEntity entity) {
        clearPKInfo(entity, null);
    }

    /** The same, also clearing the footers' link fields that the module names. */
    public static void clearPKInfo(SqlEntity entity, Module module) {
        setAll(entity.getMainData(), "id", 0L);
        for (Map.Entry<String, SqlTable> entry : entity.getSubDatas().entrySet()) {
            SqlTable table = entry.getValue();
            setAll(table, "id", 0L);
            setAll(table, "hId", 0L);
            if (module != null && module.getTable() != null) {
                MdTable mdTable = module.getTable().get(entry.getKey());
                if (mdTable != null && StringLib.isNotEmpty(mdTable.getfKey())) {
                    setAll(table, mdTable.getfKey(), 0L);
                }
            }
        }
    }

    /** Empties the record-info fields (creator, modifier, their dates, revision) of the main table. */
    public static void clearSysInfo(SqlEntity entity) {
        clearSysInfo(entity.getMainData(), entity.getMainTableName());
    }

    /** The same for every table of the record. */
    public static void clearAllSysInfo(SqlEntity entity) {
        clearSysInfo(entity);
        for (Map.Entry<String, SqlTable> entry : entity.getSubDatas().entrySet()) {
            clearSysInfo(entry.getValue(), entry.getKey());
        }
    }

    private static void clearSysInfo(SqlTable table, String tableName) {
        if (table == null) {
            return;
        }
        DdTable ddTable = tableName == null ? null : CawGlobal.getDDTable(tableName);
        for (SqlTableField field : table.getFields()) {
            DdColumn column = ddTable == null || ddTable.getColumn() == null ? null : ddTable.getColumn().get(field.getName());
            boolean sys = column != null ? column.isAuditField() || "iRev".equals(field.getName())
                    : SYS_FIELDS.contains(field.getName());
            if (sys) {
                for (int row : table) {
                    table.setValue(row, field.getName(), emptyValue(field.getFieldClass()));
                }
            }
        }
    }

    private static Object emptyValue(Class<?> cls) {
        SqlTableField probe = new SqlTableField("v", cls);
        switch (probe.getClassType()) {
            case String:
                return "";
            case Num:
                return 0;
            case Boolean:
                return false;
            case Date:
            case DateTime:
                return DateLib.getEmptyTime();
            default:
                return null;
        }
    }

    private static void setAll(SqlTable table, String field, Object value) {
        if (table != null && table.isFieldExist(field)) {
            for (int row : table) {
                table.setValue(row, field, value);
            }
        }
    }

    /**
     * Gives the record the structure of stru: the tables and fields that stru has (missing ones
     * added empty, others dropped), values kept where the field exists in both. False when the
     * two records have different main tables.
     */
    public static boolean fixEntityStru(SqlEntity entity, SqlEntity stru) {
        if (entity == null || stru == null || entity.getMainData() == null || stru.getMainData() == null
                || !Objects.equals(entity.getMainTableName(), stru.getMainTableName())) {
            return false;
        }
        entity.setMainData(restructure(entity.getMainData(), stru.getMainData()));
        Map<String, SqlTable> subDatas = new LinkedHashMap<>();
        for (Map.Entry<String, SqlTable> entry : stru.getSubDatas().entrySet()) {
            SqlTable old = entity.getSubDatas().get(entry.getKey());
            subDatas.put(entry.getKey(), old == null ? entry.getValue().genEmptyTable() : restructure(old, entry.getValue()));
        }
        entity.setSubDatas(subDatas);
        return true;
    }

    private static SqlTable restructure(SqlTable table, SqlTable stru) {
        SqlTable result = stru.genEmptyTable();
        for (int row : table) {
            int newRow = result.addRow();
            for (SqlTableField field : stru.getFields()) {
                if (table.isFieldExist(field.getName())) {
                    result.setValue(newRow, field.getName(), table.getValue(row, field.getName()));
                }
            }
        }
        return result;
    }

    /**
     * The differences of compare from compared: a changed main field (row 0) or footer cell is
     * MOD, a footer row only in compare is ADD, one only in compared is DEL (with the compared
     * row). Footer rows are matched by id, or by position when byPosition is set or ids are 0.
     *
     * @param tableNames the tables to compare; null for all
     * @param skipSysFields leave out the record-info fields
     */
    public static List<EntityDiffDto> getEntityDiff(SqlEntity compare, SqlEntity compared, Collection<String> tableNames,
            boolean skipSysFields, boolean byPosition) {
        List<EntityDiffDto> diffs = new ArrayList<>();
        String mainName = compare.getMainTableName();
        if ((tableNames == null || tableNames.contains(mainName)) && compare.getMainData().size() > 0
                && compared.getMainData() != null && compared.getMainData().size() > 0) {
            diffRow(diffs, mainName, compare.getMainData(), 1, compared.getMainData(), 1, 0, skipSysFields);
        }
        for (Map.Entry<String, SqlTable> entry : compare.getSubDatas().entrySet()) {
            String name = entry.getKey();
            if (tableNames != null && !tableNames.contains(name)) {
                continue;
            }
            SqlTable table = entry.getValue();
            SqlTable other = compared.getSubDatas().get(name);
            Map<Integer, Integer> matched = matchRows(table, other, byPosition);
            for (int row : table) {
                Integer otherRow = matched.get(row);
                if (otherRow == null) {
                    diffs.add(diff(name, "", row, EntityDiffDto.DiffMode.ADD, null));
                } else {
                    diffRow(diffs, name, table, row, other, otherRow, row, skipSysFields);
                }
            }
            if (other != null) {
                for (int row : other) {
                    if (!matched.containsValue(row)) {
                        diffs.add(diff(name, "", row, EntityDiffDto.DiffMode.DEL, null));
                    }
                }
            }
        }
        return diffs;
    }

    private static Map<Integer, Integer> matchRows(SqlTable table, SqlTable other, boolean byPosition) {
        Map<Integer, Integer> matched = new HashMap<>();
        if (other == null) {
            return matched;
        }
        boolean byId = !byPosition && table.isFieldExist("id") && other.isFieldExist("id");
        Map<String, Integer> otherIds = byId ? SqlTableLib.genSeekPK(other, "id") : null;
        for (int row : table) {
            if (byId && table.getLong(row, "id") != 0) {
                Integer otherRow = otherIds.get(table.getString(row, "id"));
                if (otherRow != null) {
                    matched.put(row, otherRow);
                }
            } else if (!byId && row <= other.size()) {
                matched.put(row, row);
            }
        }
        return matched;
    }

    private static void diffRow(List<EntityDiffDto> diffs, String tableName, SqlTable table, int row, SqlTable other,
            int otherRow, int locatorRow, boolean skipSysFields) {
        for (SqlTableField field : table.getFields()) {
            String name = field.getName();
            if (!other.isFieldExist(name) || (skipSysFields && SYS_FIELDS.contains(name))) {
                continue;
            }
            Object value = table.getValue(row, name);
            if (!sameValue(value, other.getValue(otherRow, name))) {
                diffs.add(diff(tableName, name, locatorRow, EntityDiffDto.DiffMode.MOD, value));
            }
        }
    }

    private static boolean sameValue(Object v1, Object v2) {
        if (v1 instanceof Number && v2 instanceof Number) {
            return ((Number) v1).doubleValue() == ((Number) v2).doubleValue();
        }
        if (v1 instanceof Date && v2 instanceof Date) {
            return ((Date) v1).getTime() == ((Date) v2).getTime();
        }
        String s1 = v1 == null ? "" : v1.toString();
        String s2 = v2 == null ? "" : v2.toString();
        return s1.equals(s2);
    }

    private static EntityDiffDto diff(String tableName, String colName, int row, EntityDiffDto.DiffMode mode, Object value) {
        MsgLocator locator = new MsgLocator(tableName, colName);
        locator.setRow(row);
        EntityDiffDto dto = new EntityDiffDto();
        dto.setLocator(locator);
        dto.setDiffMode(mode);
        dto.setValue(value);
        return dto;
    }

    /**
     * Packs the language columns of each multi-language field f of the module's tables ("f_" +
     * language key) into a JSON object {language key: text} in the text column "f_i18n"; the
     * language columns are dropped unless keepLangColumns is set.
     */
    public static void i18nFieldToJson(SqlEntity entity, Module module, boolean keepLangColumns) {
        for (Map.Entry<String, SqlTable> entry : allTables(entity).entrySet()) {
            SqlTable table = entry.getValue();
            for (String field : i18nFields(entry.getKey())) {
                List<String> langColumns = new ArrayList<>();
                for (String name : table.getFieldsName()) {
                    if (name.startsWith(field + "_") && !name.equals(field + "_i18n")) {
                        langColumns.add(name);
                    }
                }
                if (langColumns.isEmpty()) {
                    continue;
                }
                if (!table.isFieldExist(field + "_i18n")) {
                    table.addField(new SqlTableField(field + "_i18n", String.class));
                }
                for (int row : table) {
                    JSONObject json = new JSONObject(true);
                    for (String name : langColumns) {
                        json.put(name.substring(field.length() + 1), table.getValue(row, name));
                    }
                    table.setValue(row, field + "_i18n", json.toJSONString());
                }
                if (!keepLangColumns) {
                    for (String name : langColumns) {
                        table.deleteField(name);
                    }
                }
            }
        }
    }

    /** The reverse of i18nFieldToJson: the "f_i18n" JSON back into "f_" + language columns. */
    public static void jsonToI18nField(SqlEntity entity, Module module) {
        for (SqlTable table : allTables(entity).values()) {
            for (String name : new ArrayList<>(table.getFieldsName())) {
                if (!name.endsWith("_i18n")) {
                    continue;
                }
                String field = name.substring(0, name.length() - "_i18n".length());
                for (int row : table) {
                    JSONObject json = JSON.parseObject(table.getString(row, name));
                    if (json == null) {
                        continue;
                    }
                    for (Map.Entry<String, Object> lang : json.entrySet()) {
                        String column = field + "_" + lang.getKey();
                        if (!table.isFieldExist(column)) {
                            table.addField(new SqlTableField(column, String.class));
                        }
                        table.setValue(row, column, lang.getValue());
                    }
                }
                table.deleteField(name);
            }
        }
    }

    private static List<String> i18nFields(String tableName) {
        List<String> fields = new ArrayList<>();
        DdTable ddTable = CawGlobal.getDDTable(tableName);
        if (ddTable != null && ddTable.getColumn() != null) {
            for (DdColumn column : ddTable.getColumn().values()) {
                if (column.isI18nField()) {
                    fields.add(column.getName());
                }
            }
        }
        return fields;
    }

    private static Map<String, SqlTable> allTables(SqlEntity entity) {
        Map<String, SqlTable> tables = new LinkedHashMap<>();
        if (entity.getMainData() != null) {
            tables.put(entity.getMainTableName(), entity.getMainData());
        }
        tables.putAll(entity.getSubDatas());
        return tables;
    }

    /**
     * The record as an entity bean: a JSON object of the main table's row 1 (field -> value) and,
     * for every sub-table, a JSON array of its rows under the table's name, read by fastjson as
     * the class (whose sub-table lists carry @JSONField(name = table name)).
     */
    public static <T> T toObject(SqlEntity entity, Class<T> cls) {
        JSONObject json = new JSONObject(true);
        if (entity.getMainData() != null && entity.getMainData().size() > 0) {
            json.putAll(SqlTableLib.mergeToMap(entity.getMainData(), 1));
        }
        for (Map.Entry<String, SqlTable> entry : entity.getSubDatas().entrySet()) {
            JSONArray rows = new JSONArray();
            for (int row : entry.getValue()) {
                rows.add(new JSONObject(SqlTableLib.mergeToMap(entry.getValue(), row)));
            }
            json.put(entry.getKey(), rows);
        }
        return JSON.toJavaObject(json, cls);
    }

    /**
     * The reverse of toObject: the bean's fields that the main table has are set in its row 1,
     * and every sub-table present in the bean's JSON is refilled with one row per element (the
     * fields that the table has).
     */
    public static void mergeToEntity(Object bean, SqlEntity entity) {
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        SqlTable main = entity.getMainData();
        if (main != null) {
            if (main.size() == 0) {
                main.addRow();
            }
            for (SqlTableField field : main.getFields()) {
                if (json.containsKey(field.getName()) && !(json.get(field.getName()) instanceof JSONArray)) {
                    main.setValue(1, field.getName(), json.get(field.getName()));
                }
            }
        }
        for (Map.Entry<String, SqlTable> entry : entity.getSubDatas().entrySet()) {
            Object value = json.get(entry.getKey());
            if (!(value instanceof JSONArray)) {
                continue;
            }
            SqlTable table = entry.getValue();
            table.clear();
            for (Object element : (JSONArray) value) {
                JSONObject rowJson = element instanceof JSONObject ? (JSONObject) element
                        : JSON.parseObject(JSON.toJSONString(element, SerializerFeature.WriteMapNullValue));
                int row = table.addRow();
                for (SqlTableField field : table.getFields()) {
                    if (rowJson.containsKey(field.getName())) {
                        table.setValue(row, field.getName(), rowJson.get(field.getName()));
                    }
                }
            }
        }
    }
}
