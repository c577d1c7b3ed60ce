package com.zaldator.core.share.query.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A combined set record ("combset"): query sets combined one after another by set operations,
 * and the inputs passed on to them. Converted from and to the record's SqlEntity by EntityLib.
 */
public class CombSetEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Order matters: each query set is combined with the ones before it by its own set operation.
     */
    private List<CombQuerySet> querySets = new ArrayList<>();
    private List<CombInputParam> inputParams = new ArrayList<>();

    /**
     * JSON keys are the child table names, the same on getter and setter so both directions match.
     */
    @JSONField(name = "combset_queryset")
    public List<CombQuerySet> getQuerySets() {
        return querySets;
    }

    @JSONField(name = "combset_queryset")
    public void setQuerySets(List<CombQuerySet> querySets) {
        this.querySets = querySets;
    }

    @JSONField(name = "combset_input")
    public List<CombInputParam> getInputParams() {
        return inputParams;
    }

    @JSONField(name = "combset_input")
    public void setInputParams(List<CombInputParam> inputParams) {
        this.inputParams = inputParams;
    }
}
