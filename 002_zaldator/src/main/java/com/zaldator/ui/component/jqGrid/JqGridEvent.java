/*
 * A faces event on a JqGrid that carries an action command and a request key. It is delivered only
 * to a JqGridListener whose command StringLib.isEqual finds equal to its own, and it hands itself
 * to that listener's processAction.
 */
package com.zaldator.ui.component.jqGrid;

import com.zaldator.core.share.lib.StringLib;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class JqGridEvent extends FacesEvent {
    private static final long serialVersionUID = -1383428735507656534L;

    private String actionCommand = "";
    private String longReqKey = "";

    public JqGridEvent(UIComponent component, String actionCommand, String longReqKey) {
        super(component);
        this.actionCommand = actionCommand;
        this.longReqKey = longReqKey;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        return (listener instanceof JqGridListener && StringLib
            .isEqual(actionCommand, ((JqGridListener) listener).getActionCommand()));
    }

    /**
     * The cast holds because JSF calls processListener only for listeners that
     * isAppropriateListener has accepted.
     */
    @Override
    public void processListener(FacesListener listener) {
        ((JqGridListener) listener).processAction(this);
    }

    public String getLongReqKey() {
        return longReqKey;
    }
}
