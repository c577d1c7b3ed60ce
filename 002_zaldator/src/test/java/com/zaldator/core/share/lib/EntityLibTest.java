package com.zaldator.core.share.lib;

import static org.junit.Assert.assertEquals;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.query.entities.QueryEntity;
import com.zaldator.core.share.query.entities.QueryTable;

import org.junit.Test;

/** Records and entity beans: sub-tables as lists, nested rows linked by lot / hLot. */
public class EntityLibTest {

    private static SqlTable table(String name, String... fields) {
        SqlTable table = new SqlTable(name);
        for (String field : fields) {
            table.addField(new SqlTableField(field, field.toLowerCase().endsWith("lot") ? Integer.class : String.class));
        }
        return table;
    }

    @Test
    public void nestedRowsRoundTrip() {
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("query");
        entity.setMainData(table("query", "sql"));
        entity.getMainData().addRow();
        entity.getMainData().setValue(1, "sql", "select 1");
        SqlTable tables = table("query_table", "lot", "tableName", "alias");
        SqlTable joins = table("query_table_join", "hLot", "column", "refAlias");
        entity.getSubDatas().put("query_table", tables);
        entity.getSubDatas().put("query_table_join", joins);
        for (int lot = 1; lot <= 2; lot++) {
            int row = tables.addRow();
            tables.setValue(row, "lot", lot);
            tables.setValue(row, "tableName", "t" + lot);
            int join = joins.addRow();
            joins.setValue(join, "hLot", lot);
            joins.setValue(join, "column", "c" + lot);
        }

        QueryEntity bean = EntityLib.toObject(entity, QueryEntity.class);
        assertEquals("select 1", bean.getSql());
        assertEquals("c2", bean.getTables().get(1).getJoins().get(0).getColumn());

        QueryTable added = new QueryTable();
        added.setTableName("t3");
        added.getJoins().add(new QueryTable.Join());
        added.getJoins().get(0).setColumn("c3");
        bean.getTables().add(added);
        bean.getTables().remove(0);
        EntityLib.mergeToEntity(bean, entity);

        assertEquals(2, tables.size());
        assertEquals("t3", tables.getString(2, "tableName"));
        assertEquals(3, tables.getInteger(2, "lot"));
        assertEquals(2, joins.size());
        assertEquals(3, joins.getInteger(2, "hLot"));
        assertEquals("c3", joins.getString(2, "column"));
    }
}
