/*
 * Value expression that decides whether a component is disabled. With global control on, an
 * editing view forces true, and censored or hidden field rights force true. Otherwise the result
 * comes from super. returnValue can then force true from the root's "disabled" attribute, or
 * replace the result with membership in the root's disabled-id list.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.ui.util.FacesUtil;

import java.util.List;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIViewRoot;

public class DisableAttributeDecorator extends SystemPropertyExpressionDecorator {

	private static final long serialVersionUID = 2383589464879146986L;
	private boolean globalControl = true;
	public DisableAttributeDecorator(ValueExpression orgExpression, String id) {
		super(orgExpression, id);
	}

	public DisableAttributeDecorator(ValueExpression orgExpression, String id, boolean globalControl) {
		super(orgExpression, id);
		this.globalControl = globalControl;
	}
	
	@Override
	public Object getValue(ELContext context) {
		if(globalControl) {
			// The view data is read as a lambda argument of the EL context; if it is absent, the
			// editing check is skipped.
			final ViewData viewData = (ViewData)context.getLambdaArgument("viewData");
			if(viewData != null && viewData.isStatus("editing")){
				return true;
			}
		}
		if(fieldRight.equals(FieldRight.censored) || fieldRight.equals(FieldRight.hidden))
			return true;
		return super.getValue(context);
	}

	@Override
	protected boolean isAccept(ELContext context, Object value) {
		// Only a value equal to Boolean true is accepted; null and false are not.
		return value != null && value.equals(true);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected Object returnValue(ELContext context, Object value) {
		UIViewRoot root = FacesUtil.getContext().getViewRoot();
		if (root == null) return value;
		
		// The root's "disabled" attribute may be a Boolean or a ValueExpression, and either one
		// evaluating to true disables the component.
		if(globalControl && root.getAttributes().containsKey("disabled")) {
			Object rootdisabled = root.getAttributes().get("disabled");
			if(rootdisabled instanceof Boolean) {
				if ((Boolean) rootdisabled)
					return true; // disabled
			}else {
				Boolean expressionValue = (Boolean) ((ValueExpression) rootdisabled).getValue(context);
				if (expressionValue != null && expressionValue)
					return true;
			}
		}
		if (getId() == null || getId().isEmpty())
			return value;

		List<String> noRenderList = (List<String>) root.getAttributes()
				.get("com.zaldator.web.faces.disabledList");
		if (noRenderList == null || noRenderList.isEmpty())
			return value;

		// With an id and a non-empty list, membership replaces the incoming value, e.g. value true
		// but id not listed returns false.
		return noRenderList.contains(getId());
	}

	
	@Override
	public Class<?> getType(ELContext context) {
		return Boolean.class;
	}

	
	@Override
	public Class<?> getExpectedType() {
		return Boolean.class;
	}

}
