/*
 * Holds the due-date and proxy settings of a user task as plain properties with no logic. The
 * flags autoProxy and cycleDue tell whether the proxy fields and the schedule apply.
 */
package com.zaldator.workflow.data;

import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.Serializable;

/**
 * The task control of a user task: the unit of its due interval, an automatic proxy user, and a
 * schedule on which the due date recurs.
 */
public class ActivityTaskCtrlPojo implements Serializable {
    /**
     * Kept at 1 so that saved serialized forms still read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String dueIntervalUnit;
    private boolean autoProxy;
    /**
     * This is a primitive, so an unset proxy id reads as 0, and the setters do not keep it in step
     * with proxyUser.
     */
    private long proxyUid;
    private StLookupDto proxyUser;
    private boolean cycleDue;
    /**
     * It has no initializer, so the schedule is null until set, even when cycleDue is true.
     */
    private TimeScheduleDto schDto;

    public String getDueIntervalUnit() {
        return dueIntervalUnit;
    }

    public void setDueIntervalUnit(String dueIntervalUnit) {
        this.dueIntervalUnit = dueIntervalUnit;
    }

    public boolean isAutoProxy() {
        return autoProxy;
    }

    public void setAutoProxy(boolean autoProxy) {
        this.autoProxy = autoProxy;
    }

    public long getProxyUid() {
        return proxyUid;
    }

    public void setProxyUid(long proxyUid) {
        this.proxyUid = proxyUid;
    }

    public StLookupDto getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(StLookupDto proxyUser) {
        this.proxyUser = proxyUser;
    }

    public boolean isCycleDue() {
        return cycleDue;
    }

    public void setCycleDue(boolean cycleDue) {
        this.cycleDue = cycleDue;
    }

    public TimeScheduleDto getSchDto() {
        return schDto;
    }

    public void setSchDto(TimeScheduleDto schDto) {
        this.schDto = schDto;
    }
}
