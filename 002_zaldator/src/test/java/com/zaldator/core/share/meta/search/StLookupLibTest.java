/*
 * Converts a page filter group into search conditions and back, checking how operators, value
 * patterns, quoting and the and/or mode carry across in both directions.
 */
package com.zaldator.core.share.meta.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.web.component.filtercriteria.FilterCriteriaConverter;

public class StLookupLibTest {

    /**
     * A filter from the page becomes search conditions (like-style values get their % pattern, a
     * list becomes a quoted "in" list), and conditions become the same filter again.
     */
    @Test
    public void filterBecomesConditionsAndBack() {
        // An "or" group with two criteria: code starts with "A1", and dept is in the list "7",
        // "O'Neil".
        String json = "{\"mode\":\"or\",\"criterias\":["
                + "{\"field\":\"code\",\"operator\":\"STARTWITH\",\"value\":\"A1\"},"
                + "{\"field\":\"dept\",\"operator\":\"IN\",\"value\":[\"7\",\"O'Neil\"]}]}";
        // The JSF context and component are passed as null, so the test relies on the conversion
        // using only the JSON string.
        FilterGroupDto filter = (FilterGroupDto) new FilterCriteriaConverter().getAsObject(null, null, json);

        List<FormatCond> conds = StLookupLib.filter2Cond(filter);

        assertEquals("code", conds.get(0).getLeftField());
        assertEquals(Operators.STARTWITH.getValue(), conds.get(0).getOperator());
        // STARTWITH turns the value into a like pattern by appending %, so "A1" becomes "A1%".
        assertEquals("A1%", conds.get(0).getRightField());
        // Each list item is single-quoted and an inner quote is doubled, then the items are joined
        // by commas: O'Neil becomes 'O''Neil'.
        assertEquals("'7','O''Neil'", conds.get(1).getRightField());
        // The group's "or" mode is carried on the condition that joins the second criterion.
        assertEquals("or", conds.get(1).getAndOr());

        // The reverse conversion must undo both encodings: it removes the % from "A1%" and splits
        // the quoted list back into its two plain values.
        FilterGroupDto back = StLookupLib.cond2Filter(conds);
        assertEquals(FilterGroupDto.FilterMode.or, back.getMode());
        assertEquals("A1", ((FilterCriteriaDto) back.getCriteria("code")).getValue());
        assertArrayEquals(new Object[]{"7", "O'Neil"}, (Object[]) ((FilterCriteriaDto) back.getCriteria("dept")).getValue());
    }
}
