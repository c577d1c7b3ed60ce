/*
 * Converts pick-list items to JSON text with fastjson and parses that text back into
 * PicklistDemoItem objects, so each item's value on the page is its full JSON form.
 */
package com.zaldator.ui.test.picklist;

import com.alibaba.fastjson.JSON;
import com.zaldator.ui.config.CawConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

@CawConverter
public class PicklistDemoConverter implements Converter{

	/**
	 * Any JSON object text comes back as a new PicklistDemoItem built from its fields.
	 */
	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		return JSON.parseObject(value, PicklistDemoItem.class);
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) {
		return JSON.toJSONString(value);
	}
	
}
