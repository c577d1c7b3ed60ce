/*
 * Tests EbiUtil helpers on report filters and paging. They cover removing criteria on fields the
 * user may not see and then dropping emptied groups, replacing drill-down placeholders with
 * clicked values, working out a page's offset and row count, and writing criteria into a
 * criteria-format table and reading them back.
 */
package com.zaldator.core.share.ebi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.meta.search.Operators;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EbiUtilTest {

    /**
     * Criteria on fields the user may not see are dropped at any depth, and the groups left empty
     * go with them.
     */
    @Test
    public void filterLosesFieldsWithoutRight() {
        // The top AND group holds two criteria and a nested OR group with one criterion.
        FilterGroupDto filter = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        filter.addCriteria(new FilterCriteriaDto("qty", Operators.EQUAL, 1));
        filter.addCriteria(new FilterCriteriaDto("cost", Operators.EQUAL, 2));
        FilterGroupDto sub = new FilterGroupDto(FilterGroupDto.FilterMode.or);
        sub.addCriteria(new FilterCriteriaDto("salary", Operators.EQUAL, 3));
        filter.addCriteria(sub);
        Map<String, FieldRight> rights = new HashMap<>();
        // cost is censored and salary is hidden. qty has no entry and keeps its criterion. Both
        // restricted criteria are expected to go.
        rights.put("cost", FieldRight.censored);
        rights.put("salary", FieldRight.hidden);

        EbiUtil.applyFRToDataFilter(filter, rights);
        // The rights are applied before the emptied groups are cleared. In the other order, the
        // sub group would still hold salary when clearing ran, so it would survive.
        EbiUtil.clearEmptyFilterGroupDto(filter);

        assertEquals(1, filter.getCriterias().size());
        assertEquals("qty", ((FilterCriteriaDto) filter.getCriterias().get(0)).getField());
    }

    /** A drill-down criterion "chartField_X" takes the clicked value of chart field X. */
    @Test
    public void drillDownTakesClickedValue() {
        FilterGroupDto setting = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        // The value "chartField_customer" names chart field customer and takes "C01" from the map.
        // "2024" has no such prefix and is kept as is.
        setting.addCriteria(new FilterCriteriaDto("cus", Operators.EQUAL, "chartField_customer"));
        setting.addCriteria(new FilterCriteriaDto("year", Operators.EQUAL, "2024"));

        EbiUtil.replaceCondWithData(setting, Collections.<String, Object>singletonMap("customer", "C01"));

        assertEquals("C01", ((FilterCriteriaDto) setting.getCriterias().get(0)).getValue());
        assertEquals("2024", ((FilterCriteriaDto) setting.getCriterias().get(1)).getValue());
    }

    /** A page is an offset and a count that never run past the last row. */
    @Test
    public void pagesStopAtLastRow() {
        // With 120 rows: page 1 of 50 gives offset 0 and count 50. Page 3 of 50 starts at offset
        // 100, where only 20 rows remain. A page size of 0 gives all 120 rows from offset 0.
        assertArrayEquals(new int[]{0, 50}, EbiUtil.calcDataOffset(1, 50, "reload", 120));
        assertArrayEquals(new int[]{100, 20}, EbiUtil.calcDataOffset(3, 50, "append", 120));
        assertArrayEquals(new int[]{0, 120}, EbiUtil.calcDataOffset(1, 0, "reload", 120));
    }

    /** The report options and lookup filters of a format come back from its criteria table. */
    @Test
    public void criteriaTableRoundTrip() {
        JSONArray options = new JSONArray();
        JSONObject option = new JSONObject();
        option.put("field", "year");
        option.put("operator", "EQUAL");
        option.put("value", "2024");
        options.add(option);
        JSONObject lookup = new JSONObject();
        lookup.put("lookupType", "customer");
        lookup.put("criterias", new JSONArray());
        lookup.put("mode", "or");
        SqlTable table = new SqlTable("ebicriteriasformat");

        // The option list and a lookup filter for field "cus" are written into the table.
        // getCriteriaMap reads them back, keyed by CUSTOM for the options and by field name for
        // each lookup.
        EbiUtil.convertCriteriasToFmtTable(table, options, Collections.singletonMap("cus", lookup));
        Map<String, JSONObject> map = EbiUtil.getCriteriaMap(table);

        // The options come back as a FilterGroupDto under "criteriaDto", with the criterion's
        // value "2024".
        FilterGroupDto custom = (FilterGroupDto) map.get(EbiUtil.CUSTOM).get("criteriaDto");
        assertEquals("2024", ((FilterCriteriaDto) custom.getCriterias().get(0)).getValue());
        assertEquals("customer", map.get("cus").getString("lookupType"));
        assertTrue(((FilterGroupDto) map.get("cus").get("criteriaDto")).getCriterias().isEmpty());
        // The lookup's mode "or" survives although it has no criteria.
        assertEquals(FilterGroupDto.FilterMode.or, ((FilterGroupDto) map.get("cus").get("criteriaDto")).getMode());
    }
}
