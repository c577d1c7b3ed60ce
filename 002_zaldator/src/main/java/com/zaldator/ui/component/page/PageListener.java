/*
 * The callback contract for delivering a PageEvent through a component's listener list.
 */
package com.zaldator.ui.component.page;

import javax.faces.event.FacesListener;

public interface PageListener extends FacesListener {

    void processAction(PageEvent event);
}
