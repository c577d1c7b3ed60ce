package com.zaldator.core.share.schevent;

import java.io.Serializable;
import java.util.Date;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * An event of the schedule. schEventType names its type; the type's own data comes in jsonData
 * and fills the members of a subclass. Times are UTC with the time zone the user entered them in.
 */
public class SchEvent implements Serializable {

    /**
     * Fixed version id; subclasses keep their own, so each class's serialized form is checked
     * separately.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * The type decides which handler opens and saves the event (getSchEventHandlerType) and which
     * subclass carries its data.
     */
    private String schEventType;
    private String desc;
    /**
     * Each end has its own zone member (sdTimeZone, edTimeZone), so an event may start and end in
     * different zones.
     */
    private Date startDate;
    private Date endDate;
    private boolean allDayEvent;
    private String sdTimeZone;
    private String edTimeZone;
    private String timeSlot;
    private String color;
    private String icons;
    /**
     * Primitive ids and the all-day flag read as 0 or false until set; null is not possible for
     * them.
     */
    private long schEventTypeId;
    private long createUid;
    private String notice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSchEventType() {
        return schEventType;
    }

    public void setSchEventType(String schEventType) {
        this.schEventType = schEventType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }

    public String getSdTimeZone() {
        return sdTimeZone;
    }

    public void setSdTimeZone(String sdTimeZone) {
        this.sdTimeZone = sdTimeZone;
    }

    public String getEdTimeZone() {
        return edTimeZone;
    }

    public void setEdTimeZone(String edTimeZone) {
        this.edTimeZone = edTimeZone;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public long getSchEventTypeId() {
        return schEventTypeId;
    }

    public void setSchEventTypeId(long schEventTypeId) {
        this.schEventTypeId = schEventTypeId;
    }

    public long getCreateUid() {
        return createUid;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /** The type of the handler that opens and saves the event: its event type. */
    @JSONField(serialize = false)
    public String getSchEventHandlerType() {
        // Kept out of fastjson output, since by default it only repeats schEventType. A subclass
        // may return another handler type.
        return schEventType;
    }

    /** The lookup that shows the name card of the event's source; null when it has none. */
    @JSONField(serialize = false)
    public String getNameCardStSearchName() {
        // Kept out of fastjson output. Subclasses with a source record, such as ModuleEvent,
        // return their lookup here.
        return null;
    }

    /** Adds the data of the event's type to the event as the calendar gets it; none here. */
    public void outputJsonData(JSONObject eventInfo) {
    }
}
