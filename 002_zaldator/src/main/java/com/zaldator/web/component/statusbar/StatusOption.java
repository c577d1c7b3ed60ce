/*
 * Adapts a configuration Option to StatusObject by reading its "text" attribute as the status
 * text, with an empty string as the fallback. State saving and restoring go straight to the
 * wrapped Option, so entries kept in StatusBar's state helper survive between requests.
 */
package com.zaldator.web.component.statusbar;

import com.zaldator.ui.config.Option;
import com.zaldator.web.config.StatusObject;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;

public class StatusOption implements StatusObject, StateHolder {

    private static final long serialVersionUID = 3002369450800717800L;
    private Option option;

    public StatusOption() {
        // JSF creates StateHolder objects through the public no-argument constructor before
        // calling restoreState, so this builds an empty "status" Option for that state to fill.
        this.option = new Option("status");
    }

    public StatusOption(Option option) {
        this.option = option;
    }

    @Override
    public String getStatusText() {
        return (String)option.eval("text","");
    }


    @Override
    public Object saveState(FacesContext context) {
        return option.saveState(context);
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        option.restoreState(context, state);
    }

    @Override
    public boolean isTransient() {
        // This always returns false, so the entry is always saved; setTransient ignores its
        // argument.
        return false;
    }

    @Override
    public void setTransient(boolean newTransientValue) {

    }
}
