package com.zaldator.web.config;

import com.sun.faces.util.FacesLogger;

import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * @description Allows access to information about the Faces webapp
 * configuration elements from the webapp deployment descriptor. This class
 * isolates access to the webapp deployment descriptor to one place.
 */

public class CawWebConfiguration {

    private Map<WebContextInitParameter, String> contextParameters;
    private static final Logger LOGGER = FacesLogger.CONFIG.getLogger();
    private final static String CAW_WEB_CONFIG_KEY = CawWebConfiguration.class.getName();
    private ServletContext servletContext;

    /**
     * Builds the option map once from the deployment descriptor; later changes to init parameters
     * are not seen by this instance.
     */
    private CawWebConfiguration(ServletContext servletContext) {
        contextParameters = new EnumMap<WebContextInitParameter, String>(WebContextInitParameter.class);
        this.servletContext = servletContext;
        String contextName = getServletContextName();
        processInitParameters(servletContext, contextName);
    }

    public static CawWebConfiguration getInstance() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return getInstance(facesContext.getExternalContext());
    }

    public static CawWebConfiguration getInstance(ExternalContext extContext) {
        // The application map is checked first; on a miss the lookup falls through to the servlet
        // context, which creates and stores the instance.
        CawWebConfiguration config = (CawWebConfiguration) extContext.getApplicationMap().get(CAW_WEB_CONFIG_KEY);
        if (config == null) {
            return getInstance((ServletContext) extContext.getContext());
        }
        return config;
    }

    /**
     * Creation is not synchronized, so two first calls at once can each build an instance; the
     * last one stored wins, and both hold the same values.
     */
    public static CawWebConfiguration getInstance(ServletContext servletContext) {
        CawWebConfiguration webConfig = (CawWebConfiguration) servletContext.getAttribute(CAW_WEB_CONFIG_KEY);
        if (webConfig == null) {
            webConfig = new CawWebConfiguration(servletContext);
            servletContext.setAttribute(CAW_WEB_CONFIG_KEY, webConfig);
        }
        return webConfig;
    }

    public String getOptionValue(WebContextInitParameter param) {
        return contextParameters.get(param);
    }

    /**
     * <p>
     * Examine the init parameter to see if toggle is set to <code>true</code>.
     * If it is, then enable the option.
     * </p>
     *
     * @return <code>true</code> if the flag is set, otherwise
     * <code>false</code>
     */
    public boolean isOptionEnabled(WebContextInitParameter param) {
        // Only a case-insensitive "true" enables the option; a missing or other value counts as
        // disabled.
        String result = contextParameters.get(param);
        return "true".equalsIgnoreCase(result);
    }

    public ServletContext getServletContext() {
        return servletContext;
    }

    /**
     * Servlet 2.4 and older have no getContextPath, so the display name is used instead; from 2.5
     * on, the context path is returned.
     */
    public String getServletContextName() {
        String result = null;

        if (servletContext.getMajorVersion() == 2 && servletContext.getMinorVersion() <= 4) {
            // 2.4 or older, we don't have ServletContext.getContextPath()
            // available, it is better to use the servlet context name instead.
            result = servletContext.getServletContextName();
        } else {
            //2.5 or greater, we have getContextPath() available that will be
            // the good choice regarding param-value conflicts.
            result = servletContext.getContextPath();
        }
        return result;
    }

    /**
     * Any parameter that is absent or empty in web.xml falls back to its enum default. A parameter
     * whose value is still empty after that is left out of the map, so getOptionValue returns null
     * for it.
     */
    private void processInitParameters(ServletContext servletContext, String contextName) {

        for (WebContextInitParameter param : WebContextInitParameter.values()) {

            String value = servletContext.getInitParameter(param.getQualifiedName());
            if (value == null || value.length() == 0) {
                value = param.getDefaultValue();
            }

            if (value != null && value.length() != 0 && value.length() > 0) {
                contextParameters.put(param, value);
            }
        }
    }

    /**
     * <p>
     * These are the known init parameters.
     * </p>
     */
    public static enum WebContextInitParameter {
        /**
         * The default is empty, so this option exists only when web.xml sets it.
         */
        JSFPropResolver("com.zaldator.ui.JSFPropertyResolver", ""),;

        private String defaultValue;
        private String qualifiedName;
        private WebContextInitParameter alternate;

        public String getDefaultValue() {
            return defaultValue;
        }

        public String getQualifiedName() {
            return qualifiedName;
        }

        WebContextInitParameter(String qualifiedName, String defaultValue) {
            this(qualifiedName, defaultValue, null);
        }

        WebContextInitParameter(String qualifiedName, String defaultValue, WebContextInitParameter alternate) {
            this.qualifiedName = qualifiedName;
            this.defaultValue = defaultValue;
            this.alternate = alternate;
        }

        private WebContextInitParameter getAlternate() {
            return alternate;
        }
    }
}
