package com.zaldator.web;

import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.FacesLibrary;
import com.zaldator.web.config.MessageCase;
import com.zaldator.web.handler.UpdateColumnHandler;
import com.zaldator.web.sysalert.SysAlertRender;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * One instance per servlet context, stored as an attribute under WEB_FACES_CONFIG and created on
 * first access.
 */
public class WebFacesConfiguration implements Serializable {
	private static final long serialVersionUID = 535381193287242375L;

	private ServletContext servletContext;
	private static final String WEB_FACES_CONFIG = "com.zaldator.faces.WebFacesConfiguration";

	private ViewControllerFactory viewControllerFactory;
	private Map<String, FacesLibrary> facesLibrary;
	private Map<String, Set<MessageCase>> messageMap;
	private Map<String, String> alertRenderConfig;
	private Map<String, SysAlertRender> sysAlertRenderMap;
	private Map<String, UpdateColumnHandler> updateColumnHandlerMap;

	/**
	 * Private so instances come only from getInstance, which registers them in the servlet
	 * context.
	 */
	private WebFacesConfiguration(ServletContext servletContext) {
		// Default factory; setViewControllerFactory may replace it.
		viewControllerFactory = new ViewControllerFactoryImpl();
		facesLibrary = new HashMap<String, FacesLibrary>();
		messageMap = new HashMap<String, Set<MessageCase>>();
		alertRenderConfig = new HashMap<String, String>();
		sysAlertRenderMap = new HashMap<String, SysAlertRender>();
		this.servletContext = servletContext;
		updateColumnHandlerMap = new HashMap<String, UpdateColumnHandler>();
	}

	public ViewControllerFactory getViewControllerFactory() {
		return viewControllerFactory;
	}

	public void setViewControllerFactory(ViewControllerFactory viewControllerFactory) {
		this.viewControllerFactory = viewControllerFactory;
	}

	/**
	 * Creates the namespace library on first use, so configs of one namespace share a single
	 * FacesLibrary.
	 */
	public void addComponentConfig(ComponentConfig config) {
		FacesLibrary lib = this.facesLibrary.get(config.getNamespace());
		if (lib == null) {
			lib = new FacesLibrary(config.getNamespace());
			this.facesLibrary.put(config.getNamespace(), lib);
		}
		lib.addComponent(config);
	}

	/**
	 * Returns null when the namespace has no library registered.
	 */
	public ComponentConfig getComponentConfig(String namespace, String tag, String option) {
		FacesLibrary lib = this.facesLibrary.get(namespace);
		if (lib != null) {
			return lib.getComponent(tag, option);
		}
		return null;
	}

	public Map<String, FacesLibrary> getFacesLibrary() {
		return facesLibrary;
	}

	public FacesLibrary getFacesLibrary(String namespace) {
		return facesLibrary.get(namespace);
	}

	/**
	 * Replaces any library already registered for the same namespace, along with its components.
	 */
	public void addFacesLibrary(FacesLibrary lib) {
		this.facesLibrary.put(lib.getNamespace(), lib);
	}

	public Map<String, Set<MessageCase>> getMessageMap() {
		return messageMap;
	}

	public void setMessageMap(Map<String, Set<MessageCase>> messageMap) {
		this.messageMap = messageMap;
	}

	/**
	 * Groups cases by source view id; a case equal to one already in the set is not added twice.
	 */
	public void addMessageMap(MessageCase msgCase) {
		Set<MessageCase> caseSet = messageMap.get(msgCase.getFromViewId());
		if (caseSet == null) {
			caseSet = new HashSet<MessageCase>();
			messageMap.put(msgCase.getFromViewId(), caseSet);
		}
		caseSet.add(msgCase);
	}

	public static WebFacesConfiguration getInstance() {
		// Needs an active FacesContext; outside a JSF request getCurrentInstance gives null and
		// this throws.
		FacesContext facesContext = FacesContext.getCurrentInstance();
		return getInstance(facesContext.getExternalContext());
	}

	public static WebFacesConfiguration getInstance(FacesContext context) {
		return getInstance(context.getExternalContext());
	}

	public static WebFacesConfiguration getInstance(ExternalContext extContext) {
		// The application map is checked first; on a miss the servlet context lookup creates the
		// instance if needed.
		WebFacesConfiguration config = (WebFacesConfiguration) extContext.getApplicationMap().get(WEB_FACES_CONFIG);
		if (config == null) {
			// not in the application map yet, fall back to the servlet context
			config = getInstance((ServletContext) extContext.getContext());
		}
		return config;
	}

	public static WebFacesConfiguration getInstance(ServletContext servletContext) {
		WebFacesConfiguration jsfConfig = (WebFacesConfiguration) servletContext.getAttribute(WEB_FACES_CONFIG);
		// The check and set are not synchronized, so two first requests at once can each create an
		// instance and the later one overwrites the other.
		if (jsfConfig == null) {
			jsfConfig = new WebFacesConfiguration(servletContext);
			servletContext.setAttribute(WEB_FACES_CONFIG, jsfConfig);
		}
		return jsfConfig;
	}

	/**
	 * Returns null when no instance has been created yet, unlike getInstance.
	 */
	public static WebFacesConfiguration getInstanceWithoutCreating(ServletContext servletContext) {
		return (WebFacesConfiguration) servletContext.getAttribute(WEB_FACES_CONFIG);
	}

	/**
	 * @return the servletContext
	 */
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * add sys alert render
	 * @param renderType key for render
	 * @param renderer render details
	 */
	public void addSysAlertRender( String renderType, SysAlertRender renderer){
		// A later renderer with the same type replaces the earlier one.
		sysAlertRenderMap.put(renderType, renderer);
	}
	/**
	 * get render by key
	 * @param  alertRenderType key for render
	 * @return     renderer
	 */
	public SysAlertRender getSysAlertRender(String alertRenderType){
		return sysAlertRenderMap.get(alertRenderType);
	}
	
	/**
	 * customize the show message UI by key
	 * @param alertType key for alert type
	 * @param rendererType key for renderer type, using getSysAlertRender(String alertRenderType) to retrived the renderer.
	 */
	public void setAlertRenderer(String alertType, String rendererType){
		// Stores only the renderer key; the renderer itself comes from getSysAlertRender.
		alertRenderConfig.put(alertType,rendererType);
	}
	
	/**
	 * get the show message render key by alert type
	 * @param alertType key for alert type
	 * @return key for renderer type
	 */
	public String getAlertRenderer(String alertType){
		return alertRenderConfig.get(alertType);
	}
	
	/**
	 * add customize updateColumnHandler
	 * @param handlerType the  type of the handler
	 * @param handler the instance of the handler
	 */
	public void addUpdateColumnHandler(String handlerType, UpdateColumnHandler handler) {
		updateColumnHandlerMap.put(handlerType, handler);
	}

	/**
	 * get the customize updateColumnHandler
	 * @param handlerType the  type of the handler
	 * @return instance of the handler
	 */
	public UpdateColumnHandler getUpdateColumnHandler(String handlerType) {
		return updateColumnHandlerMap.get(handlerType);
	}

	/**
	 * get all updateColumnHandler
	 * @return Map of the handler
	 */
	public Map<String, UpdateColumnHandler> getUpdateColumnHandlerMap(){
		// Returns the live map, so changes by callers affect this configuration.
		return updateColumnHandlerMap;
	}
}
