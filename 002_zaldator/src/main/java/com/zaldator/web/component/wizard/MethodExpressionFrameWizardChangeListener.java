package com.zaldator.web.component.wizard;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;
import javax.faces.event.AbortProcessingException;

/**
 * Lets the wizard's method expression act as a FrameWizardChangeListener: the method is called with the event,
 * or without arguments when it takes none.
 */
public class MethodExpressionFrameWizardChangeListener extends MethodExpressionListener implements FrameWizardChangeListener {

	public MethodExpressionFrameWizardChangeListener() {
		super();
	}

	/**
	 * Only the one-argument expression is given; this constructor sets no zero-argument
	 * expression.
	 */
	public MethodExpressionFrameWizardChangeListener(MethodExpression methodExpressionOneArg) {
		super(methodExpressionOneArg);
	}

	@Override
	public void processWizardChange(FrameWizardChangeEvent event) throws AbortProcessingException {
		// The event is handed on unchanged to processAction.
		processAction(event);
	}
}
