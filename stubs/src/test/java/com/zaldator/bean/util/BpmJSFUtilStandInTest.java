/*
 * The workflow helpers of the web layer against the stand-in for the core server (see README.md, "stubs"):
 * not the real server, which runs no workflow engine.
 */
package com.zaldator.bean.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;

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
}
