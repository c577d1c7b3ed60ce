package com.zaldator.core.share.entities;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user-defined function: a formula with parameters, the rows of its "udfformulaparam" table
 * (param, paraType, testValue).
 */
public class UdfFn extends UdfFormula {

    private static final long serialVersionUID = 1L;

    /**
     * The same JSON name on the field, getter and setter makes fastjson read and write the list as
     * "udfformulaparam" instead of "params".
     */
    @JSONField(name = "udfformulaparam")
    private List<JSONObject> params = new ArrayList<>();

    @JSONField(name = "udfformulaparam")
    public List<JSONObject> getParams() {
        return params;
    }

    @JSONField(name = "udfformulaparam")
    public void setParams(List<JSONObject> params) {
        this.params = params;
    }
}
