package com.zaldator.kanban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class KanbanCfgDtoTest {

    /**
     * The board reads the status, title and card fields, and the fields a card KPI needs: its
     * calculated field and, unless fixed, its target and worst value fields.
     */
    @Test
    public void usedFieldsIncludeKpiSourceFields() {
        KanbanCfgDto cfg = new KanbanCfgDto();
        cfg.setStatusField("status");
        cfg.setTitleField("code");
        BlockContentField kpi = new BlockContentField();
        kpi.setShowAsKPI(true);
        // The target is a field, "budget"; the worst value is fixed, so "0" is a value and not a
        // field.
        kpi.setKpiConfig("{\"calcField\":\"amt\",\"targetValue\":\"budget\",\"worstValue\":\"0\",\"fixed_worstValue\":true}");
        cfg.addBlockContentField(kpi);

        // Set equality ignores order, so only the contents are checked.
        assertEquals(new LinkedHashSet<>(Arrays.asList("status", "code", "amt", "budget")), cfg.getUsedFields());
    }

    /** A board needs a status field and a column; the setting survives its JSON form. */
    @Test
    public void setupNeedsStatusFieldAndColumn() {
        KanbanCfgDto cfg = new KanbanCfgDto();
        cfg.setStatusField("status");
        // A status field alone is not enough; a board also needs at least one status column.
        assertFalse(cfg.isSetup());
        StatusOrder open = new StatusOrder();
        open.setStatusValue("O");
        cfg.addStatusOrder(open);
        // Checked after a JSON round trip, so the status orders must survive fastjson.
        assertTrue(JSON.parseObject(JSON.toJSONString(cfg), KanbanCfgDto.class).isSetup());
    }
}
