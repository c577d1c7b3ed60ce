/*
 * Forwards each controller call to the controller given at construction, so a subclass can
 * override single methods and still keep the rest of the behaviour. Every method declared here
 * calls getWrapped, so a subclass that overrides getWrapped redirects all of them. lookupDecorate
 * is not overridden here, so it runs the interface default and returns the source unchanged
 * without reaching the wrapped controller.
 */
package com.zaldator.bean.view;

import com.zaldator.web.ViewListener;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

/**
 * The view controller wrapper.
 */
public class ViewControllerWrapper implements ViewController {

    private static final long serialVersionUID = 7071427148246370858L;
    private ViewController wrappedController;

    /**
     * Constructor
     * 
     * @param controller
     *            The controller to wrapper.
     */
    public ViewControllerWrapper(final ViewController controller) {
        // The wrapped controller is stored as given; a null one fails only when a forwarded method
        // is called.
        this.wrappedController = controller;
    }

    public ViewController getWrapped() {
        return wrappedController;
    }

    @Override
    public void addViewListener(final ViewListener listener) {
        getWrapped().addViewListener(listener);
    }

    @Override
    public void initController(final ViewController rootController) {
        // The root is passed on unchanged, so the wrapped controller's init event receives
        // whatever root the caller chose.
        getWrapped().initController(rootController);
    }

    @Override
    public void triggerActionEvent(final FacesEvent event) {
        getWrapped().triggerActionEvent(event);
    }

    @Override
    public void triggerCallbackEvent(final FacesEvent event) {
        getWrapped().triggerCallbackEvent(event);
    }

    @Override
    public void triggerChangeEvent(final FacesEvent event) {
        getWrapped().triggerChangeEvent(event);
    }

    @Override
    public void validateValue(final FacesContext context, final UIComponent component, final Object newValue) {
        getWrapped().validateValue(context, component, newValue);
    }

    @Override
    public void setVariable(final String key, final Serializable value) {
        // A null value goes through to the wrapped controller, which decides whether that removes
        // the key.
        getWrapped().setVariable(key, value);
    }

    @Override
    public Serializable getVariable(final String key) {
        return getWrapped().getVariable(key);
    }

    @Override
    public ViewListener[] getViewListener(final String key) {
        return getWrapped().getViewListener(key);
    }

    @Override
    public void addViewDecorator(final ViewDecorator decorator) {
        getWrapped().addViewDecorator(decorator);
    }

    @Override
    public <T extends ViewDecorator> void notifyDecorator(final Class<T> target, final DecorateAction<T> action,
            final Object[] params) {
        getWrapped().notifyDecorator(target, action, params);
    }

    @Override
    public <T extends ViewDecorator> void visitDecorator(final Class<T> target, final DecorateVisitor<T> visitor,
            final Object[] params, final DecorateVisitCallback<T> callback) {
        getWrapped().visitDecorator(target, visitor, params, callback);
    }

}
