/*
 * Test of the stand-in for the core server (see README.md, "stubs"): not the real server. WsLib of the web
 * layer against the stand-in, over HTTP.
 */
package com.zaldator.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;

/**
 * The web layer's WsLib against the stand-in core server, served over HTTP by {@link CoreHttpServer}.
 */
public class CoreServerTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    private static SqlEntity newCustomer(String code) {
        HttpResponse created = WsLib.callWs(WsLib.createWsParam("entity/create/customer", WsType.post));
        assertTrue(WsLib.isResponseOK(created));
        SqlEntity entity = WsLib.resolveResponseAsEntity(created);
        entity.getMainData().setValue(1, "code", code);
        entity.getMainData().setValue(1, "desc", "Customer " + code);
        return entity;
    }

    private static HttpResponse save(SqlEntity entity) throws Exception {
        WsParameter param = WsLib.createWsParam("entity/save/customer", WsType.put);
        param.addQueryParam("menuCode", "customer");
        param.setEntity(new StringEntity(JSON.toJSONString(entity), "UTF-8"));
        return WsLib.callWs(param);
    }

    /** What entity/save stores, entity/read gives back, and search/searchData finds. */
    @Test
    public void savedRecordIsReadAndFoundAgain() throws Exception {
        HttpResponse saved = save(newCustomer("T100"));
        assertTrue(WsLib.isResponseOK(saved));
        long id = Long.parseLong(WsLib.resolveResponse(saved));

        WsParameter read = WsLib.createWsParam("entity/read/customer", WsType.get);
        read.addQueryParam("menuCode", "customer");
        read.addQueryParam("id", String.valueOf(id));
        SqlEntity back = WsLib.resolveResponseAsEntity(WsLib.callWs(read));
        assertEquals(id, back.getMainData().getLong(1, "id"));
        assertEquals("T100", back.getMainData().getString(1, "code"));
        assertEquals("Customer T100", back.getMainData().getString(1, "desc"));

        WsParameter search = WsLib.createWsParam("search/searchData", WsType.put);
        search.setSendEntity("{\"stSearch\":\"customer\",\"quickSearchStr\":\"t100\"}");
        HttpResponse found = WsLib.callWs(search);
        SqlTable rows = WsLib.resolveResponseAsSqlTable(found);
        assertEquals("1", WsLib.resolveResponseHeader(found, "totalRows"));
        assertEquals(id, rows.getLong(1, "st_id"));
    }

    /** A second record with a code that a record of the module holds is refused with DUP_CODE. */
    @Test
    public void duplicateCodeIsRefused() throws Exception {
        assertTrue(WsLib.isResponseOK(save(newCustomer("T200"))));
        HttpResponse again = save(newCustomer("t200"));
        assertFalse(WsLib.isResponseOK(again));
        assertEquals(CawError.DUP_CODE.getErrorId(), WsLib.getErrorId(again));
        assertEquals("t200", WsLib.getError(again).get(0).getInfo());
    }

    /** Mobile app settings saved under MobileAppSettingBean's table name are read back. */
    @Test
    public void savedMobileAppSettingIsReadBack() {
        SqlTable apps = new SqlTable("mobileappsetting");
        apps.addField(new SqlTableField("menuCode", String.class));
        apps.setString(apps.addRow(), "menuCode", "customer");
        WsParameter save = WsLib.createWsParam("mobileAppSetting/saveMobileSetting", WsType.post);
        save.addQueryParam("tableJson", JSON.toJSONString(apps));
        save.addQueryParam("tableName", "mobileappsetting");
        assertTrue(WsLib.isResponseOK(WsLib.callWs(save)));

        SqlTable back = WsLib.resolveResponseAsSqlTable(WsLib.callWs(WsLib.createWsParam("mobileAppSetting/getAllSettingInfo", WsType.get)));
        assertEquals(1, back.size());
        assertEquals("customer", back.getString(1, "menuCode"));
    }

    /** A userKey that no login made is refused as AccessFilter refuses it, not taken for the system user. */
    @Test
    public void madeUpUserKeyIsRefused() {
        WsParameter param = WsLib.createWsParam("userLib/isMenuAccessible", WsType.get);
        param.addHeaderParam(WsLib.HEADER_USER_KEY, "made-up");
        param.addQueryParam("menuCode", "customer");
        HttpResponse answer = WsLib.callWs(param);
        assertEquals(401, answer.getStatusLine().getStatusCode());
        assertEquals(CawError.FAULTY_USERKEY.getErrorId(), WsLib.getErrorId(answer));
    }
}
