/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The paths of the
 * core server's engines, which the stand-in does not rebuild: the workflow engine (bpm), the query
 * and EBI report engine (q, qebi, ebi...), report printing (jrPrint), mail, the formula engine, the
 * schedule events and the Excel template export.
 */
package com.zaldator.stubs.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * Actions of an engine are refused with 501 and the key "noEngine", which the web layer shows as a
 * failed call. Lists that only an engine fills are read from the stand-in's (empty) rows: no
 * workflow tasks ({"values": [...]}, as the to-do widget reads them) or logs (a JSON array of
 * timeline items, as BpmJSFUtil.getTimelineData reads them), no EBI reports or EBI records imported from XML. The schedule view preferences of a user are kept.
 */
public class EngineService extends ServiceBase {

    public EngineService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        refuse(routes, "workflow engine", "bpm");
        refuse(routes, "query and EBI report engine", "q", "qebi", "qebiSetup", "ebi", "ebiWidget", "ebiBuilder", "ebiMap", "ebiUdfFormula");
        refuse(routes, "report printing engine", "jrPrint");
        refuse(routes, "mail server", "email");
        refuse(routes, "formula engine", "formula");
        refuse(routes, "schedule event engine", "cawSchEvent", "schEvent");
        refuse(routes, "Excel template export", "dataTran/excelTemplate");
        routes.add("bpm/task/filter", req -> {
            long uid = uid(req);
            return CoreAnswer.ok(row("values", new JSONArray(new java.util.ArrayList<Object>(store.find("wfTask", r -> r.getLongValue("uid") == uid)))));
        });
        routes.add("bpm/loadWfLog", req -> CoreAnswer.ok(new JSONArray(new java.util.ArrayList<Object>(store.find("wfLog",
                r -> req.seg(0).equals(r.getString("apvModule")) && r.getLongValue("apvRecordId") == CoreRequest.toLong(req.seg(1)))))));
        routes.add("ebi/getEbiMeta", req -> CoreAnswer.ok(table("ebiMeta", store.find("ebiMeta", r -> true), "code", "tpCode", "type", "importFrom")));
        routes.add("ebi/getEbiNames", req -> CoreAnswer.ok(new JSONArray(new java.util.ArrayList<Object>(store.find("ebi", r -> true)))));
        routes.add("cawSchEvent/saveUserSchViewPref", req -> savePref(req, "schView", row("uId", req.qLong("uId"), "view", req.q("view"))));
        routes.add("cawSchEvent/getUserSchViewPerf", req -> CoreAnswer.ok(table("schViewPref", store.find("schView",
                r -> r.getLongValue("uId") == req.qLong("uId")), "uId", "view")));
        routes.add("cawSchEvent/saveUserFilterPrefWithCol", req -> savePref(req, "schFilterPref", row("uId", req.qLong("uId"),
                "filterType", req.q("filterType"), "fId", req.qLong("fId"), "fcode", req.q("fcode"), "fdesc", req.q("fdesc"),
                "condition", req.q("condition"))));
        routes.add("cawSchEvent/getUserFilterPref", req -> CoreAnswer.ok(table("schFilterPref", store.find("schFilterPref",
                r -> r.getLongValue("uId") == req.qLong("uId")), "uId", "filterType", "fId", "fcode", "fdesc", "condition")));
    }

    /** Keeps one preference row per user in the collection. */
    private CoreAnswer savePref(CoreRequest req, String collection, JSONObject pref) {
        store.remove(collection, r -> r.getLongValue("uId") == pref.getLongValue("uId"));
        store.addRow(collection, pref);
        return CoreAnswer.ok();
    }
}
