/*
 * Lets a wizard notify an EL method expression of a change: processWizardChange invokes the
 * expression in the current request's EL context, with the event as its only argument. The
 * expression is the listener's whole saved state and goes through the JSF attached-state helpers.
 * A listener built by the no-argument constructor therefore has no expression until restoreState
 * runs.
 */
package com.zaldator.ui.component.wizard;

import javax.el.MethodExpression;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

/**
 * A wizard change listener given as a method expression taking the WizardChangeEvent. It is kept
 * with the wizard's state, so it has a public no-argument constructor for restoring.
 */
public class MethodExpressionWizardChangeListener implements WizardChangeListener, StateHolder {

    private MethodExpression methodExpression;
    private boolean isTransient;

    public MethodExpressionWizardChangeListener() {
    }

    public MethodExpressionWizardChangeListener(MethodExpression methodExpression) {
        this.methodExpression = methodExpression;
    }

    @Override
    public void processWizardChange(WizardChangeEvent event) throws AbortProcessingException {
        // An expression must be set, by the constructor or by restoreState, before this runs, and
        // a current FacesContext must exist.
        methodExpression.invoke(FacesContext.getCurrentInstance().getELContext(), new Object[]{event});
    }

    @Override
    public Object saveState(FacesContext context) {
        return UIComponentBase.saveAttachedState(context, methodExpression);
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        methodExpression = (MethodExpression) UIComponentBase.restoreAttachedState(context, state);
    }

    @Override
    public boolean isTransient() {
        return isTransient;
    }

    @Override
    public void setTransient(boolean newTransientValue) {
        this.isTransient = newTransientValue;
    }
}
