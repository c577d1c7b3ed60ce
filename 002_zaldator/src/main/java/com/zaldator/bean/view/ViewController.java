package com.zaldator.bean.view;

import com.zaldator.web.ViewListener;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

/**
 * The interface for view controller.
 */
public interface ViewController extends Serializable {

    /**
     * Initilaize the view controller, by inital listeners, and set the root
     * controller.
     * 
     * @param rootController
     *            The flattened controller.
     */
    default void initController(final ViewController rootController) {
    };

    /**
     * Trigger an action event.
     * 
     * @param event
     *            The event.
     */
    default void triggerActionEvent(final FacesEvent event) {
    }

    /**
     * Trigger an value changed event.
     * 
     * @param event
     *            The event.
     */
    default void triggerChangeEvent(final FacesEvent event) {
    }

    /**
     * Trigger an value validating event.
     * 
     * @param context
     *            The faces context.
     * @param component
     *            The component being validated.
     * @param newValue
     *            The value to validate.
     */
    default void validateValue(final FacesContext context, final UIComponent component, final Object newValue) {
    }

    /**
     * Trigger a dialog callback event.
     * 
     * @param event
     *            The event.
     */
    default void triggerCallbackEvent(final FacesEvent event) {
    }

    /**
     * Trigger a lookup context event.
     * 
     * @param eventType
     *            The event type, parameter or data.
     * @param source
     *            The source object.
     * @param action
     *            The lookup action.
     * @return An object, maybe original one, maybe decorated one.
     */
    default Object lookupDecorate(final LookupDecorator eventType, final Object source, final LookupAction action) {
        // Every trigger method in this interface defaults to a no-op. This is the only default
        // with a result, and it returns the source untouched, so an implementation that does not
        // override it leaves lookup parameters and data unchanged.
        return source;
    }

    /**
     * Add a view listener to the controller.
     * 
     * @param listener
     *            The listener.
     */
    void addViewListener(final ViewListener listener);

    /**
     * Get the listener by key.
     * 
     * @param key
     *            The key.
     * @return The listeners.
     */
    ViewListener[] getViewListener(final String key);

    /**
     * Add a view decorator to the controller.
     * 
     * @param decorator
     *            The decorator.
     */
    void addViewDecorator(final ViewDecorator decorator);

    /**
     * Notify decorators.
     * 
     * @param <T>
     *            The decorator type.
     * @param target
     *            The decorator class.
     * @param action
     *            The notify action.
     * @param params
     *            The params for action.
     */
    <T extends ViewDecorator> void notifyDecorator(final Class<T> target, final DecorateAction<T> action,
            final Object[] params);

    /**
     * Visit a type of decorators.
     * 
     * @param <T>
     *            The decorator type.
     * @param target
     *            The decorator class.
     * @param visitor
     *            The visitor function.
     * @param params
     *            The params for visitor.
     * @param callback
     *            If any, should got the visited object by each visitor.
     */
    <T extends ViewDecorator> void visitDecorator(final Class<T> target, final DecorateVisitor<T> visitor,
            final Object[] params, final DecorateVisitCallback<T> callback);

    /**
     * Set a view local variable.
     * 
     * @param key
     *            The key.
     * @param value
     *            The value, could be null.
     */
    void setVariable(final String key, final Serializable value);

    /**
     * Get a view local variable.
     * 
     * @param key
     *            The key.
     * @return The value.
     */
    Serializable getVariable(final String key);
}
