/*
 * Callback contract for view events: implementations handle validation, value changes, actions,
 * dialog callbacks and controller initialization, while afterActionPerformed and both lookup hooks
 * default to no-ops and getKey defaults to the class name.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewController;

public interface ViewListener {
	
	default public String getKey(){
		return getClass().getName();
	}
	
	public boolean validateValue(ValidateEvent event);

	public void valueChange(ValueChangeEvent event);

	public void actionPerformed(ViewActionEvent event);
	
	public default void afterActionPerformed(ViewActionEvent vae){
	}

	public void dialogCallback(ViewActionEvent event);

	public default void lookupParameter(LookupDecorateEvent event) {

	}

	public default void lookupData(LookupDecorateEvent event) {

	}
	
	public void controllerInitialized(ViewController controller);
}
