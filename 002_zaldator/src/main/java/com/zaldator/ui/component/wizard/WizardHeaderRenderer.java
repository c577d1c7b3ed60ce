/*
 * Renders and decodes a wizard's header. encodeEnd writes a tab list with one entry per rendered
 * WizardStep and assigns each enabled step a consecutive index. It then emits a script that
 * initializes the client wizard with the step array from getWizardStep. decode reads the posted
 * leave and visit indexes and step ids and queues a WizardChangeEvent on the parent Wizard for the
 * invoke-application phase. The component's parent must be the Wizard, because both directions
 * cast or use it directly.
 */
package com.zaldator.ui.component.wizard;

import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.expression.SearchExpressionFacade;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "javax.faces.Output", rendererType = "com.zaldator.faces.wizardHeader")
public class WizardHeaderRenderer extends CawCoreRenderer {
	
	/**
	 * Request parameter names under which the client posts a step change. Only the last four are
	 * read in decode.
	 */
	private static final String stepChangeParam = "com.zaldator.faces.wizard.stepChagne";
	private static final String leaveIndexParam = "com.zaldator.faces.wizard.leaveIndex";
	private static final String visitIndexParam = "com.zaldator.faces.wizard.visitIndex";
	private static final String leaveStepParam = "com.zaldator.faces.wizard.leaveStep";
	private static final String visitStepParam = "com.zaldator.faces.wizard.visitStep";
	
	@Override
	public void decode(FacesContext context, UIComponent component) {
		rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }
        
        Map<String, String> requestMap = FacesUtil.getRequestParamMap(context);
        // A step change is recognized by a request parameter keyed with the header's client id.
        if (requestMap.containsKey(component.getClientId(context))) {
        	// Integer.parseInt throws NumberFormatException when an index parameter is missing,
        	// because the map then yields null.
        	int leaveIndex = Integer.parseInt(requestMap.get(leaveIndexParam));
        	int visitIndex = Integer.parseInt(requestMap.get(visitIndexParam));
        	String leaveStep = requestMap.get(leaveStepParam);
        	String visitStep = requestMap.get(visitStepParam);
        	// The event's source is the wizard, so Wizard.queueEvent sets its action decode flag
        	// and Wizard.broadcast handles the event.
        	WizardChangeEvent event = new WizardChangeEvent(component.getParent(), leaveIndex, visitIndex);
        	event.setLeaveStep(leaveStep);
        	event.setVisitStep(visitStep);
        	event.setPhaseId(PhaseId.INVOKE_APPLICATION);
        	component.getParent().queueEvent(event);
        }
	}
	
	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		if (null == context || null == component) {
            throw new NullPointerException();
        }
		
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		Wizard wizard = (Wizard) component.getParent();
		boolean shrink = wizard.isShrink();
		builder.startElement("ul").markPart("header")
		.setAttribute("id",component.getClientId(context))
		.addClass(getStyleClass(wizard,"header")).addStyle(getStyle(wizard,"header")).addClass("nav","nav-wizard");
		if(shrink) builder.addClass("shrink");
		// A hidden header is still written, so its step indexes and script are produced anyway.
		if(!wizard.isWithHeader()) {
			builder.addStyle("display","none");
		} else if(!wizard.isClickable()) {
			builder.addClass("disabled");
		}
		List<UIComponent> children = wizard.getChildren();
		// Read before the loop, so the first enabled step becomes active when none is stored.
		String activePage = wizard.getActiveStep();
		int stepIndex = 0;
		for(UIComponent child : children) {
			if(!(child instanceof WizardStep) || !isRendered(child))continue;//skip content;
			// Enabled steps get indexes 0, 1, 2 in child order and disabled ones get -1. For steps
			// A, B (disabled) and C, the indexes are A=0, B=-1, C=1. These are the numbers that
			// decode and Wizard.broadcast match against.
			boolean isDisabled = isDisabled(child);
			builder.startElement("li").markPart("title")
			.addClass("nav-item",getStyleClass(child,"title"),isDisabled ? "disabled" : "").addStyle(getStyle(child,"title"));
			
			//is visitable;
			if(!isDisabled) {
				((WizardStep)child).setStepIndex(stepIndex++);
				boolean visitable = ((WizardStep)child).isVisitable();
				if(!visitable) builder.addClass("nav-invalid");
			} else {
				((WizardStep)child).setStepIndex(-1);
			}
			
			createHtmlData(builder,context,child,"title");
			builder.startElement("a").addClass("nav-link",isDisabled ? "disabled" : "");
			builder.setAttribute("tabindex", "-1");
			if(!isDisabled) {
				// Only enabled steps get a tab target and a data-step index. Disabled links stay
				// inert.
				builder.setData("toggle","tab").setAttribute("href","#" + escapeClientId(wizard.getStepID(context, child)));
				builder.setData("step", ((WizardStep)child).getStepIndex());
			}
			//set active;
			if(child.getId().equals(activePage)) {
				// Compared by component id, so the active value must be a step id rather than an
				// index.
				builder.addClass("active").setAttribute("aria-expanded",true);
			}
			
			ImageObject icon = ((WizardStep)child).getIcon();
			if(icon != null) {
				encodeIcon(context, builder, icon, "wizard-icon",null);
			}
			
			//wrap label;
			if(shrink) builder.startElement("label");
			// In shrink mode the title is wrapped in a label element.
			builder.append(((WizardStep)child).getTitle());
			if(shrink) builder.endElement("label");
			
			builder.endElement("a");
			builder.endElement("li");
		}
		builder.endElement("ul");
		encodeHeaderScript(builder, context, component);
	    builder.flush();
	}
	
	@Override
	public String convertClientId(FacesContext context, String clientId) {
		return clientId;
	}

	protected void encodeHeaderScript(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
		Wizard wizard = (Wizard) component.getParent();
		// When the transient flag "wizard.update" is set, the initialization script is left out.
		if((Boolean)wizard.getTransientStateHelper().getTransient("wizard.update", false)){
			return;
		}
		String clientId = component.getClientId(context);
		startScript(builder, clientId);
		builder.append("$(function() {");
		// The script finds the wizard element by its escaped client id, applies bootstrapWizard()
		// and passes the step array to updateWizardInfo.
		builder.append("$($.CawFaces.escapeClientId('" + wizard.getClientId(context) + "')).bootstrapWizard().updateWizardInfo(").append(getWizardStep(context, component)).append(")");
		builder.append("});");
		endScript(builder);
	}
	
	/**
	 * Builds a JavaScript array literal with one object for each enabled, rendered step, for
	 * example [{index : 0, name : "a", validate : true, process : "..."}, {index : 1, name :
	 * "c"}].
	 */
	public String getWizardStep(FacesContext context, UIComponent header) {
		StringBuilder optionBuilder = new StringBuilder("[");
		List<UIComponent> children = header.getParent().getChildren();
		int count = 0;
		int stepIndex = 0;//ignore disabled step;
		for(UIComponent child : children) {
			if(!(child instanceof WizardStep)) continue;//skip content;
			WizardStep step = (WizardStep) child;
			if(isDisabled(step) || !isRendered(step)) continue;
			if(count++ > 0) optionBuilder.append(", ");
			optionBuilder.append("{");
			// encodeEnd has already assigned indexes by the time the script is written. The local
			// counter serves only for steps still at -1.
			optionBuilder.append("index : ").append(step.getStepIndex() > -1 ? step.getStepIndex() : stepIndex);
			optionBuilder.append(", name : \"").append(step.getId()).append("\"");
			if(step.getValidators().length > 0) {
				optionBuilder.append(", validate : ").append(true);
				// process holds the client ids resolved from the step's validate-process search
				// expression.
				optionBuilder.append(", process : \"").append(SearchExpressionFacade.resolveComponentForClient(context, child, step.getValidateProcess(), 0)).append("\"");				
				//before validate;
				String beforeValidate = step.getBeforeValidate();
				// The text of a non-empty beforeValidate attribute becomes the body of a function
				// that receives cfg.
				if(!FacesUtil.isEmpty(beforeValidate)) {
					optionBuilder.append(", beforeValidate : function(cfg) {");
					optionBuilder.append(beforeValidate);
					optionBuilder.append("}");
				}
			}
			if(step.getVisitValidators().length > 0) {
				optionBuilder.append(", visitValidate : ").append(true);
			}
			optionBuilder.append("}");
			stepIndex++;
		}
		optionBuilder.append("]");
		return optionBuilder.toString();
	}

}
