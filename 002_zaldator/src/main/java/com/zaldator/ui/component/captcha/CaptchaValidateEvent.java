/*
 * Carries the pass or fail outcome of a captcha check as a JSF event on the captcha component; it
 * is delivered only to CaptchaValidateListener instances, through their processAction.
 */
package com.zaldator.ui.component.captcha;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class CaptchaValidateEvent extends FacesEvent {

    private static final long serialVersionUID = -3338796956012557694L;

    /**
     * Starts as true, but the constructor always overwrites it with the given result.
     */
    private boolean validateResult = true;

    public CaptchaValidateEvent(UIComponent component, boolean result) {
        super(component);
        this.validateResult = result;
    }

    public boolean getValidateResult() {
        return this.validateResult;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        return listener instanceof CaptchaValidateListener;
    }

    @Override
    public void processListener(FacesListener listener) {
        ((CaptchaValidateListener) listener).processAction(this);
    }
}
