/*
 * Tests QueryBean's save and value-change listeners without a running screen. Each test builds an
 * in-memory SqlEntity out of SqlTables and puts a ModuleController proxy into the bean's private
 * controller field. The proxy answers getEntity with that entity and gives null for every other
 * call. The test then calls one listener method and reads the same table objects back. The table
 * helper creates a table and also attaches it to the entity, so the entity's main table name has
 * to be set before the first table is built.
 */
package com.zaldator.bean.view.module.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.component.edittable.EditTable;

public class QueryBeanTest {

    /**
     * Each field's type comes from its name. A name ending in "ot" (lot, hLot) or equal to "id"
     * gives Integer, "buildIn" gives Boolean, and any other name gives String. For example, "hLot"
     * becomes Integer and "refAlias" becomes String.
     */
    private static SqlTable table(SqlEntity entity, String name, String... fields) {
        SqlTable table = new SqlTable(name);
        for (String field : fields) {
            table.addField(new SqlTableField(field, field.endsWith("ot") || field.equals("id") ? Integer.class
                    : field.equals("buildIn") ? Boolean.class : String.class));
        }
        // The table becomes the main data when its name matches the entity's main table name.
        // Otherwise it is stored as a sub table under its own name.
        if (entity.getMainTableName().equals(name)) {
            entity.setMainData(table);
        } else {
            entity.getSubDatas().put(name, table);
        }
        return table;
    }

    /**
     * Saving a query record: a new record is never built in, and the first of its tables joins
     * nothing (its join type and join rows go), while the tables below keep theirs and their
     * other columns.
     */
    @Test
    public void firstTableLosesItsJoinOnSave() throws Exception {
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("query");
        SqlTable main = table(entity, "query", "id", "buildIn", "sql");
        main.addRow();
        // The record starts out built in, so the assertion below can see beforeSave clear the
        // flag.
        main.setValue(1, "buildIn", true);
        SqlTable tables = table(entity, "query_table", "lot", "tableName", "alias", "joinType", "selectCols");
        SqlTable joins = table(entity, "query_table_join", "hLot", "column", "refAlias", "refColumn");
        // Each row holds a table name, an alias, a join type and the selected columns, in that
        // order. Row i of query_table gets lot i.
        String[][] rows = {{"customer", "c", "LeftJoin", "code,desc"}, {"orders", "o", "InnerJoin", "qty"}};
        for (int i = 1; i <= 2; i++) {
            tables.addRow();
            tables.setValue(i, "lot", i);
            tables.setString(i, "tableName", rows[i - 1][0]);
            tables.setString(i, "alias", rows[i - 1][1]);
            tables.setString(i, "joinType", rows[i - 1][2]);
            tables.setString(i, "selectCols", rows[i - 1][3]);
            // Each table row gets one join row, linked through hLot = i to the table row's lot.
            // That gives two join rows before the save.
            joins.addRow();
            joins.setValue(i, "hLot", i);
            joins.setString(i, "column", "cusId");
            joins.setString(i, "refAlias", "c");
            joins.setString(i, "refColumn", "id");
        }
        QueryBean bean = new QueryBean();
        // The controller field is private to ViewListenerBase, so it is opened and set through
        // reflection.
        Field controller = ViewListenerBase.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(bean, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ModuleController.class},
                (proxy, method, args) -> "getEntity".equals(method.getName()) ? entity : null));

        // Runs the listener as it runs before a save.
        bean.beforeSave(new ModuleAction(ModuleAction.ActionType.save, ModuleAction.EventType.before));

        assertFalse(main.getBoolean(1, "buildIn"));
        // The first table is expected to lose its join type, which becomes "Unsupported". The
        // second table keeps "InnerJoin", and its other columns stay as they were.
        assertEquals("Unsupported", tables.getString(1, "joinType"));
        assertEquals("InnerJoin", tables.getString(2, "joinType"));
        assertEquals("code,desc", tables.getString(1, "selectCols"));
        // Of the two join rows, only the second table's row is expected to remain, now as row 1
        // with hLot 2 and its column unchanged.
        assertEquals(1, joins.size());
        assertEquals(2, joins.getInteger(1, "hLot"));
        assertEquals("cusId", joins.getString(1, "column"));
    }

    /** Columns picked through the lookup in a table row's selectCols cell are stored in that cell. */
    @Test
    public void pickedColumnsGoIntoSelectCols() throws Exception {
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("query");
        table(entity, "query", "id");
        // The table gets only the columns the listener reads or writes. Its single row starts with
        // an empty selectCols.
        SqlTable tables = table(entity, "query_table", "lot", "tableName", "selectCols");
        tables.addRow();
        // The lookup result has one picked column name per row, all in the "desc" column.
        SqlTable picked = new SqlTable();
        picked.addField(new SqlTableField("desc", String.class));
        for (String col : new String[]{"code", "desc"}) {
            picked.setString(picked.addRow(), "desc", col);
        }
        // getCellRow is overridden so the grid reports row 1 as the current cell without any
        // rendered page.
        EditTable grid = new EditTable() {
            @Override
            public int getCellRow() {
                return 1;
            }
        };
        // The grid's id, table name and cell column name together tell the listener which cell the
        // lookup fills.
        grid.setId("tableList");
        grid.setTableName("query_table");
        grid.setCellColumnName("selectCols");
        grid.setLookupResult(picked);
        QueryBean bean = new QueryBean();
        Field controller = ViewListenerBase.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(bean, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ModuleController.class},
                (proxy, method, args) -> "getEntity".equals(method.getName()) ? entity : null));

        // The grid is the source of the JSF event, and its old and new values are empty strings.
        // The stored text has to come from the grid's lookup result.
        bean.valueChange(new ValueChangeEvent(new javax.faces.event.ValueChangeEvent(grid, "", "")));

        // The picked rows are expected to be joined with commas in row order: "code" and "desc"
        // give "code,desc".
        assertEquals("code,desc", tables.getString(1, "selectCols"));
    }
}
