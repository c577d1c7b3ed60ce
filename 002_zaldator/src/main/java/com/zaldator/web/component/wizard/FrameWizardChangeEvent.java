/*
 * Event for a move between wizard steps. It carries the ids and indexes of the steps being left
 * and visited, with both indexes -1 by default, plus a valid flag that starts true.
 * FrameWizard.broadcast finds the target step by visit index and lets that step's validators clear
 * the flag. Only if the flag is still set does it move to the visit step and dispatch to
 * FrameWizardChangeListener.
 */
package com.zaldator.web.component.wizard;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class FrameWizardChangeEvent extends FacesEvent {

	private static final long serialVersionUID = -8348374682641007995L;

	private boolean valid = true;
	private int leaveIndex = -1;
	private int visitIndex = -1;
	private String leaveStep;
	private String visitStep;

	public FrameWizardChangeEvent(UIComponent component) {
		super(component);
	}

	public FrameWizardChangeEvent(UIComponent component, String leaveStep, String visitStep, int leaveIndex, int visitIndex) {
		super(component);
		this.leaveStep = leaveStep;
		this.visitStep = visitStep;
		this.leaveIndex = leaveIndex;
		this.visitIndex = visitIndex;
	}

	/**
	 * Maps an index to a child step id by casting each child of the source component to FrameStep;
	 * returns null when no index matches.
	 */
	private String findStep(int index) {
		UIComponent wizard = getComponent();
		for (UIComponent child : wizard.getChildren()) {
			FrameStep step = (FrameStep) child;
			if (step.getStepIndex() == index) {
				return step.getId();
			}
		}
		return null;
	}

	public String getLeaveStep() {
		return leaveStep;
	}

	public String getVisitStep() {
		return visitStep;
	}

	protected void setLeaveStep(String leaveStep) {
		this.leaveStep = leaveStep;
	}

	protected void setVisitStep(String visitStep) {
		this.visitStep = visitStep;
	}

	public int getLeaveIndex() {
		return leaveIndex;
	}

	protected void setLeaveIndex(int leaveIndex) {
		this.leaveIndex = leaveIndex;
	}

	public int getVisitIndex() {
		return visitIndex;
	}

	protected void setVisitIndex(int visitIndex) {
		this.visitIndex = visitIndex;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Returns the valid flag; broadcast checks this to decide whether to move.
	 */
	public boolean isChangeable() {
		return isValid();
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return (listener instanceof FrameWizardChangeListener);
	}

	@Override
	public void processListener(FacesListener listener) {
		((FrameWizardChangeListener) listener).processWizardChange(this);
	}

}
