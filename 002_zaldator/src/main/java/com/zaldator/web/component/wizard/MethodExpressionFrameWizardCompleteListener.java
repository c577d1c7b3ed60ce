package com.zaldator.web.component.wizard;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;
import javax.faces.event.AbortProcessingException;

/**
 * Lets the wizard's method expression act as a FrameWizardCompleteListener: the method is called with the event,
 * or without arguments when it takes none.
 */
public class MethodExpressionFrameWizardCompleteListener extends MethodExpressionListener implements FrameWizardCompleteListener {

	public MethodExpressionFrameWizardCompleteListener() {
		super();
	}

	/**
	 * Only the one-argument expression is given; this constructor sets no zero-argument
	 * expression.
	 */
	public MethodExpressionFrameWizardCompleteListener(MethodExpression methodExpressionOneArg) {
		super(methodExpressionOneArg);
	}

	@Override
	public void processWizardComplete(FrameWizardCompleteEvent event) throws AbortProcessingException {
		// The event is handed on unchanged to processAction.
		processAction(event);
	}
}
