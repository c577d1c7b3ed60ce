package com.zaldator.web.component.wizard;

import javax.el.ELException;
import javax.el.MethodExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

/**
 * A FrameWizardValidator that calls the method expression given in the tag, with the faces
 * context, the component and the event. A ValidatorException thrown by the method rejects the
 * step change; any other failure of the call rejects it too, with the failure's message.
 */
public class MethodExpressionFrameValidator implements FrameWizardValidator, StateHolder {

	private MethodExpression methodExpression;
	private boolean transientValue;

	public MethodExpressionFrameValidator() {
	}

	public MethodExpressionFrameValidator(MethodExpression methodExpression) {
		this.methodExpression = methodExpression;
	}

	@Override
	public void validate(FacesContext context, UIComponent component, FrameWizardChangeEvent event) throws ValidatorException {
		invoke(context, component, event);
	}

	protected void invoke(FacesContext context, UIComponent component, Object event) throws ValidatorException {
		try {
			// The method must take the faces context, the component and the event, in that order.
			methodExpression.invoke(context.getELContext(), new Object[] { context, component, event });
		} catch (ELException e) {
			Throwable cause = e.getCause();
			// Rethrown as it is, so the method's own message reaches the user instead of the EL
			// wrapper's.
			if (cause instanceof ValidatorException) {
				throw (ValidatorException) cause;
			}
			// Other failures keep their cause but show the ELException's message.
			throw new ValidatorException(new FacesMessage(e.getMessage()), cause);
		}
	}

	@Override
	public Object saveState(FacesContext context) {
		// Only the expression is saved; the transient flag is not, so a restored instance keeps
		// its default of false.
		return new Object[] { methodExpression };
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// A null state leaves the expression as it is.
		if (state != null) {
			methodExpression = (MethodExpression) ((Object[]) state)[0];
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
