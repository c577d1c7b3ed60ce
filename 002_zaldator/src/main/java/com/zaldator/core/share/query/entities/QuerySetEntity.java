package com.zaldator.core.share.query.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query set record ("queryset"): a main query and the queries joined to it. Converted from and
 * to the record's SqlEntity by EntityLib.
 */
public class QuerySetEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long mainQueryId;
    /**
     * Each entry's lot ties its join rows to it.
     */
    private List<ExtQuery> extQueries = new ArrayList<>();

    public long getMainQueryId() {
        return mainQueryId;
    }

    public void setMainQueryId(long mainQueryId) {
        this.mainQueryId = mainQueryId;
    }

    /**
     * The JSON key is the child table's name, the same on getter and setter.
     */
    @JSONField(name = "queryset_extquery")
    public List<ExtQuery> getExtQueries() {
        return extQueries;
    }

    @JSONField(name = "queryset_extquery")
    public void setExtQueries(List<ExtQuery> extQueries) {
        this.extQueries = extQueries;
    }
}
