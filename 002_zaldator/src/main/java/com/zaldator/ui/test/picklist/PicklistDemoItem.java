/*
 * A mutable bean of pick list demo data: a key and a name, which the two-argument constructor sets
 * together, plus a parent key, a code, a width, a work status and a date, each read and written
 * through its own getter and setter.
 */
package com.zaldator.ui.test.picklist;

import java.io.Serializable;
import java.util.Date;

/**
 * An item of the pick list demo; it travels as JSON through PicklistDemoConverter.
 */
public class PicklistDemoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private String parentKey;
	private String messCode;
	/**
	 * A primitive, so an item whose width was never set reports 0 rather than null.
	 */
	private int width;
	private String workStatus;
	private Date date;

	public PicklistDemoItem() {
	}

	/**
	 * Leaves all other fields at their defaults: null, and 0 for width.
	 */
	public PicklistDemoItem(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getMessCode() {
		return messCode;
	}

	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	/**
	 * Returns the stored Date instance itself, so a caller that changes it changes this item.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
