/*
 * Default factory that ignores both the context and the view root and returns a new
 * ViewControllerImpl on every call, so no two callers share one.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewControllerImpl;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class ViewControllerFactoryImpl extends ViewControllerFactory {

	@Override
	public ViewController createViewController(FacesContext context,
                                               UIViewRoot viewRoot) {
		return new ViewControllerImpl();
	}
}
