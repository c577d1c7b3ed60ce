/*
 * Declares one callback that takes the current FacesContext and a list of FacesMessage objects to
 * handle.
 */
package com.zaldator.ui.application;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public interface MessageHandler {
    void handleMessage(FacesContext facesContext, List<FacesMessage> list);
}
