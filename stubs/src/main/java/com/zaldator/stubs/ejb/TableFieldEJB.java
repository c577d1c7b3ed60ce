/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Field settings of the tables.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.TableFieldLocal;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.stubs.CoreCaches;
import com.zaldator.stubs.CoreStore;

/**
 * TableFieldLocal: the pattern goes into the data dictionary column, which keeps the pattern it had
 * before its first change as originalPattern (TableFieldBean checks new patterns against it).
 */
@Stateless(name = "TableFieldEJB")
public class TableFieldEJB implements TableFieldLocal {

    @Override
    public void updateFieldPattern(String tableName, String fieldName, String pattern, boolean refreshCache) {
        DdTable table = CoreStore.get().ddTable(tableName);
        if (table == null || !table.getColumn().containsKey(fieldName)) {
            throw new IllegalArgumentException("No field " + fieldName + " in table " + tableName);
        }
        DdColumn col = table.getColumn().get(fieldName);
        if (col.getOriginalPattern() == null || col.getOriginalPattern().isEmpty()) {
            col.setOriginalPattern(col.getDefPattern());
        }
        col.setDefPattern(pattern);
        if (refreshCache) {
            CoreCaches.tableChanged(tableName);
        }
    }
}
