/*
 * Provides static helpers for a workflow web UI. Most methods call BPM or entity REST endpoints
 * through RestfulWs and turn the JSON replies into timeline items, grouped handler rows, entities,
 * maps or on-screen messages. Others build combo options, filter fields and formula-editor
 * variables from module metadata in CawGlobal and from the module's EntityHandler extensions.
 * Workflow actions send a PUT and pass the response to handleResp, which posts a success message
 * or one error message per returned CheckMsg. The approver dialogs are opened by
 * showAddApproverDlg or showAssignApproverDlg, and the closed dialog is then passed to the
 * matching callback, which sends the request. The class has no fields, so each call works only on
 * its arguments and the global lookups.
 */
package com.zaldator.bean.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EntityHandler;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.menu.UDFMenuTreeNode;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.workflow.data.DynamicField;
import com.zaldator.workflow.data.TimelineItem;
import com.zaldator.workflow.lang.BpmFields;
import com.zaldator.workflow.share.PatorRelation;
import com.zaldator.workflow.share.PatorSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

public class BpmJSFUtil {

    /**
     * Delegates with an empty userKey, so the request is sent without a userKey header.
     */
    public static String getTimelineData(String apvModule, long apvRecordId, String changenoteCode) {
        return getTimelineData(apvModule, apvRecordId, changenoteCode, "");
    }

    /**
     * Loads the workflow log of one record and maps each TimelineItem to a JSON object for a
     * timeline widget, returning a JSON array string, or "" when the response is not OK.
     * Instance-level events are placed on the left and activity entries on the right, each with
     * its own picto markup.
     */
    public static String getTimelineData(String apvModule, long apvRecordId, String changenoteCode, String userKey) {
        RestfulWs ws = WsFactory.createWS("bpm/loadWfLog/" + apvModule + "/" + apvRecordId, WsType.get);
        // The userKey header is added only when a non-empty key is given; the same rule holds in
        // every method here that takes a userKey.
        if (!StringLib.isEmpty(userKey)) {
            ws.addHeaderParam("userKey", userKey);
        }
        ws.addQueryParam("changenoteCode", changenoteCode);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String timelines = WsFactory.resolveResponse(response);
            // Every parsed item's getInfo and getInfoType are compared by calling equals on them,
            // so both must be non-null.
            List<TimelineItem> items = JSON.parseArray(timelines, TimelineItem.class);
            JSONArray ars = new JSONArray();
            for (TimelineItem item : items) {
                // "wf.insAdded" entries produce no output object at all, so the array can be
                // shorter than the log.
                if (item.getInfo().equals("wf.insAdded")) {
                    continue;
                }
                JSONObject rl = new JSONObject();
                // Instance events: "wf.insStarted" gives text such as "<user desc> <core.submit
                // message> <case desc>", and every other event whose info starts with "wf.ins"
                // uses the wf.stop message in the same place.
                if (item.getInfoType().equals("event") && item.getInfo().startsWith("wf.ins")) {
                    rl.put("type", "smallItem");
                    rl.put("forcePosition", "left");
                    if (item.getInfo().equals("wf.insStarted")) {
                        rl.put("shortContent", item.getUser().getDesc() + " " + CawGlobal.getMess("core.submit") + " " + item.getCaseDesc());
                    } else {
                        rl.put("shortContent", item.getUser().getDesc() + " " + CawGlobal.getMess("wf.stop") + " " + item.getCaseDesc());
                    }
                    // The label is the formatted timestamp followed by the localized message for
                    // the info code itself.
                    rl.put("label", DateLib.dateTimeToString(item.getTime()) + " " + CawGlobal.getMess(item.getInfo()));
                    rl.put("picto", "<div class=\"timeLinePoint\" style=\"margin-left:3px;margin-top:4px;\"></div>");
                } else {
                    // Activity entries also carry atvtyKey and logTime as separate fields, besides
                    // the label.
                    rl.put("atvtyKey", item.getAtvtyKey());
                    rl.put("logTime", DateLib.dateTimeToString(item.getTime()));
                    rl.put("forcePosition", "right");
                    // The activity name becomes a bracketed prefix with a trailing space, e.g.
                    // "Review" gives "[Review] ". With no name it stays "", and the label is then
                    // the time plus one space.
                    String nodeName = "";
                    if (!StringLib.isEmpty(item.getAtvtyName())) {
                        nodeName = "[" + item.getAtvtyName() + "] ";
                    }
                    // Event and info entries show the info code's localized message. Comment,
                    // action and any other type fall to the else branch, where the info text is
                    // shown unchanged.
                    if (item.getInfoType().equals("event") || item.getInfoType().equals("info")) {
                        rl.put("type", "smallItem");
                        rl.put("shortContent", CawGlobal.getMess(item.getInfo()));
                        rl.put("label", DateLib.dateTimeToString(item.getTime()) + " " + nodeName);
                        if (item.getInfoType().equals("event")) {
                            rl.put("picto", "<div class=\"timeLineEvent\" style=\"margin-left:3px;margin-top:4px;\"></div>");
                        } else if (item.getInfoType().equals("info")) {
                            rl.put("picto", "<div class=\"timeLineInfo\" style=\"margin-left:3px;margin-top:4px;\"></div>");
                        }
                    } else {
                        if (item.getInfoType().equals("comment")) {
                            rl.put("picto", "<div class=\"timeLineComment\" style=\"margin-left:3px;margin-top:4px;\"></div>");
                        } else if (item.getInfoType().equals("action")) {
                            // The action picto carries the acting user's id in data attributes.
                            // Types other than comment and action get no picto but are still added
                            // as smallItem.
                            rl.put("picto", "<div class=\"timeLineAction\" style=\"margin-left:3px;margin-top:4px;\" data-lookup=\"user\" data-id=\"" + item.getUser().getId() + "\"></div>");
                        }
                        rl.put("type", "smallItem");
                        rl.put("shortContent", item.getInfo());
                        rl.put("label", DateLib.dateTimeToString(item.getTime()) + " " + nodeName);
                    }
                }
                ars.add(rl);
            }
            return ars.toJSONString();
        }
        return "";
    }

    /**
     * Appends a footer option to source for each column of the module's table-type components
     * whose default pattern is a lookup searching the "user" or "employee" access module. The
     * value is "footer@<table>_<column>" and the message code joins both message keys as
     * "#tableMess#_#columnMess#". Unknown modules add nothing.
     */
    public static void handleFooterSource(String module, Set<String> excludedFields, List<ComboOption> source) {
        Module m = CawGlobal.getModule(module);
        if (m == null) {
            return;
        }
        Map<String, MdTable> mtable = m.getTable();
        for (Map.Entry<String, MdTable> et : mtable.entrySet()) {
            // Only components of cpnType_table are scanned. Tables missing from the data
            // dictionary, columns without a known pattern, and lookups without search info are
            // skipped.
            if (!et.getValue().getCpnType().equals(MdTable.cpnType_table)) {
                continue;
            }
            DdTable ddt = CawGlobal.getDDTable(et.getValue().getName());
            if (ddt == null) {
                continue;
            }
            Map<String, DdColumn> dcolumn = ddt.getColumn();
            for (Map.Entry<String, DdColumn> ed : dcolumn.entrySet()) {
                String pattern = ed.getValue().getDefPattern();
                CawPattern pat = CawGlobal.getPattern(pattern);
                if (pat == null) {
                    continue;
                }
                if (pat.getType().equals("lookup")) {
                    String lookupType = ((LookupPattern) pat).getCode();
                    StSearchInfo stSearch = CawGlobal.getSearchInfo(lookupType);
                    if (stSearch == null) {
                        continue;
                    }
                    if (stSearch.getAccessModule().equals("user") || stSearch.getAccessModule().equals("employee")) {
                        MessComboOption op = new MessComboOption();
                        op.setMessCode("#" + ddt.getMess() + "#" + "_" + "#" + ed.getValue().getMess() + "#");
                        op.setValue("footer@" + ddt.getName() + "_" + ed.getValue().getName());
                        // The exclusion check uses the full "footer@..." value, so excludedFields
                        // must hold keys in that exact form.
                        if (excludedFields.contains(op.getValue())) {
                            continue;
                        }
                        source.add(op);
                    }
                }
            }
        }
    }

    /**
     * Fills source and relation with every built-in PatorSource and PatorRelation option. It then
     * adds the dynamic options ("ex@" sources, ExtendPrefix relations) whose keys every listed
     * module's handlers supply, and finally adds footer and header user fields. excludedFields,
     * collected from all handlers, filters the footer and header options.
     */
    public static void prepareSourceAndShip(FilterFieldData fields, List<String> modules, List<ComboOption> source,
            List<ComboOption> relation) {
        for (PatorSource s : PatorSource.values()) {
            MessComboOption op = new MessComboOption();
            op.setMessCode(s.getMess());
            op.setValue(s.getName());
            source.add(op);
        }
        for (PatorRelation s : PatorRelation.values()) {
            MessComboOption op = new MessComboOption();
            op.setMessCode(s.getMess());
            op.setValue(s.getName());
            relation.add(op);
        }
        // With no modules only the built-in options are added; header fields are not handled even
        // when fields is non-null.
        if (modules == null || modules.size() == 0) {
            return;
        }

        Set<String> excludedFields = new HashSet<>();

        Set<String> allSourceCheck = new HashSet<>();
        Map<String, String> allSourceMap = new HashMap<>();
        Set<String> allShipCheck = new HashSet<>();
        Map<String, String> allShipMap = new HashMap<>();

        boolean emptySource = false;
        boolean emptyShip = false;
        boolean firstModule = true;
        for (String curM : modules) {
            List<EntityHandler> eHandlers = EntityHandlerLib.getHanlders(curM);
            Set<String> curSource = new HashSet<>();
            Set<String> curShip = new HashSet<>();

            for (EntityHandler eh : eHandlers) {
                if (eh == null) {
                    continue;
                }
                // Keys already in allSourceMap are removed through the returned map's key set
                // before putAll, so the first message code registered for a key is kept and later
                // handlers cannot replace it. curSource still records every key this module
                // offers.
                Map<String, String> handlerSourceMap = eh.extendDynamicPatorSource(curM);
                if (handlerSourceMap != null && handlerSourceMap.size() > 0) {
                    curSource.addAll(handlerSourceMap.keySet());
                    handlerSourceMap.keySet().removeAll(allSourceMap.keySet());
                    allSourceMap.putAll(handlerSourceMap);
                }

                // The relation keys follow the same first-registration-wins rule as sources.
                Map<String, String> handlerShipMap = eh.extendDynamicPatorShip(curM);
                if (handlerShipMap != null && handlerShipMap.size() > 0) {
                    curShip.addAll(handlerShipMap.keySet());
                    handlerShipMap.keySet().removeAll(allShipMap.keySet());
                    allShipMap.putAll(handlerShipMap);
                }
                // Excluded fields accumulate over every handler of every module and apply to
                // footer and header options alike.
                Set<String> handlerExcludes = eh.excludeDynamicPatorSource(curM);
                if (handlerExcludes != null && handlerExcludes.size() > 0) {
                    excludedFields.addAll(handlerExcludes);
                }
            }

            // A module with no dynamic sources clears the check set and latches emptySource. No
            // "ex@" option is then emitted, even for modules handled later.
            if (curSource.size() == 0) {
                allSourceCheck.clear();
                emptySource = true;
            }
            if (curShip.size() == 0) {
                allShipCheck.clear();
                emptyShip = true;
            }

            // Example: module A offers {x, y} and module B offers {y, z}; the check set becomes
            // {x, y}, then {y}, so only y is emitted. If B offered nothing, the set would be
            // cleared and stay empty.
            if (!emptySource) {
                // The check set is seeded with the first module's keys only; every later module
                // is intersected into it, even when the intersection is already empty.
                if (firstModule) {
                    allSourceCheck.addAll(curSource);
                } else {
                    allSourceCheck.retainAll(curSource);
                }
            }
            if (!emptyShip) {
                if (firstModule) {
                    allShipCheck.addAll(curShip);
                } else {
                    allShipCheck.retainAll(curShip);
                }
            }
            // firstModule is cleared after every module, including one that latched an empty flag,
            // so a later module never reseeds the check set.
            firstModule = false;
        }
        // allSourceMap can contain keys that not all modules share. Only keys that passed the
        // intersection become options, each with the message code kept from its first
        // registration.
        for (Map.Entry<String, String> s : allSourceMap.entrySet()) {
            if (!allSourceCheck.contains(s.getKey())) {
                continue;
            }
            MessComboOption op = new MessComboOption();
            op.setMessCode(s.getValue());
            op.setValue("ex@" + s.getKey());
            source.add(op);
        }
        for (Map.Entry<String, String> s : allShipMap.entrySet()) {
            if (!allShipCheck.contains(s.getKey())) {
                continue;
            }
            MessComboOption op = new MessComboOption();
            op.setMessCode(s.getValue());
            // Relation values take PatorRelation.ExtendPrefix instead of the "ex@" prefix used for
            // sources.
            op.setValue(PatorRelation.ExtendPrefix + s.getKey());
            relation.add(op);
        }
        // Footer sources are added only when exactly one module is given, using that module's
        // tables.
        if (modules.size() == 1) {
            handleFooterSource(modules.get(0), excludedFields, source);
        }
        handleHeaderSource(fields, excludedFields, source);

    }

    /**
     * Appends an option for each top-level filter field whose pattern is a lookup searching "user"
     * or "employee", valued with the node key. It does nothing when fields is null.
     */
    public static void handleHeaderSource(FilterFieldData fields, Set<String> excludedFields,
            List<ComboOption> source) {
        if (fields == null) {
            return;
        }
        for (ZTreeSimpleNode node : fields.getNode()) {
            // Keys with a dot after the first character, e.g. "line.qty" with the dot at index 4,
            // are skipped. A key that has no dot or starts with one passes.
            if (node.getKey().indexOf('.') > 0) {
                continue;
            }
            // Every top-level node is cast to FilterField before its pattern is read, so each must
            // be a FilterField or the cast throws.
            FilterField field = (FilterField) node;
            CawPattern pattern = CawGlobal.getPattern(field.getPattern());
            if (pattern != null && pattern.getType().equals("lookup")) {
                String lookupType = ((LookupPattern) pattern).getCode();
                StSearchInfo stSearch = CawGlobal.getSearchInfo(lookupType);
                if (stSearch == null) {
                    continue;
                }
                if (stSearch.getAccessModule().equals("user") || stSearch.getAccessModule().equals("employee")) {
                    MessComboOption op = new MessComboOption();
                    if (node instanceof FilterField) {
                        op.setMessCode(((FilterField) node).getMessCode());
                    } else {
                        op.setLabel(node.getName());
                    }
                    op.setValue(node.getKey());
                    // Exclusion is checked against the plain node key, unlike the "footer@"
                    // values.
                    if (excludedFields.contains(op.getValue())) {
                        continue;
                    }
                    source.add(op);
                }
            }
        }
    }

    public static String getWfAtvtyStatus(long wfInstanceId) {
        return getWfAtvtyStatus(wfInstanceId, "");
    }

    /**
     * Returns the "values" string from the instance snapshot reply, or "" when the response is not
     * OK.
     */
    public static String getWfAtvtyStatus(long wfInstanceId, String userKey) {
        RestfulWs ws = WsFactory.createWS("bpm/wfs/snapshot/" + wfInstanceId, WsType.get);
        if (!StringLib.isEmpty(userKey)) {
            ws.addHeaderParam("userKey", userKey);
        }
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String result = WsFactory.resolveResponse(response);
            JSONObject object = JSON.parseObject(result);
            return object.getString("values");
        } else {
            return "";
        }
    }

    public static String getWfHandlerInfo(long wfInstanceId) {
        return getWfHandlerInfo(wfInstanceId, "");
    }

    /**
     * Returns the handler rows of an instance as a JSON object string that maps each atvtyKey to
     * its rows in server order. For example, rows with keys a, a, b give {"a":[r1,r2],"b":[r3]}.
     * Each row gains "desc" from the user lookup, and a non-empty "info" is replaced by its
     * localized message. It returns "" when the response is not OK.
     */
    public static String getWfHandlerInfo(long wfInstanceId, String userKey) {
        RestfulWs ws = WsFactory.createWS("bpm/wfs/handlerInfo/" + wfInstanceId, WsType.get);
        if (!StringLib.isEmpty(userKey)) {
            ws.addHeaderParam("userKey", userKey);
        }
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String tableJson = WsFactory.resolveResponse(response);
            JSONObject object = JSON.parseObject(tableJson);
            Map<String, List<JSONObject>> datas = new HashMap<>();
            JSONArray rows = (JSONArray) object.get("values");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jobj = rows.getJSONObject(i);
                // The lookup result is dereferenced directly, so every row's userId must resolve
                // to a user DTO.
                StLookupDto user = StLookupLib.getDto("user", jobj.getLongValue("userId"));
                jobj.put("desc", user.getDesc());
                if (!StringLib.isEmpty(jobj.getString("info"))) {
                    jobj.put("info", CawGlobal.getMess(jobj.getString("info")));
                }
                // Rows are grouped in a HashMap, so the order of the activity keys in the output
                // is unspecified.
                if (datas.containsKey(jobj.getString("atvtyKey"))) {
                    List<JSONObject> handlers = datas.get(jobj.getString("atvtyKey"));
                    handlers.add(jobj);
                } else {
                    List<JSONObject> handlers = new ArrayList<>();
                    handlers.add(jobj);
                    datas.put(jobj.getString("atvtyKey"), handlers);
                }
            }
            return JSON.toJSONString(datas);
        } else {
            return "";
        }
    }

    /**
     * Unlike the other readers, this takes no userKey. It returns null on a failed response or
     * when "values" is missing or empty; otherwise it returns the same row array with "userDesc"
     * added to each row in place.
     */
    public static JSONArray getWfHandlerSealInfo(long wfInstanceId) {
        RestfulWs ws = WsFactory.createWS("bpm/wfs/handlerSealInfo/" + wfInstanceId, WsType.get);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String tableJson = WsFactory.resolveResponse(response);
            JSONObject object = JSON.parseObject(tableJson);
            JSONArray rows = (JSONArray) object.get("values");
            if (rows == null || rows.size() == 0) {
                return null;
            }
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jobj = rows.getJSONObject(i);
                StLookupDto user = StLookupLib.getDto("user", jobj.getLongValue("userId"));
                jobj.put("userDesc", user.getDesc());
            }
            return rows;
        } else {
            return null;
        }
    }

    /**
     * Reverses an activity to targetAtvtyKey. Both ids travel as headers, and the outcome is
     * reported through handleResp.
     */
    public static boolean handleTaskReverse(long wfInstanceId, String atvtyId, String targetAtvtyKey) {
        RestfulWs ws = WsFactory.createWS("bpm/reverseAtvty/" + wfInstanceId, WsType.put);
        ws.addHeaderParam("atvtyId", atvtyId);
        ws.addHeaderParam("targetAtvtyKey", targetAtvtyKey);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * Retrieves back to targetAtvtyKey with only the target in a header; the result comes from
     * handleResp.
     */
    public static boolean handleTaskRetrieve(long wfInstanceId, String targetAtvtyKey) {
        RestfulWs ws = WsFactory.createWS("bpm/retrieveAtvty/" + wfInstanceId, WsType.put);
        ws.addHeaderParam("targetAtvtyKey", targetAtvtyKey);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    public static SqlEntity getWfTplt(long wfTpltId) {
        return getWfTplt(wfTpltId, "");
    }

    /**
     * Reads one wfTplt record through the generic entity read endpoint, passing the param JSON
     * {"skip_read_audit":true}. It returns null when the response is not OK.
     */
    public static SqlEntity getWfTplt(long wfTpltId, String userKey) {
        JSONObject json = new JSONObject();
        json.put("skip_read_audit", true);
        RestfulWs ws = WsFactory.createWS("entity/read/wfTplt", WsType.get);
        ws.addQueryParam("menuCode", "wfTplt");
        ws.addQueryParam("id", String.valueOf(wfTpltId));
        ws.addQueryParam("param", json.toJSONString());
        if (!StringLib.isEmpty(userKey)) {
            ws.addHeaderParam("userKey", userKey);
        }
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            return WsFactory.resolveResponseAsEntity(response);
        } else {
            return null;
        }
    }

    public static SqlEntity getWfInstance(long wfInsId) {
        return getWfInstance(wfInsId, "");
    }

    /**
     * Reads a wfInstance record the same way as getWfTplt, returning null on failure.
     */
    public static SqlEntity getWfInstance(long wfInsId, String userKey) {
        JSONObject json = new JSONObject();
        json.put("skip_read_audit", true);
        RestfulWs ws = WsFactory.createWS("entity/read/wfInstance", WsType.get);
        ws.addQueryParam("menuCode", "wfInstance");
        ws.addQueryParam("id", String.valueOf(wfInsId));
        ws.addQueryParam("param", json.toJSONString());
        if (!StringLib.isEmpty(userKey)) {
            ws.addHeaderParam("userKey", userKey);
        }
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            return WsFactory.resolveResponseAsEntity(response);
        } else {
            return null;
        }
    }

    /**
     * Shared by every workflow action. OK posts the localized "success" message and returns true;
     * otherwise it posts one ERROR message per CheckMsg from WsLib.getError and returns false.
     */
    private static boolean handleResp(HttpResponse response) {
        if (WsFactory.isResponseOK(response)) {
            MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("success"), false, true);
            return true;
        } else {
            List<CheckMsg> msgs = WsLib.getError(response);
            for (CheckMsg msg : msgs) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, msg.getInfo_desc(), false, true);
            }
        }
        return false;
    }

    /**
     * Passes the current activity; the boolean and UI message come from handleResp.
     */
    public static boolean handleTaskPass(long wfInstanceId, String atvtyId) {
        RestfulWs ws = WsFactory.createWS("bpm/passAtvty/" + wfInstanceId, WsType.put);
        ws.addHeaderParam("atvtyId", atvtyId);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * Like handleTaskPass, but also sends the chosen next activity key as a header.
     */
    public static boolean handleTaskPassWithManual(long wfInstanceId, String atvtyId, String targetAtvtyKey) {
        RestfulWs ws = WsFactory.createWS("bpm/passAtvtyWithTarget/" + wfInstanceId, WsType.put);
        ws.addHeaderParam("atvtyId", atvtyId);
        ws.addHeaderParam("targetAtvtyKey", targetAtvtyKey);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * Sends the instance back to its start from activity atvtyId.
     */
    public static boolean handleWfReverseToStart(long wfInstanceId, String atvtyId) {
        RestfulWs ws = WsFactory.createWS("bpm/reverseToStart/" + wfInstanceId, WsType.put);
        ws.addHeaderParam("atvtyId", atvtyId);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * Rejects activity atvtyId; the result is reported like the other actions.
     */
    public static boolean handleTaskReject(long wfInstanceId, String atvtyId) {
        RestfulWs ws = WsFactory.createWS("bpm/rejectAtvty/" + wfInstanceId, WsType.put);
        ws.addHeaderParam("atvtyId", atvtyId);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * Assigns one approver, sent as the "user" query parameter.
     */
    public static boolean handleTaskAssignApprover(long wfInstanceId, String atvtyId, String uid) {
        RestfulWs ws = WsFactory.createWS("bpm/assignApprover/" + wfInstanceId + "/" + atvtyId, WsType.put);
        ws.addQueryParam("user", uid);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * An empty list returns false without a request or message. Otherwise the query string is
     * built by hand. For example, instance 12, activity a1 and uids ["5","7"] give
     * "bpm/addApprover/12/a1?user=5&user=7&", and deleteCharAt removes the trailing "&".
     */
    public static boolean handleTaskAddApprover(long wfInstanceId, String atvtyId, List<String> uids) {
        if (uids.size() == 0) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("bpm/addApprover/" + wfInstanceId + "/" + atvtyId + "?");
        for (String uid : uids) {
            sb.append("user=" + uid + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        RestfulWs ws = WsFactory.createWS(sb.toString(), WsType.put);
        HttpResponse response = ws.sendRequest();
        return handleResp(response);
    }

    /**
     * Opens the user lookup with multi-select under dialog ID "addApprover"; its closed dialog
     * belongs in handleAddApproverCallBack.
     */
    public static void showAddApproverDlg() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces");
        dialog.setOption("title", CawGlobal.getMess("user"));
        dialog.addRequestParam("lookupType", "user");
        dialog.addRequestParam("multiSelect", true);
        dialog.addRequestParam("from", "lookupField");
        dialog.setDialogID("addApprover");
        WebUtil.showDialog(dialog);
    }

    /**
     * Single-select variant under dialog ID "assignApprover", paired with
     * handleAssignApproverCallBack.
     */
    public static void showAssignApproverDlg() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces");
        dialog.setOption("title", CawGlobal.getMess("user"));
        dialog.addRequestParam("lookupType", "user");
        dialog.addRequestParam("multiSelect", false);
        dialog.addRequestParam("from", "lookupField");
        dialog.setDialogID("assignApprover");
        WebUtil.showDialog(dialog);
    }

    /**
     * Acts only on an OK close with a result. The result is cast to ArrayList<StLookupDto>, the
     * multi-select return type, and every DTO id is turned into a string. An empty selection ends
     * in handleTaskAddApprover returning false.
     */
    public static boolean handleAddApproverCallBack(CawDialog dialog, long wfInstanceId, String atvtyId) {
        if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
            Object result = dialog.getReturn().getResult();
            if (result != null) {
                ArrayList<StLookupDto> dtoList = (ArrayList<StLookupDto>) result;
                List<String> uids = new ArrayList<>();
                for (StLookupDto dto : dtoList) {
                    uids.add(String.valueOf(dto.getId()));
                }
                return handleTaskAddApprover(wfInstanceId, atvtyId, uids);
            }
        }
        return false;
    }

    /**
     * The single-select result is cast to JSONObject and its "id" is sent as the assigned user. A
     * cancelled or empty dialog returns false without a request.
     */
    public static boolean handleAssignApproverCallBack(CawDialog dialog, long wfInstanceId, String atvtyId) {
        if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
            Object result = dialog.getReturn().getResult();
            if (result != null) {
                JSONObject obj = (JSONObject) result;
                return handleTaskAssignApprover(wfInstanceId, atvtyId, obj.getString("id"));
            }
        }
        return false;
    }

    /**
     * Returns the template's user EOX gateway map as the server gives it, or null when the
     * response is not OK.
     */
    public static Map<String, String> getUserEOXGateway(long wfTpltId) {
        RestfulWs ws = WsFactory.createWS("bpm/tplt/userEoxGateway/" + wfTpltId, WsType.get);
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            return WsFactory.resolveResponseAsMap(resp);
        }
        return null;
    }

    /**
     * Returns the template's transition map, or null on failure.
     */
    public static Map<String, String> getWfTransition(long wfTpltId) {
        RestfulWs ws = WsFactory.createWS("bpm/tplt/transitions/" + wfTpltId, WsType.get);
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            return WsFactory.resolveResponseAsMap(resp);
        }
        return null;
    }

    /**
     * Returns the raw response body for the retrievable node of this user and instance, or "" on
     * failure.
     */
    public static String findRetrieveNode(long wfInstanceId, long uid) {
        RestfulWs ws = WsFactory.createWS("bpm/task/retrieve", WsType.get);
        ws.addQueryParam("wfInstanceId", ConvertLib.toString(Long.valueOf(wfInstanceId)));
        ws.addQueryParam("uid", ConvertLib.toString(Long.valueOf(uid)));
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            return WsFactory.resolveResponse(resp);
        }
        return "";
    }

    /**
     * Joins every error description with ";", e.g. two messages A and B give "A;B"; no messages
     * give "".
     */
    public static String handleFailedMessage(HttpResponse response) {
        List<CheckMsg> msgs = WsLib.getError(response);
        StringBuilder sb = new StringBuilder();
        for (CheckMsg msg : msgs) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(msg.getInfo_desc());
        }
        return sb.toString();
    }

    public static FilterFieldData buildMultiModuleFilterFields(List<String> modules) {
        return buildMultiModuleFilterFields(modules, true);
    }

    /**
     * Builds filter fields for each module and normalizes keys by removing the module's main-table
     * prefix. With more than one module, it keeps only the first module's nodes whose key every
     * module has. Returns null for a null or empty list.
     */
    public static FilterFieldData buildMultiModuleFilterFields(List<String> modules, boolean showSecLevel) {
        if (modules == null || modules.size() == 0) {
            return null;
        }

        FilterFieldData first = null;

        ArrayList<HashSet<String>> ls = new ArrayList<>();
        HashSet<String> firstSet = null;

        for (String module : modules) {
            // Empty names are skipped, but the size check below counts them. A list holding only
            // "" therefore returns null, because first was never set.
            if (module.isEmpty()) {
                continue;
            }
            // The value passed as the second argument is true only when the list has a single
            // entry.
            FilterFieldData fd = buildFilterFields(module, modules.size() == 1);
            Module MD = CawGlobal.getModule(module);

            HashSet<String> curFields = new HashSet<>();
            for (ZTreeSimpleNode node : fd.getNode()) {
                String field = node.getKey();
                // Dotted keys ending in "[R]" are left out of the key set. They survive with a
                // single module but are removed by the intersection when there are several.
                if (node.getKey().indexOf('.') > 0) {
                    if(field.endsWith("[R]")){
                        continue;
                    }
                    String tableName = node.getKey().substring(0, node.getKey().indexOf('.'));
                    // Example: with main table "po", "po.amount" becomes "amount", while
                    // "poLine.qty" keeps its prefix. setKey rewrites the node itself, so the
                    // returned data holds the normalized keys.
                    if (MD != null && MD.getMainTable().equals(tableName)) {
                        field = node.getKey().substring(node.getKey().indexOf('.') + 1);
                    }
                    node.setKey(field);
                }
                curFields.add(field);
            }
            if (first == null) {
                first = fd;
            }
            if (firstSet == null) {
                firstSet = curFields;
            }
            ls.add(curFields);

        }
        // A single module returns its fields with keys normalized but not intersected.
        if (modules.size() == 1) {
            return first;
        }

        // firstSet is the first module's key set, narrowed in place to the keys every later module
        // also has.
        for (int index = 1; index < ls.size(); index++) {
            firstSet.retainAll(ls.get(index));
        }
        // Nodes are gathered first and removed in one call, so the node list is not changed while
        // it is being iterated.
        List<ZTreeSimpleNode> excludeNodes = new ArrayList<>();
        for (ZTreeSimpleNode node : first.getNode()) {
            if (firstSet.contains(node.getKey()) == false) {
                excludeNodes.add(node);
            }
        }
        first.getNode().removeAll(excludeNodes);
        return first;
    }

    public static FilterFieldData buildFilterFields(String module) {
        return buildFilterFields(module, true);
    }

    /**
     * Starts from FilterFieldUtil's fields for the module and adds each handler's dynamic fields
     * as "sr_<name>". A name already added by an earlier handler is skipped, so the first wins.
     * The "sr" group node is added only when at least one dynamic field was added.
     */
    public static FilterFieldData buildFilterFields(String module, boolean showSecLevel) {
        FilterFieldData fieldInfo = FilterFieldUtil.getFilterField(module, true, showSecLevel, false);

        boolean extended = false;
        Set<String> added = new HashSet<>();
        List<EntityHandler> eHandlers = EntityHandlerLib.getHanlders(module);
        for (EntityHandler eh : eHandlers) {
            if (eh == null) {
                continue;
            }
            List<DynamicField> fields = eh.extendDynamicField(module);
            if (fields != null && fields.size() > 0) {
                for (DynamicField field : fields) {
                    if (added.contains(field.getFieldName())) {
                        continue;
                    }
                    // The dynamic field is created with "sr" as its second argument, the same key
                    // as the group node added after the loop.
                    FilterField myField = FilterField.createField("sr_" + field.getFieldName(), "sr", field.getMess(), field.getPatternKey());
                    fieldInfo.addField(myField);
                    added.add(field.getFieldName());
                    extended = true;
                }
            }
        }

        if (extended) {
            FilterField myField = FilterField.createField("sr", "", "wf.extendedFields", "");
            fieldInfo.addField(myField);
        }

        // Every module except wfInstance gets the "isthischangenote" check field; wfInstance gets
        // the "lastwfcomment" field instead.
        if (!module.equals("wfInstance")) {
            FilterField changenoteField = FilterField.createField("isthischangenote", "", "wf.isThisChangeNote", "check");
            fieldInfo.addField(changenoteField);
        } else {
            FilterField lastcommentField = FilterField.createField("lastwfcomment", "", "wf.lastWfComment", "char4000");
            fieldInfo.addField(lastcommentField);
        }

        return fieldInfo;
    }

    /**
     * Returns the module of the navigation menu with this code, or "" when the code is empty, no
     * menu is found, or the menu has no module.
     */
    public static String getModuleName(String menuCode) {
        String moduleName = "";
        if (!StringLib.isEmpty(menuCode)) {
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null && menu.getModule() != null) {
                moduleName = menu.getModule();
            }
        }
        return moduleName;
    }

    /**
     * Walks the UDF menu tree from its root and returns a map from each module's localized message
     * to its module name, covering only modules whose isUseApv is true.
     */
    public static Map<String, String> getModuleList() {
        Map<String, String> moduleMap = new HashMap<>();
        UDFMenuTreeNode umTreeNode = CawGlobal.getUdfMenu().getUdfMenuRoot();
        appendModule(umTreeNode, moduleMap);
        return moduleMap;
    }

    /**
     * Depth-first recursion. Each node's related menu code is resolved to a module name and added
     * at most once by name before its children are visited; null children end the branch.
     */
    private static void appendModule(UDFMenuTreeNode menu, Map<String, String> moduleMap) {
        String moduleName = getModuleName(menu.getRelateModule());
        if (!StringLib.isEmpty(moduleName) && !moduleMap.containsKey(moduleName)) {
            Module module = CawGlobal.getModule(moduleName);
            if (module != null && module.isUseApv()) {
                moduleMap.put(CawGlobal.getMess(module.getMess()), moduleName);
            }
        }
        if (menu.getChildren() != null) {
            for (UDFMenuTreeNode subMenu : menu.getChildren()) {
                appendModule(subMenu, moduleMap);
            }
        }
    }

    /**
     * Builds formula variables without test values, since a null test map makes
     * appendFormulaTestInfo skip them.
     */
    public static List<VariableOption> getFormulaVarList(List<ZTreeSimpleNode> nodes) {
        List<VariableOption> formulaVarList = new ArrayList<>();
        appendFormulaTestInfo(nodes, formulaVarList, null);
        return formulaVarList;
    }

    /**
     * Turns filter nodes into formula variables. For dotted keys a ".c" suffix becomes "_code",
     * ".d" becomes "_desc", and the remaining dots become underscores; e.g. "po.cust.d" gives
     * "po_cust_desc". Variables are described by the node name. When testData is given,
     * FilterField nodes also receive a sample value.
     */
    public static void appendFormulaTestInfo(List<ZTreeSimpleNode> nodes, List<VariableOption> varList,
            Map<String, Object> testData) {
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        for (ZTreeSimpleNode var : nodes) {
            String realField = var.getKey();
            if (realField.indexOf('.') > -1) {
                if (realField.endsWith(".c")) {
                    realField = realField.substring(0, realField.length() - 2);
                    realField = realField + "_code";
                } else if (realField.endsWith(".d")) {
                    realField = realField.substring(0, realField.length() - 2);
                    realField = realField + "_desc";
                }
                realField = realField.replace(".", "_");
            }
            // Keys ending in "[R]" and system fields are skipped. Keys starting with "Wf_" are
            // also checked without that prefix against the case and system exclusion lists.
            if (realField.endsWith("[R]") || BpmFields.FormulaField.excludeSysFields.contains(realField)) {
                continue;
            }
            if (var.getKey().startsWith("Wf_")) {
                String checkField = realField.substring("Wf_".length());
                if (BpmFields.FormulaField.excludeCaseFields.contains(checkField) || BpmFields.FormulaField.excludeSysFields.contains(checkField)) {
                    continue;
                }
            }
            VariableOption vo = new VariableOption();
            vo.setName(realField);
            vo.setDescription(var.getName());
            vo.setSubText(var.getName());
            varList.add(vo);
            // Non-FilterField nodes add only the plain variable, with no test value and no display
            // variable.
            if (!(var instanceof FilterField)) {
                continue;
            }
            FilterField filterField = (FilterField) var;
            CawPattern pattern = CawGlobal.getPattern(filterField.getPattern());
            if (testData != null) {
                testData.put(vo.getName(), getVarTestData(pattern));
            }
            // Options patterns add a second variable "<name>DisplayVal", described as the node
            // name plus the localized "displayVal" text.
            if (pattern != null && pattern instanceof OptionsPattern) {
                VariableOption displayVar = new VariableOption();
                displayVar.setName(realField + "DisplayVal");
                String mess = var.getName() + " (" + CawGlobal.getMess("displayVal") + ")";
                displayVar.setDescription(mess);
                displayVar.setSubText(mess);
                varList.add(displayVar);
                if (testData != null) {
                    OptionsPattern options = (OptionsPattern) pattern;
                    // Only the first option is used, because the loop breaks after it; its
                    // localized label is the display test value. With no items no display value is
                    // stored.
                    for (Iterator iterator = options.getItems().iterator(); iterator.hasNext();) {
                        OptionItem option = (OptionItem) iterator.next();
                        testData.put(displayVar.getName(), CawGlobal.getMess(option.getLabel()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns a sample value by pattern type: "text" gives "Text_" plus MathLib.nextInt(100),
     * "date" gives the current time, "number" an int from MathLib.nextInt(100), "boolean"
     * MathLib.nextBoolean(), "options" the first item's value, and "lookup" the value 1. A null
     * pattern, an options pattern without items, or any other type gives null.
     */
    private static Object getVarTestData(CawPattern pattern) {
        if (pattern == null) {
            return null;
        }
        switch (pattern.getType()) {
            case "text":
                return "Text_" + MathLib.nextInt(100);
            case "date":
                return new Date();
            case "number":
                return MathLib.nextInt(100);
            case "boolean":
                return MathLib.nextBoolean();
            case "options":
                OptionsPattern options = (OptionsPattern) pattern;
                for (Iterator iterator = options.getItems().iterator(); iterator.hasNext();) {
                    OptionItem option = (OptionItem) iterator.next();
                    return option.getValue();
                }
                break;
            case "lookup":
                return 1;
        }
        return null;
    }

    @Deprecated
    public static Map<String, Object> getFormulaTestData(List<ZTreeSimpleNode> nodes, List<VariableOption> range) {
        Map<String, Object> values = new HashMap<>();
        if (nodes == null) {
            return values;
        }
        for (ZTreeSimpleNode var : nodes) {
            boolean found = false;
            for (VariableOption vo : range) {
                if (var.getKey().equals(vo.getName())) {
                    found = true;
                    break;
                }
            }
            if (found && var instanceof FilterField) {
                FilterField field = (FilterField) var;
                CawPattern pattern = CawGlobal.getPattern(field.getPattern());
                if (pattern == null) {
                    continue;
                }
                Object testValue = null;
                switch (pattern.getType()) {
                    case "text":
                        testValue = "Text_" + MathLib.nextInt(100);
                        break;
                    case "date":
                        testValue = new Date();
                        break;
                    case "number":
                        testValue = MathLib.nextInt(100);
                        break;
                    case "boolean":
                        testValue = MathLib.nextBoolean();
                        break;
                    case "options":
                        OptionsPattern options = (OptionsPattern) pattern;
                        for (Iterator iterator = options.getItems().iterator(); iterator.hasNext();) {
                            OptionItem option = (OptionItem) iterator.next();
                            testValue = option.getValue();
                            values.put(var.getKey() + "DisplayVal", CawGlobal.getMess(option.getLabel()));
                            break;
                        }
                        break;
                    case "lookup":
                        testValue = 1;
                        break;
                }
                values.put(var.getKey(), testValue);
            }
        }
        return values;
    }

    @Deprecated
    public static void formulaHandler(Object obj, String property, String webId, List<ZTreeSimpleNode> nodes) {
        String formula = (String) ClassLib.getSimpleValue(obj, property);
        List<VariableOption> var = getFormulaVarList(nodes);
        Map<String, Object> testData = getFormulaTestData(nodes, var);
        FormulaUtil.openEditor(formula, var, testData, d -> {
            if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                String newFormula = (String) d.getReturn().getResult();
                ClassLib.setValueByProperty(newFormula, obj, property);
                WebUtil.update(webId);
            }
        });
    }

    /**
     * Opens the editor with an empty formula and on an OK close inserts the result into the page
     * by script. Ids ending in "Html" go to the summernote editor; any other id replaces the
     * selection in the element whose id ends with webId.
     */
    public static void formulaHandler(String webId, List<ZTreeSimpleNode> nodes, boolean breakCode) {
        List<VariableOption> var = ListLib.newList();
        Map<String, Object> testData = new HashMap<>();
        appendFormulaTestInfo(nodes, var, testData);
        FormulaUtil.openEditor("", var, true, testData, d -> {
            if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                String newFormula = (String) d.getReturn().getResult();
                // Empty results change nothing. Wrapping, when breakCode is set, runs before
                // escaping; e.g. " a+b " becomes "${[a+b]}". In the escape step backslashes are
                // doubled first, so the backslashes added before quotes are not doubled again, and
                // "it's" becomes "it\'s".
                if (!StringLib.isEmpty(newFormula)) {
                    if (breakCode) {
                        newFormula = "${[" + newFormula.trim() + "]}";
                    }
                    // escape for use inside a single-quoted JavaScript string
                    newFormula = newFormula.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
                    if (webId.endsWith("Html")) {
                        FacesAssistant.getCurrentInstance().execute("$('.content-container').summernote('insertText', '" + newFormula + "')");
                    } else {
                        FacesAssistant.getCurrentInstance().execute("$(\"[id$='" + webId + "']\").cmReplaceSelection('" + newFormula + "', 'around')");
                    }
                }
            }
        });
    }

    /**
     * Appends each trimmed, non-empty address from addressGroup to emailAddr as a ";"-terminated
     * list, skipping any that already appear in emailAddr. For example, "a; b" with group ["b", "
     * c "] gives "a; b;c;". A null emailAddr counts as "", and addressGroup must be non-null.
     */
    public static String getEmailAddr(JSONArray addressGroup, String emailAddr) {
        Set<String> addressSet = new HashSet<>();
        if (emailAddr == null) {
            emailAddr = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(emailAddr);
        // The original text is kept as written and only gets a trailing ";" when missing. The
        // duplicate set is filled from its trimmed parts only, so repeats inside addressGroup
        // itself are not removed.
        if (StringLib.isNotEmpty(emailAddr)) {
            String[] emailAddrArray = emailAddr.split(";");
            for (String item : emailAddrArray) {
                if (StringLib.isNotEmpty(item.trim())) {
                    addressSet.add(item.trim());
                }
            }
            if (!emailAddr.endsWith(";")) {
                sb.append(";");
            }
        }
        for (int i = 0; i < addressGroup.size(); i++) {
            String address = addressGroup.getString(i).trim();
            if (!StringLib.isEmpty(address) && !addressSet.contains(address)) {
                sb.append(address).append(";");
            }
        }
        return sb.toString();
    }
}
