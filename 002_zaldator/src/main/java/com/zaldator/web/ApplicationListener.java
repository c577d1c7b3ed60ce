/*
 * Hooks into JSF application startup and shutdown events. When the application is constructed, it
 * wraps the view handler, scans the classpath for the registration annotations, and replaces the
 * head, stylesheet, body and form renderers of the HTML_BASIC kit. It also adds a composite EL
 * resolver and a tag decorator, then registers listeners, message handlers, alert renderers and
 * update-column handlers. The cache is enabled only as the last step. Destruction is only logged.
 */
package com.zaldator.web;

import com.zaldator.core.server.config.ConfigUtil;
import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.CawViewHandler;
import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.application.JSFRegister;
import com.zaldator.web.cache.JsfCache;
import com.zaldator.web.el.resolver.ControllerResolver;
import com.zaldator.web.el.resolver.LookupDtoResolver;
import com.zaldator.web.el.resolver.ModuleResolver;
import com.zaldator.web.el.resolver.SqlObjectResolver;
import com.zaldator.web.handler.CawBodyRender;
import com.zaldator.web.handler.CawFormRender;
import com.zaldator.web.handler.CawHeadRender;
import com.zaldator.web.handler.CawStylesheetRenderer;
import com.zaldator.web.handler.UpdateColumnHandler;
import com.zaldator.web.handler.ViewTagDecorator;
import com.zaldator.web.sysalert.SysAlertRender;
import com.sun.faces.application.ApplicationAssociate;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.CompositeELResolver;
import javax.el.ELResolver;
import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PostAddToViewEvent;
import javax.faces.event.PostConstructApplicationEvent;
import javax.faces.event.PreDestroyApplicationEvent;
import javax.faces.event.PreRemoveFromViewEvent;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;
import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitFactory;
import javax.servlet.ServletContext;

public class ApplicationListener implements SystemEventListener {

    @Override
    public void processEvent(SystemEvent event) throws AbortProcessingException {
        // Any other event type that reaches this listener is ignored.
        if (event instanceof PostConstructApplicationEvent) {
            applicationConstruct(((PostConstructApplicationEvent) event).getApplication());
        } else if (event instanceof PreDestroyApplicationEvent) {
            applicationDestroy(((PreDestroyApplicationEvent) event).getApplication());
        }
    }

    /**
     * The same component listener instance receives both add and remove events, so any state it
     * keeps is shared across them.
     */
    private void applicationConstruct(Application application) {
        CawComponentListener compListener = new CawComponentListener();
        application.subscribeToEvent(PostAddToViewEvent.class, compListener);
        application.subscribeToEvent(PreRemoveFromViewEvent.class, compListener);

        // Wraps whichever handler is current at this point, so the new handler delegates to the
        // previous one.
        application.setViewHandler(new WebViewHandler(application.getViewHandler()));

        FacesContext context = FacesContext.getCurrentInstance();
        ServletContext sc = (ServletContext) context.getExternalContext().getContext();

        // The set is sized for four entries at load factor 1. It still grows if the scan
        // annotations add more than that.
        HashSet<Class<? extends Annotation>> annotations = new HashSet<>(4, 1.0F);
        annotations.addAll(JSFRegister.getScanAnnotaion());
        annotations.add(SysAlertRenderer.class);
        annotations.add(UpdateColumnHandlerConfig.class);
        Map<Class<? extends Annotation>, Set<Class<?>>> annotationMap = ConfigUtil.scanAnnotation(sc, annotations,
                JSFRegister.getFacesConfigResourceProviders(), true);

        // Registration receives the scan result. The view handler is then read again and gets the
        // version helper only if it is a CawViewHandler.
        JSFRegister.register(sc, application, annotationMap);
        ViewHandler viewHandler = application.getViewHandler();
        if (viewHandler != null && viewHandler instanceof CawViewHandler) {
            ((CawViewHandler) viewHandler).setVersionHelper(new CawResourceVersionHelper());
        }

        RenderKitFactory rkf = (RenderKitFactory) FactoryFinder.getFactory(FactoryFinder.RENDER_KIT_FACTORY);
        // For head, body and form, the original renderer is fetched before addRenderer replaces it
        // and is passed into the wrapper, so this order matters. The stylesheet renderer is
        // replaced outright, with no delegate.
        RenderKit rk = rkf.getRenderKit(FacesContext.getCurrentInstance(), "HTML_BASIC");
        rk.addRenderer("javax.faces.Output", "javax.faces.Head",
                new CawHeadRender(rk.getRenderer("javax.faces.Output", "javax.faces.Head")));
        rk.addRenderer("javax.faces.Output", "javax.faces.resource.Stylesheet", new CawStylesheetRenderer());
        rk.addRenderer("javax.faces.Output", "javax.faces.Body",
                new CawBodyRender(rk.getRenderer("javax.faces.Output", "javax.faces.Body")));
        rk.addRenderer("javax.faces.Form", "javax.faces.Form",
                new CawFormRender(rk.getRenderer("javax.faces.Form", "javax.faces.Form")));

        application.addELResolver(createCawELResolver());

        ApplicationAssociate appAssociate = ApplicationAssociate.getCurrentInstance();

        // register tag support
        appAssociate.getCompiler().addTagDecorator(new ViewTagDecorator());

        // register listeners, message handlers, alert renders and update column handlers
        applicationFacesConfig(application, annotationMap);

        // when initialization finished, enable the cache context.
        JsfCache.initialized();
    }

    /**
     * A CompositeELResolver asks its resolvers in the order they were added. The first one that
     * marks the property resolved wins, so controller lookups take precedence over lookup DTO, SQL
     * object and module lookups.
     */
    private ELResolver createCawELResolver() {
        CompositeELResolver cawResolver = new CompositeELResolver();
        cawResolver.add(new ControllerResolver());
        cawResolver.add(new LookupDtoResolver());
        cawResolver.add(new SqlObjectResolver());
        cawResolver.add(new ModuleResolver());
        return cawResolver;
    }

    @SuppressWarnings("unchecked")
    private void applicationFacesConfig(Application application,
                                        Map<Class<? extends Annotation>, Set<Class<?>>> annotationMap) {
        // Looks up the JSF configuration from the servlet context of the current request, so it
        // must run while a FacesContext is active.
        FacesContext context = FacesContext.getCurrentInstance();
        ServletContext sc = (ServletContext) context.getExternalContext().getContext();
        JSFConfiguration jsfConfig = JSFConfiguration.getInstance(sc);
        jsfConfig.setLocaleHelper(new JSFLocaleHelper());
        // Both inserts go to index 0, so after these two lines CawComponentDelegateListener comes
        // first and CawSpecialComponentDelegateListener second, both ahead of any existing
        // listeners.
        jsfConfig.getComponentDelegateListener().add(0, new CawSpecialComponentDelegateListener());
        jsfConfig.getComponentDelegateListener().add(0, new CawComponentDelegateListener());
        // Appended, so default values are assigned after every other delegate listener has run.
        jsfConfig.getComponentDelegateListener().add(new CawAssignDefault());
        jsfConfig.getComponentHandlerListener().add(0, new CawComponentHandlerListener());
        jsfConfig.getViewLifeListener().add(0, new CawViewLifeListener());

        // Notice messages are handled before MessageCenter because handlers are added in this
        // order.
        jsfConfig.addMessageHandler(new NoticeMessageHandler());
        jsfConfig.addMessageHandler(new MessageCenter());

        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);

        // system alert render register
        Set<Class<?>> alertRenderClasses = annotationMap.get(SysAlertRenderer.class);
        if (alertRenderClasses != null) {
            // Only classes that implement SysAlertRender are used. Each is built with its no-arg
            // constructor, and if instantiation or access fails, the stack trace is printed and
            // that class is skipped.
            for (Class<?> clazz : alertRenderClasses) {
                if (SysAlertRender.class.isAssignableFrom(clazz)) {
                    SysAlertRender render = null;
                    try {
                        render = (SysAlertRender) clazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    if (render != null) {
                        SysAlertRenderer renderInfo = clazz.getAnnotation(SysAlertRenderer.class);
                        // Registered under the annotation's rendererType, so two classes with the
                        // same type both reach addSysAlertRender.
                        facesConfig.addSysAlertRender(renderInfo.rendererType(), render);
                    }
                }
            }
        }

        // update column handler regitster
        Set<Class<?>> updateColumnHandlerClasses = annotationMap.get(UpdateColumnHandlerConfig.class);
        if (updateColumnHandlerClasses != null) {
            // Uses the same pattern as the alert renderers. Classes that are not
            // UpdateColumnHandler, or that fail to instantiate, are skipped, and the rest are
            // keyed by handlerType.
            for (Class<?> clazz : updateColumnHandlerClasses) {
                if (UpdateColumnHandler.class.isAssignableFrom(clazz)) {
                    UpdateColumnHandler handler = null;
                    try {
                        handler = (UpdateColumnHandler) clazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        UpdateColumnHandlerConfig renderInfo = clazz.getAnnotation(UpdateColumnHandlerConfig.class);
                        facesConfig.addUpdateColumnHandler(renderInfo.handlerType(), handler);
                    }
                }
            }
        }
    }

    /**
     * Performs no cleanup and only writes a log line.
     */
    private void applicationDestroy(Application application) {
        CawLog.info("PreDestroyApplicationEvent is Called");
    }

    /**
     * Limits this listener to events whose source is the Application.
     */
    @Override
    public boolean isListenerForSource(Object source) {
        return source instanceof Application;
    }
}
