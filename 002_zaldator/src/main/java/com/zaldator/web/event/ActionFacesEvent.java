/*
 * Deprecated marker interface that only re-exposes the ui-package ActionFacesEvent contract.
 */
package com.zaldator.web.event;

@Deprecated
public interface ActionFacesEvent extends com.zaldator.ui.event.ActionFacesEvent {

}
