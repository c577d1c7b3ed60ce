/*
 * Callback contract for checking a FrameWizardChangeEvent against the faces context and component,
 * signalling rejection by throwing ValidatorException.
 */
package com.zaldator.web.component.wizard;

import java.util.EventListener;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

public interface FrameWizardValidator extends EventListener {

    void validate(FacesContext context, UIComponent component, FrameWizardChangeEvent event)
            throws ValidatorException;

}
