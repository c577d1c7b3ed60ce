/*
 * Check FrameWizard runs when completing; marking the event invalid stops later checks and keeps
 * the wizard from reaching its end step.
 */
package com.zaldator.web.component.wizard;

import java.util.EventListener;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

public interface CompleteValidator extends EventListener {
	
	public void validate(FacesContext ctx, UIComponent comp, FrameWizardCompleteEvent e) throws ValidatorException;

}
