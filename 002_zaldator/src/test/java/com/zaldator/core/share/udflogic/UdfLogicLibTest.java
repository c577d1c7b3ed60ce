/*
 * Runs value change rules on a sales order entity whose header table "so" has one row and whose
 * line table "soline" has two. A change to a line quantity sets the header total, and that change
 * in turn sets the header remark. Each changed target is recorded as an updated ValueChangeDto in
 * the map passed in.
 */
package com.zaldator.core.share.udflogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldator.bean.view.module.udflogic.UlValuechange;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UdfLogicLibTest {

    /**
     * Builds a rule from "table.column" strings with both the web and the rule change flags on.
     */
    private static UlValuechange rule(int priority, String src, String tar, String valueType) {
        UlValuechange rule = new UlValuechange();
        rule.setPriority(priority);
        // The dot is escaped because split takes a regex, in which a bare dot matches any
        // character.
        rule.setSrcTable(src.split("\\.")[0]);
        rule.setSrcColumn(src.split("\\.")[1]);
        rule.setTarTable(tar.split("\\.")[0]);
        rule.setTarColumn(tar.split("\\.")[1]);
        rule.setValueType(valueType);
        rule.setUseChangeInWeb(true);
        rule.setUseChangeInRule(true);
        return rule;
    }

    /**
     * A changed footer quantity sums into the header total, and that change in turn sets the
     * header remark, one level deeper; both show up as updated for the re-render.
     */
    @Test
    public void valueChangeRulesSetTargetsAndCascade() {
        SqlTable head = new SqlTable("so");
        head.addField(new SqlTableField("total", Double.class));
        head.addField(new SqlTableField("remark", String.class));
        head.addRow();
        SqlTable lines = new SqlTable("soline");
        lines.addField(new SqlTableField("qty", Double.class));
        // The two quantities, 2 and 3.5, sum to 5.5.
        for (double qty : new double[] {2, 3.5}) {
            lines.setValue(lines.addRow(), "qty", qty);
        }
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("so");
        entity.setMainData(head);
        // Line tables are found by their table name in the entity's sub data.
        entity.getSubDatas().put("soline", lines);

        UdfLogic logic = new UdfLogic();
        logic.setEnableValueChange(true);
        // The same level is passed again as the last argument of updateSqlEntity.
        logic.setCalcLevel(1);
        UlValuechange sum = rule(1, "soline.qty", "so.total", "entityField");
        // The value is taken from soline.qty and combined across rows by "sum".
        sum.setFiledTable("soline");
        sum.setFiledColumn("qty");
        sum.setNumColculation("sum");
        // A plain string rule whose source is the total that the sum rule sets.
        UlValuechange remark = rule(2, "so.total", "so.remark", "string");
        remark.setSetValue("recalculated");
        logic.getVcrs().add(remark);
        logic.getVcrs().add(sum);

        ValueChangeDto change = new ValueChangeDto();
        change.setTableName("soline");
        change.setColumnName("qty");
        // Only row 2 is marked changed, yet the sum covers both rows: 2 + 3.5 = 5.5.
        change.getRowList().add(2);
        change.setChangeInWeb(true);
        Map<String, ValueChangeDto> updates = new LinkedHashMap<>();
        // Keyed "table.column". New entries for the targets are added under the same kind of key.
        updates.put("soline.qty", change);

        UdfLogicLib.updateSqlEntity(change, "so", entity, updates, logic, logic.getCalcLevel());

        // Read from row 1, the header's only row.
        assertEquals(5.5, head.getDouble(1, "total"), 0.0001);
        assertEquals("recalculated", head.getString(1, "remark"));
        // Both the direct target and the cascaded one are flagged as updated.
        assertTrue(updates.get("so.total").isUpdate());
        assertTrue(updates.get("so.remark").isUpdate());
    }
}
