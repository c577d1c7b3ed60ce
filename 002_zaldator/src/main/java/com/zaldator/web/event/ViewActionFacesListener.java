package com.zaldator.web.event;

import com.zaldator.ui.event.MethodExpressionListener;

import java.util.Objects;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

/**
 * Hands the view actions of one action type to a method of the controller (e.g.
 * #{controller.triggerActionEvent} for actions without a type, #{controller.triggerModuleAction}
 * for "moduleAction"): the method gets the ViewActionFacesEvent.
 */
public class ViewActionFacesListener extends MethodExpressionListener implements ViewActionListener {

    /**
     * Null means the listener takes only view actions that carry no action type.
     */
    private String actionType;

    public ViewActionFacesListener() {
        super();
    }

    /**
     * For the actions that carry no action type.
     */
    public ViewActionFacesListener(MethodExpression expression) {
        this(expression, null);
    }

    public ViewActionFacesListener(MethodExpression expression, String actionType) {
        super(expression);
        this.actionType = actionType;
    }

    @Override
    public boolean listenFor(ViewActionFacesEvent event) {
        // Objects.equals matches a null type only to an event whose type is null too, so an
        // untyped listener never takes typed actions.
        return Objects.equals(actionType, event.getActionType());
    }

    @Override
    public void processAction(ViewActionFacesEvent event) throws AbortProcessingException {
        super.processAction(event);
    }

    @Override
    public Object saveState(FacesContext context) {
        // Index 0 holds the superclass state and index 1 the action type; restoreState reads the
        // same order.
        return new Object[] { super.saveState(context), actionType };
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        // A null state leaves the fields as they are.
        if (state != null) {
            super.restoreState(context, ((Object[]) state)[0]);
            actionType = (String) ((Object[]) state)[1];
        }
    }
}
