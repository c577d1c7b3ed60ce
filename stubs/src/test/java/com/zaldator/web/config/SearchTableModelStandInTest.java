/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Supplier;

import javax.faces.context.FacesContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;
import com.zaldator.stubs.StandInPage;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.web.LookupViewUtil;

/**
 * A module's search list: the grid's page, rows per page and sort column, and the filter that the
 * search view turns into user conditions (an "or" filter stays within the conditions that the view
 * appends), go to SearchEJB and come back as one page of rows with the record and page counts.
 */
public class SearchTableModelStandInTest {

    private static ModuleRestful module;

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
        module = JNDILocator.getInstance().lookupEJB("ModuleEJB", ModuleRestful.class);
        for (String code : new String[] {"Q9A", "Q9C", "Q9B", "Q8A"}) {
            SqlEntity entity = RestFulLib.resolveResponseAsEntity(module.create("product", "product", ""));
            entity.getMainData().setValue(1, "code", code);
            module.save("product", "product", JSON.toJSONString(entity), "", null);
        }
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    @Test
    public void filteredSortedPageOfRows() throws Exception {
        SearchTableModel model = new SearchTableModel("product");
        FormatCond viewLimit = new FormatCond();
        viewLimit.setLeftField("code");
        viewLimit.setOperator(Operators.STARTWITH.getValue());
        viewLimit.setRightField("q9%");
        model.getParam().getAppendConds().add(viewLimit);
        FilterGroupDto filter = new FilterGroupDto(FilterGroupDto.FilterMode.or);
        for (String code : new String[] {"Q9A", "Q9B", "Q8A"}) {
            filter.addCriteria(new FilterCriteriaDto("code", Operators.EQUAL, code));
        }
        model.getParam().setUserConds(StLookupLib.filter2Cond(filter));
        JqGrid grid = new JqGrid() {
            @Override
            public int getPage() {
                return 2;
            }

            @Override
            public int getRowNum() {
                return 1;
            }

            @Override
            public String getSortname() {
                return "code";
            }

            @Override
            public String getSortorder() {
                return "desc";
            }

            @Override
            public String getSearchText() {
                return null;
            }
        };

        String key = JSON.parseObject(model.getTableData(grid)).getString("longReqKey");
        for (int i = 0; i < 100 && !LongRequestLib.isFinished(key); i++) {
            Thread.sleep(50);
        }
        JSONObject page = JSON.parseObject(model.getTableData(key, grid));

        assertEquals(2, page.getIntValue("records"));
        assertEquals(2, page.getIntValue("total"));
        JSONArray rows = page.getJSONArray("rows");
        assertEquals(1, rows.size());
        assertEquals("Q9A", rows.getJSONObject(0).getString("code"));
    }

    /** The call beneath a page of the logged-in user's session (WsFactory sends the session's user key). */
    private static <T> T inSession(Supplier<T> call) {
        UserController user = new UserController() {
            @Override
            public UserDto getUserInfo() {
                return CawContext.getUser();
            }
        };
        FacesContext page = new StandInPage(Collections.<String, Object>singletonMap("userController", user));
        try {
            return call.get();
        } finally {
            page.release();
        }
    }

    /** A saved format made the user's default (as the search view does) is the one the list opens with. */
    @Test
    public void userDefaultFormatIsLoaded() {
        SqlEntity format = RestFulLib.resolveResponseAsEntity(module.create("lookupformat", "lookupQuery", ""));
        format.getMainData().setValue(1, "desc", "Codes only");
        format.getMainData().setValue(1, "lookupType", "product");
        format.getMainData().setValue(1, "stKey", "product");
        format.getMainData().setValue(1, "cols", "[{\"colName\":\"code\",\"width\":80}]");
        long formatId = Long.parseLong(RestFulLib.resolveResponse(module.save("lookupformat", "lookupQuery", JSON.toJSONString(format), "", null)));

        assertNull(inSession(() -> LookupViewUtil.setDefLookuFormat("product", "product", formatId)));

        StParameter param = new StParameter();
        param.setStSearch("product");
        param.setMenu("product");
        SearchTableModel model = new SearchTableModel(param);
        assertTrue(model.isUserDefFormat());
        assertEquals(formatId, model.getFormatId());
        assertEquals(1, model.getColumns().size());
    }

    /** A listener that hands the grid a new parameter with its own format shows that format's columns. */
    @Test
    public void gridShowsTheColumnsOfTheDecoratedParameter() {
        SearchGridModel model = new SearchGridModel("product");
        FormatCol code = new FormatCol();
        code.setColName("code");
        Format format = new Format();
        format.setCols(Arrays.asList(code));
        StParameter decorated = new StParameter();
        decorated.setStSearch("product");
        decorated.setFormat(format);
        model.addListener(new SearchListener() {
            @Override
            public StParameter paramDecorator(StParameter param) {
                return decorated;
            }

            @Override
            public SqlTable dataDecorator(SqlTable data, StParameter param) {
                return data;
            }
        });

        model.initParameter();

        assertEquals(1, model.getColumns().size());
        assertEquals("code", model.getColumns().iterator().next().getName());
    }
}
