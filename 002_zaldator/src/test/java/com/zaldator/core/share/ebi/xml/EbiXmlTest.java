/*
 * Writes a query entity with a sub table to XML for project "pj1" under a temporary folder, then
 * reads it back. The check covers text with markup characters, a Long, a Date, an unset field and
 * the sub table's value.
 */
package com.zaldator.core.share.ebi.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EbiXmlTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /** A record written to a team project's XML is read back with its tables, types and nulls. */
    @Test
    public void recordRoundTripsThroughXml() throws Exception {
        SqlTable main = new SqlTable("query");
        main.addField(new SqlTableField("code", String.class));
        main.addField(new SqlTableField("dsId", Long.class));
        main.addField(new SqlTableField("exportDate", Date.class));
        main.addField(new SqlTableField("sql", String.class));
        main.addRow();
        // "Q<1>" contains characters that XML must escape. It is expected back unchanged.
        main.setString(1, "code", "Q<1>");
        main.setLong(1, "dsId", 7L);
        // The sql field is never set. It is expected to read back as null rather than as any text.
        main.setObject(1, "exportDate", new Date(1700000000000L));
        SqlTable input = new SqlTable("query_input");
        input.addField(new SqlTableField("code", String.class));
        input.addRow();
        input.setString(1, "code", "year");
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("query");
        entity.setMainData(main);
        entity.getSubDatas().put("query_input", input);
        File root = temp.getRoot();

        // The builder takes the output root and the project name. The reader takes the same struct
        // name "qQuery", the builder's output dir and "pj1".
        EbiXmlBuilder builder = new EbiXmlBuilder(root.getPath(), "pj1");
        builder.genXmlByStruct(Collections.singletonList(entity), "qQuery");
        List<SqlEntity> read = EbiXmlReaderLib.readXmlByStruct("qQuery", builder.getOutputDir(), "pj1");

        // The entity that was written is the first in the list read back. Its main table holds the
        // values checked below.
        SqlTable back = read.get(0).getMainData();
        assertEquals("Q<1>", back.getString(1, "code"));
        assertEquals(7L, back.getLong(1, "dsId"));
        assertEquals(new Date(1700000000000L), back.getObject(1, "exportDate"));
        assertNull(back.getObject(1, "sql"));
        assertEquals("year", read.get(0).getData("query_input").getString(1, "code"));
    }
}
