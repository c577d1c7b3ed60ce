/*
 * Declares the frame view component. It reports the frame view type and lists the five client
 * events a frame accepts behaviors for, and it inherits the extension and code settings from
 * ViewDefiner.
 */
package com.zaldator.web.component.viewdefiner;

import com.zaldator.core.share.app.ViewType;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.web.handler.FormComponentHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

@CawFacesComponent(value = FrameDefiner.TYPE, 
	name = "frame", 
	rendererType = "com.zaldator.web.frameDefiner",
	handlerClass = FormComponentHandler.class)
public class FrameDefiner extends ViewDefiner {

	public static final String TYPE = "com.zaldator.web.frameDefiner";

	protected enum FrameProperty {
	}

	/**
	 * The list is unmodifiable, so callers of getEventNames cannot change it.
	 */
	private static final Collection<String> EVENT_NAMES = Collections
			.unmodifiableCollection(Arrays.asList("opened", "closed", "actived", "deactived", "dialogReturn"));

	@Override
	public Collection<String> getEventNames() {
		return EVENT_NAMES;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.frame;
	}
}
