package com.zaldator.core.share.util;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.server.CawGlobal;

import java.util.Arrays;

/**
 * Helpers of the schedule add-on.
 */
public class SchUtil {

    /**
     * False for a null value even when the array holds null. The array itself must not be null.
     */
    public static boolean isIn(String value, String[] values) {
        return value != null && Arrays.asList(values).contains(value);
    }

    /** Whether the data dictionary marks the column required. */
    public static boolean isFieldRequired(String tableName, String columnName) {
        DdTable table = CawGlobal.getDDTable(tableName);
        // A missing table, column map or column counts as not required rather than failing.
        DdColumn column = table == null || table.getColumn() == null ? null : table.getColumn().get(columnName);
        return column != null && column.isRequired();
    }

    /**
     * The lookup value that a row holds: without a prefix the fields id, code and desc, with a
     * prefix p the fields pId, pCode and pDesc (the same in header and footer tables).
     */
    public static StLookupDto genLookupDto(boolean isFooter, SqlTable table, int row, String prefix) {
        // No suffixes, so the lookup value gets no parameters.
        return genLookupDto(isFooter, table, row, prefix, new String[0]);
    }

    /** The same, with the fields prefix + suffix added as parameters of the lookup value. */
    public static StLookupDto genLookupDto(boolean isFooter, SqlTable table, int row, String prefix, String[] suffixes) {
        StLookupDto dto = new StLookupDto();
        // The id field is read without the existence check that code and desc get.
        dto.setId(table.getLong(row, field(prefix, "id")));
        if (table.isFieldExist(field(prefix, "code"))) {
            dto.setCode(table.getString(row, field(prefix, "code")));
        }
        if (table.isFieldExist(field(prefix, "desc"))) {
            dto.setDesc(table.getString(row, field(prefix, "desc")));
        }
        for (String suffix : suffixes) {
            // Suffixes are appended as given, with no capital letter: prefix "cust" and suffix
            // "Name" read field "custName", and the parameter key is the bare suffix "Name".
            String name = (prefix == null ? "" : prefix) + suffix;
            if (table.isFieldExist(name)) {
                dto.addParam(suffix, table.getValue(row, name));
            }
        }
        return dto;
    }

    private static String field(String prefix, String name) {
        if (prefix == null || prefix.isEmpty()) {
            return name;
        }
        // Capitalises the first letter of the name: prefix "cust" and name "code" give "custCode".
        // A null or empty prefix gives the bare name.
        return prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
