/*
 * Contract for testing whether a component's value passes its required check, with a CheckMsg
 * passed along.
 */
package com.zaldator.web.component;

import com.zaldator.core.share.message.CheckMsg;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public interface ComponentRequiredValidator {

    public boolean isRequiredValid(FacesContext context,
            UIComponent comp, Object value, CheckMsg message);

}
