/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Code generation:
 * the settings are the records of the module "autoGenCode" (one per module, its code the module's
 * name); serial numbers and reusable codes are stored rows.
 */
package com.zaldator.stubs.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CawError;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * autoGenCode/previewCode and previewList (a code built from rules: fixed text, date parts, a
 * record field, a serial number, each cut or padded to its length), getSettledSet, getQuickLookTable,
 * checkCodeDup, serialNo/list, addSerialNo, updateSerialNo, deleteSerialno, serialNo/searchReuse and
 * saveReuse.
 */
public class AutoGenCodeService extends ServiceBase {

    /** The module whose records hold the code generation settings. */
    public static final String MODULE = "autoGenCode";

    public AutoGenCodeService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("autoGenCode/previewCode", req -> CoreAnswer.ok(preview(JSON.parseArray(req.q("ruleDetailStr")))));
        routes.add("autoGenCode/previewList", this::previewList);
        routes.add("autoGenCode/getSettledSet", req -> CoreAnswer.ok(settings().keySet()));
        routes.add("autoGenCode/getQuickLookTable", this::quickLook);
        routes.add("autoGenCode/checkCodeDup", this::checkCodeDup);
        routes.add("autoGenCode/serialNo/list", this::serialNoList);
        routes.add("autoGenCode/serialNo/searchReuse", this::searchReuse);
        routes.add("autoGenCode/addSerialNo", this::addSerialNo);
        routes.add("autoGenCode/updateSerialNo", this::updateSerialNo);
        routes.add("autoGenCode/deleteSerialno", req -> store.remove("serialNo", r -> r.getLongValue("id") == req.qLong("id")) > 0
                ? CoreAnswer.ok() : CoreAnswer.error(CawError.EMPTY_DATA, "No serial number " + req.qLong("id")));
        routes.add("autoGenCode/saveReuse", this::saveReuse);
    }

    /** The main rows of the saved settings, by module name. */
    public Map<String, JSONObject> settings() {
        Map<String, JSONObject> result = new HashMap<>();
        for (SqlEntity entity : store.listRecords(MODULE)) {
            JSONObject row = rows(entity.getMainData()).get(0);
            result.put(row.getString("code"), row);
        }
        return result;
    }

    /** The module's setting, or null when it has none. */
    public GenCodeSetting getGenCodeSetting(String module) {
        JSONObject row = settings().get(module);
        return row == null ? null : JSON.toJavaObject(row, GenCodeSetting.class);
    }

    /** The id of each given module's setting record. */
    public Map<String, Long> getModuleIdMap(Set<String> modules) {
        Map<String, Long> result = new HashMap<>();
        for (Map.Entry<String, JSONObject> e : settings().entrySet()) {
            if (modules.contains(e.getKey())) {
                result.put(e.getKey(), e.getValue().getLong("id"));
            }
        }
        return result;
    }

    /**
     * The code that the rules make today: each rule's part (type specialStr: its text; year_gcDate,
     * month_gcDate, day_gcDate: today's date part; entityField: the field's name in brackets;
     * serialNo: its start number) cut to its length from itcDir's side or padded with replenish on
     * the other, then upper case (uperLower 1) or lower case (2).
     */
    static String preview(JSONArray rules) {
        StringBuilder code = new StringBuilder();
        Date today = new Date();
        for (Object o : rules == null ? new JSONArray() : rules) {
            code.append(part((JSONObject) JSON.toJSON(o), today, null));
        }
        return code.toString();
    }

    /** One rule's part of a code; main (the record, may be null) gives an entityField rule its value. */
    private static String part(JSONObject rule, Date today, SqlTable main) {
        String type = String.valueOf(rule.getString("type"));
        String text = rule.getString("ruleStr") == null ? "" : rule.getString("ruleStr");
        switch (type) {
            case "year_gcDate":
                text = new SimpleDateFormat("yyyy").format(today);
                break;
            case "month_gcDate":
                text = new SimpleDateFormat("MM").format(today);
                break;
            case "day_gcDate":
                text = new SimpleDateFormat("dd").format(today);
                break;
            case "entityField":
                text = main != null && main.isFieldExist(text) ? main.getString(1, text) : "[" + text + "]";
                break;
            case "serialNo":
                text = text.isEmpty() ? "1" : text;
                break;
            default:
                break;
        }
        int length = rule.getIntValue("length");
        boolean keepRight = !"left".equals(rule.getString("itcDir"));
        if (length > 0 && text.length() > length) {
            text = keepRight ? text.substring(text.length() - length) : text.substring(0, length);
        }
        String pad = rule.getString("replenish");
        if (length > 0 && pad != null && !pad.isEmpty()) {
            StringBuilder sb = new StringBuilder(text);
            while (sb.length() < length) {
                if (keepRight) {
                    sb.insert(0, pad.charAt(0));
                } else {
                    sb.append(pad.charAt(0));
                }
            }
            text = sb.toString();
        }
        if (rule.getIntValue("uperLower") == 1) {
            text = text.toUpperCase();
        } else if (rule.getIntValue("uperLower") == 2) {
            text = text.toLowerCase();
        }
        return text;
    }

    /**
     * A new code for a record of the module by its setting's default rules; null when the module's
     * setting does not generate codes. Parts are made as preview makes them, an entityField rule
     * takes the record's value, and the serialNo rule the lowest reusable number of the serial
     * number kept for the code's prefix and suffix in the record's business entity (then no longer
     * usable), else its next number (started at the rule's number when there is none yet), which is
     * then counted up.
     */
    public synchronized String nextCode(String module, SqlTable main) {
        JSONObject setting = settings().get(module);
        if (setting == null || !setting.getBooleanValue("useAutoGen")) {
            return null;
        }
        JSONArray rules = JSON.parseArray(setting.getString("defaultRule"));
        List<String> parts = new ArrayList<>();
        int serial = -1;
        Date today = new Date();
        for (int i = 0; rules != null && i < rules.size(); i++) {
            JSONObject rule = (JSONObject) JSON.toJSON(rules.get(i));
            serial = serial < 0 && "serialNo".equals(rule.getString("type")) ? i : serial;
            parts.add(part(rule, today, main));
        }
        if (serial >= 0) {
            String prefix = String.join("", parts.subList(0, serial));
            String suffix = String.join("", parts.subList(serial + 1, parts.size()));
            long beId = main.isFieldExist("beId") ? main.getLong(1, "beId") : 0L;
            JSONObject sn = store.findOne("serialNo", r -> r.getString("module").equals(module) && r.getLongValue("beId") == beId
                    && r.getString("snPrefix").equals(prefix) && r.getString("snSuffix").equals(suffix) && !r.getBooleanValue("inactive"));
            if (sn == null) {
                sn = row("module", module, "beId", beId, "snPrefix", prefix, "snSuffix", suffix,
                        "nextSerialNo", Math.max(1L, CoreRequest.toLong(rules.getJSONObject(serial).getString("ruleStr"))),
                        "serialNoType", "number", "inactive", false, "createDate", today, "fromDate", today, "userCreate", false, "using", true);
                store.addRow("serialNo", sn);
            }
            long snId = sn.getLongValue("id");
            JSONObject reuse = null;
            for (JSONObject r : store.find("snReuse", r -> r.getLongValue("snId") == snId && r.getBooleanValue("canUse"))) {
                reuse = reuse == null || CoreRequest.toLong(r.getString("sn")) < CoreRequest.toLong(reuse.getString("sn")) ? r : reuse;
            }
            JSONObject rule = rules.getJSONObject(serial).clone();
            rule.put("ruleStr", reuse != null ? reuse.getString("sn") : String.valueOf(sn.getLongValue("nextSerialNo")));
            parts.set(serial, part(rule, today, main));
            if (reuse != null) {
                reuse.put("canUse", false);
            } else {
                sn.put("nextSerialNo", sn.getLongValue("nextSerialNo") + 1);
            }
        }
        return String.join("", parts);
    }

    /** One preview per rule list of ruleDetailList (a JSON array of rule lists, or of their JSON text). */
    private CoreAnswer previewList(CoreRequest req) {
        List<String> result = new ArrayList<>();
        for (Object rules : JSON.parseArray(req.q("ruleDetailList"))) {
            result.add(preview(rules instanceof String ? JSON.parseArray((String) rules) : (JSONArray) JSON.toJSON(rules)));
        }
        return CoreAnswer.ok(result);
    }

    private CoreAnswer quickLook(CoreRequest req) {
        List<String> modules = JSON.parseArray(req.q("moduleArrayJson"), String.class);
        Map<String, JSONObject> settings = settings();
        List<JSONObject> list = new ArrayList<>();
        for (String module : modules) {
            JSONObject s = settings.get(module);
            if (s == null) {
                continue;
            }
            JSONArray rules = JSON.parseArray(s.getString("defaultRule"));
            String preview = preview(rules);
            list.add(row("moduleName", module, "module", module, "sysAssignOnly", s.getBooleanValue("sysAssignOnly"),
                    "priority", s.getLongValue("priority"), "enterDesc", s.getString("enterDesc"), "length", (long) preview.length(),
                    "preview", preview, "lastModifyUid", s.getLongValue("lastModifyUid"), "lastModifyDate", s.getDate("lastModifyDate")));
        }
        return CoreAnswer.ok(RightService.page(table("quickLook", list, "moduleName", "module", "sysAssignOnly", "priority",
                "enterDesc", "length", "preview", "lastModifyUid", "lastModifyDate"), req)).header("totalRows", list.size());
    }

    /** A message (JSON text) naming the other modules whose settings make the same code; "" when none. */
    private CoreAnswer checkCodeDup(CoreRequest req) {
        Map<String, JSONObject> settings = settings();
        JSONObject mine = settings.get(req.q("module"));
        String info = "";
        if (mine != null) {
            String code = preview(JSON.parseArray(mine.getString("defaultRule")));
            List<String> same = new ArrayList<>();
            for (Map.Entry<String, JSONObject> e : settings.entrySet()) {
                if (!e.getKey().equals(req.q("module")) && !code.isEmpty()
                        && code.equals(preview(JSON.parseArray(e.getValue().getString("defaultRule"))))) {
                    same.add(e.getKey());
                }
            }
            info = same.isEmpty() ? "" : String.join(", ", same);
        }
        return CoreAnswer.ok(JSON.toJSONString(info));
    }

    private CoreAnswer serialNoList(CoreRequest req) {
        Date start = TypeUtils.castToDate(req.q("startDate").isEmpty() ? null : req.q("startDate"));
        Date end = TypeUtils.castToDate(req.q("endDate").isEmpty() ? null : req.q("endDate"));
        List<JSONObject> found = store.find("serialNo", r -> r.getString("module").equals(req.q("module"))
                && (start == null || !r.getDate("createDate").before(start))
                && (end == null || !r.getDate("createDate").after(new Date(end.getTime() + 86_400_000L - 1))));
        return CoreAnswer.ok(table("serialNo", found, "id", "module", "beId", "snPrefix", "snSuffix", "nextSerialNo",
                "serialNoType", "inactive", "createDate", "fromDate", "toDate", "userCreate", "using"));
    }

    /** A serial number of a module (data: beId, snPrefix, snSuffix, nextSerialNo, serialNoType); a prefix and suffix used twice is refused. */
    private CoreAnswer addSerialNo(CoreRequest req) {
        JSONObject data = json(req.q("data"));
        String module = req.q("module");
        if (store.findOne("serialNo", r -> r.getString("module").equals(module) && r.getLongValue("beId") == data.getLongValue("beId")
                && r.getString("snPrefix").equals(data.getString("snPrefix")) && r.getString("snSuffix").equals(data.getString("snSuffix"))) != null) {
            return CoreAnswer.error(CawError.DUP_CODE, data.getString("snPrefix") + "/" + data.getString("snSuffix"));
        }
        store.addRow("serialNo", row("module", module, "beId", data.getLongValue("beId"), "snPrefix", String.valueOf(data.getString("snPrefix")),
                "snSuffix", String.valueOf(data.getString("snSuffix")), "nextSerialNo", data.getLongValue("nextSerialNo"),
                "serialNoType", data.getString("serialNoType"), "inactive", false, "createDate", new Date(), "fromDate", new Date(),
                "userCreate", true, "using", false));
        return CoreAnswer.ok();
    }

    private CoreAnswer updateSerialNo(CoreRequest req) {
        JSONObject sn = store.findOne("serialNo", r -> r.getLongValue("id") == req.qLong("id"));
        if (sn == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No serial number " + req.qLong("id"));
        }
        JSONObject data = json(req.q("data"));
        sn.put("inactive", data.getBooleanValue("inactive"));
        sn.put("nextSerialNo", data.getLongValue("nextSerialNo"));
        return CoreAnswer.ok();
    }

    /**
     * The reusable numbers of a serial number (canUse: only those that may be used again), whose
     * number or info holds searchStr: id, snId, serialNo (sn), srcEvent, srcDocno (srcCode),
     * canUse, reuseInfo.
     */
    private CoreAnswer searchReuse(CoreRequest req) {
        String search = req.q("searchStr").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : store.find("snReuse", r -> r.getLongValue("snId") == req.qLong("snId") && (!req.qBool("canUse") || r.getBooleanValue("canUse"))
                && (String.valueOf(r.getString("sn")) + " " + r.getString("reuseInfo")).toLowerCase().contains(search))) {
            found.add(row("id", r.getLongValue("id"), "snId", r.getLongValue("snId"), "serialNo", r.getString("sn"), "srcEvent", r.getString("srcEvent"),
                    "srcDocno", r.getString("srcCode"), "canUse", r.getBooleanValue("canUse"), "reuseInfo", r.getString("reuseInfo")));
        }
        return CoreAnswer.ok(table("snReuse", found, "id", "snId", "serialNo", "srcEvent", "srcDocno", "canUse", "reuseInfo"));
    }

    /** Adds or replaces a reusable number (reuseJson with id, snId, sn, canUse, reuseInfo, srcEvent, srcCode). */
    private CoreAnswer saveReuse(CoreRequest req) {
        upsert("snReuse", json(req.q("reuseJson")));
        return CoreAnswer.ok();
    }
}
