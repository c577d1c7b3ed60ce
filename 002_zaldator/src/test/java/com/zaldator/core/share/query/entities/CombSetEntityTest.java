package com.zaldator.core.share.query.entities;

import static org.junit.Assert.assertEquals;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.sql.SetOperation;

import org.junit.Test;

public class CombSetEntityTest {

    private static SqlTable table(String name, String... fields) {
        SqlTable table = new SqlTable(name);
        for (String field : fields) {
            table.addField(new SqlTableField(field, field.endsWith("ot") || field.endsWith("Id") ? Integer.class : String.class));
        }
        return table;
    }

    /**
     * A combined set read from its record, as the save check reads it: an empty set operation or
     * data type counts as Unsupported (which the check rejects), and each query set holds the
     * argument rows linked to it by lot and hLot.
     */
    @Test
    public void recordReadsAsCombinedSet() {
        SqlTable main = table("combset", "code");
        main.addRow();
        SqlTable sets = table("combset_queryset", "lot", "querySetId", "alias", "setOperation");
        for (int i = 1; i <= 2; i++) {
            sets.addRow();
            sets.setValue(i, "lot", i);
            sets.setValue(i, "querySetId", 10 + i);
            sets.setString(i, "alias", "S" + i);
            sets.setString(i, "setOperation", "");
        }
        SqlTable args = table("combset_queryset_arg", "hLot", "code", "exp");
        args.addRow();
        args.setValue(1, "hLot", 2);
        args.setString(1, "code", "year");
        SqlTable inputs = table("combset_input", "code", "dataType");
        inputs.addRow();
        inputs.setString(1, "code", "year");
        inputs.setString(1, "dataType", "");
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("combset");
        entity.setMainData(main);
        entity.getSubDatas().put("combset_queryset", sets);
        entity.getSubDatas().put("combset_queryset_arg", args);
        entity.getSubDatas().put("combset_input", inputs);

        CombSetEntity combSet = EntityLib.toObject(entity, CombSetEntity.class);

        assertEquals(SetOperation.Unsupported, combSet.getQuerySets().get(1).getSetOperation());
        assertEquals(InputDataType.Unsupported, combSet.getInputParams().get(0).getDataType());
        assertEquals(0, combSet.getQuerySets().get(0).getArgs().size());
        assertEquals("year", combSet.getQuerySets().get(1).getArgs().get(0).getCode());
    }
}
