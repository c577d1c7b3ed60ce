/*
 * Calls FacesUtil.getContext() when the web application starts and ignores its result; shutdown
 * does nothing.
 */
package com.zaldator.bean;

import com.zaldator.ui.util.FacesUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

@WebListener
public class Testlinster implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		FacesUtil.getContext();
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}

}
