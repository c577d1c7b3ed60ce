package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlClassType;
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

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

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
        // An empty parameter value counts as missing and falls back to the default.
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
        // Every cached module is scanned. If several share the main table, the first one the cache
        // iterates wins.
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
            // hId links a footer row to its header and is zeroed together with the ids.
            setAll(table, "hId", 0L);
            if (module != null && module.getTable() != null) {
                MdTable mdTable = module.getTable().get(entry.getKey());
                if (mdTable != null && StringLib.isNotEmpty(mdTable.getfKey())) {
                    // A footer may link through a field that the module names; that field is
                    // zeroed as well.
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
        // With no table name or dictionary entry, the fixed SYS_FIELDS list decides which fields
        // are cleared.
        DdTable ddTable = tableName == null ? null : CawGlobal.getDDTable(tableName);
        for (SqlTableField field : table.getFields()) {
            DdColumn column = ddTable == null || ddTable.getColumn() == null ? null : ddTable.getColumn().get(field.getName());
            // A dictionary column counts when it is marked as an audit field; iRev counts even
            // when it is not marked.
            boolean sys = column != null ? column.isAuditField() || "iRev".equals(field.getName())
                    : SYS_FIELDS.contains(field.getName());
            if (sys) {
                for (int row : table) {
                    // The empty value follows the column's type, so dates get the empty time
                    // rather than null.
                    table.setValue(row, field.getName(), emptyValue(field.getFieldClass()));
                }
            }
        }
    }

    private static Object emptyValue(Class<?> cls) {
        switch (SqlClassType.of(cls)) {
            case String:
                return "";
            case Num:
                // Integer 0 is used for every numeric type.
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
        // A missing table or field leaves everything as it is, so callers need not check first.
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
        // Nothing is changed when this returns false.
        if (entity == null || stru == null || entity.getMainData() == null || stru.getMainData() == null
                || !Objects.equals(entity.getMainTableName(), stru.getMainTableName())) {
            return false;
        }
        entity.setMainData(restructure(entity.getMainData(), stru.getMainData()));
        Map<String, SqlTable> subDatas = new LinkedHashMap<>();
        for (Map.Entry<String, SqlTable> entry : stru.getSubDatas().entrySet()) {
            SqlTable old = entity.getSubDatas().get(entry.getKey());
            // Footers follow stru's order. A footer the record lacks gets stru's empty table.
            subDatas.put(entry.getKey(), old == null ? entry.getValue().genEmptyTable() : restructure(old, entry.getValue()));
        }
        entity.setSubDatas(subDatas);
        return true;
    }

    private static SqlTable restructure(SqlTable table, SqlTable stru) {
        // The result has stru's columns, and the record's rows are appended into it.
        SqlTable result = stru.genEmptyTable();
        SqlTableLib.append(result, table);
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
        // The main table is compared only when both records have at least one row.
        if ((tableNames == null || tableNames.contains(mainName)) && compare.getMainData().size() > 0
                && compared.getMainData() != null && compared.getMainData().size() > 0) {
            // Row 1 is compared, but it is reported as row 0 so that the locator points at the
            // header.
            diffRow(diffs, mainName, compare.getMainData(), 1, compared.getMainData(), 1, 0, skipSysFields);
        }
        for (Map.Entry<String, SqlTable> entry : compare.getSubDatas().entrySet()) {
            String name = entry.getKey();
            if (tableNames != null && !tableNames.contains(name)) {
                continue;
            }
            SqlTable table = entry.getValue();
            SqlTable other = compared.getSubDatas().get(name);
            // A footer missing from compared matches nothing, so every one of its rows becomes
            // ADD.
            Map<Integer, Integer> matched = matchRows(table, other, byPosition);
            for (int row : table) {
                Integer otherRow = matched.get(row);
                if (otherRow == null) {
                    // An added row carries no column name and no value.
                    diffs.add(diff(name, "", row, EntityDiffDto.DiffMode.ADD, null));
                } else {
                    diffRow(diffs, name, table, row, other, otherRow, row, skipSysFields);
                }
            }
            if (other != null) {
                for (int row : other) {
                    // A row of compared that no row of compare matched is reported as DEL.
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
        // Ids are used only when position is not forced and both tables have an id column.
        boolean byId = !byPosition && table.isFieldExist("id") && other.isFieldExist("id");
        Map<String, Integer> otherIds = byId ? SqlTableLib.genSeekPK(other, "id") : null;
        for (int row : table) {
            // A row whose id is 0 is new, so it falls back to matching by position.
            if (byId && table.getLong(row, "id") != 0) {
                // A nonzero id with no counterpart stays unmatched and is reported as ADD.
                Integer otherRow = otherIds.get(table.getString(row, "id"));
                if (otherRow != null) {
                    matched.put(row, otherRow);
                }
            } else if (row <= other.size() && (!byId || other.getLong(row, "id") == 0)) {
                matched.put(row, row);
            }
        }
        return matched;
    }

    private static void diffRow(List<EntityDiffDto> diffs, String tableName, SqlTable table, int row, SqlTable other,
            int otherRow, int locatorRow, boolean skipSysFields) {
        for (SqlTableField field : table.getFields()) {
            String name = field.getName();
            // Fields found only in compare are skipped. Skipping system fields here uses the fixed
            // list, not the dictionary.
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
            // Numbers compare by value across types, so Integer 5, Long 5 and BigDecimal 5.00 are
            // all equal.
            return ((Number) v1).doubleValue() == ((Number) v2).doubleValue();
        }
        if (v1 instanceof Date && v2 instanceof Date) {
            // Dates compare by their milliseconds, whatever their Date subclass.
            return ((Date) v1).getTime() == ((Date) v2).getTime();
        }
        // Everything else compares as text, with null read as "", so null and "" count as the
        // same.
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
                    // Every column starting with "f_" counts as a language column, except "f_i18n"
                    // itself.
                    if (name.startsWith(field + "_") && !name.equals(field + "_i18n")) {
                        langColumns.add(name);
                    }
                }
                if (langColumns.isEmpty()) {
                    continue;
                }
                // The JSON column is added once, then overwritten in every row.
                if (!table.isFieldExist(field + "_i18n")) {
                    table.addField(new SqlTableField(field + "_i18n", String.class));
                }
                for (int row : table) {
                    // The JSON is ordered, so languages keep their column order in the text.
                    JSONObject json = new JSONObject(true);
                    for (String name : langColumns) {
                        // The key is the column name after "f_": "desc_en" gives "en".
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
            // The names are copied because columns are added and deleted inside this loop.
            for (String name : new ArrayList<>(table.getFieldsName())) {
                // Any column ending in "_i18n" is unpacked; the data dictionary is not consulted
                // here.
                if (!name.endsWith("_i18n")) {
                    continue;
                }
                String field = name.substring(0, name.length() - "_i18n".length());
                for (int row : table) {
                    // A row whose text parses to null is skipped, and its language columns stay as
                    // they were.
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
                // The JSON column is dropped only after every row has been unpacked.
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
     * for each list property of the class named after a table of the record (by
     * {@code @JSONField(name = table)} or by the property's name), a JSON array of that table's rows;
     * a list property of a row's class holds the rows of its table whose "hLot" is the row's "lot".
     * Read by fastjson as the class.
     */
    public static <T> T toObject(SqlEntity entity, Class<T> cls) {
        JSONObject json = new JSONObject(true);
        // An empty main table gives no scalar values, only the lists.
        if (entity.getMainData() != null && entity.getMainData().size() > 0) {
            json.putAll(SqlTableLib.mergeToMap(entity.getMainData(), 1));
        }
        for (Map.Entry<String, Class<?>> table : listTables(cls, entity).entrySet()) {
            json.put(table.getKey(), rowsToJson(entity, table.getKey(), table.getValue(), null));
        }
        return JSON.toJavaObject(json, cls);
    }

    private static JSONArray rowsToJson(SqlEntity entity, String tableName, Class<?> rowClass, Integer parentLot) {
        SqlTable table = entity.getData(tableName);
        JSONArray rows = new JSONArray();
        for (int row : table) {
            // A nested row belongs to the parent whose lot equals its hLot. A table without hLot
            // gives all its rows to every parent.
            if (parentLot != null && table.isFieldExist("hLot") && table.getInteger(row, "hLot") != parentLot.intValue()) {
                continue;
            }
            JSONObject json = new JSONObject(SqlTableLib.mergeToMap(table, row));
            // Without a lot column, the row number serves as the lot; mergeRows uses the same
            // rule.
            int lot = table.isFieldExist("lot") ? table.getInteger(row, "lot") : row;
            for (Map.Entry<String, Class<?>> sub : listTables(rowClass, entity).entrySet()) {
                json.put(sub.getKey(), rowsToJson(entity, sub.getKey(), sub.getValue(), lot));
            }
            rows.add(json);
        }
        return rows;
    }

    /** The list properties of the class that name tables of the record: table name -> element class. */
    private static Map<String, Class<?>> listTables(Class<?> cls, SqlEntity entity) {
        Map<String, Class<?>> tables = new LinkedHashMap<>();
        // JDK and primitive classes have no table lists. This also ends the recursion on element
        // types such as String.
        if (cls == null || cls.isPrimitive() || cls.getName().startsWith("java.")) {
            return tables;
        }
        try {
            // Properties declared by Object, such as getClass, are left out.
            for (PropertyDescriptor property : Introspector.getBeanInfo(cls, Object.class).getPropertyDescriptors()) {
                Method getter = property.getReadMethod();
                // Only List properties with a getter are mapped; arrays and sets are not.
                if (getter == null || !List.class.isAssignableFrom(property.getPropertyType())) {
                    continue;
                }
                String name = jsonName(cls, property);
                Type type = getter.getGenericReturnType();
                // Only footers of the record qualify, and only lists whose element type is a plain
                // class such as List<Line>. Wildcards and type variables are skipped.
                if (entity.getSubDatas().containsKey(name) && type instanceof ParameterizedType
                        && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                    tables.put(name, (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]);
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
        return tables;
    }

    private static String jsonName(Class<?> cls, PropertyDescriptor property) {
        List<JSONField> annotations = new ArrayList<>();
        if (property.getReadMethod() != null) {
            annotations.add(property.getReadMethod().getAnnotation(JSONField.class));
        }
        if (property.getWriteMethod() != null) {
            annotations.add(property.getWriteMethod().getAnnotation(JSONField.class));
        }
        // The field may be declared in a superclass; the first class that declares it is used.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                annotations.add(c.getDeclaredField(property.getName()).getAnnotation(JSONField.class));
                break;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Precedence is the getter's annotation, then the setter's, then the field's. An empty
        // name is ignored.
        for (JSONField annotation : annotations) {
            if (annotation != null && StringLib.isNotEmpty(annotation.name())) {
                return annotation.name();
            }
        }
        return property.getName();
    }

    /**
     * The reverse of toObject: the bean's values of the main table's fields are set in its row 1,
     * and each table of the record that the bean's JSON names takes one row per element (row i of
     * the table, or of the parent row's rows for a nested list, gets element i's fields that the
     * table has; other columns are kept, missing rows added, extra rows deleted). A nested row is
     * written with "hLot" = the parent row's "lot"; a parent without a lot gets the largest lot + 1.
     * Enum values are stored as their names.
     */
    public static void mergeToEntity(Object bean, SqlEntity entity) {
        // The bean must serialize to a JSON object, or this cast fails.
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        SqlTable main = entity.getMainData();
        if (main != null) {
            // An empty main table gets a row so that row 1 exists.
            if (main.size() == 0) {
                main.addRow();
            }
            setFields(main, 1, json);
        }
        // Records child table to parent table as nested lists are met, for the orphan sweep below.
        Map<String, String> parents = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() instanceof JSONArray && entity.getSubDatas().containsKey(entry.getKey())) {
                mergeRows(entity, entry.getKey(), (JSONArray) entry.getValue(), null, parents);
            }
        }
        // nested rows whose parent row is gone or now holds another lot go with it
        for (Map.Entry<String, String> link : parents.entrySet()) {
            SqlTable child = entity.getData(link.getKey());
            SqlTable parent = entity.getData(link.getValue());
            // Without both link columns, no row can be judged an orphan.
            if (!child.isFieldExist("hLot") || !parent.isFieldExist("lot")) {
                continue;
            }
            Set<Integer> lots = new HashSet<>();
            for (int row : parent) {
                lots.add(parent.getInteger(row, "lot"));
            }
            List<Integer> orphans = new ArrayList<>();
            for (int row : child) {
                if (!lots.contains(child.getInteger(row, "hLot"))) {
                    orphans.add(row);
                }
            }
            child.deleteRows(orphans);
        }
    }

    private static void mergeRows(SqlEntity entity, String tableName, JSONArray elements, Integer parentLot,
            Map<String, String> parents) {
        SqlTable table = entity.getData(tableName);
        boolean nested = parentLot != null && table.isFieldExist("hLot");
        List<Integer> rows = new ArrayList<>();
        for (int row : table) {
            // A nested table reuses only this parent's rows; a top-level list takes all rows.
            if (!nested || table.getInteger(row, "hLot") == parentLot.intValue()) {
                rows.add(row);
            }
        }
        // Rows beyond the element count are collected before any rows are added. With 3 rows and 2
        // elements, the third row is extra; with 2 rows and 3 elements, none is.
        List<Integer> extra = new ArrayList<>(rows.subList(Math.min(elements.size(), rows.size()), rows.size()));
        for (int i = 0; i < elements.size(); i++) {
            JSONObject element = elements.getJSONObject(i);
            int row;
            // Element i overwrites the i-th existing row. The list's order decides the match, not
            // ids.
            if (i < rows.size()) {
                row = rows.get(i);
            } else {
                row = table.addRow();
                if (nested) {
                    // A new nested row gets the parent's lot so it is found again on the next
                    // merge.
                    table.setValue(row, "hLot", parentLot);
                }
            }
            setFields(table, row, element);
            Integer lot = null;
            if (table.isFieldExist("lot")) {
                // A lot of 0 counts as unset. The new lot is one above the largest in the whole
                // table: lots 1 and 4 give 5.
                if (table.getInteger(row, "lot") == 0) {
                    int max = 0;
                    for (int r : table) {
                        max = Math.max(max, table.getInteger(r, "lot"));
                    }
                    table.setValue(row, "lot", max + 1);
                }
                lot = table.getInteger(row, "lot");
            }
            for (Map.Entry<String, Object> entry : element.entrySet()) {
                if (entry.getValue() instanceof JSONArray && entity.getSubDatas().containsKey(entry.getKey())) {
                    parents.put(entry.getKey(), tableName);
                    // Without a lot column, the row number is passed on as the parent's lot.
                    mergeRows(entity, entry.getKey(), (JSONArray) entry.getValue(), lot != null ? lot : row, parents);
                }
            }
        }
        table.deleteRows(extra);
    }

    private static void setFields(SqlTable table, int row, JSONObject json) {
        for (SqlTableField field : table.getFields()) {
            // Only fields the JSON has are written; cells for absent keys keep their values.
            if (!json.containsKey(field.getName())) {
                continue;
            }
            Object value = json.get(field.getName());
            // Nested objects and lists are never stored in a cell; lists are handled by mergeRows.
            if (value instanceof JSONArray || value instanceof JSONObject) {
                continue;
            }
            table.setValue(row, field.getName(), value instanceof Enum ? ((Enum<?>) value).name() : value);
        }
    }
}
