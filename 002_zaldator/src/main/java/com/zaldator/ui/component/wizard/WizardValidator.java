/*
 * Validation callback a WizardStep calls with itself and a WizardChangeEvent, once for each
 * registered step validator or visit validator.
 */
package com.zaldator.ui.component.wizard;

import java.util.EventListener;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

public interface WizardValidator extends EventListener {
  public void validate(FacesContext context, UIComponent component,
      WizardChangeEvent event) throws ValidatorException;
}
