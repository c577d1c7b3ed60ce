/*
 * Pairs one DsSetting with a selected flag for the menu-select dialog; DsMenuSelectBean presets
 * the flag from the requested modules.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.core.share.datashare.DsSetting;

public class DsSettingDto {

	private boolean select;
	private DsSetting dsSetting;

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public DsSetting getDsSetting() {
		return dsSetting;
	}

	public void setDsSetting(DsSetting dsSetting) {
		this.dsSetting = dsSetting;
	}
}
