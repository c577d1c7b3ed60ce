/*
 * Checks that a filter posted from the page as JSON is parsed by FilterCriteriaConverter into a
 * FilterGroupDto and that EbiCondCalcLib.isConditionPass checks rows against it. The cases cover
 * nested groups, a nested group's own mode, an IN list given as a JSON array, and numbers compared
 * by value. Each test parses one filter, builds JSONObject rows and asserts which rows pass.
 */
package com.zaldator.core.share.dto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.module.ebi.EbiCondCalcLib;
import com.zaldator.web.component.filtercriteria.FilterCriteriaConverter;

import org.junit.Test;

public class FilterGroupDtoTest {

    /** A filter comes from the page as JSON: groups nest, and a list value is an array. */
    @Test
    public void submittedFilterParsesIntoNestedGroupsThatRowsAreCheckedAgainst() {
        // The filter reads: code EQUAL A1, or else a nested "and" group with dept IN 7 or 9.
        String json = "{\"mode\":\"or\",\"criterias\":["
                + "{\"field\":\"code\",\"operator\":\"EQUAL\",\"value\":\"A1\"},"
                + "{\"mode\":\"and\",\"criterias\":["
                + "{\"field\":\"dept\",\"operator\":\"IN\",\"value\":[\"7\",\"9\"]}]}]}";
        // The converter is called with no faces context and no component, only the JSON string.
        FilterGroupDto filter = (FilterGroupDto) new FilterCriteriaConverter().getAsObject(null, null, json);

        // Traced: byCode passes on code A1 alone; byDept fails the code test but passes through
        // the nested group because 9 is in the list; neither matches on code B2 or on dept 8.
        JSONObject byCode = new JSONObject();
        byCode.put("code", "A1");
        byCode.put("dept", "1");
        JSONObject byDept = new JSONObject();
        byDept.put("code", "B2");
        byDept.put("dept", "9");
        JSONObject neither = new JSONObject();
        neither.put("code", "B2");
        neither.put("dept", "8");

        assertTrue(EbiCondCalcLib.isConditionPass(byCode, filter));
        assertTrue(EbiCondCalcLib.isConditionPass(byDept, filter));
        assertFalse(EbiCondCalcLib.isConditionPass(neither, filter));
    }

    /** An "or" group nested in an "and" group is checked with its own mode. */
    @Test
    public void nestedOrGroupUsesItsOwnMode() {
        // The filter reads: code EQUAL A1 and a nested "or" group with dept 7 or dept 9; since
        // dept cannot equal both, the row passes only if the inner group is checked with "or"
        // rather than the outer "and".
        String json = "{\"mode\":\"and\",\"criterias\":["
                + "{\"field\":\"code\",\"operator\":\"EQUAL\",\"value\":\"A1\"},"
                + "{\"mode\":\"or\",\"criterias\":["
                + "{\"field\":\"dept\",\"operator\":\"EQUAL\",\"value\":\"7\"},"
                + "{\"field\":\"dept\",\"operator\":\"EQUAL\",\"value\":\"9\"}]}]}";
        FilterGroupDto filter = (FilterGroupDto) new FilterCriteriaConverter().getAsObject(null, null, json);

        JSONObject row = new JSONObject();
        row.put("code", "A1");
        row.put("dept", "9");

        assertTrue(EbiCondCalcLib.isConditionPass(row, filter));
    }

    /** A number is compared by its value, so 10 is larger than 9 and smaller than 100. */
    @Test
    public void numbersCompareByValue() {
        // The bounds are strings while the row value is an int; compared as text, "10" would come
        // before "9", so only a numeric comparison makes 10 larger than 9.
        String json = "{\"mode\":\"and\",\"criterias\":["
                + "{\"field\":\"qty\",\"operator\":\"LARGERTHAN\",\"value\":\"9\"},"
                + "{\"field\":\"qty\",\"operator\":\"LESSTHAN\",\"value\":\"100\"}]}";
        FilterGroupDto filter = (FilterGroupDto) new FilterCriteriaConverter().getAsObject(null, null, json);

        JSONObject row = new JSONObject();
        row.put("qty", 10);

        assertTrue(EbiCondCalcLib.isConditionPass(row, filter));
    }
}
