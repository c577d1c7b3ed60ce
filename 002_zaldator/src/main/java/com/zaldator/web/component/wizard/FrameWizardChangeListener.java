/*
 * Callback for step changes; FrameWizard notifies it only after the visited step's validators
 * leave the event valid.
 */
package com.zaldator.web.component.wizard;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

public interface FrameWizardChangeListener extends FacesListener {

	public void processWizardChange(FrameWizardChangeEvent event) throws AbortProcessingException;
}
