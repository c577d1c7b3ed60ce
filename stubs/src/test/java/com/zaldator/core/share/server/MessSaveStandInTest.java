/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.core.share.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.CawContext;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

/** The message dialog's save (MessBean.save, beneath its FacesContext) and the texts CawGlobal gives. */
public class MessSaveStandInTest {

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

    /** The texts of several codes, saved and renewed as MessBean does (codes joined by ";"), are shown at once. */
    @Test
    public void savedTextsOfSeveralCodesAreShownAtOnce() {
        String codes = "messTest.keep;messTest.remove";
        assertEquals("messTest.keep", CawGlobal.getMess("en", "messTest.keep"));

        RestfulWs read = WsFactory.createWS("mess/getMessInfo/", WsType.get);
        read.addQueryParam("messCode", codes);
        SqlTable data = WsFactory.resolveResponseAsSqlTable(read.sendRequest());
        assertEquals(2, data.size());
        for (int i = 1; i <= data.size(); i++) {
            data.setString(i, "en", data.getString(i, "code").endsWith("keep") ? "Keep" : "Remove");
        }
        assertNull(SqlTableDataUtil.save("mymess", data));
        RestfulWs renew = WsFactory.createWS("mess/renewalMess/", WsType.post);
        renew.addQueryParam("messCode", codes);
        renew.sendRequest();

        assertEquals("Keep - Remove", CawGlobal.getMess("en", "#messTest.keep# - #messTest.remove#"));
    }
}
