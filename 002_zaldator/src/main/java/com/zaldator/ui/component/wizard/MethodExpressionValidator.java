package com.zaldator.ui.component.wizard;

import java.io.Serializable;

import javax.el.ELException;
import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

/**
 * A wizard step validator given as a method expression taking (FacesContext, UIComponent,
 * WizardChangeEvent). A ValidatorException thrown by the method reaches the wizard as it is.
 */
public class MethodExpressionValidator implements WizardValidator, Serializable {

    private static final long serialVersionUID = 1L;

    private final MethodExpression methodExpression;

    public MethodExpressionValidator(MethodExpression methodExpression) {
        this.methodExpression = methodExpression;
    }

    @Override
    public void validate(FacesContext context, UIComponent component, WizardChangeEvent event)
            throws ValidatorException {
        try {
            // The arguments are passed in this order: context, component, event. The method's
            // parameters must match that order.
            methodExpression.invoke(context.getELContext(), new Object[]{context, component, event});
        } catch (ELException e) {
            // EL wraps what the method throws. A ValidatorException is unwrapped so the wizard
            // gets its message. Any other failure goes on as the ELException.
            Throwable cause = e.getCause();
            if (cause instanceof ValidatorException) {
                throw (ValidatorException) cause;
            }
            throw e;
        }
    }
}
