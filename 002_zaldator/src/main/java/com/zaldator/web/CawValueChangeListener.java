/*
 * Value-change listener that moves its method-expression call out of validation. An ANY_PHASE
 * event seen during PROCESS_VALIDATIONS is requeued as a CawValueChangeEvent for
 * INVOKE_APPLICATION, and the call runs then.
 */
package com.zaldator.web;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.MethodExpressionValueChangeListener;
import javax.faces.event.PhaseId;

public class CawValueChangeListener extends MethodExpressionValueChangeListener {
	
	public CawValueChangeListener() {
		super();
	}

	public CawValueChangeListener(MethodExpression methodExpressionOneArg) {
		super(methodExpressionOneArg);
	}

	public CawValueChangeListener(MethodExpression methodExpressionOneArg, MethodExpression methodExpressionZeroArg) {
		super(methodExpressionOneArg, methodExpressionZeroArg);
	}

	@Override
	public void processValueChange(javax.faces.event.ValueChangeEvent event) throws AbortProcessingException {
		// The requeued copy carries INVOKE_APPLICATION as its phase, so it fails this test and
		// reaches super rather than being requeued again.
		if (event.getPhaseId() == PhaseId.ANY_PHASE
				&& FacesContext.getCurrentInstance().getCurrentPhaseId() == PhaseId.PROCESS_VALIDATIONS) {
			FacesEvent newEvent = new CawValueChangeEvent(event.getComponent(), event.getOldValue(), event.getNewValue());
			newEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
			event.getComponent().queueEvent(newEvent);
		} else {
			super.processValueChange(event);
		}
	}
	

}
