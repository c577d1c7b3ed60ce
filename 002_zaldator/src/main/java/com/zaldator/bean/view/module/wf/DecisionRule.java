/*
 * A condition tied to one outgoing path of an activity, adding the next activity's id, which keys
 * the split config entries, its display description and the rule's own description.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.web.config.FilterFieldData;

public class DecisionRule extends CommonCondition{
	private String nextAtvtyId;
	private String ruleDesc;
	private String nextAtvtyDesc;
	
	public DecisionRule(FilterFieldData fields){
		super(fields);
	}

	public String getNextAtvtyId() {
		return nextAtvtyId;
	}

	public void setNextAtvtyId(String nextAtvtyId) {
		this.nextAtvtyId = nextAtvtyId;
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public String getNextAtvtyDesc() {
		return nextAtvtyDesc;
	}

	public void setNextAtvtyDesc(String nextAtvtyDesc) {
		this.nextAtvtyDesc = nextAtvtyDesc;
	}
}
