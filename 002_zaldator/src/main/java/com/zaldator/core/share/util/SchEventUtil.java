package com.zaldator.core.share.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.SchModuleEventDto;
import com.zaldator.core.share.dto.SchViewConfig;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.schevent.SchEvent;
import com.zaldator.core.share.server.MetaReader;
import com.zaldator.logging.CawLog;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;

/**
 * Schedule events: the event classes by type, and the schedule services of the core server.
 * <ul>
 * <li>GET schEvent/defaultColor/{uid} -> the user's default event colour (text)</li>
 * <li>POST schEvent/save?batch= (body: the SqlEntity) -> the saved id (text); a failure carries the
 * check messages (e.g. CawError.SCHEVENT_CONFLICT)</li>
 * <li>GET schEvent/udfField, schEvent/udfTypeField/{typeId}, schEvent/moduleEventMap/{mapId},
 * schEvent/availModuleSource -> SqlTable; GET schEvent/moduleSourceGroup/{id} -> SqlEntity</li>
 * <li>POST schEvent/moduleEvent/{groupId} (body {"filter": ..., "moduleFilters": {...}}) -> list of
 * SchModuleEventDto</li>
 * <li>GET / PUT schEvent/viewConfig/{uid}?type= -> / (body) SchViewConfig</li>
 * <li>GET schEvent/ics?token= -> the iCalendar text of the token's events</li>
 * </ul>
 */
public class SchEventUtil {

    /** The colour of an event when the user has none. */
    public static final String DEFAULT_COLOR = "#3a87ad";

    /**
     * Registration and lookup may come from different threads. Neither a null name nor a null
     * class is accepted.
     */
    private static final Map<String, Class<? extends SchEvent>> EVENT_TYPES = new ConcurrentHashMap<>();

    /** Registers the class of an event type (SchEventConfig). */
    public static void setSchEventType(String name, Class<? extends SchEvent> cls) {
        // Registering a name again replaces the earlier class.
        EVENT_TYPES.put(name, cls);
    }

    /** An event of the type's class (SchEvent when the type is unknown), filled from the JSON data. */
    public static SchEvent createSchEvent(String eventType, String jsonData) {
        // A null type is not looked up, since ConcurrentHashMap.get(null) throws.
        Class<? extends SchEvent> cls = eventType == null ? null : EVENT_TYPES.get(eventType);
        if (cls == null) {
            cls = SchEvent.class;
        }
        SchEvent event;
        if (StringLib.isEmptyStr(jsonData)) {
            try {
                // The class needs an accessible no-argument constructor.
                event = cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
        } else {
            event = JSON.parseObject(jsonData, cls);
        }
        // This is set after parsing, so it wins over any type in the JSON data. An unknown type
        // name is kept even though the class fell back to SchEvent.
        event.setSchEventType(eventType);
        return event;
    }

    public static String getEventDefaultColor(long uid) {
        String color = MetaReader.get("schEvent/defaultColor", null, uid);
        // When the service returns no colour, DEFAULT_COLOR is used.
        return StringLib.isEmptyStr(color) ? DEFAULT_COLOR : color.trim();
    }

    /** Saves the event record; the result carries the saved id, or the messages of the failure. */
    public static CheckResult saveSchEventEntity(SqlEntity entity, boolean batch) {
        WsParameter param = WsLib.createWsParam("schEvent/save", WsType.post);
        param.addQueryParam("batch", String.valueOf(batch));
        param.setSendEntity(entity);
        HttpResponse response = WsLib.callWs(param);
        CheckResult result = new CheckResult();
        if (WsLib.isResponseOK(response)) {
            result.setPass(true);
            // The answer text is the saved id. Even a passing save carries messages read from the
            // answer.
            result.setEntityId(ConvertLib.toLong(WsLib.resolveResponse(response)));
            result.setMsgs(WsLib.getErrorInfo(response, 0));
        } else {
            result.setPass(false);
            result.setMsgs(WsLib.getError(response));
        }
        return result;
    }

    public static SqlTable getSchUdfField() {
        return MetaReader.read(SqlTable.class, "schEvent/udfField");
    }

    public static SqlTable getSchUdfTypeField(long typeId) {
        return MetaReader.read(SqlTable.class, "schEvent/udfTypeField", typeId);
    }

    public static SqlTable getModuleEventMapSetting(long mapId) {
        return MetaReader.read(SqlTable.class, "schEvent/moduleEventMap", mapId);
    }

    public static SqlTable queryAvailModuleSource() {
        return MetaReader.read(SqlTable.class, "schEvent/availModuleSource");
    }

    public static SqlEntity queryModuleSourceGroupSetting(long groupId) {
        return MetaReader.read(SqlEntity.class, "schEvent/moduleSourceGroup", groupId);
    }

    /** The events of the module source group that pass the group's and the modules' filters. */
    public static List<SchModuleEventDto> queryModuleEventDto(long groupId, FilterGroupDto filter,
            Map<Long, FilterGroupDto> moduleFilters) {
        WsParameter param = WsLib.createWsParam("schEvent/moduleEvent", WsType.post);
        param.addPathParam(String.valueOf(groupId));
        JSONObject body = new JSONObject();
        body.put("filter", filter);
        body.put("moduleFilters", moduleFilters);
        param.setSendEntity(body);
        HttpResponse response = WsLib.callWs(param);
        if (!WsLib.isResponseOK(response)) {
            CawLog.error("module events of group " + groupId + " not read");
            // A failed call gives an empty list, the same as a group with no events; only the log
            // tells them apart.
            return new ArrayList<>();
        }
        String text = WsLib.resolveResponse(response);
        return StringLib.isEmptyStr(text) ? new ArrayList<SchModuleEventDto>() : JSON.parseArray(text, SchModuleEventDto.class);
    }

    public static SchViewConfig getUserViewConfig(long uid, String type) {
        String body = MetaReader.get("schEvent/viewConfig", java.util.Collections.singletonMap("type", type), uid);
        // null when the user has no stored configuration of this type.
        return StringLib.isEmptyStr(body) ? null : JSON.parseObject(body, SchViewConfig.class);
    }

    public static boolean saveUserViewConfig(SchViewConfig config, long uid, String type) {
        WsParameter param = WsLib.createWsParam("schEvent/viewConfig", WsType.put);
        param.addPathParam(String.valueOf(uid));
        param.addQueryParam("type", type);
        param.setSendEntity(config);
        // true only for an OK answer. The body is not read.
        return WsLib.isResponseOK(WsLib.callWs(param));
    }

    /** The iCalendar text of the events that the token shares; "" when the token is unknown. */
    public static String getICSCalendarRespStr(String token) {
        // A null token is sent as an empty one.
        String body = MetaReader.get("schEvent/ics", java.util.Collections.singletonMap("token", token == null ? "" : token));
        return body == null ? "" : body;
    }
}
