/*
 * Builds a search grid model from a format with one column, adds a column by hand, then sets the
 * same parameter again. The test expects the column list to be the format's column followed by the
 * added one.
 */
package com.zaldator.web.config;

import static org.junit.Assert.assertEquals;

import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.ui.component.jqGrid.JqGridCol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A search grid whose columns come from the search format. */
public class SearchGridModelTest {

    @BeforeClass
    public static void noCoreServer() {
        // the column patterns are asked of the core server; none answers here
        System.setProperty("zaldator.ws.url", "http://localhost:1/core/");
    }

    /**
     * Clears the property so that later tests in the same JVM do not see the unreachable URL.
     */
    @AfterClass
    public static void clear() {
        System.clearProperty("zaldator.ws.url");
    }

    @Test
    public void anAddedColumnStaysWhenTheParameterIsSetAgain() {
        FormatCol code = new FormatCol();
        code.setColName("code");
        Format format = new Format();
        // A modifiable list is given instead of the immutable singleton list itself.
        format.setCols(new ArrayList<>(Collections.singletonList(code)));
        StParameter param = new StParameter();
        param.setStSearch("customer");
        param.setFormat(format);
        SearchGridModel model = new SearchGridModel(param);

        model.addColumn("balance", "Balance", 80, "number");
        model.setParam(param);

        List<String> names = new ArrayList<>();
        for (JqGridCol col : model.getColumns()) {
            names.add(col.getName());
        }
        // Expected order: the format's column first, then the one added by addColumn.
        assertEquals(Arrays.asList("code", "balance"), names);
    }
}
