/*
 * Abstract, serializable factory that builds a ViewController from a faces context and view root;
 * subclasses supply createViewController, and getWrapped returns null unless overridden.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewController;

import java.io.Serializable;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public abstract class ViewControllerFactory implements Serializable {
	private static final long serialVersionUID = 1L;

	public ViewControllerFactory getWrapped() {
		return null;
	}

	public abstract ViewController createViewController(FacesContext context,
                                                        UIViewRoot viewRoot);
}
