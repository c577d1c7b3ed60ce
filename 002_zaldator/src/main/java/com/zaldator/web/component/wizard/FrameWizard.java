/*
 * A naming-container panel that drives a multi-step wizard over its FrameStep children, with
 * optional start and end facets. The active step id lives in the state helper; when it is unset,
 * getActiveStep derives one and caches it for the request. Change and complete events are handled
 * in broadcast: validators run first, and only if the event stays valid is the active step moved
 * and the wizard's client id sent for update, before the registered listeners are notified.
 * Completion validators live in a plain field and are packed beside the superclass state in
 * saveState.
 */
package com.zaldator.web.component.wizard;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.FacesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@ResourceDependencies(value = { @ResourceDependency(library = "js/main", name = "jquery.min.js"),
		@ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
		@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
		@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js") })
@CawFacesComponent(value = "com.zaldator.web.frameWizard", name = "frameWizard", rendererType = "com.zaldator.web.frameWizard", category = "Panel Elements")
public class FrameWizard extends UIPanel implements NamingContainer, CawCompListener {

	// toString yields a custom name when one is given; every constant here uses the no-argument
	// constructor, so the enum name is the key.
	private static enum PropertyKeys {

		style, styleClass, activeStep, clickable, backward, validator;
		String toString;

		PropertyKeys(String toString) {
			this.toString = toString;
		}

		PropertyKeys() {
		}

		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}

	}

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(PropertyKeys.styleClass, styleClass);
	}

	public String getStyleClass() {
		return (String) getStateHelper().eval(PropertyKeys.styleClass);
	}

	public void setStyle(String style) {
		getStateHelper().put(PropertyKeys.style, style);
	}

	public String getStyle() {
		return (String) getStateHelper().eval(PropertyKeys.style);
	}

	// Runs all completion validators without stopping; broadcast instead stops at the first one
	// that marks the event invalid.
	public void validate(FacesContext context, FrameWizardCompleteEvent event) {
		CompleteValidator[] validators = getValidators();
		if (validators.length > 0) {
			for (CompleteValidator v : validators) {
				v.validate(context, this, event);
			}
		}
	}

	private static final CompleteValidator[] EMPTY_VALIDATOR = new CompleteValidator[0];

	// Kept outside the state helper and carried by saveState and restoreState.
	List<CompleteValidator> validators;

	public CompleteValidator[] getValidators() {
		return validators != null
				? validators.toArray(new CompleteValidator[validators.size()])
				: EMPTY_VALIDATOR;
	}

	public void addValidator(CompleteValidator validator) {
		if (validator == null) {
			throw new NullPointerException();
		}
		if (validators == null) {
			validators = new ArrayList<CompleteValidator>();
		}
		validators.add(validator);
	}

	// Resolution order: an explicitly set step, then the value cached for this request, then the
	// literal wizard.start when a start facet exists, else the id of the first rendered FrameStep
	// child. A derived value goes only into transient state, so it is recomputed on the next
	// request unless setActiveStep stored one. Returns null when there is no start facet and no
	// rendered step.
	public String getActiveStep() {
		String step = (String) getStateHelper().eval(PropertyKeys.activeStep);
		if (step == null) {
			step = (String) getTransientStateHelper().getTransient(PropertyKeys.activeStep);
			if (step == null) {
				if (withStartPage()) {
					step = "wizard.start";
				}
				if (step == null) {
					for (UIComponent child : getChildren()) {
						if (!(child instanceof FrameStep)) {
							continue;
						}
						if (!child.isRendered()) {
							continue;
						}
						step = child.getId();
						break;
					}
				}
				if (step != null) {
					getTransientStateHelper().putTransient(PropertyKeys.activeStep, step);
				}
			}
		}
		return step;
	}

	public void setActiveStep(String step) {
		getStateHelper().put(PropertyKeys.activeStep, step);
	}

	public void setClickable(boolean clickable) {
		getStateHelper().put(PropertyKeys.clickable, clickable);
	}

	public boolean isClickable() {
		// Defaults to true when unset.
		return (Boolean) getStateHelper().eval(PropertyKeys.clickable, true);
	}

	// Both listener kinds share one faces listener list; each event picks its own kind through
	// isAppropriateListener.
	public void addWizardChangeListener(FrameWizardChangeListener listener) {
		addFacesListener(listener);
	}

	public void addWizardCompleteListener(FrameWizardCompleteListener listener) {
		addFacesListener(listener);
	}

	public boolean withStartPage() {
		return getFacet("start") != null;
	}

	public boolean withEndPage() {
		return getFacet("end") != null;
	}

	public FrameWizardChangeListener[] getWizardChangeListeners() {
		return (FrameWizardChangeListener[]) getFacesListeners(FrameWizardChangeListener.class);
	}

	public FrameWizardCompleteListener[] getWizardCompleteListeners() {
		return (FrameWizardCompleteListener[]) getFacesListeners(FrameWizardCompleteListener.class);
	}

	// Client event names this component reports.
	private static final Collection<String> EVENT_NAMES = Collections
			.unmodifiableCollection(Arrays.asList("completed", "changed"));

	@Override
	public void broadcast(FacesEvent event) {
		// Matches the step whose stored index equals the event's visit index. A step that never
		// had setStepIndex reports -1, the same as the event's default visit index.
		if (event instanceof FrameWizardChangeEvent) {
			FacesContext context = FacesUtil.getContext();
			FrameWizardChangeEvent changeEvent = (FrameWizardChangeEvent) event;
			FrameStep visitStep = null;
			for (UIComponent child : getChildren()) {
				if (!(child instanceof FrameStep))
					continue;
				FrameStep step = (FrameStep) child;
				if (step.getStepIndex() == changeEvent.getVisitIndex()) {
					visitStep = step;
					break;
				}
			}
			// If no step matches, the active step is unchanged, but the event still reaches the
			// listeners.
			if (visitStep != null) {
				FrameWizardValidator[] validators = visitStep.getValidators();
				if (validators.length > 0) {
					// Validators run in order and stop at the first one that marks the event
					// invalid.
					for (FrameWizardValidator v : validators) {
						v.validate(context, visitStep, changeEvent);
						if (!changeEvent.isValid()) {
							break;
						}
					}
				}

				// An invalid change returns before super.broadcast, so change listeners are not
				// told of it and the active step stays as it was.
				if (!changeEvent.isChangeable()) {
					return;
				}

				// Moves to the step named by the event and asks the assistant to re-render the
				// whole wizard by its client id.
				setActiveStep(changeEvent.getVisitStep());
				FacesUtil.getAssistant().update(getClientId(context));
			}

		} else if (event instanceof FrameWizardCompleteEvent) {
			FacesContext context = FacesUtil.getContext();
			FrameWizardCompleteEvent completeEvent = (FrameWizardCompleteEvent) event;

			CompleteValidator[] validators = getValidators();
			if (validators.length > 0) {
				for (CompleteValidator v : validators) {
					v.validate(context, this, completeEvent);
					if (!completeEvent.isValid()) {
						break;
					}
				}
			}
			// An invalid completion returns before the end step is set and before any listener
			// runs.
			if (!completeEvent.isValid()) {
				return;
			}

			// The end step uses the fixed id wizard.end, the counterpart of the start page's
			// wizard.start.
			setActiveStep("wizard.end");
			FacesUtil.getAssistant().update(getClientId(context));
		}
		// Reached only for valid wizard events, for change events with no matching step, and for
		// other event types; it passes the event on to listeners added through addFacesListener.
		super.broadcast(event);
	}

	@Override
	public Collection<String> getEventNames() {
		return EVENT_NAMES;
	}

	@Override
	public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
		metaRule.addRule(ValidatorRule.Instance);
		return metaRule;
	}

	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
	}

	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
	}

	@Override
	public Object saveState(FacesContext context) {
		if (context == null) {
			throw new NullPointerException();
		}
		Object[] result = null;
		// Same layout as FrameStep.saveState: slot 0 holds a mask (1 for superclass state, 2 for
		// validators) and the parts follow in that order. E.g. superclass state alone gives [1,
		// superState].
		int count = 0;
		Object superState = super.saveState(context);
		if (superState != null) {
			++count;
		}
		Object validatorsState = (validators != null) ? UIComponentBase.saveAttachedState(context, validators) : null;
		if (validatorsState != null) {
			count += 2;
		}
		if (count > 0) {
			int size = 0;
			for (int num = count; num > 0; num &= num - 1) {
				++size;
			}
			result = new Object[size + 1];
			int pointer = 0;
			result[pointer++] = Integer.valueOf(count);
			if (superState != null) {
				result[pointer++] = superState;
			}
			if (validatorsState != null) {
				result[pointer++] = validatorsState;
			}
		}
		return result;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		if (context == null) {
			throw new NullPointerException();
		}
		if (state == null) {
			return;
		}
		Object[] values = (Object[]) state;
		// Mirrors saveState, consuming one slot per set bit, with superclass state first.
		int info = (Integer) values[0];
		int pointer = 1;
		if ((info & 0x1) > 0) {
			super.restoreState(context, values[pointer++]);
		}
		if ((info & 0x2) > 0) {
			this.validators = (List<CompleteValidator>) UIComponentBase.restoreAttachedState(context,
					values[pointer++]);
		}
	}
}
