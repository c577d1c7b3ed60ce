/*
 * Extends the view controller contract with a frame's menu code, module, menu configuration and be
 * id.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.meta.navmenu.MenuItemConfig;

public interface FrameController extends ViewController{
	
	public String getMenuCode();
	
	public String getModule();
	
	public MenuItemConfig getModuleInfo();
	
	public long getBeId();
	public void setBeId(long beId);

}
