/*
 * Base helper for form inputs. It accepts every attribute value, applies nothing to tags or
 * components, and refuses to modify "required" or "markedRequired" once they are true.
 */
package com.zaldator.web.udf;

import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.web.config.ComponentConfig;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

public class FormInputHelper extends BaseUdfHelper {

	public FormInputHelper(ComponentConfig config) {
		super(config);
	}

	@Override
	public boolean validateAttribute(String name, Object value, DdColumn dd,
			Map<String, Object> attributes, String messageTarget) {
		return true;
	}

	@Override
	public void applyTag(FaceletContext ctx, UIComponent component, Tag tag) {
	}

	@Override
	public void applyAttribute(FacesContext context, UIComponent component, Map<String, Object> attributes) {
	}

	@Override
	public boolean modifyAttribute(String name, DdColumn dd,
			Map<String, Object> attributes) {
		boolean modify = true;
		// For example, required = "true" gives modify = false, so false is returned without asking
		// the superclass; an absent value defaults to "false" and the call is delegated.
		if(name.equals("required") || name.equals("markedRequired")) {
			modify = !Boolean.parseBoolean(attributes.getOrDefault(name, "false").toString());
		}
		if(modify) {
			return super.modifyAttribute(name, dd, attributes);
		}
		return modify;
	}

}
