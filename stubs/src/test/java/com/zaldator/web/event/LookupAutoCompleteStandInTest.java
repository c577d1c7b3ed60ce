/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.event;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;
import com.zaldator.stubs.StandInPage;

/**
 * A lookup field: typing part of a code lists the first matching records (st_id, st_code, st_desc)
 * with the count of all matches, and the record picked by id shows as its code and description (an
 * id that no record has, as an empty code: callers such as the record status bar read it unchecked).
 */
public class LookupAutoCompleteStandInTest {

    private static long firstId;

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
        ModuleRestful module = JNDILocator.getInstance().lookupEJB("ModuleEJB", ModuleRestful.class);
        for (String code : new String[] {"AC7-1", "AC7-2"}) {
            SqlEntity entity = RestFulLib.resolveResponseAsEntity(module.create("customer", "customer", ""));
            entity.getMainData().setValue(1, "code", code);
            entity.getMainData().setValue(1, "desc", "Lookup " + code);
            long id = Long.parseLong(RestFulLib.resolveResponse(module.save("customer", "customer", JSON.toJSONString(entity), "", null)));
            firstId = firstId == 0 ? id : firstId;
        }
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    @Test
    public void typedTextListsMatchesAndPickedIdShowsItsCode() {
        ViewController view = (ViewController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ViewController.class}, (proxy, method, args) -> {
                    if ("lookupDecorate".equals(method.getName())) {
                        return args[1];
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        Map<String, Object> viewMap = new HashMap<>();
        viewMap.put("com.zaldator.web.viewController", view);
        // Unlike JSF's UIViewRoot, which makes and keeps its own view map, this root always gives
        // the test's map holding the proxy controller.
        UIViewRoot root = new UIViewRoot() {
            @Override
            public Map<String, Object> getViewMap() {
                return viewMap;
            }
        };
        // Unlike JSF's UIInput, whose client id is built from its id and its naming containers,
        // this field always gives order_customer.
        UIInput field = new UIInput() {
            @Override
            public String getClientId() {
                return "order_customer";
            }
        };
        field.getAttributes().put("lookupType", "customer");
        FacesContext page = new StandInPage(new HashMap<>()) {
            @Override
            public UIViewRoot getViewRoot() {
                return root;
            }
        };
        try {
            JSONObject answer = JSON.parseObject(new LookupAutoComplete().responseText(new AutoCompleteEvent(field, "ac7-", 1, true)));

            assertEquals(2, answer.getIntValue("dataCount"));
            SqlTable data = answer.getObject("data", SqlTable.class);
            assertEquals(1, data.size());
            assertEquals("AC7-1", data.getString(1, "st_code"));
        } finally {
            page.release();
        }
        StLookupDto picked = StLookupLib.getDto("customer", firstId);
        assertEquals("AC7-1", picked.getCode());
        assertEquals("Lookup AC7-1", picked.getDesc());
        assertEquals("", StLookupLib.getDto("customer", firstId + 999).getCode());
    }
}
