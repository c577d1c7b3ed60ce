/*
 * Form input helper that accepts every attribute value and applies nothing to tags or components.
 * visitAttribute ties the "localeSensitive" attribute to the column: when that attribute is
 * configured as visitable, it is visited only for internationalised fields. Every other attribute,
 * and any call without a column, is visited.
 */
package com.zaldator.web.udf;

import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

public class LocaleSensitiveHelper extends FormInputHelper {

	public LocaleSensitiveHelper(ComponentConfig config) {
		super(config);
	}


	@Override
	public boolean validateAttribute(String name, Object value, DdColumn dd,
			Map<String, Object> attributes, String messageTarget) {
		return true;
	}

	@Override
	public boolean visitAttribute(String name, DdColumn dd) {
		if(name.equals("localeSensitive") && dd != null) {
			// A missing or non-visitable attribute falls through to true, so the column's field
			// type is consulted only for a visitable attribute.
			ComponentAttribute attribute = getAttribute(name);
			if(attribute != null && attribute.isVisitable()) {
				return dd.isI18nField();
			}
		}
		return true;
	}

	@Override
	public void applyTag(FaceletContext ctx, UIComponent component, Tag tag) {
	}

	@Override
	public void applyAttribute(FacesContext context, UIComponent component, Map<String, Object> attributes) {
	}


}
