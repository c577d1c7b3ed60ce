/*
 * A single hook that lets a component configure a converter for a given context before the
 * converter is used.
 */
package com.zaldator.ui.component;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public interface CawConverterHelper {

	void prepareConverter(FacesContext context, UIComponent component, Converter converter);

}
