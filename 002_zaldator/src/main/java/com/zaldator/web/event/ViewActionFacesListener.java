package com.zaldator.web.event;

import java.util.Objects;

import javax.el.ELException;
import javax.el.MethodExpression;
import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

/**
 * Hands the view actions of one action type to a method of the controller (e.g.
 * #{controller.triggerActionEvent} for actions without a type, #{controller.triggerModuleAction}
 * for "moduleAction"): the method gets the ViewActionFacesEvent.
 */
public class ViewActionFacesListener implements ViewActionListener, StateHolder {

    private MethodExpression expression;
    private String actionType;
    private boolean transientValue;

    public ViewActionFacesListener() {
    }

    /**
     * For the actions that carry no action type.
     */
    public ViewActionFacesListener(MethodExpression expression) {
        this(expression, null);
    }

    public ViewActionFacesListener(MethodExpression expression, String actionType) {
        this.expression = expression;
        this.actionType = actionType;
    }

    @Override
    public boolean listenFor(ViewActionFacesEvent event) {
        return Objects.equals(actionType, event.getActionType());
    }

    @Override
    public void processAction(ViewActionFacesEvent event) throws AbortProcessingException {
        FacesContext context = FacesContext.getCurrentInstance();
        try {
            expression.invoke(context.getELContext(), new Object[] { event });
        } catch (ELException e) {
            Throwable cause = e.getCause();
            if (cause instanceof AbortProcessingException) {
                throw (AbortProcessingException) cause;
            }
            throw new AbortProcessingException(e.getMessage(), cause == null ? e : cause);
        }
    }

    @Override
    public Object saveState(FacesContext context) {
        return new Object[] { expression, actionType };
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        if (state != null) {
            Object[] values = (Object[]) state;
            expression = (MethodExpression) values[0];
            actionType = (String) values[1];
        }
    }

    @Override
    public boolean isTransient() {
        return transientValue;
    }

    @Override
    public void setTransient(boolean newTransientValue) {
        transientValue = newTransientValue;
    }
}
