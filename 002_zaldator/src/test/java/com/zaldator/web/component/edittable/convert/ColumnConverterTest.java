package com.zaldator.web.component.edittable.convert;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zaldator.web.component.edittable.interfaces.ColumnConverter;

import org.junit.Test;

public class ColumnConverterTest {

    /**
     * A cell is sent to the grid as a JSON string literal: quotes, markup and line breaks in the
     * text must not break the JSON, and a censored cell shows the no-right text instead.
     */
    @Test
    public void cellTextIsEscapedForTheGridAndCensoredCellsHideTheValue() {
        DefaultColumnConverter converter = new DefaultColumnConverter();

        // The input holds a quote, markup, a line break and a trailing backslash. After
        // JSON.parse, only the HTML characters come back changed, as entities. The line break and
        // the backslash survive unchanged.
        String json = converter.convertJSON("say \"hi\" <b>\nnow\\", String.class, true, true);

        assertEquals("say &quot;hi&quot; &lt;b&gt;\nnow\\", JSON.parse(json));
        // A censored cell yields the noRight text as a quoted JSON string.
        assertEquals("\"" + ColumnConverter.noRight + "\"", converter.convertJSON("secret", String.class, true, false));
        // Numbers are written bare, without quotes.
        assertEquals("12", converter.convertJSON(12, Integer.class, true, true));
    }
}
