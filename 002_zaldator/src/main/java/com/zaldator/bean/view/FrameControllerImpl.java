/*
 * Controls a single frame; it takes its menu code and module from a MenuItemConfig when
 * constructed and registers a FrameFunctionListener. The be id is not held here: getBeId and
 * setBeId go through the FrameData stored as the controller variable "com.zaldator.web.viewData",
 * and when that variable is absent they return 0 or do nothing.
 */
package com.zaldator.bean.view;

import com.zaldator.bean.listener.FrameFunctionListener;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;

public class FrameControllerImpl extends ViewControllerImpl implements FrameController{
	private static final long serialVersionUID = 1L;
	
	private String menuCode;
	private String module;
	private MenuItemConfig menuConfig;
	
	public FrameControllerImpl(FrameData viewData) {
		// viewData and its menu config must both be non-null, because the other constructor
		// dereferences the config straight away.
		this(viewData.getMenuConfig());
	}
	
	public FrameControllerImpl(MenuItemConfig menuConfig) {
		this.menuConfig = menuConfig;
		this.menuCode = menuConfig.getCode();
		this.module = menuConfig.getModule();
		// This is called from the constructor, so any subclass override runs before that
		// subclass's own field initializers.
		initListener();
	}

	protected void initListener() {
    	addViewListener(new FrameFunctionListener());
    }
	
	@Override
	public MenuItemConfig getModuleInfo() {
		return menuConfig;
	}

	@Override
	public String getMenuCode() {
		return menuCode;
	}
	
	@Override
	public long getBeId() {
		FrameData viewData = getViewData();
		if(viewData != null) {
			return viewData.getBeId();
		}
		return 0;
	}

	@Override
	public void setBeId(long beId) {
		FrameData viewData = getViewData();
		if(viewData != null) {
			viewData.setBeId(beId);
			// Besides updating the view data, it records the id as the latest one through BeUtil,
			// but only when view data exists.
			BeUtil.setLatestBe(beId);
		}
	}
	
	@Override
	public String getModule() {
		return module;
	}
	
	protected FrameData getViewData() {
		// A variable of any other type makes this cast throw ClassCastException.
		return (FrameData)this.getVariable("com.zaldator.web.viewData");
	}
}
