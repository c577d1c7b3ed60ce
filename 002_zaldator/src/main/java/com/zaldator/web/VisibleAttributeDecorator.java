/*
 * Wraps a component's visible-attribute expression and yields a Boolean. With globalControl on, a
 * ViewData in editing status forces true. Otherwise a hidden field right forces false, and all
 * other cases defer to the superclass. The isAccept and returnValue overrides single out false
 * values and remap them through the view root's invisible-id list.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.ui.util.FacesUtil;

import java.util.List;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIViewRoot;

public class VisibleAttributeDecorator extends SystemPropertyExpressionDecorator {

	/**
	 * The two-argument constructor keeps this default, so the editing check runs unless false is
	 * passed explicitly.
	 */
	private boolean globalControl = true;
	private static final long serialVersionUID = 360726236990557465L;

	public VisibleAttributeDecorator(ValueExpression orgExpression, String id) {
		super(orgExpression, id);
	}
	
	public VisibleAttributeDecorator(ValueExpression orgExpression, String id, boolean globalControl) {
		super(orgExpression, id);
		this.globalControl = globalControl;
	}

	@Override
	public Object getValue(ELContext context) {
		// if on editing, display the component (the status is editing)
		// otherwise, using the jsf property directly
		if (globalControl) {
			// getLambdaArgument yields null when no lambda argument named viewData is in scope,
			// and the code then falls through to the field-right check.
			ViewData viewData = (ViewData) context.getLambdaArgument("viewData");
			if (viewData != null && viewData.isStatus("editing")) {
				return true;
			}
		}
		// if the field is hidden, do not display it.
		// otherwise it is decided by the jsf property
		if (fieldRight.equals(FieldRight.hidden)) {
			// A hidden field right beats the wrapped expression even when that expression is true,
			// but it does not beat the editing status above.
			return false;
		} else {
			return super.getValue(context);
		}
	}

	@Override
	protected boolean isAccept(ELContext context, Object value) {
		// Only a value equal to Boolean.FALSE passes; null, true and the string "false" do not.
		return value != null && value.equals(false);
	}

	@Override
	protected Object returnValue(ELContext context, Object value) {
		final UIViewRoot root = FacesUtil.getContext().getViewRoot();
		if (root == null) {
			return value;
		} else {
			@SuppressWarnings("unchecked")
			List<String> noRenderList = (List<String>) root.getAttributes().get(WebConstants.inVisibleList);
			if (noRenderList != null && !noRenderList.isEmpty()) {
				// With a non-empty list, the result depends only on this id. For value false and
				// list [a], id b yields true and id a yields false.
				return !noRenderList.contains(getId());
			} else {
				return value;
			}
		}
	}

	@Override
	public Class<?> getType(ELContext context) {
		// Reports Boolean whatever the wrapped expression's own type is.
		return Boolean.class;
	}

	@Override
	public Class<?> getExpectedType() {
		return Boolean.class;
	}
}
