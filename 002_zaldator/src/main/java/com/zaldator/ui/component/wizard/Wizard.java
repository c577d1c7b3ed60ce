/*
 * Server-side multi-step panel. Its WizardStep children are the pages, and a header child drawn by
 * WizardHeaderRenderer shows the step tabs and posts step changes. The header's decode queues a
 * WizardChangeEvent on this wizard, and queueEvent then sets a per-request flag that makes
 * processValidators skip the children. At broadcast the leaving step's validators and then the
 * target step's visit validators decide whether the change stands. Only then is the active step id
 * stored and are WizardChangeListeners notified. Ajax behavior events are first checked against
 * the last enabled step's validators.
 */
package com.zaldator.ui.component.wizard;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.StructureComponent;
import com.zaldator.ui.config.ComponentStructure;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.handler.StructureComponentHandler;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.FacesEvent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@ResourceDependencies({
	@ResourceDependency(library = "js/main", name = "jquery.min.js"),
	@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"), @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library="bootstrap4/js",name="bootstrap.min.js"),@ResourceDependency(library="js/cawfaces",name="bootstrap-wizard.min.js"),
    @ResourceDependency(library="css/cawfaces",name="cawfaces.min.css"),@ResourceDependency(library="bootstrap4/css",name="bootstrap.min.css"),@ResourceDependency(library="css/cawfaces",name="bootstrap-wizard.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.wizard", name = "wizard",
		rendererType = "com.zaldator.faces.wizard", handlerClass = StructureComponentHandler.class,
		category = "Panel Elements")
public class Wizard extends UIPanel implements ClientBehaviorHolder, StructureComponent, CawComponent, NamingContainer, CawCompListener {
	
	// Keys for the values kept in the state helper. Every constant uses the no-argument
	// constructor, so toString falls back to the enum name, for example "activeStep".
	private enum PropertyKeys {
		shrink,	style,styleClass,visible,
		activeIndex,activeStep,
		withHeader,withFooter,clickable,syncActive,actionDecode;
		
		String toString;

		PropertyKeys(String toString) {
			this.toString = toString;
		}

		PropertyKeys() {
		}
		
		@Override
		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}
	}
	
	// Option keys for this wizard. getKey yields the explicit key when one is non-empty and
	// otherwise the constant's name, so language maps to "language".
	protected enum WizardPropertyKeys implements OptionEnum {
		language;
		
		String key;

		@Override
		public String getKey() {
			return key != null && !key.isEmpty() ? key : super.toString();
		}

		WizardPropertyKeys(String key) {
			this.key = key;
		}

		WizardPropertyKeys() {
		}
	}
	
	@Override
	public String getRole() {
		return "wizard";
	}
	
	@Override
	public String getFamily() {
		return "com.macfaces.component";
	}
	
	public void setShrink(boolean shrink) {
		getStateHelper().put(PropertyKeys.shrink,shrink);
	}
	
	// Unset values fall back to these defaults: shrink false, syncActive false, and withHeader,
	// withFooter, clickable and visible true.
	public boolean isShrink() {
		return (Boolean) getStateHelper().eval(PropertyKeys.shrink, false);
	}
	
	public void setStyleClass(String styleClass) {
		getStateHelper().put(PropertyKeys.styleClass, styleClass);
	}
	
	@Override
	public String getStyleClass() {
		return (String) getStateHelper().eval(PropertyKeys.styleClass);
	}
	
	public void setStyle(String style) {
		getStateHelper().put(PropertyKeys.style, style);
	}

	@Override
	public String getStyle() {
		return (String) getStateHelper().eval(PropertyKeys.style);
	}
	
	@Deprecated
	public void setActiveIndex(int index) {
		getStateHelper().put(PropertyKeys.activeIndex, index);
	}
	
	@Deprecated
	public int getActiveIndex() {
		return (Integer) getStateHelper().eval(PropertyKeys.activeIndex, 0);
	}
	
	// Resolves the active step in three tiers: first the saved value from setActiveStep, then a
	// value cached in transient state earlier in this request, then the id of the first child step
	// that is rendered and not disabled. It returns null when no step qualifies.
	public String getActiveStep() {
		String step = (String) getStateHelper().eval(PropertyKeys.activeStep);
		if(step == null) {
			step = (String) getTransientStateHelper().getTransient(PropertyKeys.activeStep);
			if(step == null) {//get first rendered step;
				for(UIComponent child : getChildren()) {
					if(child instanceof WizardStep) {
						if(!child.isRendered() || ((WizardStep)child).isDisabled()) continue;
						step = child.getId();
						// Caching the derived id transiently keeps later calls in the same
						// request, such as the header's encodeEnd, on one step without storing it
						// as a saved choice.
						getTransientStateHelper().putTransient(PropertyKeys.activeStep,step);
						return step;
					}
				}
			}
		}
		return step;
	}
	
	public void setActiveStep(String step) {
		getStateHelper().put(PropertyKeys.activeStep, step);
	}
	
	public void setLanguage(String language) {
		getStateHelper().put(WizardPropertyKeys.language, language);
	}

	public String getLanguage() {
		// Without an explicit language, the value from RenderUtil.getLanguage() is used at each
		// evaluation.
		return (String) getStateHelper().eval(WizardPropertyKeys.language, RenderUtil.getLanguage());
	}
	
	public void setVisible(boolean visible) {
		getStateHelper().put(PropertyKeys.visible, visible);
	}
	
	public void setWithFooter(boolean footer) {
		getStateHelper().put(PropertyKeys.withFooter,footer);
	}
	
	public boolean isWithFooter() {
		return (Boolean)getStateHelper().eval(PropertyKeys.withFooter,true);
	}
	
	public void setWithHeader(boolean header) {
		getStateHelper().put(PropertyKeys.withHeader, header);
	}
	
	public boolean isWithHeader() {
		return (Boolean) getStateHelper().eval(PropertyKeys.withHeader,true);
	}
	
	public void setClickable(boolean clickable) {
		getStateHelper().put(PropertyKeys.clickable,clickable);
	}
	
	public boolean isClickable() {
		return (Boolean) getStateHelper().eval(PropertyKeys.clickable, true);
	}
	
	public void setSyncActive(boolean sync) {
		getStateHelper().put(PropertyKeys.syncActive,sync);
	}
	
	public boolean isSyncActive() {
		return (Boolean) getStateHelper().eval(PropertyKeys.syncActive, false);
	}
	
	@Override
	public boolean isVisible() {
		return (Boolean) getStateHelper().eval(PropertyKeys.visible, true);
	}
	
	@Override
	public String getCawObj() {
		return null;
	}
	
	// Change listeners are stored as ordinary faces listeners and reached through super.broadcast,
	// once a WizardChangeEvent passes its validators.
	public void addWizardChangeListener(WizardChangeListener listener) {
		addFacesListener(listener);
	}
	
	public WizardChangeListener[] getWizardChangeListeners() {
		return (WizardChangeListener[]) getFacesListeners(WizardChangeListener.class);
	}
	
	// A "footer" facet counts as a custom footer.
	protected boolean isCustomFooter() {
		return getFacet("footer") != null;
	}
	
	// Both branches can return early, which withholds the event from all listeners. Events of any
	// other type go straight to super.broadcast.
	@Override
	public void broadcast(FacesEvent event) {
		if(event instanceof WizardChangeEvent) {
			FacesContext context = FacesUtil.getContext();
			WizardChangeEvent changeEvent = (WizardChangeEvent) event;
			WizardStep leaveStep = null,visitStep = null;
			// Steps are matched by the step index that WizardHeaderRenderer assigned while
			// encoding. Because of the else-if, leave and visit indexes that are equal leave
			// visitStep null, so no visit validators run.
			for(UIComponent child : getChildren()) {
				if(!(child instanceof WizardStep)) continue;//skip content;
				WizardStep step = (WizardStep) child;
				if(step.getStepIndex() == changeEvent.getLeaveIndex()) {
					leaveStep = step;
				} else if(step.getStepIndex() == changeEvent.getVisitIndex()) {
					visitStep = step;
				}
				if(leaveStep != null && visitStep != null) break;
			}
			// If no step has the leave index, no validator runs, the active step is left as it
			// was, and listeners still receive the event.
			if(leaveStep != null) {
				WizardValidator[] validators = leaveStep.getValidators();
				if(validators.length > 0) {
					// Each leave validator may clear the event's valid flag. The loop stops at the
					// first one that does.
					for(WizardValidator validator : validators) {
						validator.validate(context, leaveStep, changeEvent);
						if(!changeEvent.isValid()) break;
					}
				}
				// A failed leave check skips the visit validators, the active step update and the
				// listeners.
				if(!changeEvent.isChangeable()) return;
				if(visitStep != null) {
					validators = visitStep.getVisitValidators();
					if(validators.length > 0) {
						for(WizardValidator validator : validators) {
							validator.validate(context, visitStep, changeEvent);
							if(!changeEvent.isVisitable()) break;
						}
					}
				}
				if(!changeEvent.isChangeable()) return;
				// The stored id is the one sent by the client, or else the id of the step whose
				// index equals the visit index.
				setActiveStep(changeEvent.getVisitStep());
				// Signals to the client callback that validation passed.
				FacesUtil.getAssistant().addCallbackParam("validate", true);
			}
		}
		else if(event instanceof AjaxBehaviorEvent) {
			//validate the last enabled step before the event is passed on;
			WizardStep lastStep = null;
			// Scans backwards for the last step that is rendered and not disabled. For steps A, B
			// and disabled C, B is chosen.
			List<UIComponent> children = getChildren();
			for(int i = children.size() - 1; i >= 0; i--) {
				if(!(children.get(i) instanceof WizardStep)) continue;//skip content;
				WizardStep step = (WizardStep) children.get(i);
				if(step.isDisabled() || !step.isRendered()) continue;
				lastStep = step;
				break;
			}
			if(lastStep != null) {
				FacesContext context = FacesUtil.getContext();
				// A synthetic event that leaves and visits the same step, so the step's leave
				// validators can run outside a real step change.
				WizardChangeEvent wizardEvent = new WizardChangeEvent(this,lastStep.getStepIndex(),lastStep.getStepIndex());
				wizardEvent.setLeaveStep(lastStep.getId());
				wizardEvent.setVisitStep(lastStep.getId());
				
				WizardValidator[] validators = lastStep.getValidators();
				if(validators.length > 0) {
					for(WizardValidator validator : validators) {
						validator.validate(context, lastStep, wizardEvent);
						if(!wizardEvent.isValid()) break;
					}
				}
				
				// Only the valid flag is tested here. A failure stops the ajax event before its
				// listeners.
				if(!wizardEvent.isValid()) return;
				
			}
		}
		super.broadcast(event);
	}
	
	// Client behavior event names this component accepts.
	private static final Collection<String> EVENT_NAMES = Collections
			.unmodifiableCollection(Arrays.asList("completed","changed"));
	
	@Override
	public Collection<String> getEventNames() {
		return EVENT_NAMES;
	}
	
	@Override
	public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
		// Adds ValidatorRule to the tag's attribute rules.
		metaRule.addRule(ValidatorRule.Instance);
        return metaRule;
	}
	
	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
	}

	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
	}
	
	// Declares one structural child, "header", with the renderer type that WizardHeaderRenderer
	// registers.
	private static final Collection<ComponentStructure> structures = Collections
			.unmodifiableCollection(Arrays.asList(
					new ComponentStructure("header", "com.zaldator.faces.wizardHeader")
					));
	
	@Override
	public Collection<ComponentStructure> getStructure() {
		return structures;
	}
	
	// Builds the client id of a step's pane from this wizard's id, "step" and the step id. The
	// header uses it as the tab link target.
	protected String getStepID(FacesContext context,UIComponent step) {
		return RenderUtil.getClientId(context, this, "step", step.getId());
	}
	
	// Transient, so the flag applies only to the current request.
	protected void setActionDecode(boolean actionDecode) {
		getTransientStateHelper().putTransient(PropertyKeys.actionDecode, actionDecode);
	}
	
	protected boolean isActionDecode() {
		return (Boolean) getTransientStateHelper().getTransient(PropertyKeys.actionDecode,false);
	}
	
	
	@Override
	public void queueEvent(FacesEvent event) {
		// Any event whose source is this wizard sets the flag, including the change event queued
		// by the header during decoding.
		if(equals(event.getComponent())) {
			setActionDecode(true);
		}
		super.queueEvent(event);
	}


	@Override
	public void processValidators(FacesContext context) {
		// In a step change request the children are not validated here. Step validation runs at
		// broadcast through WizardValidator instead.
		if (isActionDecode())
			return;
		
		super.processValidators(context);
	}
	
	@Override
	public void processDecodes(FacesContext context) {
		
		if (context == null) {
			throw new NullPointerException();
		}
		
		decode(context);
		
		// The flag is checked right after the wizard's own decode. If that decode queued an event
		// on the wizard, the facets and children are not decoded.
		if (isActionDecode())
			return;
		
		Iterator kids = getFacetsAndChildren();

		while (kids.hasNext()) {
			UIComponent kid = (UIComponent) kids.next();
			kid.processDecodes(context);
		}
	}
}
