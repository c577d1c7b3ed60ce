/*
 * Desktops and their widgets against the stand-in for the core server (see README.md, "stubs"): not the
 * real server.
 */
package com.zaldator.web.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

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
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.widget.NoticeViewOption;

/** A desktop saved with its widget rows, as DesktopBean writes them, is the app page's desktop (AppBean). */
public class DesktopStandInTest {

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

    private static void addWidget(SqlTable widgets, String code, String app, String widget, String option) {
        int row = widgets.addRow();
        widgets.setString(row, "code", code);
        widgets.setString(row, "desc", code);
        widgets.setString(row, "app", app);
        widgets.setString(row, "widget", widget);
        widgets.setString(row, "layoutInfo", "{\"xPos\":0,\"yPos\":4,\"width\":6,\"height\":3}");
        widgets.setString(row, "option", option);
    }

    /**
     * Each widget of an app's plugin (the web layer's, the schedule add-on's) comes back with its layout and
     * its option as the plugin's option class; a widget of an unknown plugin is left out.
     */
    @Test
    public void savedDesktopShowsItsWidgets() {
        SqlEntity desktop = WsLib.resolveResponseAsEntity(WsLib.callWs(WsLib.createWsParam("entity/create/desktop", WsType.post)));
        desktop.getMainData().setString(1, "code", "D01");
        SqlTable widgets = desktop.getData("widget");
        addWidget(widgets, "W0001", "caw", "noticeViewWidget", "{\"viewMode\":1,\"title\":\"News\"}");
        addWidget(widgets, "W0002", "mac_sch", "fullCalendarWidget", "");
        addWidget(widgets, "W0003", "caw", "noSuchWidget", "{}");
        WsParameter save = WsLib.createWsParam("entity/save/desktop", WsType.put);
        save.addQueryParam("menuCode", "desktop");
        save.setSendEntity(desktop);
        long id = Long.parseLong(WsLib.resolveResponse(WsLib.callWs(save)));

        List<DeskWidget> shown = WidgetUtil.getDesktop(id);
        assertEquals(2, shown.size());
        assertEquals("News", ((NoticeViewOption) shown.get(0).getOption()).getTitle());
        assertEquals(7, shown.get(0).getLayout().getyPos() + shown.get(0).getLayout().getHeight());
        assertEquals("fullCalendarWidget", shown.get(1).getName());
    }
}
