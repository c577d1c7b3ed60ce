package com.zaldator.workflow.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The outgoing paths of a gateway, keyed by the id of the next activity: a description and a
 * condition for each. With the "manual" decision type the user picks the path by its description;
 * with "auto" the conditions decide.
 */
public class SplitAtvtyPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to "auto"; only "auto" and "manual" are described, and the value is not checked
     * here.
     */
    private String decisionType = "auto";
    /**
     * Both maps are keyed by the next activity id; a put with an id already present replaces the
     * earlier entry.
     */
    private Map<String, String> ruleDesc = new HashMap<>();
    private Map<String, ConditionPojo> ruleCfg = new HashMap<>();

    public void addRuleDesc(String nextAtvtyId, String desc) {
        ruleDesc.put(nextAtvtyId, desc);
    }

    public void addRuleCfg(String nextAtvtyId, ConditionPojo cond) {
        ruleCfg.put(nextAtvtyId, cond);
    }

    /**
     * Null for an id with no entry.
     */
    public String getRuleDescByKey(String nextAtvtyId) {
        return ruleDesc.get(nextAtvtyId);
    }

    public ConditionPojo getRuleCfgByKey(String nextAtvtyId) {
        return ruleCfg.get(nextAtvtyId);
    }

    public String getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(String decisionType) {
        this.decisionType = decisionType;
    }

    public Map<String, String> getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(Map<String, String> ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public Map<String, ConditionPojo> getRuleCfg() {
        return ruleCfg;
    }

    public void setRuleCfg(Map<String, ConditionPojo> ruleCfg) {
        this.ruleCfg = ruleCfg;
    }
}
