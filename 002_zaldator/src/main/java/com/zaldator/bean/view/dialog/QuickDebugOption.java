/*
 * Serializable settings for a quick debug run, parsed from request JSON, edited by the dialog and
 * returned when it is confirmed. A new instance has the three action flags off, every boolean
 * false, batchSize 0, duration 60000 and an empty app list.
 */
package com.zaldator.bean.view.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickDebugOption implements Serializable {

	private static final long serialVersionUID = 807375875258353118L;
	
	/**
	 * Action flags keyed by name; the constructor seeds moduleSave, moduleRead and ebiRefresh as
	 * false, but setAction replaces the whole map, so those keys may be missing afterwards.
	 */
	private Map<String, Boolean> action = new HashMap<String, Boolean>();
	
	private boolean showErrorOnly = false;
	
	private boolean includeUDF = false;
	
	private boolean showErrorMsg = false;
 	 	
	private int batchSize = 0;
	
	private long duration = 60000;
	
	/**
	 * The getter returns this list itself, which QuickDebugBean clears and refills in place when a
	 * run starts.
	 */
	private List<String> appList = new ArrayList<String>();
	
	public QuickDebugOption() {
		
		action.put("moduleSave", false);
		action.put("moduleRead", false);
		action.put("ebiRefresh", false);
	}

	public Map<String, Boolean> getAction() {
		return action;
	}

	public void setAction(Map<String, Boolean> action) {
		this.action = action;
	}

	public boolean isShowErrorOnly() {
		return showErrorOnly;
	}

	public void setShowErrorOnly(boolean showErrorOnly) {
		this.showErrorOnly = showErrorOnly;
	}

	public List<String> getAppList() {
		return appList;
	}

	public void setAppList(List<String> appList) {
		this.appList = appList;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isIncludeUDF() {
		return includeUDF;
	}

	public void setIncludeUDF(boolean includeUDF) {
		this.includeUDF = includeUDF;
	}

	public boolean isShowErrorMsg() {
		return showErrorMsg;
	}

	public void setShowErrorMsg(boolean showErrorMsg) {
		this.showErrorMsg = showErrorMsg;
	}
	
	
}
