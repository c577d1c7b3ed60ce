package com.zaldator.core.share.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

/**
 * A named table of rows with typed fields. Rows are numbered from 1 to {@link #size()};
 * iterating a table yields those row numbers. A value set into a field is converted to the
 * field's class, so a table keeps its types after a round trip through fastjson, where rows
 * travel as arrays of values in field order.
 */
public class SqlTable implements Iterable<Integer>, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<SqlTableField> fields = new ArrayList<>();
    private List<Object[]> rows = new ArrayList<>();
    /**
     * Maps each field name to its position. It is built on the first lookup and reset to null
     * whenever the field list changes. It is transient, so it is rebuilt after Java
     * deserialization.
     */
    private transient Map<String, Integer> fieldIndex;

    public SqlTable() {
    }

    public SqlTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The same as {@link #setName(String)}. */
    public void setTableName(String name) {
        this.name = name;
    }

    public List<SqlTableField> getFields() {
        return fields;
    }

    /**
     * Null becomes an empty list. Existing rows are brought to the new fields, so fastjson may set
     * fields and rows in either order.
     */
    public void setFields(List<SqlTableField> fields) {
        this.fields = fields == null ? new ArrayList<SqlTableField>() : fields;
        this.fieldIndex = null;
        convertRows();
    }

    /** The row values in field order; row n of the table is element n - 1. */
    public List<Object[]> getRows() {
        // This is the live list: arrays put in directly skip conversion and length checks.
        return rows;
    }

    /**
     * Plain JSON values are converted to the field classes here, e.g. an Integer 5 in a Long field
     * becomes 5L.
     */
    public void setRows(List<Object[]> rows) {
        this.rows = rows == null ? new ArrayList<Object[]>() : rows;
        convertRows();
    }

    // ---- fields ----

    /** Adds a field at the end; empty in every existing row. A name already present is kept. */
    public void addField(SqlTableField field) {
        // Returning early keeps names unique, which the name index relies on. The class of the
        // given field is not compared.
        if (isFieldExist(field.getName())) {
            return;
        }
        fields.add(field);
        fieldIndex = null;
        int count = fields.size();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = rows.get(i);
            // Arrays have a fixed length, so each row is replaced by a longer copy whose new last
            // slot is null.
            Object[] grown = new Object[count];
            System.arraycopy(row, 0, grown, 0, Math.min(row.length, count));
            rows.set(i, grown);
        }
    }

    /** The same as {@link #addField(SqlTableField)}. */
    public void addColumn(SqlTableField field) {
        addField(field);
    }

    public void deleteField(String fieldName) {
        int idx = indexOf(fieldName);
        if (idx < 0) {
            return;
        }
        fields.remove(idx);
        fieldIndex = null;
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = rows.get(i);
            // Each row is copied without the slot at idx, e.g. [a, b, c] minus position 1 gives
            // [a, c].
            Object[] shrunk = new Object[fields.size()];
            System.arraycopy(row, 0, shrunk, 0, idx);
            System.arraycopy(row, idx + 1, shrunk, idx, shrunk.length - idx);
            rows.set(i, shrunk);
        }
    }

    public boolean isFieldExist(String fieldName) {
        return indexOf(fieldName) >= 0;
    }

    /** @return the field, or null when the table has no field of that name */
    public SqlTableField getField(String fieldName) {
        int idx = indexOf(fieldName);
        return idx < 0 ? null : fields.get(idx);
    }

    /**
     * Derived getters are kept out of JSON; the fields and rows properties carry the data.
     */
    @JSONField(serialize = false)
    public List<String> getFieldsName() {
        List<String> names = new ArrayList<>(fields.size());
        for (SqlTableField field : fields) {
            names.add(field.getName());
        }
        return names;
    }

    @JSONField(serialize = false)
    public int getFieldCount() {
        return fields.size();
    }

    /**
     * Makes newField a copy of srcField: the field is added with srcField's class when missing,
     * and every row gets srcField's value.
     */
    public void addDupCol(String newField, String srcField) {
        // Throws IllegalArgumentException when srcField is missing, before any field is added.
        SqlTableField src = requireField(srcField);
        if (!isFieldExist(newField)) {
            addField(new SqlTableField(newField, src.getFieldClass()));
        }
        // Values pass through setValue, so they are converted to newField's class when newField
        // already existed with a different class.
        for (int row = 1; row <= size(); row++) {
            setValue(row, newField, getValue(row, srcField));
        }
    }

    /** A new table with this table's name and fields and no rows. */
    public SqlTable genEmptyTable() {
        SqlTable table = new SqlTable(name);
        for (SqlTableField field : fields) {
            // New field objects are made, so changing a field of the copy leaves this table alone.
            table.addField(new SqlTableField(field.getName(), field.getFieldClass()));
        }
        return table;
    }

    // ---- rows ----

    public int size() {
        return rows.size();
    }

    /** The same as {@link #size()}. */
    @JSONField(serialize = false)
    public int getRowCount() {
        return size();
    }

    /** Appends an empty row; returns its row number. */
    public int addRow() {
        rows.add(new Object[fields.size()]);
        return rows.size();
    }

    /**
     * Inserts an empty row at the given row number, moving that row and the ones after it down;
     * a number past the end appends. Returns the new row's number.
     */
    public int addRow(int row) {
        // Row size() + 1, 0 and negative numbers all append. Example: with 3 rows, addRow(2) makes
        // a new row 2, and the old rows 2 and 3 become rows 3 and 4.
        if (row < 1 || row > rows.size()) {
            return addRow();
        }
        rows.add(row - 1, new Object[fields.size()]);
        return row;
    }

    /** Deletes the last row, if any. */
    public void deleteRow() {
        if (!rows.isEmpty()) {
            // No exception on an empty table, unlike deleteRow(int).
            rows.remove(rows.size() - 1);
        }
    }

    public void deleteRow(int row) {
        rows.remove(checkRow(row) - 1);
    }

    /** Deletes the rows of the given numbers, all counted before any is deleted. */
    public void deleteRows(Collection<Integer> rowNumbers) {
        // The TreeSet drops duplicate numbers. Deleting from the highest number down keeps the
        // lower numbers pointing at the same rows. A number out of range throws
        // IndexOutOfBoundsException.
        TreeSet<Integer> sorted = new TreeSet<>(rowNumbers);
        for (Integer row : sorted.descendingSet()) {
            deleteRow(row);
        }
    }

    public void clear() {
        rows.clear();
    }

    /** The same as {@link #clear()}. */
    public void clearData() {
        clear();
    }

    /** Appends a copy of the row; returns the copy's row number. */
    public int copyRow(int row) {
        // clone gives the copy its own array, so setting a value in one row leaves the other
        // alone; the values themselves are shared.
        rows.add(rows.get(checkRow(row) - 1).clone());
        return rows.size();
    }

    /** Overwrites row toRow with the values of row fromRow. */
    public void coverRow(int fromRow, int toRow) {
        // Both numbers are checked before anything changes. When fromRow equals toRow, the values
        // stay as they were.
        rows.set(checkRow(toRow) - 1, rows.get(checkRow(fromRow) - 1).clone());
    }

    /** Iterates the row numbers 1 .. size(), reading size() at each step. */
    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int next = 1;

            @Override
            public boolean hasNext() {
                // Because size() is read at every step, rows appended during iteration are
                // visited, and deleted rows end the iteration early.
                return next <= size();
            }

            @Override
            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return next++;
            }
        };
    }

    // ---- values ----

    public Object getValue(int row, String fieldName) {
        // Throws IndexOutOfBoundsException for a row outside 1 .. size() and
        // IllegalArgumentException for an unknown field.
        return rows.get(checkRow(row) - 1)[fieldPos(fieldName)];
    }

    public Object getObject(int row, String fieldName) {
        return getValue(row, fieldName);
    }

    /** The value as text; "" for null. */
    public String getString(int row, String fieldName) {
        return toText(getValue(row, fieldName));
    }

    /** The value as text; "" for null. */
    public String getValueStr(int row, String fieldName) {
        return toText(getValue(row, fieldName));
    }

    /** The same as {@link #getString(int, String)}. */
    public String getCellAsString(int row, String fieldName) {
        return getString(row, fieldName);
    }

    /** The value as a number; 0 for null or empty text. */
    public double getValueNum(int row, String fieldName) {
        return getDouble(row, fieldName);
    }

    public long getLong(int row, String fieldName) {
        // Blank text reads as 0 instead of going to the cast, e.g. "  " gives 0.
        Long value = TypeUtils.castToLong(blankToNull(getValue(row, fieldName)));
        return value == null ? 0L : value;
    }

    public int getInteger(int row, String fieldName) {
        Integer value = TypeUtils.castToInt(blankToNull(getValue(row, fieldName)));
        return value == null ? 0 : value;
    }

    public double getDouble(int row, String fieldName) {
        Double value = TypeUtils.castToDouble(blankToNull(getValue(row, fieldName)));
        return value == null ? 0d : value;
    }

    /** Never null: false for null or empty text. */
    public Boolean getBoolean(int row, String fieldName) {
        Boolean value = TypeUtils.castToBoolean(blankToNull(getValue(row, fieldName)));
        // A null cast result, from a null or blank value, reads as false.
        return Boolean.valueOf(value != null && value);
    }

    /** Sets the value, converted to the field's class. */
    public void setValue(int row, String fieldName, Object value) {
        int pos = fieldPos(fieldName);
        // The converted value is what gets stored, e.g. "12" set into an Integer field reads back
        // as the Integer 12.
        rows.get(checkRow(row) - 1)[pos] = convert(fields.get(pos), value);
    }

    /** The same as {@link #setValue(int, String, Object)}. */
    public void setCell(int row, String fieldName, Object value) {
        setValue(row, fieldName, value);
    }

    public void setObject(int row, String fieldName, Object value) {
        setValue(row, fieldName, value);
    }

    public void setString(int row, String fieldName, String value) {
        setValue(row, fieldName, value);
    }

    public void setLong(int row, String fieldName, long value) {
        setValue(row, fieldName, value);
    }

    public void setDouble(int row, String fieldName, double value) {
        setValue(row, fieldName, value);
    }

    public void setInteger(int row, String fieldName, Integer value) {
        setValue(row, fieldName, value);
    }

    public void setBoolean(int row, String fieldName, boolean value) {
        setValue(row, fieldName, value);
    }

    // ---- helpers ----

    private int indexOf(String fieldName) {
        if (fieldName == null) {
            return -1;
        }
        // A repeated name maps to its last position. addField never adds a repeated name, but
        // setFields takes the list as given.
        if (fieldIndex == null) {
            Map<String, Integer> index = new HashMap<>();
            for (int i = 0; i < fields.size(); i++) {
                index.put(fields.get(i).getName(), i);
            }
            fieldIndex = index;
        }
        Integer idx = fieldIndex.get(fieldName);
        return idx == null ? -1 : idx;
    }

    private int fieldPos(String fieldName) {
        int idx = indexOf(fieldName);
        if (idx < 0) {
            throw new IllegalArgumentException("No field " + fieldName + " in table " + name);
        }
        return idx;
    }

    private SqlTableField requireField(String fieldName) {
        return fields.get(fieldPos(fieldName));
    }

    private int checkRow(int row) {
        // Rows are numbered from 1. The number is returned unchanged so callers can use the check
        // inline.
        if (row < 1 || row > rows.size()) {
            throw new IndexOutOfBoundsException(
                    "Row " + row + " of table " + name + " (size " + rows.size() + ")");
        }
        return row;
    }

    private static Object blankToNull(Object value) {
        // Only text is checked, and text of whitespace alone counts as blank.
        return value instanceof String && ((String) value).trim().isEmpty() ? null : value;
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        // toPlainString avoids exponent form: new BigDecimal("1E+3") prints as 1000 rather than
        // 1E+3.
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /** Converts a value to the field's class; Object fields keep any value, null stays null. */
    private static Object convert(SqlTableField field, Object value) {
        Class<?> cls = field.getFieldClass();
        // Primitive classes never match isInstance, so values for int fields always go through the
        // cast. Null stays null in any field, even a primitive one.
        if (value == null || cls == Object.class || cls.isInstance(value)) {
            return value;
        }
        // Blank text in a number or Boolean field becomes null instead of reaching a cast that
        // would fail.
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls) || cls == Boolean.class) {
            value = blankToNull(value);
            if (value == null) {
                return null;
            }
        }
        return TypeUtils.cast(value, cls, ParserConfig.getGlobalInstance());
    }

    /** Brings every row to the field count and every value to its field's class. */
    private void convertRows() {
        // With no fields there is nothing to size the rows to, so rows stay as they were set until
        // fields arrive.
        if (fields.isEmpty() || rows.isEmpty()) {
            return;
        }
        int count = fields.size();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = rows.get(i);
            Object[] typed = new Object[count];
            // Short rows are padded with null and long rows are cut, e.g. [1, "a"] under three
            // fields becomes [1, "a", null].
            for (int f = 0; f < count && f < row.length; f++) {
                typed[f] = convert(fields.get(f), row[f]);
            }
            rows.set(i, typed);
        }
    }
}
