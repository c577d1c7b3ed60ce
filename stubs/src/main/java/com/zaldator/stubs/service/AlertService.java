/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The users' system
 * alerts and the announcements, kept as rows.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.message.CawError;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * Alerts (collection "sysAlert": id, recipientUid, createUid, alertType, jsonData, renderType,
 * unread, dismiss, old, createDate): sysAlert/getAlert, updateStatus, batchUpdateStatus, delete and
 * the SysAlertRestful lists. Announcements (collection "ancm": id, code, title, htmlContent, color,
 * top, importanceVal, ancmDate, published; "ancmRead": who read which): ancm/getRecAncm, getUnreadAncm, readAncm,
 * toggleRead, publishAncm, unPublishAncm; notice/publish and notice/deprecated mark notices.
 */
public class AlertService extends ServiceBase {

    private static final String[] ALERT_FIELDS = {"id", "recipientUid", "createUid", "alertType", "jsonData", "renderType",
        "unread", "dismiss", "old", "createDate"};

    public AlertService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("sysAlert/getAlert", req -> getAlert(req.qLong("uid"), req.qLong("alertId")));
        routes.add("sysAlert/updateStatus", req -> setUnread(req.qLong("uid"), String.valueOf(req.qLong("alertId")), req.qBool("unread")));
        routes.add("sysAlert/batchUpdateStatus", req -> setUnread(req.qLong("uid"), req.q("alertId"), req.qBool("unread")));
        routes.add("sysAlert/delete", req -> dismiss(req.qLong("uid"), String.valueOf(req.qLong("alertId")), true));
        routes.add("ancm/getRecAncm", this::ancmList);
        routes.add("ancm/getUnreadAncm", req -> CoreAnswer.ok(table("ancm", ancms(req.qLong("uId"), 2, ""),
                "id", "title", "htmlContent", "color", "ancmDate", "recipientUid", "createUid", "unread", "dismiss", "old")));
        routes.add("ancm/readAncm", this::readAncm);
        routes.add("ancm/toggleRead", this::toggleRead);
        routes.add("ancm/publishAncm", req -> update("ancm", req.qLong("ancmId"), "published", true));
        routes.add("ancm/unPublishAncm", req -> update("ancm", req.qLong("ancmId"), "published", false));
        routes.add("notice/publish", req -> update("notice", req.qLong("noticeId"), "published", true));
        routes.add("notice/deprecated", req -> update("notice", req.qLong("noticeId"), "published", false));
    }

    // ---- alerts ----

    private Predicate<JSONObject> alertsOf(long uid, String status) {
        return r -> r.getLongValue("recipientUid") == uid && !r.getBooleanValue("dismiss")
                && ("all".equals(status) || status == null || status.isEmpty() || ("unread".equals(status) == r.getBooleanValue("unread")));
    }

    /** One page (pageCount rows, pageNo from 1) of a user's alerts in a status, newest first; header count = all of them. */
    public CoreAnswer getAlertList(long uid, int pageCount, int pageNo, String status, boolean showCount) {
        List<JSONObject> found = store.find("sysAlert", alertsOf(uid, status));
        found.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("id")).reversed());
        SqlTable page = table("sysAlert", page(found, pageNo, pageCount), ALERT_FIELDS);
        CoreAnswer answer = CoreAnswer.ok(page);
        return showCount ? answer.header("count", found.size()) : answer;
    }

    public CoreAnswer getAlertCount(long uid, String status) {
        return CoreAnswer.ok(store.find("sysAlert", alertsOf(uid, status)).size());
    }

    public CoreAnswer getAlert(long uid, long alertId) {
        return CoreAnswer.ok(table("sysAlert", store.find("sysAlert",
                r -> r.getLongValue("recipientUid") == uid && r.getLongValue("id") == alertId), ALERT_FIELDS));
    }

    public CoreAnswer setUnread(long uid, String alertIds, boolean unread) {
        List<Long> ids = ids(alertIds);
        for (JSONObject alert : store.find("sysAlert", r -> r.getLongValue("recipientUid") == uid && ids.contains(r.getLong("id")))) {
            alert.put("unread", unread);
            alert.put("old", true);
        }
        return CoreAnswer.ok();
    }

    public CoreAnswer dismiss(long uid, String alertIds, boolean dismiss) {
        List<Long> ids = ids(alertIds);
        int changed = 0;
        for (JSONObject alert : store.find("sysAlert", r -> r.getLongValue("recipientUid") == uid && ids.contains(r.getLong("id")))) {
            alert.put("dismiss", dismiss);
            changed++;
        }
        return changed > 0 || ids.isEmpty() ? CoreAnswer.ok() : CoreAnswer.error(CawError.EMPTY_DATA, "No alert " + alertIds);
    }

    public CoreAnswer markAllAsRead(long uid) {
        for (JSONObject alert : store.find("sysAlert", r -> r.getLongValue("recipientUid") == uid)) {
            alert.put("unread", false);
        }
        return CoreAnswer.ok();
    }

    // ---- announcements ----

    private boolean isRead(long uid, long ancmId) {
        return store.findOne("ancmRead", r -> r.getLongValue("uid") == uid && r.getLongValue("ancmId") == ancmId) != null;
    }

    /** The published announcements as a user sees them; readMode 1 read ones, 2 unread ones, else all. */
    private List<JSONObject> ancms(long uid, int readMode, String quickSearch) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject ancm : store.find("ancm", r -> r.getBooleanValue("published"))) {
            boolean read = isRead(uid, ancm.getLongValue("id"));
            String title = String.valueOf(ancm.getString("title")).toLowerCase();
            if (readMode == 1 && !read || readMode == 2 && read || !quickSearch.isEmpty() && !title.contains(quickSearch.toLowerCase())) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.putAll(ancm);
            row.put("recipientUid", uid);
            row.put("unread", !read);
            row.put("dismiss", false);
            row.put("old", read);
            result.add(row);
        }
        return result;
    }

    /** getCount: a one-row table of the count; else one page (page, pageSize) ordered by orderField/orderAsc. */
    private CoreAnswer ancmList(CoreRequest req) {
        List<JSONObject> found = ancms(req.qLong("uId"), req.qInt("readMode"), req.q("quickSearch"));
        if (req.qBool("getCount")) {
            List<JSONObject> count = new ArrayList<>();
            count.add(row("count", (long) found.size()));
            return CoreAnswer.ok(table("count", count));
        }
        String order = req.q("orderField").isEmpty() ? "ancmDate" : req.q("orderField");
        Comparator<JSONObject> by = Comparator.comparing((JSONObject r) -> String.valueOf(r.get(order)));
        found.sort("DESC".equalsIgnoreCase(req.q("orderAsc")) ? by.reversed() : by);
        int size = req.qInt("pageSize");
        int from = size <= 0 ? 0 : Math.max(0, (req.qInt("page") - 1) * size);
        int to = size <= 0 ? found.size() : Math.min(found.size(), from + size);
        return CoreAnswer.ok(table("ancm", from < to ? found.subList(from, to) : new ArrayList<JSONObject>(),
                "id", "code", "title", "htmlContent", "color", "top", "importanceVal", "ancmDate", "recipientUid", "createUid",
                "unread", "dismiss", "old"));
    }

    /** An announcement as a record, marked read for the user. */
    private CoreAnswer readAncm(CoreRequest req) {
        JSONObject ancm = store.findOne("ancm", r -> r.getLongValue("id") == req.qLong("ancmId"));
        if (ancm == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No announcement " + req.qLong("ancmId"));
        }
        if (!isRead(req.qLong("uId"), req.qLong("ancmId"))) {
            store.addRow("ancmRead", row("uid", req.qLong("uId"), "ancmId", req.qLong("ancmId")));
        }
        List<JSONObject> main = new ArrayList<>();
        main.add(ancm);
        com.zaldator.core.share.entity.SqlEntity entity = new com.zaldator.core.share.entity.SqlEntity();
        entity.setModuleType("ancm");
        entity.setMainTableName("ancm");
        entity.setMainData(table("ancm", main));
        return CoreAnswer.ok(entity);
    }

    /** Marks an announcement read, or unread when unread=true. */
    private CoreAnswer toggleRead(CoreRequest req) {
        long uid = req.qLong("uId");
        long ancmId = req.qLong("ancmId");
        store.remove("ancmRead", r -> r.getLongValue("uid") == uid && r.getLongValue("ancmId") == ancmId);
        if (!req.qBool("unread")) {
            store.addRow("ancmRead", row("uid", uid, "ancmId", ancmId));
        }
        return CoreAnswer.ok();
    }
}
