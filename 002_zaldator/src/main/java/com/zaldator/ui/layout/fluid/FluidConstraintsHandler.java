/*
 * Copies the fluid constraint attributes written on a facelet tag onto the parent component, then
 * runs the nested handlers. For each FluidConstraints constant it looks for a tag attribute named
 * after the constant and stores it under the constant's key.
 */
package com.zaldator.ui.layout.fluid;

import com.zaldator.ui.config.CawTagHandler;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagException;

@CawTagHandler(tagName = "constraints")
public class FluidConstraintsHandler extends TagHandlerImpl {

	public FluidConstraintsHandler(final TagConfig config) {
		super(config);
	}

	@Override
	public void apply(final FaceletContext ctx, final UIComponent parent) throws IOException {
		if (parent == null) {
			throw new TagException(this.tag, "Parent UIComponent was null");
		}
		// Constraints are set only on a newly created parent, so rebuilding the view does not
		// reapply them.
		if (ComponentHandler.isNew(parent)) {
			applyConstraints(ctx, parent);
		}
		this.nextHandler.apply(ctx, parent);
	}
	
	private void applyConstraints(FaceletContext ctx, UIComponent parent) {
		for (FluidConstraints constraints : FluidConstraints.values()) {
			processAttribute(constraints, ctx, parent);
		}
	}
	
	private void processAttribute(FluidConstraints constraints, FaceletContext ctx, UIComponent parent) {
		TagAttribute tagAttr = getAttribute(constraints.getName());
		if(tagAttr != null) {
			// Expressions are stored for later evaluation, while literals are coerced at once, so
			// colSpan="2" is saved as Integer 2.
			if(!tagAttr.isLiteral()) {
				parent.setValueExpression(constraints.getKey(), tagAttr.getValueExpression(ctx, constraints.getType()));
			} else {
				parent.getAttributes().put(constraints.getKey(), ctx.getExpressionFactory().coerceToType(tagAttr.getValue(), constraints.getType()));
			}
		}
	}

}
