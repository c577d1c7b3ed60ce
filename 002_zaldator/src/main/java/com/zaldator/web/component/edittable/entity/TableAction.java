package com.zaldator.web.component.edittable.entity;

import com.zaldator.web.component.edittable.EditTable;

import java.io.Serializable;
import java.util.Map;

/**
 * One edit-table action (a toolbar or row command) handed to the table's listeners, first with
 * event type beforeAction, then afterAction.
 */
public class TableAction implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum EventType {
		beforeAction,
		afterAction
	}

	/**
	 * Toolbar actions (loadData ... dupCol) and row actions (addBeforeRow ... parseRow); the names
	 * are the action commands that the client sends.
	 */
	public enum ActionType {
		loadData,
		sortData,
		filterData,
		exportData,
		copyExcel,
		cancleGrid,
		submitGrid,
		selectAllChange,
		longRequest,
		dupCol,
		addBeforeRow,
		addRow,
		delRow,
		dragRow,
		upRow,
		downRow,
		submitSubGrid,
		dupRow,
		copyRow,
		parseRow
	}

	private final ActionType actionType;
	/**
	 * Unlike the action type this can change, so one action object can go from beforeAction to
	 * afterAction.
	 */
	private EventType eventType;
	/**
	 * Transient: after the action is serialized the table is null and must be set again before a
	 * listener uses it.
	 */
	private transient EditTable editTable;
	private Map<String, String> requestMap;

	public TableAction(ActionType actionType, EventType eventType) {
		this.actionType = actionType;
		this.eventType = eventType;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public EditTable getEditTable() {
		return editTable;
	}

	public void setEditTable(EditTable editTable) {
		this.editTable = editTable;
	}

	/**
	 * The request parameters of the action; null when the action was triggered from code.
	 */
	public Map<String, String> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<String, String> requestMap) {
		this.requestMap = requestMap;
	}
}
