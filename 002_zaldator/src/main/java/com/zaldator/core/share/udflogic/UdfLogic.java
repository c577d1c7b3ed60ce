/*
 * Holds a module's user-defined logic, which UdfLogicLib.getUdfLogic parses from the server's JSON
 * through these setters. UdfLogicLib then runs the rules in vcrs by priority, not by list order.
 */
package com.zaldator.core.share.udflogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.bean.view.module.udflogic.UlValuechange;

/**
 * The user-defined logic of a module: its value-change rules and how deep changes cascade.
 */
public class UdfLogic implements Serializable {

    private static final long serialVersionUID = 1L;

    private String module;
    private boolean enableValueChange;
    /**
     * A cascade depth as updateSqlEntity counts it: it recurses only while its level is above zero
     * and lowers it by one each step, so 0 runs only the directly triggered rules.
     */
    private int calcLevel;
    /**
     * Starts empty, so a logic without rules runs none. sortedRules sorts a copy, so this list
     * keeps its own order.
     */
    private List<UlValuechange> vcrs = new ArrayList<>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isEnableValueChange() {
        return enableValueChange;
    }

    public void setEnableValueChange(boolean enableValueChange) {
        this.enableValueChange = enableValueChange;
    }

    public int getCalcLevel() {
        return calcLevel;
    }

    public void setCalcLevel(int calcLevel) {
        this.calcLevel = calcLevel;
    }

    public List<UlValuechange> getVcrs() {
        return vcrs;
    }

    public void setVcrs(List<UlValuechange> vcrs) {
        this.vcrs = vcrs;
    }
}
