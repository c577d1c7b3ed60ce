/*
 * Callback for wizard completion; FrameWizard calls it only after every completion validator
 * leaves the event valid and the end step is set.
 */
package com.zaldator.web.component.wizard;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

public interface FrameWizardCompleteListener extends FacesListener {

	public void processWizardComplete(FrameWizardCompleteEvent event) throws AbortProcessingException;
}
