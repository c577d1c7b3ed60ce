/*
 * Mutable holder for one cell update in a batch: the row, field name, new value and page source,
 * plus an optional handler and its dto. The three strings start empty and both references start
 * null, so callers must check the handler and the dto for null before use.
 */
package com.zaldator.bean.dto;

import com.zaldator.web.handler.UpdateColumnHandler;

public class BatchUpdateDto {

	/**
	 * Row defaults to 0 until setRow is called.
	 */
	private int row;
	private String filedName = "";
	private String newValue = "";
	private String pageSrc = "";
	private UpdateColumnHandlerDto dto = null;
	private UpdateColumnHandler newValueHandler = null;

	public String getFiledName() {
		return filedName;
	}

	public void setFiledName(String filedName) {
		this.filedName = filedName;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getPageSrc() {
		return pageSrc;
	}

	public void setPageSrc(String pageSrc) {
		this.pageSrc = pageSrc;
	}

	public UpdateColumnHandlerDto getDto() {
		return dto;
	}

	public void setDto(UpdateColumnHandlerDto dto) {
		this.dto = dto;
	}

	public UpdateColumnHandler getNewValueHandler() {
		return newValueHandler;
	}

	public void setNewValueHandler(UpdateColumnHandler newValueHandler) {
		this.newValueHandler = newValueHandler;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

}
