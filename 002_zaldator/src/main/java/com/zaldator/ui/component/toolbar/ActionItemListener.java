package com.zaldator.ui.component.toolbar;

import com.zaldator.ui.util.FacesUtil;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.MethodExpression;
import javax.el.MethodNotFoundException;
import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

/**
 * Runs the method expression bound to a toolbar action item when an ActionItemEvent reaches it. It
 * tries a no-argument method first and falls back to one that takes the event. As a StateHolder it
 * lets JSF save its command and both expressions with the view and rebuild it later. JSF's
 * restoration creates such instances through the public no-argument constructor before calling
 * restoreState. Its command is what ActionItemEvent compares to decide whether to deliver an event
 * here.
 */
public class ActionItemListener implements FacesListener, StateHolder {
    private String actionCommand;
    private MethodExpression methodExpressionOneArg = null;
    private MethodExpression methodExpressionZeroArg = null;
    private boolean isTransient;

    public ActionItemListener() {
    }

    public ActionItemListener(MethodExpression methodExpressionOneArg,
                              MethodExpression methodExpressionZeroArg) {
        // Leaves actionCommand null, so getActionCommand reads the command from the current
        // request instead.
        this(null, methodExpressionOneArg, methodExpressionZeroArg);
    }

    public ActionItemListener(String actionCommand, MethodExpression methodExpressionOneArg,
                              MethodExpression methodExpressionZeroArg) {
        this.actionCommand = actionCommand;
        this.methodExpressionOneArg = methodExpressionOneArg;
        this.methodExpressionZeroArg = methodExpressionZeroArg;
    }

    public void processAction(ActionItemEvent actionEvent) throws AbortProcessingException {
        if (actionEvent == null) {
            throw new NullPointerException();
        }
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();

        try {
            try {
                // The zero-argument form is tried first. Only if EL reports that method as missing
                // is the one-argument form called with the event.
                methodExpressionZeroArg.invoke(elContext, new Object[0]);
            }
            catch (MethodNotFoundException mnfe) {
                methodExpressionOneArg.invoke(elContext, new Object[] {actionEvent});
            }
        }
        catch (ELException ee) {
            // Exceptions from the target method arrive wrapped in ELException. An
            // AbortProcessingException is unwrapped so JSF sees it and stops processing the
            // current event; anything else is rethrown unchanged.
            if (ee.getCause() instanceof AbortProcessingException) {
                throw (AbortProcessingException) ee.getCause();
            }
            else {
                throw ee;
            }
        }
    }

    public Object saveState(FacesContext context) {
        if (context == null) {
            throw new NullPointerException();
        }
        // The order actionCommand, one-argument, zero-argument must match the indices read in
        // restoreState.
        return new Object[]{actionCommand, methodExpressionOneArg, methodExpressionZeroArg};
    }

    public void restoreState(FacesContext context, Object state) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (state == null) {
            // A null state leaves the current fields untouched.
            return;
        }
        actionCommand = (String) ((Object[])state)[0];
        methodExpressionOneArg = (MethodExpression) ((Object[])state)[1];
        methodExpressionZeroArg = (MethodExpression) ((Object[])state)[2];
    }

    public boolean isTransient() {
        // False unless set, so the listener is saved with the view by default.
        return isTransient;
    }

    public void setTransient(boolean newTransientValue) {
        isTransient = newTransientValue;
    }

    public String getActionCommand() {
        // An explicit command wins. Otherwise the value of the cawfaces.actionCommand request
        // parameter is used, so the result can differ from request to request.
        if(actionCommand != null) {
            return actionCommand;
        }
        return FacesUtil.getRequestParamMap().get("cawfaces.actionCommand");
    }
}
