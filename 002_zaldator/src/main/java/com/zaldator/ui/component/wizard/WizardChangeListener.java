/*
 * Callback that a Wizard invokes after a step change passes all validation.
 */
package com.zaldator.ui.component.wizard;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

public interface WizardChangeListener extends FacesListener {
	
	void processWizardChange(WizardChangeEvent event) throws AbortProcessingException;

}
