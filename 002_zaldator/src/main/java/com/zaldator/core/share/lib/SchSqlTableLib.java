package com.zaldator.core.share.lib;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.sort.SortField;

import java.util.Collections;

/**
 * SqlTable helpers of the schedule add-on.
 */
public class SchSqlTableLib {

    /** Puts the rows in the order of the field's values (a stable sort, ascending). */
    public static void changeOrder(SqlTable table, String orderField) {
        SortField sort = new SortField();
        sort.setFieldName(orderField);
        SqlTableLib.sort(Collections.singletonList(sort), table);
    }

    /**
     * The first row of target whose targetFields hold the values that the source row has in
     * sourceFields (compared as text); 0 when there is none.
     */
    public static int seek(SqlTable target, String[] targetFields, SqlTable source, String[] sourceFields, int sourceRow) {
        for (int row : target) {
            boolean match = true;
            // Fields are paired by position, so sourceFields must be at least as long as
            // targetFields. Empty targetFields match the first row.
            for (int i = 0; i < targetFields.length && match; i++) {
                match = target.getString(row, targetFields[i]).equals(source.getString(sourceRow, sourceFields[i]));
            }
            if (match) {
                return row;
            }
        }
        return 0;
    }
}
