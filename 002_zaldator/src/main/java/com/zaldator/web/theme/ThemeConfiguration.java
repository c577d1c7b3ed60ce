package com.zaldator.web.theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * One instance per servlet context. It is stored as the attribute THEME_CONFIG and created the
 * first time it is asked for.
 */
public class ThemeConfiguration {

	private static final String THEME_CONFIG = "com.zaldator.faces.themeConfig";

	private ServletContext servletContext;

	private Map<String, Theme> themeMap = new HashMap<>();

	private Map<String, ThemeToken> themeToken = new HashMap<>();

	private List<ThemeSpec> themeSpec = new ArrayList<>();

	private ThemeConfiguration(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public static ThemeConfiguration getInstance() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		return getInstance(facesContext.getExternalContext());
	}

	/**
	 * Get the Theme Configuration from the Application Scope.
	 * 
	 * If the internal theme configuration in Application Scope cannot be found,
	 * it is searched in the Servlet Context Scope.
	 * 
	 * @param context the faces context
	 */
	public static ThemeConfiguration getInstance(FacesContext context) {
		return getInstance(context.getExternalContext());
	}

	/**
	 * Get the Theme Configuration from the Application Scope.
	 * 
	 * If the internal theme configuration in Application Scope cannot be found,
	 * it is searched in the Servlet Context Scope.
	 * 
	 * @param extContext the external context
	 */
	public static ThemeConfiguration getInstance(ExternalContext extContext) {
		// The application map is checked first. On a miss, the external context is cast to
		// ServletContext, and that path creates and stores the instance if none exists.
		ThemeConfiguration config = (ThemeConfiguration) extContext
				.getApplicationMap().get(THEME_CONFIG);
		if (config == null) {
			return getInstance((ServletContext) extContext.getContext());
		}
		return config;
	}

	public static ThemeConfiguration getInstance(ServletContext servletContext) {
		ThemeConfiguration themeCfg = (ThemeConfiguration) servletContext
				.getAttribute(THEME_CONFIG);
		if (themeCfg == null) {
			themeCfg = new ThemeConfiguration(servletContext);
			servletContext.setAttribute(THEME_CONFIG, themeCfg);
		}
		return themeCfg;
	}
	
	/**
	 * Returns null when no instance has been stored yet, rather than creating one.
	 */
	public static ThemeConfiguration getInstanceWithoutCreating(ServletContext servletContext) {
		ThemeConfiguration themeCfg = (ThemeConfiguration) servletContext
				.getAttribute(THEME_CONFIG);
		return themeCfg;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public void addTheme(Theme themeCfg) {
		themeMap.put(themeCfg.getCode(), themeCfg);
	}

	public Theme getTheme(String code) {
		return themeMap.get(code);
	}

	/**
	 * Returns the live map, so changes through it affect every user of this configuration.
	 */
	public Map<String, Theme> getThemeMap() {
		return themeMap;
	}

	public void addToken(ThemeToken token) {
		themeToken.put(token.getKey(), token);
	}

	public ThemeToken getToken(String key) {
		return themeToken.get(key);
	}

	/**
	 * Duplicates are kept and the order of addition is preserved.
	 */
	public void addSpec(ThemeSpec spec) {
		themeSpec.add(spec);
	}

	public List<ThemeSpec> getSpecs() {
		return themeSpec;
	}
}
