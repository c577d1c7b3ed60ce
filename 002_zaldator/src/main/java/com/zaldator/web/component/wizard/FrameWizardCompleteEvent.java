/*
 * Event for finishing the wizard. Its valid flag starts true and completion validators may clear
 * it, in which case FrameWizard skips both the end step and the FrameWizardCompleteListener
 * dispatch.
 */
package com.zaldator.web.component.wizard;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class FrameWizardCompleteEvent extends FacesEvent {

	private static final long serialVersionUID = 5291628766400790362L;
	private boolean valid = true;

	public FrameWizardCompleteEvent(UIComponent component) {
		super(component);
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return listener instanceof FrameWizardCompleteListener;
	}

	@Override
	public void processListener(FacesListener listener) {
		((FrameWizardCompleteListener) listener).processWizardComplete(this);
	}

}
