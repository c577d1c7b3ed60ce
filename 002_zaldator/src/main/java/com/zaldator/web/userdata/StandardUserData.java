/*
 * Lists the kinds of per-user data, each pairing a type string with the class that
 * UserData.readData parses stored JSON into; exportSetting and importTempSetting both use
 * ExportSetting.
 */
package com.zaldator.web.userdata;

import com.zaldator.core.share.lib.StringLib;

public enum StandardUserData implements UserData {

	exportSetting("exportSetting", ExportSetting.class),
	importTempSetting("importTempSetting", ExportSetting.class),
	templateSetting("templateSetting", TemplateSetting.class);// add search criteria here if need

	private String type;
	private Class<?> dataClass;

	StandardUserData() {}

	StandardUserData(String type) {
		this.type = type;
	}

	StandardUserData(String type, Class<?> clazz) {
		this.type = type;
		this.dataClass = clazz;
	}

	@Override
	public Class<?> getDataClass() {
		if (this.dataClass != null) {
			return this.dataClass;
		}
		return UserData.super.getDataClass();
	}

	@Override
	public String getType() {
		// An empty or unset type falls back to the constant's own name.
		if (StringLib.isEmpty(type)) return name();
		return type;
	}
}
