/*
 * Carries one module action through the controller and its listeners: an action type, an event
 * phase, a key-value data map and a few request flags. Callers such as the controller's default
 * record methods build it, put parameters into the map under ActionParam constants or string keys,
 * pass it on, and afterwards read results such as the status entry back from the same object.
 */
package com.zaldator.bean.view;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ModuleAction implements Serializable{

	private static final long serialVersionUID = 1L;
	public enum EventType {
		beforeAction,
		before,
		after,
		afterAction
	}

	public enum ActionType {
		refresh,
		create,
		read,
		save,
		saveAs,
		rename,
		saveAsDraft,
		saveAsTemplate,
		delete,
		print,
		printAsPdf,
		printAsExcel,
		printAsHtml,
		printAsRtf,
		dataImport,
		dataExport
	}

	public enum ActionParam {
		entity,
		status,
		id,
		iRev,
		actionCommand
	}

	/**
	 * Does the same as the constructor; the controller's record methods call it with a null event
	 * type.
	 */
	public static ModuleAction getAction(ActionType actionType, EventType eventType) {
		return new ModuleAction(actionType,eventType);
	}

	private EventType eventType;
	private ActionType actionType;
	/**
	 * Set only by setActionType, and only once, when a non-null type is first replaced by a
	 * different one.
	 */
	private ActionType orgActionType;
	private boolean asysn = true;
	/**
	 * Keys may be ActionParam constants or strings; a key that was never set reads as null unless
	 * getDataOrDefault is used.
	 */
	private final Map<Serializable, Object> data = new HashMap<>();

	private boolean longReq = false;
	private String longReqAction = "";

	public ModuleAction(ActionType actionType, EventType eventType) {
		this.actionType = actionType;
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		// remember the first action type that was replaced
		if (this.actionType!=null && this.actionType!=actionType && this.orgActionType==null)
			this.orgActionType = this.actionType;
		// Keeps the very first type that was replaced. Starting at create, a change to save
		// records create, and a later change to saveAs leaves it as create. Setting the same type
		// again, or replacing a null type, records nothing.
		this.actionType = actionType;
	}

	public void setData(Serializable key, Object value) {
		data.put(key, value);
	}

	public Object getData(Serializable key) {
		return data.get(key);
	}

	public Object getDataOrDefault(Serializable key, Object defaultValue) {
		return data.getOrDefault(key, defaultValue);
	}

	public boolean isAsysn() {
		return asysn;
	}

	public void setAsysn(boolean asysn) {
		this.asysn = asysn;
	}

	public boolean isLongReq() {
		return longReq;
	}

	public void setLongReq(boolean longReq) {
		this.longReq = longReq;
	}

	public String getLongReqAction() {
		return longReqAction;
	}

	public void setLongReqAction(String longReqAction) {
		this.longReqAction = longReqAction;
	}

	public ActionType getOrgActionType() {
		return orgActionType;
	}
}
