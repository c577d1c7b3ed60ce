/*
 * Groups the data-share settings of one menu folder for the menu-select dialog. folderCode is the
 * folder's menu key or "other", and folderMess is its message code or "others".
 */
package com.zaldator.bean.view.module.dataswap;

import java.util.ArrayList;
import java.util.List;

public class MenuSelectDto {

	private String folderCode;
	private String folderMess;
	private boolean noSelect;

	/**
	 * Starts as an empty list, so DsMenuSelectBean appends to it without creating one.
	 */
	private List<DsSettingDto> dsSettingList = new ArrayList<DsSettingDto>();

	public String getFolderCode() {
		return folderCode;
	}

	public void setFolderCode(String folderCode) {
		this.folderCode = folderCode;
	}

	public String getFolderMess() {
		return folderMess;
	}

	public void setFolderMess(String folderMess) {
		this.folderMess = folderMess;
	}

	public List<DsSettingDto> getDsSettingList() {
		return dsSettingList;
	}

	public void setDsSettingList(List<DsSettingDto> dsSettingList) {
		this.dsSettingList = dsSettingList;
	}

	public boolean isNoSelect() {
		return noSelect;
	}

	public void setNoSelect(boolean noSelect) {
		this.noSelect = noSelect;
	}
}
