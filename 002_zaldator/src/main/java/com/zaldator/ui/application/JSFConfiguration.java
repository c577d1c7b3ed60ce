package com.zaldator.ui.application;

import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;
import com.zaldator.ui.resource.ConcatResource;
import com.zaldator.ui.resource.ResourceResolver;
import com.zaldator.ui.view.ViewLifeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * The CAWFACES settings of one web application: the listeners of component creation, tag handling
 * and the view life cycle, the message handlers, the resource resolvers and the locale helper.
 * One instance per servlet context, stored as an attribute and created on first access. The lists
 * are read on every request and written at startup, so they are copy-on-write lists.
 */
public class JSFConfiguration {

    /**
     * The servlet context attribute that holds the instance; using the class name keeps it apart
     * from other attributes.
     */
    private static final String JSF_CONFIG_KEY = JSFConfiguration.class.getName();

    private final ServletContext servletContext;
    /**
     * Null until set, so readers must allow for no helper.
     */
    private LocaleHelper localeHelper;
    private final List<ComponentDelegateListener> componentDelegateListener = new CopyOnWriteArrayList<>();
    private final List<ComponentHandlerListener> componentHandlerListener = new CopyOnWriteArrayList<>();
    private final List<ViewLifeListener> viewLifeListener = new CopyOnWriteArrayList<>();
    private final List<MessageHandler> messageHandlers = new CopyOnWriteArrayList<>();
    private final List<ResourceResolver> resourceResolver = new CopyOnWriteArrayList<>();
    private final List<ResourceResolver> compatibleResolver = new CopyOnWriteArrayList<>();
    private final List<ResourceResolver> imageResolver = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a list set at startup is seen by request threads; null until setConcatResources
     * is called.
     */
    private volatile List<ConcatResource> concatResources;

    private JSFConfiguration(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public static JSFConfiguration getInstance(FacesContext context) {
        // The external context must be a ServletContext, otherwise the cast fails.
        return getInstance((ServletContext) context.getExternalContext().getContext());
    }

    /**
     * The second read under the lock makes sure only one instance is stored when two threads miss
     * the attribute at the same time.
     */
    public static JSFConfiguration getInstance(ServletContext servletContext) {
        JSFConfiguration config = (JSFConfiguration) servletContext.getAttribute(JSF_CONFIG_KEY);
        if (config == null) {
            synchronized (JSFConfiguration.class) {
                config = (JSFConfiguration) servletContext.getAttribute(JSF_CONFIG_KEY);
                if (config == null) {
                    config = new JSFConfiguration(servletContext);
                    servletContext.setAttribute(JSF_CONFIG_KEY, config);
                }
            }
        }
        return config;
    }

    public LocaleHelper getLocaleHelper() {
        return localeHelper;
    }

    public void setLocaleHelper(LocaleHelper localeHelper) {
        this.localeHelper = localeHelper;
    }

    /**
     * Told when components are created or found again while a view is built, in list order.
     */
    public List<ComponentDelegateListener> getComponentDelegateListener() {
        // The live list is returned, so callers can add or remove listeners directly.
        return componentDelegateListener;
    }

    public void addComponentDelegateListener(ComponentDelegateListener listener) {
        // Adding while a request iterates does not throw; that request keeps iterating its
        // snapshot.
        componentDelegateListener.add(listener);
    }

    /**
     * Told before and after a component tag is applied, in list order.
     */
    public List<ComponentHandlerListener> getComponentHandlerListener() {
        return componentHandlerListener;
    }

    public void addComponentHandlerListener(ComponentHandlerListener listener) {
        componentHandlerListener.add(listener);
    }

    public List<ViewLifeListener> getViewLifeListener() {
        return viewLifeListener;
    }

    /**
     * Each handler receives the faces messages of a request, in the order added.
     */
    public void addMessageHandler(MessageHandler handler) {
        messageHandlers.add(handler);
    }

    public List<MessageHandler> getMessageHandlers() {
        return messageHandlers;
    }

    /**
     * Resolvers asked for a resource before the JSF resource handler.
     */
    public List<ResourceResolver> getResourceResolver() {
        return resourceResolver;
    }

    /**
     * Resolvers that serve resources under the names other component libraries use.
     */
    public List<ResourceResolver> getCompatibleResolver() {
        return compatibleResolver;
    }

    /**
     * Resolvers of image resources.
     */
    public List<ResourceResolver> getImageResolver() {
        return imageResolver;
    }

    /**
     * Resources served as one file made of their parts, as the faces configuration declares them.
     */
    public List<ConcatResource> getConcatResources() {
        return concatResources;
    }

    public void setConcatResources(List<ConcatResource> concatResources) {
        this.concatResources = concatResources;
    }

    /**
     * Whether the context parameter is set to "true" in web.xml, or defaults to it.
     */
    public boolean isOptionEnabled(JSFContextInitParameter parameter) {
        String value = servletContext.getInitParameter(parameter.getQualifiedName());
        // An unset or empty parameter takes the default, e.g. Timeline unset gives "false", so the
        // option is off.
        if (value == null || value.isEmpty()) {
            value = parameter.getDefaultValue();
        }
        // Case is ignored, so "TRUE" is on; any other text, e.g. "yes" or "1", is off.
        return "true".equalsIgnoreCase(value);
    }

    /**
     * The web.xml context parameters of CAWFACES.
     */
    public enum JSFContextInitParameter {
        /**
         * Records the time spent building and rendering a view, for the debug timeline of the
         * page.
         */
        Timeline("com.zaldator.faces.TIMELINE", "false");

        /**
         * The name looked up among the web.xml context parameters.
         */
        private final String qualifiedName;
        private final String defaultValue;

        JSFContextInitParameter(String qualifiedName, String defaultValue) {
            this.qualifiedName = qualifiedName;
            this.defaultValue = defaultValue;
        }

        public String getQualifiedName() {
            return qualifiedName;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }
}
