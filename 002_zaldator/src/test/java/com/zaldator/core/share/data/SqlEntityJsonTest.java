/*
 * Sends an SqlEntity through fastjson text and back. The entity has a main table with Long, Date,
 * Timestamp and Boolean columns and an empty sub table. The test checks that the parsed entity has
 * both tables, the main table's values with their Java types, and the sub table's columns.
 */
package com.zaldator.core.share.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.entity.SqlEntity;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

public class SqlEntityJsonTest {

    /** Records cross the HTTP boundary as fastjson text and must come back with their types. */
    @Test
    public void entityKeepsTablesAndValueTypesThroughJson() {
        SqlTable main = new SqlTable("employee");
        main.addField(new SqlTableField("id", Long.class));
        main.addField(new SqlTableField("joined", Date.class));
        main.addField(new SqlTableField("modified", Timestamp.class));
        main.addField(new SqlTableField("active", Boolean.class));
        int row = main.addRow();
        // The id is given as the text "42" although the field is Long. The check below expects a
        // Long 42 after the round trip.
        main.setValue(row, "id", "42");
        main.setValue(row, "joined", new Date(86400000L));
        // A plain Date goes into the Timestamp field. After parsing it is expected to come back as
        // a Timestamp.
        main.setValue(row, "modified", new Date(1000L));
        main.setValue(row, "active", true);
        SqlEntity entity = new SqlEntity();
        entity.setModuleType("employee");
        entity.setMainTableName("employee");
        entity.setMainData(main);
        // The sub table copies the main table's four fields with no rows. The test expects size 0
        // and four fields after parsing.
        entity.getSubDatas().put("employee_attach", main.genEmptyTable());

        SqlEntity back = JSON.parseObject(JSON.toJSONString(entity), SqlEntity.class);

        SqlTable table = back.getData("employee");
        // Looking up the main table by name is expected to return the very same object as
        // getMainData.
        assertSame(back.getMainData(), table);
        assertEquals(Long.valueOf(42), table.getValue(1, "id"));
        assertEquals(new Date(86400000L), table.getValue(1, "joined"));
        assertEquals(Timestamp.class, table.getValue(1, "modified").getClass());
        assertEquals(true, table.getBoolean(1, "active"));
        assertEquals(0, back.getData("employee_attach").size());
        assertEquals(4, back.getData("employee_attach").getFieldCount());
    }
}
