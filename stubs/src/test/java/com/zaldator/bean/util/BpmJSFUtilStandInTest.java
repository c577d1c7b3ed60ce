/*
 * The workflow helpers of the web layer against the stand-in for the core server (see README.md, "stubs"):
 * not the real server, which runs no workflow engine.
 */
package com.zaldator.bean.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.handler.EntityHandler;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.ui.component.form.inputcombo.ComboOption;

/** The approval timeline of a record. */
public class BpmJSFUtilStandInTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    /** A comment of the record's workflow log is shown on the right, under its activity, as written. */
    @Test
    public void workflowLogBecomesTheRecordsTimeline() {
        Date time = new Date();
        JSONObject log = new JSONObject();
        log.put("apvModule", "customer");
        log.put("apvRecordId", 77L);
        log.put("infoType", "comment");
        log.put("info", "Credit checked");
        log.put("time", time);
        log.put("atvtyKey", "UserTask_1");
        log.put("atvtyName", "Check");
        CoreStore.get().addRow("wfLog", log);

        JSONArray timeline = JSON.parseArray(BpmJSFUtil.getTimelineData("customer", 77L, ""));
        assertEquals(1, timeline.size());
        JSONObject item = timeline.getJSONObject(0);
        assertEquals("right", item.getString("forcePosition"));
        assertEquals("UserTask_1", item.getString("atvtyKey"));
        assertEquals("Credit checked", item.getString("shortContent"));
        assertEquals(DateLib.dateTimeToString(time) + " [Check] ", item.getString("label"));
    }

    public static class SourceK1 implements EntityHandler {
        public Map<String, String> extendDynamicPatorSource(String module) {
            Map<String, String> keys = new HashMap<>();
            keys.put("k1", "k1");
            return keys;
        }
    }

    public static class SourceK2 implements EntityHandler {
        public Map<String, String> extendDynamicPatorSource(String module) {
            Map<String, String> keys = new HashMap<>();
            keys.put("k2", "k2");
            return keys;
        }
    }

    /** Once two modules share no extended source, a third module's own key is not offered either. */
    @Test
    public void extendedSourceIsOfferedOnlyWhenEveryModuleHasIt() {
        App app = new App();
        app.setName("bpmTest");
        app.getHandlers().put("entity:bpmA", Arrays.asList(SourceK1.class.getName()));
        app.getHandlers().put("entity:bpmB", Arrays.asList(SourceK2.class.getName()));
        app.getHandlers().put("entity:bpmC", Arrays.asList(SourceK1.class.getName()));
        CawCache.putObject("appCache", "apps", new ArrayList<>(Arrays.asList(app)));
        try {
            List<ComboOption> source = new ArrayList<>();
            BpmJSFUtil.prepareSourceAndShip(null, Arrays.asList("bpmA", "bpmB", "bpmC"), source, new ArrayList<ComboOption>());
            for (ComboOption op : source) {
                assertFalse(String.valueOf(op.getValue()).startsWith("ex@"));
            }
        } finally {
            CawCache.remove("appCache", "apps");
        }
    }
}
