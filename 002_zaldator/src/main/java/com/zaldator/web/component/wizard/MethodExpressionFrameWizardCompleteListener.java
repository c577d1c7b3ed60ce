package com.zaldator.web.component.wizard;

import javax.el.ELException;
import javax.el.MethodExpression;
import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

/**
 * A FrameWizardCompleteListener that calls the method expression given in the tag with the event. A failure of the
 * call aborts the processing of the event.
 */
public class MethodExpressionFrameWizardCompleteListener implements FrameWizardCompleteListener, StateHolder {

	private MethodExpression methodExpression;
	private boolean transientValue;

	public MethodExpressionFrameWizardCompleteListener() {
	}

	public MethodExpressionFrameWizardCompleteListener(MethodExpression methodExpression) {
		this.methodExpression = methodExpression;
	}

	@Override
	public void processWizardComplete(FrameWizardCompleteEvent event) throws AbortProcessingException {
		FacesContext context = FacesContext.getCurrentInstance();
		try {
			methodExpression.invoke(context.getELContext(), new Object[] { event });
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
		return new Object[] { methodExpression };
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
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
