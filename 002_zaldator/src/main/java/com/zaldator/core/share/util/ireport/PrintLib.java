package com.zaldator.core.share.util.ireport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.PrintCountType;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.MetaReader;
import com.zaldator.logging.CawLog;
import com.zaldator.web.rfws.WsType;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

/**
 * Print counts and the print log, kept by the core server:
 * <ul>
 * <li>GET printCount/setting?beId=&menuCode=&provider= -> PrintCountType (none: no limit)</li>
 * <li>POST printCount/check?beId=&menuCode=&provider= (body {"ids": [...], "countType": ...}) -> the
 * ids that reached the limit (JSON array)</li>
 * <li>POST printCount/add?module=&table= (body: the ids) -> adds one print to each record</li>
 * <li>POST printCount/log (body {"ids", "beId", "printDesc", "menuCode", "module", "table",
 * "provider", "type"}) -> records the print in the print log</li>
 * </ul>
 */
public class PrintLib {

    public static PrintCountType getPrintCountSetting(long beId, String menuCode, String providerCode) {
        Map<String, String> query = new HashMap<>();
        query.put("beId", String.valueOf(beId));
        query.put("menuCode", menuCode);
        query.put("provider", providerCode);
        String body = MetaReader.get("printCount/setting", query);
        // An empty answer means there is no setting: a PrintCountType with its defaults, which
        // checkPrintCount reads as no limit.
        return StringLib.isEmptyStr(body) ? new PrintCountType() : JSON.parseObject(body, PrintCountType.class);
    }

    /** The records that may not be printed again; none when there is no limit. */
    public static Set<Long> checkPrintCount(Set<Long> ids, long beId, String menuCode, String providerCode,
            PrintCountType countType) {
        // Insertion order keeps the ids in the order the server returned them.
        Set<Long> full = new LinkedHashSet<>();
        // With no limit (a count of 0 or less) or no records there is nothing to ask the server,
        // and no record is full.
        if (countType == null || countType.getPrintCount() <= 0 || ids == null || ids.isEmpty()) {
            return full;
        }
        WsParameter param = WsLib.createWsParam("printCount/check", WsType.post);
        param.addQueryParam("beId", String.valueOf(beId));
        param.addQueryParam("menuCode", menuCode);
        param.addQueryParam("provider", providerCode);
        JSONObject body = new JSONObject();
        body.put("ids", ids);
        body.put("countType", countType);
        param.setSendEntity(body);
        HttpResponse response = WsLib.callWs(param);
        if (!WsLib.isResponseOK(response)) {
            // an unknown count is not taken as room to print
            return new LinkedHashSet<>(ids);
        }
        String text = WsLib.resolveResponse(response);
        if (!StringLib.isEmptyStr(text)) {
            // The body is a JSON array of ids. An empty body means no record reached the limit.
            full.addAll(JSON.parseArray(text, Long.class));
        }
        return full;
    }

    /**
     * A failure is only logged. The print is not undone when its count cannot be added.
     */
    public static void addPrintCount(Set<Long> ids, Module module) {
        WsParameter param = WsLib.createWsParam("printCount/add", WsType.post);
        // The main table of the module tells which records the ids belong to.
        param.addQueryParam("module", module.getName());
        param.addQueryParam("table", module.getMainTable());
        // The body is the bare id set, not an object as in check and log.
        param.setSendEntity(ids);
        if (!WsLib.isResponseOK(WsLib.callWs(param))) {
            CawLog.error("print count of " + module.getName() + " " + ids + " not added");
        }
    }

    /**
     * As with the count, a failed log write is logged and not raised to the caller.
     */
    public static void insertPrintInfo(Set<Long> ids, long beId, String printDesc, String menuCode, String moduleName,
            String tableName, String providerCode, int type) {
        JSONObject body = new JSONObject();
        body.put("ids", ids);
        body.put("beId", beId);
        body.put("printDesc", printDesc);
        body.put("menuCode", menuCode);
        body.put("module", moduleName);
        body.put("table", tableName);
        body.put("provider", providerCode);
        body.put("type", type);
        WsParameter param = WsLib.createWsParam("printCount/log", WsType.post);
        param.setSendEntity(body);
        if (!WsLib.isResponseOK(WsLib.callWs(param))) {
            CawLog.error("print of " + moduleName + " " + ids + " not logged");
        }
    }
}
