/*
 * Connects a calendar web component to a remote schedule service. It fetches schedule events over
 * REST, turns the result tables into event items and then into JSON event sources for the
 * client-side calendar. It also opens editor, filter and conflict dialogs whose callbacks send a
 * refresh script back to the browser. Event handlers live in a static map keyed by handler type,
 * with "notice" as the fallback, and a second static map holds each type's editor view, built from
 * the handler map. The class also builds timeline header rows, stepping by day or by 15 minutes,
 * converts dates between request strings, server-local time and UTC, and loads or saves per-user
 * filter, view and field-right preferences through the same REST layer.
 */
package com.zaldator.web.component.fullcalender.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.bean.view.dto.SchModuleSourceConfiguration;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRightDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.dto.SchModuleEventDto;
import com.zaldator.core.share.dto.SchViewConfig;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.schevent.EventResource;
import com.zaldator.core.share.schevent.SchEvent;
import com.zaldator.core.share.schevent.SchUDFHeader;
import com.zaldator.core.share.schevent.SchUDFHeaderRow;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.FullCalendar;
import com.zaldator.web.component.fullcalender.UserScheduleHelper;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.schevent.SchEventItem;
import com.zaldator.web.util.MessageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.HttpResponse;

public class CalendarUtil {
    /**
     * Zone ID string in the form that TimeZone.getTimeZone accepts.
     */
    public static final String DEFAULT_TIMEZONE = "Asia/Shanghai";
    /**
     * Maps each handler type key to the editor view its handler reports. loadTypeViewMap rebuilds
     * it from schEventHandlerMap.
     */
    private static Map<String,String> typeViewMap = new HashMap<>();
    /**
     * Handler key used whenever an event or entity does not resolve to a registered handler.
     */
    private static final String DefEventHandlerType = "notice";
    /**
     * Static registry shared by all callers and filled through addSchEventHandler. It is a plain
     * HashMap with no synchronization of its own.
     */
    private static Map<String,SchEventHandler> schEventHandlerMap = new HashMap<>();
    /**
     * Per-user cache of field rights, keyed by the uid converted to Integer. getUserSchFieldRights
     * writes it on every successful fetch.
     */
    private static HashMap<Integer, List<FieldRightDto>> userSchFieldRight =new HashMap<Integer, List<FieldRightDto>>();

    static {
        // Static initializers run in textual order, so the handler map already exists here but is
        // still empty. This call therefore leaves typeViewMap empty, and getTypeViewMap fills it
        // later once handlers have been registered.
        loadTypeViewMap();
    }

    /**
     * Clears the map, then copies the editor view of every non-null handler under the handler's
     * key. A type registered with a null handler gets no entry.
     */
    private static void loadTypeViewMap() {
        typeViewMap.clear();
        Map<String,SchEventHandler> handlers = schEventHandlerMap;
        Iterator<String> keys = handlers.keySet().iterator();
        while(keys.hasNext()){
            String key = keys.next();
            SchEventHandler handler = handlers.get(key);
            if(handler!=null){
                String view = handler.getEditorView();
                typeViewMap.put(key, view);
            }
        }
    }

    /**
     * Double-checked reload. An empty map is rebuilt while holding a lock on the map itself. Once
     * it holds any entry it is not rebuilt again, so handlers added after the first non-empty load
     * are not picked up.
     */
    public static Map<String, String> getTypeViewMap() {
        if(typeViewMap.size()<=0){
            synchronized (typeViewMap){
                if(typeViewMap.size()<=0){
                    loadTypeViewMap();
                }
            }
        }
        // Returns the live static map, so changes made by a caller are seen by every later caller.
        return typeViewMap;
    }


    /**
     * Reads one schedule event entity by id. Returns null when the response is not OK or its body
     * is empty.
     */
    public static SqlEntity getSchEventSQLById(long id) {
        RestfulWs ws = WsFactory.createWS("entity/read/schEvent", WsType.get);
        ws.addQueryParam("menuCode", "schEvent");
        ws.addQueryParam("id", String.valueOf(id));
        HttpResponse response = ws.sendRequest();
        SqlEntity entity = null;
        if(WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!FacesUtil.isEmpty(entryJson)) {
                entity = JSON.parseObject(entryJson, SqlEntity.class);
            }
        }
        return entity;
    }

    /**
     * Uses the event's own handler type as the key. Falls back to the "notice" handler when the
     * event is null or its type has no registered handler.
     */
    public static SchEventHandler getSchEventHandler(SchEvent schEvent){
        SchEventHandler handler = null;
        if(schEvent!=null){
            String myEventType = schEvent.getSchEventHandlerType();
            handler = CalendarUtil.getSchEventHandler(myEventType);
        }
        if(handler==null){
            handler = CalendarUtil.getSchEventHandler(DefEventHandlerType);
        }
        return handler;
    }

    /**
     * Reads schEventTypeId from row 1 of the entity's main data and looks up that type's code,
     * which becomes the handler key. An id of zero or less, or a code with no handler, falls back
     * to "notice".
     */
    public static SchEventHandler getSchEventHandler(SqlEntity entity){
        SchEventHandler handler = null;
        if(entity!=null){
            long eventTypeId = entity.getMainData().getLong(1, "schEventTypeId");
            if(eventTypeId>0){
                StLookupDto typeDto = StLookupLib.getDto("schEventType", eventTypeId);
                String myEventType = typeDto.getCode();
                handler = getSchEventHandler(myEventType);
            }
        }
        if(handler==null){
            handler = CalendarUtil.getSchEventHandler(DefEventHandlerType);
        }
        return handler;
    }

    /**
     * Shortest overload: no excluded events, no conditions, language "en".
     */
    public static List<SchEventItem> getSchEventList(String startDatetime, String endDatetime, List<Long> uIds) {
        return getSchEventList(startDatetime,endDatetime,uIds,null, (List<FormatCond>) null);
    }

    public static List<SchEventItem> getSchEventList(String startDatetime, String endDatetime, List<Long> uIds, List<Long> excludeEventIds, List<FormatCond> conds) {
        return getSchEventList(startDatetime,endDatetime,uIds,excludeEventIds,conds,"en");
    }

    public static List<SchEventItem> getSchEventList(String startDatetime, String endDatetime, List<Long> uIds,
                                                     List<Long> excludeEventIds, List<FormatCond> conds, String lang){

        // Fetches the remote table, then converts it row by row. A null table, which comes back
        // for an empty user list or a failed call, yields an empty list.
        return sqlTable2SchEventItems(wsGetSchEvent(startDatetime,endDatetime,uIds,excludeEventIds,conds,lang));
    }

    public static SqlTable wsGetSchEvent(String startDatetime,String endDatetime,List<Long> uIds,List<Long> excludeEventIds){
        return wsGetSchEvent(startDatetime,endDatetime,uIds,excludeEventIds,null);
    }

    public static SqlTable wsGetSchEvent(String startDatetime,String endDatetime,List<Long> uIds,List<Long> excludeEventIds,List<FormatCond> conds){
        return wsGetSchEvent(startDatetime, endDatetime, uIds, excludeEventIds, conds, "en");
    }

    /**
     * No request is sent when uIds is null or empty; the result is then null. Missing bounds get
     * fixed default dates. A date-only bound is widened to cover the whole day: a start of
     * yyyy-MM-dd becomes "yyyy-MM-dd 00:00:00" and an end becomes "yyyy-MM-dd 23:59:59".
     */
    public static SqlTable wsGetSchEvent(String startDatetime,String endDatetime,List<Long> uIds,List<Long> excludeEventIds,
                                        List<FormatCond> conds, String lang){
        if(uIds!=null&&uIds.size()>0) {
            WsParameter ws = WsLib.createWsParam("cawSchEvent/getSchEvent","get");
            ws.addQueryParam("uIds", getIdsString(uIds));
            // A null exclude list turns into "" in getIdsString, so the parameter is still sent,
            // just empty.
            ws.addQueryParam("excludeIds", getIdsString(excludeEventIds));
            if(startDatetime==null){
                startDatetime = "2000-01-01";
            }
            if(endDatetime==null){
                endDatetime = "2020-12-31";
            }
            // Any string of 10 characters or fewer is treated as date-only and gets a time
            // appended. Longer strings are sent unchanged.
            if(startDatetime.length()<=10){
                startDatetime = startDatetime+" 00:00:00";
            }
            if(endDatetime.length()<=10){
                endDatetime = endDatetime+ " 23:59:59";
            }
            ws.addQueryParam("sDatetime", startDatetime);
            ws.addQueryParam("eDatetime", endDatetime);
            // Conditions are sent as one JSON array string. The parameter is left out entirely
            // when conds is null.
            if(conds!=null){
                ws.addQueryParam("conds", JSON.toJSONString(conds));
            }
            ws.addQueryParam("lang",lang);
            HttpResponse res = WsLib.callWs(ws);
            if (WsFactory.isResponseOK(res)) {
                // The response body is read as a map. Only its "schEventAtt" entry is used, and
                // that entry is itself a serialized SqlTable.
                Map<String, String> responseMap = WsFactory.resolveResponseAsMap(res);
                String schEventAtt = responseMap.get("schEventAtt");
                return JSON.parseObject(schEventAtt, SqlTable.class);
            }
        }
        return null;
    }

    /**
     * SqlTable rows are 1-based, so k runs from 1 to size inclusive. Each row first becomes a
     * SchEvent built by SchEventUtil from its type and jsonData, then the remaining columns are
     * copied over it. A null table gives an empty list.
     */
    public static List<SchEventItem> sqlTable2SchEventItems(SqlTable schEventAtt){
        List<SchEventItem> eventList = new ArrayList<>();
        if(schEventAtt!=null) {
            for(int k=1;k<=schEventAtt.size();k++){
                String eventType = schEventAtt.getString(k, "schEventType");
                String jsonData = schEventAtt.getString(k,"jsonData");
                long attUid = schEventAtt.getLong(k, "attandeeUid");
                SchEvent myEvent = SchEventUtil.createSchEvent(eventType,jsonData);
                myEvent.setId(schEventAtt.getLong(k,  "id"));
                myEvent.setDesc(schEventAtt.getString(k,  "desc"));
                try{
                    // When i18n is enabled for schevent desc, a non-empty "desc_<lang>" column for
                    // the current user's language replaces desc; for example, lang "en" reads
                    // "desc_en". Any exception in this block is swallowed, and the plain desc
                    // stays.
                    if(MessLib.isUseI18n("schevent", "desc")) {
                        UserDto user = CawContext.getUser();
                        String userLang = user.getLang();
                        if (!StringLib.isEmpty(schEventAtt.getString(k, "desc_" + userLang)))
                            myEvent.setDesc(schEventAtt.getString(k, "desc_" + userLang));
                    }
                }catch(Exception e){

                }
                // These columns are cast straight to Date, so the table must hold Date objects in
                // them.
                myEvent.setStartDate((Date)schEventAtt.getObject(k,"startDateUTC"));
                myEvent.setEndDate((Date)schEventAtt.getObject(k,"endDateUTC"));
                myEvent.setAllDayEvent(schEventAtt.getBoolean(k, "allDayEvent"));
                myEvent.setSdTimeZone(schEventAtt.getString(k, "sdTimeZone"));
                myEvent.setEdTimeZone(schEventAtt.getString(k,  "edTimeZone"));
                myEvent.setTimeSlot(schEventAtt.getString(k,"timeSlot"));
                myEvent.setColor(schEventAtt.getString(k,"color"));
                myEvent.setIcons(schEventAtt.getString(k, "icons"));
                myEvent.setSchEventTypeId(schEventAtt.getLong(k, "schEventTypeId"));
                myEvent.setCreateUid(schEventAtt.getLong(k,"createUid"));
                myEvent.setNotice(schEventAtt.getString(k, "notice"));
                // Pairing the event with the attendee uid means the same event listed once per
                // attendee yields a separate item for each attendee.
                SchEventItem myEventItem = new SchEventItem();
                myEventItem.setSchEvent(myEvent);
                myEventItem.setAttUid(attUid);
                eventList.add(myEventItem);


            }
            return eventList;
        }
        return eventList;
    }

    /**
     * Each element is a complete event-source object (an events array plus colors), not a bare
     * event. Order follows the input list.
     */
    public static JSONArray convertEventListToJson(List<SchEventItem> eventItems){
        JSONArray jArray = new JSONArray();
        for(SchEventItem e:eventItems){
            JSONObject json = schEventItem2Json(e);
            jArray.add(json);
        }
        return jArray;
    }

    /**
     * Builds one FullCalendar event source holding a single event, with color and textColor set at
     * source level. Start and end go through parseDateToZonedDate. allDay is written as false
     * before outputJsonData runs, so only that call can change it.
     */
    public static JSONObject schEventItem2Json(SchEventItem eventItem){
        SchEvent event = eventItem.getSchEvent();
        JSONObject json = new JSONObject();
        JSONArray events = new JSONArray();
        JSONObject eventInfo = new JSONObject();
        eventInfo.put("title", event.getDesc());
        Date startDate = event.getStartDate();
        eventInfo.put("start", parseDateToZonedDate(startDate));
        Date endDate = event.getEndDate();
        eventInfo.put("end", parseDateToZonedDate(endDate));
        eventInfo.put("allDay",false);
        eventInfo.put("id",event.getId());
        eventInfo.put("type", event.getSchEventType());
        String stSearch = event.getNameCardStSearchName();
        // An event with no name-card search name is looked up as "noticeSchEvent".
        if(StringLib.isEmpty(stSearch)){
            stSearch = "noticeSchEvent";
        }
        eventInfo.put("lookupType", stSearch);
        EventResource er = eventItem.getEventRes();
        // With a resource, the id is the resource id followed by its type: id 12 with type "room"
        // gives "12room", which matches the id that eventResList2Json writes so the client can
        // attach the event to that resource. Without a resource, the attendee uid is used, as a
        // number.
        if(er!=null){
            eventInfo.put("resourceId", String.valueOf(er.getResourceId())+er.getResourceType());
        }else{
            eventInfo.put("resourceId",eventItem.getAttUid());
        }
        parseIconsString(eventInfo, event.getIcons());

        // Event-specific fields are written last, so they can overwrite any key set above.
        event.outputJsonData(eventInfo);
        events.add(eventInfo);
        String defColor = event.getColor();
        // A null or empty color becomes "green". The text color is fixed to black.
        if(defColor==null||defColor.isEmpty())
            defColor = "green";
        json.put("events", events);
        json.put("color", defColor);
        json.put("textColor", "black");
        return json;
    }


    /**
     * Builds the resource list for timeline views; a null or empty input gives an empty array.
     * "id" is made exactly as in schEventItem2Json, while the raw id and type are also kept under
     * _erId and _erType. Content classes are nested under "attrClass", which is present even when
     * it is empty.
     */
    public static JSONArray eventResList2Json(List<EventResource> ers){
        JSONArray jArray = new JSONArray();
        if(ers==null||ers.size()<=0)
            return jArray;
        for(EventResource er:ers) {
            JSONObject jObj = new JSONObject();
            jObj.put("_erId", er.getResourceId());
            jObj.put("_erType", er.getResourceType());
            jObj.put("id", String.valueOf(er.getResourceId())+er.getResourceType());
            jObj.put("desc", er.getResourceDesc());
            jObj.put("nameCardType", er.getNameCardType());
            jObj.put("nameCardId", er.getNameCardId());
            // Extended attributes become top-level keys and are put after the fixed keys, so an
            // attribute with the same name replaces a fixed key. Entries with an empty key are
            // skipped.
            if(er.getExtAttr()!=null){
                Iterator<String> extAttItr = er.getExtAttr().keySet().iterator();
                while(extAttItr.hasNext()) {
                    String key = extAttItr.next();
                    String val = er.getExtAttr().get(key);
                    if(!StringLib.isEmpty(key)) {
                        jObj.put(key, val);
                    }
                }
            }
            JSONObject jObjClass = new JSONObject();
            if(er.getExtContentClass()!=null){
                Iterator<String> extClassItr = er.getExtContentClass().keySet().iterator();
                while(extClassItr.hasNext()) {
                    String key = extClassItr.next();
                    String val = er.getExtContentClass().get(key);
                    if(!StringLib.isEmpty(key)) {
                        jObjClass.put(key, val);
                    }
                }
            }
            jObj.put("attrClass",jObjClass);
            jArray.add(jObj);
        }
        return jArray;
    }

    /**
     * Same as the five-argument form, without a user id.
     */
    public static void createSchEvents(final FullCalendar fc,Date startDatetime,Date endDatetime,String timeZone) {
        createSchEvents(fc, startDatetime, endDatetime, timeZone, null);
    }

    public static void createSchEvents(final FullCalendar fc,Date startDatetime,Date endDatetime,String timeZone,String userId) {
        CawDialog dialog = createSchEventEditor(fc);
        dialog.addParam("startDatetime", DateLib.formatDate(startDatetime,"yyyy-MM-dd HH:mm:ss"));
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDatetime);
        // Moves the end back one second before formatting. A selection that ends at 00:00:00 of
        // the next day, an exclusive end, is passed to the editor as 23:59:59 of the last selected
        // day. The Calendar uses the JVM default zone.
        cal.add(Calendar.SECOND,-1);
        endDatetime = cal.getTime();
        dialog.addParam("endDatetime", DateLib.formatDate(endDatetime,"yyyy-MM-dd HH:mm:ss"));
        dialog.addParam("timeZone",timeZone);
        // userId is added only when it is non-empty, so the editor sees no such parameter
        // otherwise.
        if(!StringLib.isEmpty(userId)){
            dialog.addParam("userId", userId);
        }
        WebUtil.showDialog(dialog);
    }

    /**
     * Opens the multi-day editor for several date ranges. Its callback reloads events without
     * redraw only when the dialog returns a JSONObject whose needRefreshEvent is true.
     */
    public static void createSchEvents(final FullCalendar fc,String dateRangeJSONStr,String timeZone){
        String jsfFaces = "/view/dialog/multiDaySchEditor.faces";
        CawDialog dialog = new CawDialog(jsfFaces);
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;
            @Override
            public void processAction(CawDialog dialog) {
                Object result = dialog.getReturn().getResult();
                if(result instanceof JSONObject){
                    JSONObject res = (JSONObject) result;
                    boolean needRefreshEvent = res.getBoolean("needRefreshEvent");
                    if(needRefreshEvent){
                        refreshCalendarEvents(fc, false);
                    }
                }
            }
        });
        dialog.addParam("timeZone", timeZone);
        dialog.addParam("dateRanges", dateRangeJSONStr);
        // Parses the range string before the dialog opens, so malformed JSON throws here. The
        // parsed result is not kept; the dialog receives the original string.
        JSON.parseArray(dateRangeJSONStr);

        WebUtil.showDialog(dialog);
    }

    /**
     * When immediate is true, the new range is posted straight to the service, with the same zone
     * for both ends. Only on a non-OK response is a message shown and events reloaded from the
     * server, so the calendar shows the stored times again. Otherwise the editor dialog opens for
     * this id.
     */
    public static void editSchEvents(final FullCalendar fc,long id,boolean immediate,Date sDatetime,Date eDatetime,String timeZone) {
        if(immediate){
            RestfulWs ws = WsFactory.createWS("cawSchEvent/setTimeRange/", WsType.post);
            ws.addQueryParam("eventId", String.valueOf(id));
            ws.addQueryParam("sDatetime", DateLib.formatDate(sDatetime,"yyyy-MM-dd HH:mm:ss"));
            ws.addQueryParam("eDatetime", DateLib.formatDate(eDatetime, "yyyy-MM-dd HH:mm:ss"));
            ws.addQueryParam("sdTimeZone", timeZone);
            ws.addQueryParam("edTimeZone", timeZone);
            HttpResponse response = ws.sendRequest();
            if (!WsLib.isResponseOK(response)) {
                WebUtil.showMessageInfo(response, null, null);
                refreshCalendarEvents(fc, false);
            }
        }else{
            CawDialog dialog = createSchEventEditor(fc);
            dialog.addParam("dialogModuleId",id);
            WebUtil.showDialog(dialog);
        }
    }

    /**
     * Default refresh also redraws.
     */
    public static void refreshCalendarEvents(FullCalendar fc){
        refreshCalendarEvents(fc, true);
    }

    /**
     * Builds a jQuery snippet that finds the component's element, reads its 'cawFullCalendar' data
     * object and calls refreshEvent(true, redraw). If the plugin is not attached, the guard makes
     * the script do nothing.
     */
    public static void refreshCalendarEvents(FullCalendar fc,boolean redraw){
        String clientId = fc.getClientId();
        clientId = escapeClientId(clientId);
        String script = "(function($){ var fcEle = $('#"+clientId+"');";
        script +="var fc = fcEle.data('cawFullCalendar');";
        script += "if(fc) fc.refreshEvent(true,"+String.valueOf(redraw)+");";
        script +="})(jQuery);";
        FacesUtil.getAssistant().execute(script);
    }

    /**
     * Same script pattern as refreshCalendarEvents. The date is formatted as "yyyy-MM-dd HH:mm:ss"
     * and passed quoted to the client's naviToDay.
     */
    public static void naviToDay(FullCalendar fc,Date date){
        String clientId = fc.getClientId();
        clientId = escapeClientId(clientId);
        String dateStr = DateLib.formatDate(date,"yyyy-MM-dd HH:mm:ss");
        String script = "(function($){ var fcEle = $('#"+clientId+"');";
        script +="var fc = fcEle.data('cawFullCalendar');";
        script += "if(fc) fc.naviToDay('"+dateStr+"');";
        script +="})(jQuery);";
        FacesUtil.getAssistant().execute(script);
    }

    /**
     * "moduleSource" opens the module-source configuration dialog and returns early. Any other
     * type opens the filter editor with that type. In both cases the component's value must be a
     * UserScheduleHelper.
     */
    public static void editSCHFilter(final FullCalendar fc,final String type){

        if(type.equals("moduleSource")){

            final CawDialog dialog = new CawDialog("/view/dialog/schModuleSourceConfiguration.faces");
            final UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();
            Map<Long, SchModuleSourceConfiguration> configs = ush.getModuleSourceConfigurations();
            dialog.addParam("configs",configs);
            dialog.setCallback(new DialogCallback() {
                private static final long serialVersionUID = 1L;

                @Override
                public void processAction(CawDialog closedDialog) {
                    // Reads the outer dialog, not the callback argument. On OK with a result, the
                    // helper's config map is replaced in place with clear then putAll, so code
                    // holding that map sees the new configs, and then the calendar refreshes.
                    // Exceptions here are swallowed.
                    if(dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)){
                        Object resultObj = dialog.getReturn().getResult();
                        if(resultObj!=null){
                            try {
                                Map<Long, SchModuleSourceConfiguration> returnConfigs = (Map<Long, SchModuleSourceConfiguration>) resultObj;
                                if(ush.getModuleSourceConfigurations()!=null && returnConfigs != null){
                                    ush.getModuleSourceConfigurations().clear();
                                    ush.getModuleSourceConfigurations().putAll(returnConfigs);
                                    CalendarUtil.refreshCalendarEvents(fc);
                                }
                            }catch (Exception e){

                            }

                        }
                    }
                }
            });
            WebUtil.showDialog(dialog);
            return;
        }
        final CawDialog dialog = new CawDialog("/view/dialog/schFilterEditor.faces");
        dialog.addParam("dialogModule", "schEventFilter");
        final UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();
        dialog.addParam("userScheduleHelper", ush);
        dialog.addParam("type", type);
        dialog.addParam("menuCode", "sharedSchedule");
        // A component with a widget option applies the chosen filter but does not store it as the
        // user's habit.
        final boolean isWidget = fc.getWidgetOption()!=null;
        dialog.setCallback(new DialogCallback() {
            @Override
            public void processAction(CawDialog dialog) {
                if(dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)){
                    // The filter is stored on the helper under its type before the refresh, so the
                    // reload uses it.
                    SchFilter schFilter = (SchFilter) dialog.getReturn().getResult();
                    ush.setFilterData(type, schFilter);
                    CalendarUtil.refreshCalendarEvents(fc);

                    if(!isWidget){
                        saveUserFilterHabit(schFilter, type);
                    }
                }
            }
        });
        WebUtil.showDialog(dialog);
    }

    /**
     * A client id such as "form:cal" becomes the text form\\:cal inside the script. The JavaScript
     * string literal turns that into form\:cal, so jQuery reads the colon as part of the id rather
     * than as a pseudo-class.
     */
    private static String escapeClientId(String clientId){
        return clientId.replace(":", "\\\\:");
    }

    /**
     * Shared by event creation and editing. The callback refreshes without redraw only when the
     * result is a JSONObject with needRefreshEvent true.
     */
    private static CawDialog createSchEventEditor(final FullCalendar fc){
        String jsfFaces = "/view/dialog/schEventEditor.faces";
        CawDialog dialog = new CawDialog(jsfFaces);
        dialog.addParam("dialogModule", "schEvent");
        dialog.addParam("menuCode", "calendar");
        dialog.setCallback(new DialogCallback(){
            @Override
            public void processAction(CawDialog dialog) {
                Object result = dialog.getReturn().getResult();
                if(result instanceof JSONObject){
                    JSONObject res = (JSONObject) result;
                    boolean needRefreshEvent = res.getBoolean("needRefreshEvent");
                    if(needRefreshEvent){
                        refreshCalendarEvents(fc, false);
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Formats the date's wall-clock fields in the JVM default zone and appends the fixed text
     * "+00:00"; no zone conversion takes place. A Date shown locally as 09:30 becomes
     * "...T09:30:00+00:00". A new formatter is made on each call because SimpleDateFormat is not
     * thread-safe.
     */
    public static String parseDateToZonedDate(Date date) {

        /* FullCalendar Format:
         * <year>-<month>-<date>T<hour>:<min>:<sec>Difference to GMT
         * e.g. 2015-01-01T11:00:00-05:00
         */
        SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String dateStr = sdfLocal.format(date);
        dateStr += "+00:00";
        return dateStr;
    }

    /**
     * Asks the generator for one "resource" header per column name, with no date. A null header
     * skips that column.
     */
    public static SchUDFHeaderRow generateResourceUDFHeader(String[] colNames,UDFHeaderGenerator generator){
        SchUDFHeaderRow myRow = new SchUDFHeaderRow();
        myRow.setHeaders(new ArrayList<SchUDFHeader>());
        for(String col:colNames){


            SchUDFHeader header = generator.createUDFHeader("resource", col, null);
            if(header!=null)
                myRow.getHeaders().add(header);
        }
        return myRow;
    }

    /**
     * 根據查詢的日期生產SchUDFHeaderRow
     * @param start
     * @param end
     * @param generator
     * @return
     */
    public static SchUDFHeaderRow generateCalendarUDFHeader(Date start,Date end,UDFHeaderGenerator generator){
        // The view comes from the request parameter "view" and defaults to "timeline". The loop
        // steps from start while it is before end, with the end exclusive. For "timelineday",
        // 00:00 to 01:00 gives headers at 00:00, 00:15, 00:30 and 00:45. Any other view gets one
        // header and stops.
        Map<String,String> params = FacesUtil.getRequestParamMap();
        String viewType = params.get("view");
        if(viewType==null)
            viewType="timeline";
        SchUDFHeaderRow myRow = new SchUDFHeaderRow();
        myRow.setHeaders(new ArrayList<SchUDFHeader>());
        // Cloning keeps the caller's start Date out of the headers. Each later step gets a fresh
        // Date from Calendar.getTime, so every stored start is a distinct object.
        Date startDate = (Date) start.clone();
        while(end.getTime()-startDate.getTime()>0){
            SchUDFHeader header = generator.createUDFHeader("calendar", null, startDate);

            String fcView = viewType;
            if(header!=null){
                header.setStart(startDate);
                myRow.getHeaders().add(header);
            }
            if(fcView.equals("timeline")){
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.DATE, 1);
                startDate = c.getTime();
            }else if(fcView.equals("timelineday")){
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.MINUTE,15);
                startDate = c.getTime();
            }else{
                break;
            }
        }
        return myRow;
    }

    /**
     * Same stepping as generateCalendarUDFHeader: days for "timeline", 15-minute slots for
     * "timelineday", end exclusive. Another viewType stops after the first date.
     * Dates are cloned before adding because startDate is reassigned on each step.
     */
    public static List<Date> generateStartDateList(String viewType,Date startDate,Date endDate){
        List<Date> startDates = new ArrayList<Date>();

        while(endDate.getTime()-startDate.getTime()>0){
            startDates.add((Date)startDate.clone());

            String fcView = viewType;
            // viewType must not be null, since equals is called on it.
            if(fcView.equals("timeline")){
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.DATE, 1);
                startDate = c.getTime();
            }else if(fcView.equals("timelineday")){
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.MINUTE,15);
                startDate = c.getTime();
            }else{
                break;
            }
        }
        return startDates;
    }

    /**
     * Sorts the caller's list in place by row number. It then emits one array per row position,
     * starting at 1, with empty arrays for gaps, and pads up to maxRow. Rows 1 and 3 with maxRow 4
     * give [h1],[],[h3],[]. Two rows numbered 2 give [],[r],[r]: the duplicate takes the next
     * position.
     */
    public static JSONArray schUDFHeaderRow2Json(List<SchUDFHeaderRow> udfHeaders,int maxRow){
        JSONArray array = new JSONArray();
        if(udfHeaders!=null){
            udfHeaders.sort(new Comparator<SchUDFHeaderRow>() {
                @Override
                public int compare(SchUDFHeaderRow o1, SchUDFHeaderRow o2) {
                    return o1.getRow()-o2.getRow();
                }
            });
        }

        int rowIndex = 0;
        if(udfHeaders!=null){
            for(SchUDFHeaderRow row:udfHeaders){
                rowIndex++;
                // A row number at or below the current position adds no padding.
                int rowDiff = row.getRow()-rowIndex;
                //補空列
                while(rowDiff>0){
                    array.add(new JSONArray());
                    rowIndex++;
                    rowDiff = row.getRow()-rowIndex;
                }
                JSONArray jrow = new JSONArray();

                for(SchUDFHeader h:row.getHeaders()){
                    jrow.add(schUDFHeader2Json(h));
                }
                array.add(jrow);

            }
        }
        //補空列
        int rowDiff = maxRow-rowIndex;
        // Pads up to maxRow; nothing is added when maxRow is no larger than the number of arrays
        // already written.
        while(rowDiff>0){
            array.add(new JSONArray());
            rowIndex++;
            rowDiff = maxRow-rowIndex;
        }
        return array;
    }
    /**
     * The header start is written with no offset, unlike event dates. Null class lists become
     * empty arrays, so the client receives arrays in both fields.
     */
    public static JSONObject schUDFHeader2Json(SchUDFHeader header){
        JSONObject jObj = new JSONObject();
        jObj.put("type", header.getType());
        jObj.put("colspan", header.getColspan());
        jObj.put("colName", header.getColName());
        if(header.getStart()!=null){

            SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String dateStr = sdfLocal.format(header.getStart());
            jObj.put("start", dateStr);
        }
        jObj.put("value", header.getValue());
        JSONArray cellClasses = new JSONArray();
        if(header.getCellClasses()!=null){
            for(String cc:header.getCellClasses()){
                cellClasses.add(cc);
            }
        }
        jObj.put("cellClasses", cellClasses);

        JSONArray contentClasses = new JSONArray();
        if(header.getContentClasses()!=null){
            for(String cc:header.getContentClasses()){
                contentClasses.add(cc);
            }
        }
        jObj.put("contentClasses", contentClasses);
        return jObj;
    }

    /**
     * convert "2016-05-03T00:00:00-05:00" to Date
     * @param fcDateString
     * @return
     */
    public static Date parseFCRequestDate(String fcDateString,String timeZone,boolean isStart){
        // Null bounds and date-only strings are handled as in wsGetSchEvent: fixed default dates,
        // then a start-of-day or end-of-day time appended.
        String datetime = fcDateString;
        if(isStart){
            if(datetime==null){
                datetime = "2000-01-01";
            }
            if(datetime.length()<=10){
                datetime=datetime+" 00:00:00";
            }
        }else{
            if(datetime==null){
                datetime = "2020-12-31";
            }
            if(datetime.length()<=10){
                datetime=datetime+" 23:59:59";
            }
        }
        // A string such as yyyy-MM-ddTHH:mm:ss+08:00 is split at "T". Text from "+" onward is cut
        // off, and DateLib builds the date from the two parts. Strings without "T" are parsed with
        // DateFormatLib instead.
        if(datetime.contains("T")){
            String[] sdtArray = datetime.split("T");
            if(sdtArray!=null&&sdtArray.length>1){
                String datePart = sdtArray[0];
                String timePart = sdtArray[1];
                if(timePart.contains("+")){
                    timePart = timePart.substring(0,timePart.indexOf("+"));
                }
                return DateLib.createDate(datePart, timePart);
            }

        }
        return DateFormatLib.str2Date(datetime, "yyyy-MM-dd hh:mm:ss");
    }

    /**
     * Prints the date's wall-clock fields in the JVM zone, then reads them back as if they were in
     * timeZone to get the real instant. That instant is printed in UTC and read back in the JVM
     * zone, so the result shows UTC wall-clock fields. Example: JVM in UTC, timeZone
     * Asia/Shanghai, input 10:00 gives 02:00. An unknown zone ID falls back to GMT in
     * TimeZone.getTimeZone.
     */
    public static Date zonedDate2DbDate(Date zonedDate, String timeZone) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String myZonedDateStr = sdf.format(zonedDate);

        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date jvmDateTime = sdf.parse(myZonedDateStr);

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcDateStr = sdf.format(jvmDateTime);

        // The formatter was left in UTC, so it is switched back before the final parse.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.parse(utcDateStr);
    }

    /**
     * Each message's info is a serialized SqlTable; parse results that are null are skipped. The
     * first table that parses sets the combined table's structure, and every parsed table,
     * including that first one, is then appended. The combined table goes to the conflict dialog
     * as a JSON string, together with the caller's callback.
     */
    public static void openConflictDialog(List<CheckMsg> conflictMsg,DialogCallback callBack){
        SqlTable cfData = new SqlTable();
        for(CheckMsg cm:conflictMsg){
            String cfInfo = cm.getInfo();
            SqlTable cfInfoTable = JSON.parseObject(cfInfo,SqlTable.class);
            if(cfInfoTable!=null){
                if(cfData.getFieldCount()==0){
                    JSONArray fieldArray = SqlTableLib.genStruJson(cfInfoTable);
                    cfData = SqlTableLib.createTableFromJsonStru(fieldArray);
                }
                SqlTableLib.append(cfData, cfInfoTable);
            }
        }
        String cfDataStr = JSON.toJSONString(cfData);
        CawDialog dialog = new CawDialog("/view/dialog/schEventConflict.faces");
        dialog.addParam("value", cfDataStr);
        dialog.setCallback(callBack);
        WebUtil.showDialog(dialog);
    }

    /**
     * "a,b" becomes ["a","b"]. Parts are not trimmed. A null or empty string adds no "icons" key.
     */
    private static void parseIconsString(JSONObject eventInfo,String iconsString){
        if(iconsString==null||iconsString.isEmpty())
            return;

        String[] strArray = iconsString.split(",");
        if(strArray!=null&&strArray.length>0){
            JSONArray icons = new JSONArray();
            for(String icon:strArray){
                icons.add(icon);
            }
            eventInfo.put("icons", icons);
        }
    }

    /**
     * [3,7,9] becomes "3,7,9". A null or empty list becomes "".
     */
    private static String getIdsString(List<Long> ids){
        String IDStr = "";
        int cnt = 0;
        if(ids!=null){
            for(long id:ids){
                if(cnt>0) {
                    IDStr+=",";
                }
                IDStr+= id;
                cnt++;
            }
            return IDStr;
        }
        return IDStr;
    }

    /**
     * Folders become filter groups, and leaf fields become filter fields with their pattern.
     * Without a "schEventUser" format source, or with no condition fields, the result is empty.
     */
    public static FilterFieldData getSchUserSearchFields(){
        FilterFieldData fieldInfo = new FilterFieldData();
        SearchFormatSrc formatData = StLookupLib.getFormatSrc("schEventUser");

        if (formatData != null) {
            List<SearchField> fields = formatData.getCondFields();
            if(fields != null && !fields.isEmpty()){
                for(SearchField field : fields) {
                    if(field.isFolder()) {
                        fieldInfo.addField(FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess()));
                    }else {
                        // skip the password field and fields without a key
                        if (!field.getKey().equals("password") && !field.getKey().equals(""))
                            fieldInfo.addField(FilterField.createField(field.getKey(), field.getParentKey(), field.getMess(), field.getPattern()));
                    }
                }
                return fieldInfo;
            }
        }
        return fieldInfo;
    }

    /**
     * Condition building is left entirely to StLookupLib.
     */
    public static List<FormatCond> userFilter2Conds(FilterGroupDto dto){
        return StLookupLib.filter2Cond(dto);
    }

    /**
     * Sends filter id, code, description, condition group, columns and sort as JSON parameters.
     * The response is not checked, and exceptions are only printed, so a failed save does not undo
     * the filter already applied.
     */
    public static void saveUserFilterHabit(SchFilter filter,String filterType){
        try {
            UserDto user = CawContext.getUser();
            long uid = user.getUid();
            RestfulWs ws = WsFactory.createWS("cawSchEvent/saveUserFilterPrefWithCol", WsType.post);
            ws.addQueryParam("uId", String.valueOf(uid));
            ws.addQueryParam("filterType", filterType);

            ws.addQueryParam("fId", String.valueOf(filter.getId()));
            ws.addQueryParam("fcode", filter.getCode());
            ws.addQueryParam("fdesc", filter.getDesc());
            String cond = JSON.toJSONString(filter.getFilterGroupDto());
            ws.addQueryParam("condition", cond);

            String cols = JSON.toJSONString(filter.getCols());
            if(StringLib.isEmpty(cols))
                cols = "";
            ws.addQueryParam("cols", cols);

            String sort = JSON.toJSONString(filter.getSort());
            if(StringLib.isEmpty(sort))
                sort = "";
            ws.addQueryParam("sorts", sort);
            ws.sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current user's stored filter preferences as a table, or null on a non-OK
     * response.
     */
    public static SqlTable queryUserFilterPref(){
        UserDto user = CawContext.getUser();
        long uid = user.getUid();
        RestfulWs ws = WsFactory.createWS("cawSchEvent/getUserFilterPref", WsType.get);
        ws.addQueryParam("uId", String.valueOf(uid));
        HttpResponse response = ws.sendRequest();
        if (WsLib.isResponseOK(response)) {
            return WsFactory.resolveResponseAsSqlTable(response);
        }
        return null;
    }

    /**
     * A null view is ignored. The save is fire-and-forget: the response is not read and exceptions
     * are only printed.
     */
    public static void saveUserSchViewHabit(String view, boolean isSharedSch){
        try {
            if(view==null)
                return;
            UserDto user = CawContext.getUser();
            long uid = user.getUid();
            RestfulWs ws = WsFactory.createWS("cawSchEvent/saveUserSchViewPref", WsType.post);
            ws.addQueryParam("uId", String.valueOf(uid));
            ws.addQueryParam("view", view);
            ws.addQueryParam("isShare", String.valueOf(isSharedSch));
            ws.sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "view" column from row 1 of the returned table. Returns null on a non-OK response.
     */
    public static String queryUserViewPref(boolean isSharedSch){
        UserDto user = CawContext.getUser();
        long uid = user.getUid();
        RestfulWs ws = WsFactory.createWS("cawSchEvent/getUserSchViewPerf", WsType.get);
        ws.addQueryParam("uId", String.valueOf(uid));
        ws.addQueryParam("isShare", String.valueOf(isSharedSch));
        HttpResponse response = ws.sendRequest();
        if (WsLib.isResponseOK(response)) {
            SqlTable userPref = WsFactory.resolveResponseAsSqlTable(response);
            return userPref.getString(1,"view");
        }
        return null;
    }

    /**
     * A second registration for the same type replaces the first. typeViewMap is not rebuilt here,
     * so the new view appears there only if that map was still empty.
     */
    public static void addSchEventHandler(String handlerType,SchEventHandler handler){
        schEventHandlerMap.put(handlerType, handler);
    }

    public static SchEventHandler getSchEventHandler(String handlerType){
        return schEventHandlerMap.get(handlerType);
    }

    /**
     * Returns the live registry, so changes made through it affect every lookup.
     */
    public static Map<String, SchEventHandler> getSchEventHandlerMap() {
        return schEventHandlerMap;
    }

    /**
     * Builds an alphabet of 36 symbols, digits then lowercase letters, and picks 9 of them
     * uniformly with java.util.Random. That gives 36^9, about 1.0e14, possible keys.
     */
    public static String genContextKey(){
        StringBuilder alphabet = new StringBuilder();
        for (char ch = '0'; ch <= '9'; ++ch)
            alphabet.append(ch);
        for (char ch = 'a'; ch <= 'z'; ++ch)
            alphabet.append(ch);
        char[] symbols = alphabet.toString().toCharArray();

        char[] buf = new char[9];
        Random random = new Random();
        for (int idx = 0; idx < 9; ++idx)
            buf[idx] = symbols[random.nextInt(symbols.length)];
        return new String(buf);
    }

    /**
     * Same script pattern as refreshCalendarEvents. It calls changeTimeLineView with the formatted
     * start and the day count.
     */
    public static void chgTimeLineRange(FullCalendar fc, Date startDate, int days) {
        String clientId = fc.getClientId();
        clientId = escapeClientId(clientId);
        String dateStr = DateLib.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");
        String script = "(function($){ var fcEle = $('#"+clientId+"');";
        script +="var fc = fcEle.data('cawFullCalendar');";
        script += "if(fc) fc.changeTimeLineView('"+dateStr+"',"+days+");";
        script +="})(jQuery);";
        FacesUtil.getAssistant().execute(script);

    }

    /**
     * Starts from an empty list. On an OK response it parses the JSON list, replaces null with an
     * empty list and caches the result under the uid. On failure it returns the empty list and
     * leaves the cache unchanged.
     */
    public static List<FieldRightDto> getUserSchFieldRights(long uid){
        List<FieldRightDto> fr = ListLib.newList();

        RestfulWs ws = WsFactory.createWS("cawSchEvent/getSchFieldRight", WsType.get);
        ws.addQueryParam("uid", String.valueOf(uid));
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            fr = JSON.parseObject(WsFactory.resolveResponse(response), new TypeReference<List<FieldRightDto>>(){}, new Feature[0]);
            if(fr==null){
                fr = new ArrayList<FieldRightDto>();
            }
            userSchFieldRight.put(ConvertLib.toInteger(uid), fr);
        }
        return fr;
    }

    /**
     * Each call builds a new model for its own caller.
     */
    public static PicklistModel<FormatPickNode> getSchUserColsPickModel(){
        PicklistModel<FormatPickNode> colPickModel = new PicklistModel<FormatPickNode>(null, null);
        // Uses the show fields of the "schEventUser" format, with keyword filtering off.
        SearchFormatSrc formatData = StLookupLib.getFormatSrc("schEventUser");
        initPickModel(formatData.getShowFields(), colPickModel, false);
        return colPickModel;
    }

    /**
     * Same as the column model, but built from the format's sort fields.
     */
    public static PicklistModel<FormatPickNode> getSchUserSortPickModel(){
        PicklistModel<FormatPickNode> sortPickModel = new PicklistModel<FormatPickNode>(null, null);
        SearchFormatSrc formatData = StLookupLib.getFormatSrc("schEventUser");
        initPickModel(formatData.getSortFields(), sortPickModel, false);
        return sortPickModel;
    }

    /**
     * Folders are set aside and added after all leaves, and only when some kept field names them
     * as its parent, so empty folders are dropped. In keyword mode, leaves are dropped unless
     * their pattern is text or options, and "imgCode" and "time" are dropped too; a dropped leaf
     * does not mark its parent. With null or empty fields, the model is left untouched.
     */
    private static void initPickModel(List<SearchField> fields, PicklistModel<FormatPickNode> pickModel, boolean keyWordModel) {
        if (fields != null && !fields.isEmpty()) {
            List<FormatPickNode> source = new ArrayList<FormatPickNode>();
            Map<String, Boolean> withChild = new HashMap<String, Boolean>();
            List<FormatPickNode> folder = ListLib.newList();
            for (SearchField field : fields) {
                if (keyWordModel && !field.isFolder()) {
                    CawPattern pattern = CawGlobal.getPattern(field.getPattern());
                    if (!(pattern instanceof TextPattern || (pattern instanceof OptionsPattern))
                            || "imgCode".equals(pattern.getCode()) || "time".equals(pattern.getCode())) {
                        continue;
                    }
                }

                String pKey = field.getParentKey();
                // Marks the parent key as having at least one kept child. A folder counts as a
                // child as well, so a folder whose only child is another folder is kept.
                if (!withChild.containsKey(pKey)) {
                    withChild.put(pKey, true);
                }
                FormatPickNode showNode = new FormatPickNode(field.getKey(), field.getParentKey(),
                        CawGlobal.getMess(field.getMess()));
                showNode.setOrgMessCode(field.getMess());
                showNode.setMessCode(field.getMess());
                if (field.isFolder()) {
                    folder.add(showNode);
                } else {
                    source.add(showNode);
                }
            }
            for (FormatPickNode node : folder) {
                if (withChild.containsKey(node.getKey())) {
                    source.add(node);
                }
            }
            pickModel.setSource(source);
            // Clears the target side, so the model starts with nothing picked.
            pickModel.setTarget(new ArrayList<FormatPickNode>());
        }
    }

    /**
     * Saves under the "sharedSchedule" key. An exception counts as a failure, and either outcome
     * posts a success or failure notice to the user.
     */
    public static void saveUserViewConfig(SchViewConfig viewConfig, long uId){

        boolean saveSuccess = false;
        try{
            saveSuccess = SchEventUtil.saveUserViewConfig(viewConfig, uId,"sharedSchedule");
        }catch (Exception e ){

        }
        if (saveSuccess){
            MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("saveSuccess"));
        }else {
            MessageUtil.postNotice(WebMessage.MessageType.ERROR, CawGlobal.getMess("saveFail"));
        }
    }
    /**
     * Reads the view config stored under the same "sharedSchedule" key that saveUserViewConfig
     * writes.
     */
    public static SchViewConfig getUserViewConfig(long uId){
        return SchEventUtil.getUserViewConfig(uId, "sharedSchedule");
    }

    /**
     * Configs not marked as shown are skipped. Each shown config queries module events by its
     * group id, filter and module filters. Null results add nothing, and results are concatenated
     * in the iteration order of configs.
     */
    public static List<SchModuleEventDto> getModuleSourceEventList(String startDatetime, String endDatetime,
                                                                   Collection<SchModuleSourceConfiguration> configs){

        List<SchModuleEventDto> events = new ArrayList<>();
        for(SchModuleSourceConfiguration config : configs){
            if(config.isShow()){
                List<SchModuleEventDto> moduleEventDtos =
                        SchEventUtil.queryModuleEventDto(config.getModuleGpId(),config.getFilter(),config.getModuleFilters());
                if(moduleEventDtos != null){
                    events.addAll(moduleEventDtos);
                }
            }
        }

        return events;
    }
}
