/*
 * Event for moving from one wizard step to another. It carries the leaving and target step
 * indexes, optional step ids and two flags that validators clear. valid is for the leaving step
 * and visitable for the target, and the change proceeds only when both remain true.
 */
package com.zaldator.ui.component.wizard;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class WizardChangeEvent extends FacesEvent {
	
	private static final long serialVersionUID = -6852963375909632772L;
	private int leaveIndex = 0;
	private int visitIndex = 0;
	private boolean valid = true;
	private boolean visitable = true;
	private String leaveStep;
	private String visitStep;
	
	/**
	 * The component must be the Wizard itself, because findStep searches its children.
	 */
	public WizardChangeEvent(UIComponent component,int leaveIndex,int visitIndex) {
		super(component);
		this.leaveIndex = leaveIndex;
		this.visitIndex = visitIndex;
	}

	public int getLeaveIndex() {
		return leaveIndex;
	}
	
	public void setLeaveIndex(int leaveIndex) {
		this.leaveIndex = leaveIndex;
	}
	
	public int getVisitIndex() {
		return visitIndex;
	}
	
	public void setVisitIndex(int visitIndex) {
		this.visitIndex = visitIndex;
	}

	/**
	 * When no id was set, the id is resolved lazily from the leave index and then cached. It stays
	 * null if no step carries that index.
	 */
	public String getLeaveStep() {
		if(leaveStep == null) {
			leaveStep = findStep(leaveIndex);
		}
		return leaveStep;
	}
	
	/**
	 * Matches the index assigned by the header renderer. Disabled steps carry -1, so they never
	 * match a real index.
	 */
	private String findStep(int index) {
		UIComponent wizard = getComponent();
		for(UIComponent child : wizard.getChildren()) {
			if(!(child instanceof WizardStep)) continue;//skip content;
			WizardStep step = (WizardStep) child;
			if(step.getStepIndex() == index) {
				return step.getId();
			}
		}
		return null;
	}
	
	public String getVisitStep() {
		if(visitStep == null) {
			visitStep = findStep(visitIndex);
		}
		return visitStep;
	}
	
	protected void setLeaveStep(String leaveStep) {
		this.leaveStep = leaveStep;
	}
	
	protected void setVisitStep(String visitStep) {
		this.visitStep = visitStep;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isVisitable() {
		return visitable;
	}
	
	public void setVisitable(boolean visitable) {
		this.visitable = visitable;
	}
	
	/**
	 * True only while no validator has rejected either the leaving or the target step.
	 */
	public boolean isChangeable() {
		return isValid() && isVisitable();
	}
	
	/**
	 * Restricts delivery to WizardChangeListener instances, which processListener then casts and
	 * calls.
	 */
	public boolean isAppropriateListener(FacesListener listener) {
		return listener instanceof WizardChangeListener;
	}
	
	@Override
	public void processListener(FacesListener listener) {
		((WizardChangeListener) listener).processWizardChange(this);
	}

}
