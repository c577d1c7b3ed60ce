package com.zaldator.web.userdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable state saved per user; settingId identifies the source field set, while columns is
 * kept only so older saved data still loads.
 */
public class ExportSetting implements Serializable {
	private static final long serialVersionUID = -4436182843948717617L;

	/**
	 * Instead of use columns to track exported fields,
	 * use {@link ExportSetting#settingId} to track the original fields.
	 */
	@Deprecated
	private List<String> columns = new ArrayList<>();
	/**
	 * Stays 0 until a setter runs.
	 */
	private long settingId;

	@Deprecated
	public List<String> getColumns() { return columns; }

	@Deprecated
	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public long getSettingId() { return settingId; }

	public void setSettingId(long settingId) { this.settingId = settingId; }

}
