/*
 * Dispatches faces events to the view's listeners and holds per-view state for them.
 * initController must run first, because it records the view id and view map key that listener
 * lookup depends on. Listeners are gathered from managed beans in the view map plus those added at
 * runtime, and the list for each type is cached in the FacesContext attributes. Decorators come
 * from the same lookup plus a local list. A string-keyed map of variables lets beans share small
 * values through the controller.
 */
package com.zaldator.bean.view;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.mgbean.BeanManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

/**
 * The view controller implement class.
 */
public class ViewControllerImpl extends EventHandler implements ViewController {
    private static final long serialVersionUID = 1L;
    /**
     * Base of the cache key under which listener lists are stored in the FacesContext attributes.
     */
    private static final String viewListenerKey = "com.zaldator.web.controller.listenerMap";

    private List<ViewListener> listeners;

    private ViewController rootController;

    private String viewId;

    private String viewKey;

    /**
     * Holds only non-null values, because setVariable removes a key when given null.
     */
    private Map<String, Serializable> variable = new HashMap<>();

    private List<ViewDecorator> decorators;

    @Override
    public <T> List<T> getAllListeners(final Class<T> targetClass) {
        // cache with view
        FacesContext context = FacesUtil.getContext();
        // False when this controller belongs to another view than the one being rendered, which
        // changes both the cache key and where the view map is found.
        boolean ownView = FacesUtil.getViewId(context).equals(viewId);

        // check cache
        String listenerKey = (ownView ? viewId + "." : "") + viewListenerKey + "." + targetClass.getName();
        List<T> allListeners = (List<T>) context.getAttributes().get(listenerKey);
        if (allListeners != null) {
            // The cached list itself is returned, so callers that add to it must copy it first, as
            // getDecorators does.
            return allListeners;
        }

        allListeners = new ArrayList<>();
        Map<String, Object> viewMap;
        if (ownView) {
            // if in normal state, get current view map
            viewMap = context.getViewRoot().getViewMap(false);
        } else {
            // if not in normal state, like in scriptlet visit, get current state
            // view map for target view
            Map<String, Object>viewMaps =(Map<String, Object>)context.getExternalContext().getSessionMap().get("com.sun.faces.application.view.activeViewMaps");
            // Looks up the map of the view this controller belongs to, using the key captured in
            // initController, among the session's active view maps.
            viewMap = (Map<String, Object>) viewMaps.get(viewKey);
        }
        // check view bean
        if (viewMap != null && !viewMap.isEmpty()) {
            ApplicationAssociate applicationAssociate = ApplicationAssociate.getInstance(context.getExternalContext());
            if (applicationAssociate != null) {
                for (Map.Entry<String, Object> entry : viewMap.entrySet()) {
                    String name = entry.getKey();
                    Object bean = entry.getValue();
                    if (targetClass.isAssignableFrom(bean.getClass())) {
                        try {
                            BeanManager beanManager = applicationAssociate.getBeanManager();
                            // Only beans the bean manager knows by that name count, so other
                            // objects kept in the view map are not treated as listeners; a failing
                            // check just skips the bean.
                            if (beanManager != null && beanManager.isManaged(name)) {
                                allListeners.add((T) bean);
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            }

        }

        // if has dynamic bean
        if (listeners != null) {
            // Runtime listeners are added after the view-map beans, so they come later in the
            // list.
            for (ViewListener listener : listeners) {
                if (targetClass.isAssignableFrom(listener.getClass())) {
                    allListeners.add((T) listener);
                }
            }
        }

        // cache result
        context.getAttributes().put(listenerKey, allListeners);
        return allListeners;
    }

    protected ViewController getRoot() {
        // Falls back to this controller when no root was given.
        return rootController == null ? this : rootController;
    }

    @Override
    public void initController(final ViewController rootController) {
        this.rootController = rootController;
        FacesContext context = FacesUtil.getContext();
        viewId = FacesUtil.getViewId(context);
        // The view map id recorded here is what getAllListeners later uses to find this view's map
        // from outside the view.
        viewKey = (String) context.getViewRoot().getTransientStateHelper()
                .getTransient("com.sun.faces.application.view.viewMapId");
        // Fired last, after the view id and key are set, and passes the stored rootController
        // field rather than this.
        triggerInitEvent();
    }

    @Override
    public void addViewListener(final ViewListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public ViewListener[] getViewListener(final String key) {
        if (listeners == null) {
            return new ViewListener[0];
        }
        if (key == null) {
            // A null key matches only listeners whose own key is null.
            return listeners.stream().filter(listener -> listener.getKey() == null).toArray(ViewListener[]::new);
        } else {
            return listeners.stream().filter(listener -> key.equals(listener.getKey())).toArray(ViewListener[]::new);
        }
    }

    @Override
    public void triggerActionEvent(final FacesEvent event) {
        ViewActionEvent vae = new ViewActionEvent(event);
        // Two separate passes: actionPerformed is fired for the listeners before
        // afterActionPerformed is fired.
        fireEvent(ViewListener.class, (listener, params) -> listener.actionPerformed((ViewActionEvent) params[0]), vae);
        fireEvent(ViewListener.class,
                (listener, params) -> listener.afterActionPerformed((ViewActionEvent) params[0]), vae);
    }

    @Override
    public void triggerCallbackEvent(final FacesEvent event) {
        ViewActionEvent vae = new ViewActionEvent(event);
        fireEvent(ViewListener.class, (listener, params) -> listener.dialogCallback((ViewActionEvent) params[0]), vae);
    }

    @Override
    public void triggerChangeEvent(final FacesEvent event) {
        ValueChangeEvent vce = new ValueChangeEvent((javax.faces.event.ValueChangeEvent) event);
        fireEvent(ViewListener.class, (listener, params) -> listener.valueChange((ValueChangeEvent) params[0]), vce);
    }

    private void triggerInitEvent() {
        fireEvent(ViewListener.class,
                (listener, params) -> listener.controllerInitialized((ViewController) params[0]), rootController);
    }

    @Override
    public void validateValue(final FacesContext context, final UIComponent component, final Object newValue) {
        boolean valid = true;
        ValidateEvent event = new ValidateEvent(component, newValue);

        // The value is marked invalid when the interruptible pass over the listeners returns
        // false.
        if (!fireInterruptibleEvent(ViewListener.class,
                (listener, params) -> listener.validateValue((ValidateEvent) params[0]), event)) {
            valid = false;
        }
        if (!valid) {
            ((EditableValueHolder) component).setValid(false);
            // When the component has no invalidUpdate attribute the default "true" applies, so the
            // component is refreshed unless the attribute is set to another value.
            if ("true".equalsIgnoreCase(component.getAttributes().getOrDefault("invalidUpdate", "true").toString())) {
                // The transient flag is set before the update is queued.
                component.getTransientStateHelper().putTransient("resetValueEncodeBegin", true);
                WebUtil.update(component);
            }
        }
    }

    @Override
    public Object lookupDecorate(final LookupDecorator eventType, final Object source, final LookupAction action) {
        LookupDecorateEvent event = new LookupDecorateEvent(eventType, source, action);
        switch (eventType) {
        case parmeter:
            fireEvent(ViewListener.class,
                    (listener, params) -> listener.lookupParameter((LookupDecorateEvent) params[0]), event);
            break;
        case data:
            fireEvent(ViewListener.class, (listener, params) -> listener.lookupData((LookupDecorateEvent) params[0]),
                    event);
            break;
        }

        // Returns the event's source, which the listeners may have replaced, so the caller gets
        // either the original or a decorated object.
        return event.getSource();
    }

    @Override
    public void addViewDecorator(final ViewDecorator decorator) {
        if (decorators == null) {
            decorators = new ArrayList<>();
        }
        decorators.add(decorator);
    }

    @Override
    public void setVariable(final String key, final Serializable value) {
        if (value != null) {
            variable.put(key, value);
        } else {
            variable.remove(key);
        }
    }

    @Override
    public Serializable getVariable(final String key) {
        return variable.get(key);
    }

    @Override
    public <T extends ViewDecorator> void notifyDecorator(final Class<T> target, final DecorateAction<T> action,
            final Object[] params) {
        List<T> targetDecorators = getDecorators(target);
        if (targetDecorators == null || targetDecorators.isEmpty()) {
            return;
        } else {
            for (T decorator : targetDecorators) {
                action.doAction(decorator, params);
            }
        }
    }

    private <T extends ViewDecorator> List<T> getDecorators(final Class<T> target) {
        // copy, so the cached listener list is not changed
        List<T> targetDecorators = new ArrayList<>(getAllListeners(target));
        // add local decorators, maybe there is a better way?
        if (decorators != null && !decorators.isEmpty()) {
            // Decorators added by addViewDecorator are appended after those found by
            // getAllListeners.
            decorators.stream().filter(decorator -> target.isAssignableFrom(decorator.getClass()))
                    .forEach(decorator -> targetDecorators.add((T) decorator));
        }
        return targetDecorators;
    }

    @Override
    public <T extends ViewDecorator> void visitDecorator(final Class<T> target, final DecorateVisitor<T> visitor,
            final Object[] params, final DecorateVisitCallback<T> callback) {
        List<T> targetDecorators = getDecorators(target);
        if (targetDecorators == null || targetDecorators.isEmpty()) {
            return;
        } else {
            for (T decorator : targetDecorators) {
                Object visitResult = visitor.visit(decorator, params);
                if (callback != null) {
                    // A callback returning false stops the visit; with a null callback every
                    // decorator is visited.
                    if (!callback.visited(decorator, visitResult)) {
                        break;
                    }
                }
            }
        }
    }

}
