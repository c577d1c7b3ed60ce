/*
 * Handler for JqGridEvent, chosen by the action command it reports.
 */
package com.zaldator.ui.component.jqGrid;

import javax.faces.event.FacesListener;

public interface JqGridListener extends FacesListener {
    String getActionCommand();

    void processAction(JqGridEvent jqGridEvent);
}
