/*
 * Wraps a ModuleController and passes validateValue straight through to the wrapped instance, so
 * validation behaves exactly as the wrapped controller's does. Everything else is inherited from
 * ModuleControllerWrapper.
 */
package com.zaldator.web.controller;

import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleControllerWrapper;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class ModuleControllerWrapTest extends ModuleControllerWrapper {
	
	public ModuleControllerWrapTest(ModuleController wrapped) {
		super(wrapped);
	}

	@Override
    public void validateValue(FacesContext context, UIComponent component, Object newValue) {
		this.getWrapped().validateValue(context,component,newValue);
    }
}
