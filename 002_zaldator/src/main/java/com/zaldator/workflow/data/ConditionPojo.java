package com.zaldator.workflow.data;

import com.zaldator.core.share.dto.FilterGroupDto;

import java.io.Serializable;
import java.util.UUID;

/**
 * A condition of an activity (a field check, or the rule of an outgoing path). Each condition gets
 * a unique key when created. A default condition is the path taken when no other rule matches.
 */
public class ConditionPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Random on each new instance; call setKey to keep an existing key, otherwise each copy gets a
     * new one.
     */
    private String key = UUID.randomUUID().toString();
    private String desc;
    /**
     * Null until set; check it before reading the filter groups.
     */
    private FilterGroupDto filterData;
    private boolean defaultCond;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public FilterGroupDto getFilterData() {
        return filterData;
    }

    public void setFilterData(FilterGroupDto filterData) {
        this.filterData = filterData;
    }

    public boolean isDefaultCond() {
        return defaultCond;
    }

    public void setDefaultCond(boolean defaultCond) {
        this.defaultCond = defaultCond;
    }
}
