package com.zaldator.web.component.wizard;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

/**
 * A CompleteValidator that calls the wizard's completeValidator method expression, with the
 * faces context, the component and the event, the way MethodExpressionFrameValidator does for a
 * step change.
 */
public class MethodExpressionCompleteValidator extends MethodExpressionFrameValidator implements CompleteValidator {

	public MethodExpressionCompleteValidator() {
	}

	public MethodExpressionCompleteValidator(MethodExpression methodExpression) {
		super(methodExpression);
	}

	@Override
	public void validate(FacesContext context, UIComponent component, FrameWizardCompleteEvent event) throws ValidatorException {
		// Uses the same invoke as a step change: a ValidatorException from the method rejects
		// completion, and any other EL failure becomes one.
		invoke(context, component, event);
	}
}
