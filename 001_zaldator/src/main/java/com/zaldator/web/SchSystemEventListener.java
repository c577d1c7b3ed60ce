/*
 * On JSF application startup, finds classes marked with SchEventHandlerConfig or SchEventConfig
 * and registers them. Handler classes are instantiated and added to CalendarUtil under their
 * declared handler type. Event classes are mapped by annotation name through SchEventUtil.
 * processEvent is the entry point. It reacts only to PostConstructApplicationEvent and then calls
 * applicationConstruct, which builds the annotation set and the resource provider list, runs the
 * scan, and passes the resulting annotation-to-classes map to applicationFacesConfig.
 */
package com.zaldator.web;

import com.zaldator.core.server.config.ConfigUtil;
import com.zaldator.core.server.config.ConfigurationResourceProvider;
import com.zaldator.core.server.config.PathConfigResourceProvider;
import com.zaldator.core.share.annotation.SchEventConfig;
import com.zaldator.core.share.annotation.SchEventHandlerConfig;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.schevent.SchEvent;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.application.JSFRegister;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PostConstructApplicationEvent;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;
import javax.servlet.ServletContext;

public class SchSystemEventListener implements SystemEventListener {

    @Override
    public boolean isListenerForSource(Object source) {
        // Only events raised by the JSF Application reach processEvent, so component-level system
        // events never trigger this listener.
        return source instanceof Application;
    }

    @Override
    public void processEvent(SystemEvent event) throws AbortProcessingException {
        // Any other application-level event is ignored, so the scan runs only when the application
        // has just been constructed.
        if (event instanceof PostConstructApplicationEvent) {
            applicationConstruct(((PostConstructApplicationEvent) event).getApplication());
        }
    }

    /**
     * Work at server startup
     *
     * @param application Application
     */
    private void applicationConstruct(Application application) {
        // set config class supported annotations
        final Set<Class<? extends Annotation>> annotations = new HashSet<>(4, 1);
        // The set was created with capacity 4 and load factor 1, so the two annotation types fit
        // without the set resizing.
        annotations.add(SchEventHandlerConfig.class);
        annotations.add(SchEventConfig.class);

        // The current FacesContext is available while the startup event is processed. On a servlet
        // container its external context is the ServletContext that the scan needs.
        final FacesContext context = FacesContext.getCurrentInstance();
        final ServletContext servletContext = (ServletContext) context.getExternalContext().getContext();

        // The returned map is keyed by annotation type. A type with no matches may have no entry
        // at all, which is why both lookups below check for null.
        Map<Class<? extends Annotation>, Set<Class<?>>> annotationMap = ConfigUtil.scanAnnotation(servletContext,
                annotations, getSCHConfigResourceProviders(), true);
        applicationFacesConfig(application, annotationMap);
    }

    /**
     * Initialization of faces stuffs
     *
     * @param application    Application
     * @param annotationMap  Map<Class < ? extends Annotation>, Set<Class<?>>>
     */
    private void applicationFacesConfig(Application application,
            Map<Class<? extends Annotation>, Set<Class<?>>> annotationMap) {

        // handle SchEventHandlerConfig
        final Set<Class<?>> schEventHandlerClasses = annotationMap.get(SchEventHandlerConfig.class);
        // A null set means no handler classes were found, so nothing is registered.
        if (schEventHandlerClasses != null) {
            for (final Class<?> clazz : schEventHandlerClasses) {
                // Annotated classes that do not implement SchEventHandler are skipped without any
                // message.
                if (SchEventHandler.class.isAssignableFrom(clazz)) {
                    SchEventHandler handler = null;
                    try {
                        // Needs an accessible no-argument constructor. A failure prints the stack
                        // trace and leaves handler null, so only that class is skipped and the
                        // loop goes on with the rest.
                        handler = (SchEventHandler) clazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        // The handlerType declared on the class becomes the key that CalendarUtil
                        // stores the instance under.
                        final SchEventHandlerConfig handlerInfo = clazz.getAnnotation(SchEventHandlerConfig.class);
                        CalendarUtil.addSchEventHandler(handlerInfo.handlerType(), handler);
                    }
                }
            }
        }

        // handle event type
        Set<Class<?>> schEventType = annotationMap.get(SchEventConfig.class);
        // Registration needs a non-null, non-empty set of annotated event classes.
        if (schEventType != null && schEventType.size() > 0) {
            for (final Class<?> clazz : schEventType) {
                final SchEventConfig schEvent = clazz.getAnnotation(SchEventConfig.class);
                String name = schEvent.value();
                // A class whose annotation value is empty is never registered, even if it extends
                // SchEvent.
                if (!StringLib.isEmpty(name)) {
                    if (SchEvent.class.isAssignableFrom(clazz)) {
                        // The unchecked cast is backed by the isAssignableFrom check just above.
                        SchEventUtil.setSchEventType(name, (Class<? extends SchEvent>) clazz);
                    }
                }
            }
        }

    }

    /**
     * faces-config.xml, app.xml
     *
     * @return List of ConfigurationResourceProvider
     */
    private static List<ConfigurationResourceProvider> getSCHConfigResourceProviders() {
        // The two fixed META-INF paths come first, followed by whatever providers JSFRegister
        // supplies.
        final List<ConfigurationResourceProvider> defaultProviders = new ArrayList<>();
        defaultProviders.add(new PathConfigResourceProvider("/META-INF/faces-config.xml"));
        defaultProviders.add(new PathConfigResourceProvider("/META-INF/app.xml"));

        // resolve faces configuration files
        defaultProviders.addAll(JSFRegister.getFacesConfigResourceProviders());
        // Wrapped as unmodifiable, so the scanner that receives the list cannot add or remove
        // providers.
        return Collections.unmodifiableList(defaultProviders);
    }

}
