/*
 * The system alerts and announcements of a user against the stand-in for the core server (see README.md,
 * "stubs"): not the real server.
 */
package com.zaldator.web.sysalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.ancm.AncmCenter;
import com.zaldator.bean.session.SysAlertCenter;
import com.zaldator.bean.view.module.AncmViewModel;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.sysalert.AncmAlert;
import com.zaldator.core.share.sysalert.BpmAlertObj;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.ejb.SysAlertEJB;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.web.rfws.WsType;

/**
 * The alert bell (SysAlertCenter, through the SysAlertEJB) and the announcement bell and list (AncmCenter,
 * AncmViewModel, over HTTP), with alerts and announcements that the core server would have stored.
 */
public class SysAlertJobTest {

    private static UserDto user;

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        user = CoreStore.get().login(CoreStore.get().userByCode("admin"), "en");
        CawContext.setUser(user);
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    /** An unread workflow alert is counted and listed as its kind; once marked read it leaves the bell. */
    @Test
    public void unreadAlertIsCountedUntilRead() {
        JSONObject alert = new JSONObject();
        alert.put("recipientUid", user.getUid());
        alert.put("alertType", "com.zaldator.alert.bpm");
        alert.put("jsonData", "{\"message\":\"Approve C001\",\"datas\":{\"module\":\"customer\",\"rId\":\"5\"}}");
        alert.put("unread", true);
        alert.put("createDate", new Date());
        long id = CoreStore.get().addRow("sysAlert", alert);

        SysAlertCenter center = new SysAlertCenter();
        center.alertEJB = new SysAlertEJB();
        center.init();
        assertEquals(1, center.getAlertCount());
        List<SysAlertItem> items = center.getSysAlertList(5, 1);
        BpmAlertObj obj = (BpmAlertObj) items.get(0).getAlertObj();
        assertEquals(id, items.get(0).getId());
        assertEquals("5", obj.getDatas().get("rId"));
        assertEquals("com.zaldator.alert.bpm", obj.getRenderType());

        center.alertEJB.batchUpdateAlertStatus(user.getUid(), "[" + id + "]", false);
        assertEquals(0, center.getAlertCount());
        assertTrue(center.getSysAlertList(5, 1).isEmpty());
    }

    /** A published announcement rings the bell and fills the list's row; read, it leaves the bell. */
    @Test
    public void announcementIsListedUntilRead() {
        JSONObject ancm = new JSONObject();
        ancm.put("code", "A01");
        ancm.put("title", "Closed on Friday");
        ancm.put("color", "red");
        ancm.put("top", true);
        ancm.put("importanceVal", 2);
        ancm.put("ancmDate", new Date());
        ancm.put("published", true);
        long id = CoreStore.get().addRow("ancm", ancm);

        AncmCenter center = new AncmCenter();
        center.init();
        List<SysAlertItem> bell = center.getSysAlertList(5, 1);
        assertEquals("Closed on Friday", ((AncmAlert) bell.get(0).getAlertObj()).getTitle());

        JqGrid grid = new JqGrid();
        grid.setRowNum(10);
        JSONObject row = JSON.parseObject(new AncmViewModel().getTableData(grid)).getJSONArray("rows").getJSONObject(0);
        assertEquals("A01", row.getString("code"));
        assertEquals(2, row.getIntValue("imptID"));
        assertTrue(row.getBooleanValue("unread"));

        WsParameter read = WsLib.createWsParam("ancm/toggleRead", WsType.post);
        read.addQueryParam("uId", String.valueOf(user.getUid()));
        read.addQueryParam("ancmId", String.valueOf(id));
        assertTrue(WsLib.isResponseOK(WsLib.callWs(read)));
        assertTrue(center.getSysAlertList(5, 1).isEmpty());
    }
}
