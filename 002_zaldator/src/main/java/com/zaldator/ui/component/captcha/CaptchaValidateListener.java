/*
 * Listener contract that CaptchaValidateEvent calls through processAction to deliver a captcha
 * outcome.
 */
package com.zaldator.ui.component.captcha;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public interface CaptchaValidateListener extends FacesListener {

    void processAction(FacesEvent event) throws AbortProcessingException;

}
