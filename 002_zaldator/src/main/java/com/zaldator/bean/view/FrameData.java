/*
 * View data for a frame. It holds the menu configuration, the access rights and a frame key, and
 * derives the menu code, module and function checks from the menu config, returning null or false
 * when no config is set. getELVariables adds the config under "menuConfig" to the inherited EL
 * variables.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;

import java.util.Map;

public class FrameData extends ViewData {
	private static final long serialVersionUID = 1L;
	
	private MenuItemConfig menuConfig;
	private FrameRight right;
	
	private String frameKey;
	
	public MenuItemConfig getMenuConfig() {
		return menuConfig;
	}
	
	public void setMenuConfig(MenuItemConfig menuConfig) {
		this.menuConfig = menuConfig;
	}
	
	public String getMenuCode() {
		if(menuConfig != null) {
			return menuConfig.getCode();
		}
		return null;
	}
	
	public String getModule() {
		if(menuConfig != null) {
			return menuConfig.getModule();
		}
		return null;
	}
	
	public String getFrameKey() {
		return frameKey;
	}
	
	public void setFrameKey(String frameKey) {
		this.frameKey = frameKey;
	}
	
	public FrameRight getRight() {
		if(right == null) {
			// With no rights set, each call returns a fresh FrameRight that is not stored, so
			// changes to it are lost; use setRight to keep them.
			return new FrameRight();
		}
		return right;
	}
	
	public void setRight(FrameRight right) {
		this.right = right;
	}

	@Override
	public boolean withFunc(String func) {
		if(menuConfig != null) {
			return menuConfig.withFunc(func);
		}
		return false;
	}
	
	@Override
	public Map<String, Object> getELVariables() {
		Map<String, Object> elVariables = super.getELVariables();
		if(menuConfig != null) {
			elVariables.put("menuConfig", menuConfig);
		}
		return elVariables;
	}
}
