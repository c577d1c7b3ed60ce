/*
 * Declares the dialog view component. It keeps the dialog's size, drag, resize and maximize
 * settings and reports the dialog view type and the single client event it accepts. The settings
 * live in the StateHelper, so they are kept with the component's saved state across requests.
 */
package com.zaldator.web.component.viewdefiner;

import com.zaldator.core.share.app.ViewType;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.web.handler.FormComponentHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

@CawFacesComponent(value = DialogDefiner.TYPE, 
		name = "dialog", 
		rendererType = "com.zaldator.web.dialogDefiner",
		handlerClass = FormComponentHandler.class)
public class DialogDefiner extends ViewDefiner {

	public static final String TYPE = "com.zaldator.web.dialogDefiner";

	/**
	 * This is the same family string that ViewDefiner returns, and it matches the componentFamily
	 * under which DialogDefinerRender is registered.
	 */
	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	protected enum DialogProperty {
		width,
		height,
		draggable,
		sizable,
		maximize
	}

	public void setWidth(int width) {
		getStateHelper().put(DialogProperty.width, width);
	}

	public void setHeight(int height) {
		getStateHelper().put(DialogProperty.height, height);
	}

    public int getWidth() {
    	// With nothing set, width and height read 0, draggable and maximize default to true, and
    	// sizable defaults to false.
    	return (Integer) getStateHelper().eval(DialogProperty.width, 0);
    }

    public int getHeight() {
    	return (Integer) getStateHelper().eval(DialogProperty.height, 0);
    }

    public void setDraggable(boolean draggable) {
    	getStateHelper().put(DialogProperty.draggable, draggable);
    }

    public boolean isDraggable() {
    	return (Boolean) getStateHelper().eval(DialogProperty.draggable, true);
    }

    public void setSizable(boolean sizable){
    	getStateHelper().put(DialogProperty.sizable, sizable);
    }

    public boolean isSizable(){
    	return (Boolean) getStateHelper().eval(DialogProperty.sizable, false);
    }

    public void setMaximize(boolean maximize) {
    	getStateHelper().put(DialogProperty.maximize, maximize);
    }

    public boolean isMaximize() {
    	return (Boolean) getStateHelper().eval(DialogProperty.maximize, true);
    }

	@Override
	public ViewType getViewType() {
		return ViewType.dialog;
	}

	/**
	 * dialogReturn is the only event a client behavior can be attached to on a dialog.
	 */
	private static final Collection<String> EVENT_NAMES =
			Collections.unmodifiableCollection(Arrays.asList("dialogReturn"));

	@Override
	public Collection<String> getEventNames() {
		return EVENT_NAMES;
	}
}
