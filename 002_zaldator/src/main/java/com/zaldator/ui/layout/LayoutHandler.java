/*
 * Contract for laying out a JSF component within the current faces context.
 */
package com.zaldator.ui.layout;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public interface LayoutHandler {
	void doLayout(FacesContext ctx, UIComponent component) throws IOException;
}
