package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.sort.IsortField;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations on SqlTables: copying rows, appending, sorting, selecting fields, indexes, and
 * conversion to maps, beans and structure JSON.
 */
public class SqlTableLib {

    /** Appends copies of all rows of source to target (the fields that target has). */
    public static void append(SqlTable target, SqlTable source) {
        // A null source appends nothing.
        if (source == null) {
            return;
        }
        for (int row : source) {
            copyRow(row, source, target);
        }
    }

    /** A new table of the source's structure that holds a copy of the row. */
    public static SqlTable copyRow(int row, SqlTable source) {
        SqlTable table = source.genEmptyTable();
        copyRow(row, source, table);
        return table;
    }

    /** Appends a copy of the row to target (the fields that target has); returns the new row. */
    public static int copyRow(int row, SqlTable source, SqlTable target) {
        int newRow = target.addRow();
        copyRow(row, source, newRow, target);
        return newRow;
    }

    /** Copies the values of the source row into the target row, for the fields both have. */
    public static void copyRow(int row, SqlTable source, int targetRow, SqlTable target) {
        // Fields that target lacks are skipped; target's other fields keep what they had.
        for (SqlTableField field : source.getFields()) {
            if (target.isFieldExist(field.getName())) {
                target.setValue(targetRow, field.getName(), source.getValue(row, field.getName()));
            }
        }
    }

    /** A new table with only the given fields (those the table has) and all rows. */
    public static SqlTable subSelect(SqlTable table, List<String> fields) {
        SqlTable result = new SqlTable(table.getName());
        for (String name : fields) {
            // Unknown names and duplicates in the list are skipped; the field order follows the
            // list.
            if (table.isFieldExist(name) && !result.isFieldExist(name)) {
                result.addField(new SqlTableField(name, table.getField(name).getFieldClass()));
            }
        }
        append(result, table);
        return result;
    }

    /** Sorts the rows by the fields in turn (a stable sort; empty values first when ascending). */
    public static void sort(List<? extends IsortField> sortFields, SqlTable table) {
        // With no sort fields or fewer than two rows there is nothing to reorder.
        if (sortFields == null || sortFields.isEmpty() || table.size() < 2) {
            return;
        }
        final List<Integer> positions = new ArrayList<>();
        final List<Boolean> ascending = new ArrayList<>();
        List<String> names = table.getFieldsName();
        for (IsortField field : sortFields) {
            // Sort fields that the table lacks are ignored. If none remain, every row compares
            // equal and the order is unchanged.
            int pos = names.indexOf(field.getFieldName());
            if (pos >= 0) {
                positions.add(pos);
                ascending.add(field.isAscending());
            }
        }
        // A copy of the row list is sorted and set back. Collections.sort is stable, so equal rows
        // keep their order.
        List<Object[]> rows = new ArrayList<>(table.getRows());
        Collections.sort(rows, (r1, r2) -> {
            for (int i = 0; i < positions.size(); i++) {
                int r = compare(r1[positions.get(i)], r2[positions.get(i)]);
                if (r != 0) {
                    // Descending negates the result, so null values then come last.
                    return ascending.get(i) ? r : -r;
                }
            }
            return 0;
        });
        table.setRows(rows);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            // Null sorts before any value; two nulls are equal.
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable) v1).compareTo(v2);
        }
        // Mixed number types compare by double value, for example Integer 2 and Long 10.
        if (v1 instanceof Number && v2 instanceof Number) {
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        // Any other pair compares as text, so "10" sorts before "9".
        return v1.toString().compareTo(v2.toString());
    }

    /** The rows of each value of the field (as text). */
    public static Map<String, List<Integer>> genSeekIndex(SqlTable table, String field) {
        Map<String, List<Integer>> index = new HashMap<>();
        // Each value's rows are listed in table order.
        for (int row : table) {
            index.computeIfAbsent(table.getString(row, field), k -> new ArrayList<Integer>()).add(row);
        }
        return index;
    }

    /** The first row of each value of the field (as text). */
    public static Map<String, Integer> genSeekPK(SqlTable table, String field) {
        Map<String, Integer> index = new HashMap<>();
        for (int row : table) {
            // putIfAbsent keeps the first row when a value repeats.
            index.putIfAbsent(table.getString(row, field), row);
        }
        return index;
    }

    /** True when every one of the fields is empty in the row (null, blank, 0 or the empty date). */
    public static boolean isEmptyRow(SqlTable table, int row, List<String> fields) {
        for (String field : fields) {
            // Fields the table lacks are passed over, as are null and Boolean values. An empty
            // field list gives true.
            if (!table.isFieldExist(field)) {
                continue;
            }
            Object value = table.getValue(row, field);
            if (value == null || value instanceof Boolean) {
                continue;
            }
            if (value instanceof Number) {
                // 0 and 0.0 count as empty; NaN is not 0, so it counts as filled.
                if (((Number) value).doubleValue() != 0) {
                    return false;
                }
            } else if (value instanceof Date) {
                if (!DateLib.isEmptyDate((Date) value)) {
                    return false;
                }
            } else if (value.toString().trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    /** The row as a map of field name to value, in field order. */
    public static Map<String, Object> mergeToMap(SqlTable table, int row) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (SqlTableField field : table.getFields()) {
            map.put(field.getName(), table.getValue(row, field.getName()));
        }
        return map;
    }

    /** Logs the table's rows, with only the given fields (all when none are given). */
    public static void printSqlTable(SqlTable table, List<String> fields) {
        List<String> names = fields == null || fields.isEmpty() ? table.getFieldsName() : fields;
        StringBuilder sb = new StringBuilder("table ").append(table.getName()).append(": ").append(names);
        for (int row : table) {
            sb.append("\n").append(row).append(":");
            for (String name : names) {
                sb.append(" ").append(table.isFieldExist(name) ? table.getValue(row, name) : "-");
            }
        }
        CawLog.info(sb);
    }

    /** Fills the row with the data dictionary's default values of the table's columns. */
    public static void setRowWithDatadict(SqlTable table, int row, String ddTableName) {
        DdTable ddTable = CawGlobal.getDDTable(ddTableName);
        // Without the dictionary table or its columns, the row is left unchanged.
        if (ddTable == null || ddTable.getColumn() == null) {
            return;
        }
        for (SqlTableField field : table.getFields()) {
            DdColumn column = ddTable.getColumn().get(field.getName());
            // Only non-empty defaults are written; other fields keep their values.
            if (column != null && StringLib.isNotEmpty(column.getDefValue())) {
                table.setValue(row, field.getName(), column.getDefValue());
            }
        }
    }

    /** The structure: one {"name": ..., "type": class name} per field. */
    public static JSONArray genStruJson(SqlTable table) {
        JSONArray array = new JSONArray();
        for (SqlTableField field : table.getFields()) {
            JSONObject json = new JSONObject();
            json.put("name", field.getName());
            // The full class name lets createTableFromJsonStru load the type back.
            json.put("type", field.getFieldClass().getName());
            array.add(json);
        }
        return array;
    }

    /** An empty table of the structure that genStruJson gives. */
    public static SqlTable createTableFromJsonStru(JSONArray structure) {
        SqlTable table = new SqlTable();
        for (int i = 0; i < structure.size(); i++) {
            JSONObject json = structure.getJSONObject(i);
            // When loadClass gives null, the field falls back to Object.
            Class<?> cls = TypeUtils.loadClass(json.getString("type"));
            table.addField(new SqlTableField(json.getString("name"), cls == null ? Object.class : cls));
        }
        return table;
    }

    /** One bean per row, its properties set from the fields of the same names. */
    public static <T> List<T> toObjectList(SqlTable table, Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (int row : table) {
            // The row goes through fastjson, which converts values to the property types and skips
            // fields that have no property.
            list.add(new JSONObject(mergeToMap(table, row)).toJavaObject(cls));
        }
        return list;
    }

    /** A table with one field per bean property and one row per bean. */
    public static <T> SqlTable toTable(List<T> list, Class<T> cls) {
        SqlTable table = new SqlTable();
        try {
            // Stopping at Object keeps getClass from becoming a "class" field.
            BeanInfo info = Introspector.getBeanInfo(cls, Object.class);
            for (PropertyDescriptor property : info.getPropertyDescriptors()) {
                if (property.getReadMethod() != null) {
                    table.addField(new SqlTableField(property.getName(), property.getPropertyType()));
                }
            }
            // A null list gives the structure with no rows.
            if (list != null) {
                for (T bean : list) {
                    int row = table.addRow();
                    for (PropertyDescriptor property : info.getPropertyDescriptors()) {
                        if (property.getReadMethod() != null) {
                            table.setValue(row, property.getName(), property.getReadMethod().invoke(bean));
                        }
                    }
                }
            }
        } catch (IntrospectionException | ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, naming the class.
            throw new IllegalArgumentException("cannot turn " + cls.getName() + " into a table", e);
        }
        return table;
    }
}
