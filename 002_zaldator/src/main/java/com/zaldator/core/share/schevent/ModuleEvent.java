package com.zaldator.core.share.schevent;

import com.alibaba.fastjson.JSONObject;

/**
 * An event that comes from a record of another module, shown in the schedule of its group.
 */
public class ModuleEvent extends SchEvent {

    private static final long serialVersionUID = 1L;

    /**
     * The group, module and record are what the calendar gets to open the source record; see
     * outputJsonData.
     */
    private long gpId;
    private String module;
    private long recordId;

    public long getGpId() {
        return gpId;
    }

    public void setGpId(long gpId) {
        this.gpId = gpId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /** The name card of a module event is the lookup of its module. */
    @Override
    public String getNameCardStSearchName() {
        // Overrides the base's null, so every module event has a name-card lookup: its module.
        return module;
    }

    /** The calendar gets the module and record of the event, to open the record. */
    @Override
    public void outputJsonData(JSONObject eventInfo) {
        // Only these three keys are added. An id that was never set goes out as 0, not null.
        eventInfo.put("module", module);
        eventInfo.put("recordId", recordId);
        eventInfo.put("gpId", gpId);
    }
}
