/*
 * Maps a workflow activity type, and for some types a subtype, to the settings tabs to show and to
 * a message key for its display name. Both methods are static and only compare the given strings.
 */
package com.zaldator.bean.view.module.wf;

import java.util.HashSet;
import java.util.Set;

public class AtvtyDisplayUtil {
	
	
	public static final String Tab_PatorSet = "patorSet";
	public static final String Tab_EventActionSet = "eventActionSet";
	public static final String Tab_TaskCtrl = "taskCtrl";
	public static final String Tab_FieldValidate = "fieldValidate";
	public static final String Tab_RuleDecision = "ruleDecision";
	public static final String Tab_SubWfMapField = "subWfMapField";
	
	
	/**
	 * The event action tab is always included. For example, "UserTask" yields four tabs, while an
	 * unknown or null type yields only the event action tab.
	 */
	public static Set<String> getDisplayTabs(String atvtyType){
		Set<String> set = new HashSet<>();
		
		set.add(Tab_EventActionSet);
		if("UserTask".equals(atvtyType)) {
			set.add(Tab_FieldValidate);
			set.add(Tab_PatorSet);
			set.add(Tab_TaskCtrl);
		}
		else if("SendTask".equals(atvtyType)) {
			set.add(Tab_PatorSet);
		}else if("StartEvent".equals(atvtyType)) {
			set.add(Tab_FieldValidate);
		}else if("ExclusiveGateway".equals(atvtyType)) {
			set.add(Tab_RuleDecision);
		}else if("SubProcess".equals(atvtyType)) {
			set.add(Tab_SubWfMapField);
		}
		
		return set;
	}
	
	/**
	 * Returns a message key, or an empty string when nothing matches. "UserTask" needs subtype
	 * "user" or "vote", and "SubProcess" and "ScriptTask" also need a known subtype, so "UserTask"
	 * with "x" gives "". The send task, start, end, both gateway and service task types ignore the
	 * subtype.
	 */
	public static String getDisplayMess(String atvtyType,String subType) {
		String mess = "";
		
	
		if("UserTask".equals(atvtyType)&&"user".equals(subType)) {
			mess = "wf.atvtyTask";
		}else if ("UserTask".equals(atvtyType)&&"vote".equals(subType)) {
			mess = "wf.atvtyVote";
		}else if("SendTask".equals(atvtyType)) {
			mess = "wf.atvtyMail";
		}else if("StartEvent".equals(atvtyType)) {
			mess = "wf.atvtyStart";
		}else if("EndEvent".equals(atvtyType)) {
			mess = "wf.atvtyEnd";
		}else if("ExclusiveGateway".equals(atvtyType)) {
			mess = "wf.atvtyEOX";
		}else if("ParallelGateway".equals(atvtyType)) {
			mess = "wf.atvtyMER";
		}else if("SubProcess".equals(atvtyType)&&"wf".equals(subType)) {
			mess = "wf.atvtySubWf";
		}else if("SubProcess".equals(atvtyType)&&"doc".equals(subType)) {
			mess = "wf.atvtySubDoc";
		}else if("ScriptTask".equals(atvtyType)&&"js".equals(subType)) {
			mess = "wf.atvtyScript";
		}else if("ScriptTask".equals(atvtyType)&&"sql".equals(subType)) {
			mess = "wf.atvtySql";
		}else if("ServiceTask".equals(atvtyType)) {
			mess = "wf.atvtyJava";
		}
		
		return mess;
	}

}
