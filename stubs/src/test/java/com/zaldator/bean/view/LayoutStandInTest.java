/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.http.entity.StringEntity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.CawContext;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import com.alibaba.fastjson.JSON;

/** The layout editor's calls (LayoutBean, beneath its FacesContext) and the frame's reading of a menu's layout. */
public class LayoutStandInTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    /** A layout saved as LayoutBean saves it, then applied as the menu's default, is the one the menu's frame gets. */
    @Test
    public void appliedLayoutIsTheMenusLayout() throws Exception {
        RestfulWs create = WsFactory.createWS("entity/create/udflayout", WsType.post);
        create.addQueryParam("menuCode", "customer");
        SqlEntity layout = WsFactory.resolveResponseAsEntity(create.sendRequest());
        SqlTable main = layout.getMainData();
        main.setString(1, "code", "");
        main.setString(1, "menuCode", "customer");
        main.setString(1, "layoutInfo", "[{},{}]");
        main.setString(1, "tabInfo", "[{\"tabs\":[\"main\",\"more\"]}]");
        WsParameter save = WsLib.createWsParam("entity/save/udflayout", WsType.put);
        save.addQueryParam("menuCode", "customer");
        save.setEntity(new StringEntity(JSON.toJSONString(layout), "UTF-8"));
        long id = Long.parseLong(WsFactory.resolveResponse(WsLib.callWs(save)));
        RestfulWs apply = WsFactory.createWS("frame/setDefaultLayout", WsType.put);
        apply.addPathParam("customer");
        apply.addQueryParam("layoutId", String.valueOf(id));
        assertTrue(WsFactory.isResponseOK(apply.sendRequest()));

        LayoutEntry entry = WebUtil.getLayout("customer");
        assertEquals(id, entry.getId());
        assertEquals(2, entry.getPanels().size());
        assertEquals(Arrays.asList("main", "more"), entry.getTabs().get(0).getTabs());
        assertTrue(entry.getLastUpdateTime() > 0);
        assertEquals(2, WebUtil.getLayout(id).getPanels().size());
    }
}
