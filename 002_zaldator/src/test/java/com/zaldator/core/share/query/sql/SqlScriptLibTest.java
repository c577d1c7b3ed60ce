package com.zaldator.core.share.query.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.ds.GrammarType;

import org.junit.Test;

public class SqlScriptLibTest {

    /**
     * Every known grammar inserts into its temporary table with parameters for the values, and
     * quotes names in its own way; a user-defined grammar gets no template.
     */
    @Test
    public void templatesBindValuesAsParameters() {
        for (GrammarType type : GrammarType.values()) {
            if (type == GrammarType.UDF || type == GrammarType.Unsupported) {
                assertEquals("", SqlScriptLib.getTempTableInsertTplt(type));
            } else {
                assertTrue(SqlScriptLib.getTempTableInsertTplt(type).endsWith("values (${params})"));
            }
        }
        assertEquals("[${name}]", SqlScriptLib.getQuotedNameTplt(GrammarType.MSSQL));
        assertEquals("#${name}", SqlScriptLib.getTempTableNameTplt(GrammarType.MSSQL));
    }
}
