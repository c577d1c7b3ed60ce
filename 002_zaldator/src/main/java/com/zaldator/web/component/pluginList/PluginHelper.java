package com.zaldator.web.component.pluginList;

import com.zaldator.core.share.app.UIPlugin;

import java.util.Iterator;

/**
 * The PluginHelper interface for the <b>pluginList</b> component.
 * @see PluginList
 */
public interface PluginHelper {

	/**
	 * return Plugin Iterator
	 * @param displayPageNum The display page number
	 * @param pageNo The current page
	 * @return Plugin Iterator
	 */
	Iterator<UIPlugin> getPlugins(int displayPageNum,int pageNo);
	
	/**
	 * return the page count
	 * @param displayPageNum The display page number
	 * @return the page count
	 */
	int getPageCount(int displayPageNum);
	
}
