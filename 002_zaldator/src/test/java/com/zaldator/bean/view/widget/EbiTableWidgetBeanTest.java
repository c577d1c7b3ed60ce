/*
 * Checks that asking a table widget for grid data twice, with the grid sorted by qty ascending,
 * leaves the bean's sort fields as {"qty":"asc"} after each request. selectData is overridden to
 * return an empty result, and setContextId is called by reflection first. A FacesContextWrapper
 * with an empty request parameter map is made current for the duration of the test. Each request
 * answers with a long-request key, and the test polls LongRequestLib until that request finishes
 * before checking.
 */
package com.zaldator.bean.view.widget;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;
import com.zaldator.ui.component.jqGrid.JqGrid;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;

import org.junit.Test;

public class EbiTableWidgetBeanTest {

    /** Every page of a grid sorted by a column comes in the order that the grid asks for. */
    @Test
    public void pagesKeepTheGridSortOrder() throws Exception {
        // selectData returns an empty table and an empty list, so the data request needs no real
        // data source.
        EbiTableWidgetBean bean = new EbiTableWidgetBean() {
            @Override
            public SelectedResult selectData(SelectDataDto dto) {
                return new SelectedResult(new SqlTable(), new ArrayList<>());
            }
        };
        // setContextId is private, so it is called by reflection with context 1 before any data
        // request.
        Method open = EbiTableWidgetBean.class.getDeclaredMethod("setContextId", long.class);
        open.setAccessible(true);
        open.invoke(bean, 1L);
        // The grid asks for page 1 with 20 rows, sorted by qty in ascending order.
        JqGrid grid = new JqGrid() {
            @Override
            public String getSortname() {
                return "qty";
            }

            @Override
            public String getSortorder() {
                return "asc";
            }

            @Override
            public int getPage() {
                return 1;
            }

            @Override
            public int getRowNum() {
                return 20;
            }
        };

        FacesContextWrapper page = new FacesContextWrapper(null) {
            {
                setCurrentInstance(this);
            }

            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Map<String, String> getRequestParameterMap() {
                        return Collections.emptyMap();
                    }
                };
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }
        };
        try {
            // Two rounds run with the same grid, so the second request must yield the same sort
            // fields as the first.
            for (int i = 0; i < 2; i++) {
                // getTableData answers with JSON whose longReqKey names the background request to
                // wait for.
                String key = JSON.parseObject(bean.getTableData(grid)).getString("longReqKey");
                // At most 100 waits of 50 ms, about 5 seconds; if the request is still running
                // after that, the check runs anyway.
                for (int wait = 0; wait < 100 && !LongRequestLib.isFinished(key); wait++) {
                    Thread.sleep(50);
                }
                assertEquals("{\"qty\":\"asc\"}", bean.getSortFields());
            }
        } finally {
            page.release();
        }
    }
}
