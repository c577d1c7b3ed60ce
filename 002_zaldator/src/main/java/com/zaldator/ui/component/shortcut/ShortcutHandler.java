/*
 * A shortcut component that gathers key-event options as Ajax client behaviors for its renderer.
 * Options named keyEvent are accepted; each is wrapped in an OptionAjaxBehavior, may get a
 * listener built from its listener attribute, and is added under the behavior's own event name.
 * The event-name collection reports that it contains every name, so the event-name check made when
 * a behavior is added passes for any name an option yields.
 */
package com.zaldator.ui.component.shortcut;

import com.zaldator.ui.behavior.ajax.AjaxBehaviorListenerImpl;
import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;

import java.util.ArrayList;
import java.util.Collection;

import javax.el.MethodExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

@CawFacesComponent(
		value = ShortcutHandler.COMPONENT_TYPE,
		name = "shortcut",
		rendererType = ShortcutHandler.RENDER_TYPE)
public class ShortcutHandler extends UIComponentBase implements ClientBehaviorHolder, OptionContainer {

	public static final String COMPONENT_TYPE = "com.zaldator.web.shortcutHandler";
	public static final String RENDER_TYPE = "com.zaldator.web.shortcutHandler";

	/**
	 * Shared by all instances; contains() answers true for any object, so no event name is
	 * rejected when addClientBehavior checks it.
	 */
	private static final ContainAllCollection eventNames = new ContainAllCollection();

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	@Override
	@SuppressWarnings("all")
	public Collection<String> getEventNames() {
		return eventNames;
	}

	private static class ContainAllCollection extends ArrayList<String> {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean contains(Object o) {
			return true;
		}
	}

	@Override
	public Class<?> getOptionType(String optionName, String attribute) {
		// A type that OptionAjaxBehavior knows for the attribute wins; any other attribute is
		// treated as a String.
		Class<?> type = OptionAjaxBehavior.getAttributeType(attribute);
		if(type != null) {
			return type;
		}
		return String.class;
	}

	@Override
	public boolean optionAccept(String optionName) {
		// Only options named exactly keyEvent are applied, and the match is case-sensitive.
		return "keyEvent".equals(optionName);
	}

	@Override
	public void applyOption(FaceletContext ctx, Option option) {
		OptionAjaxBehavior keyEvent = new OptionAjaxBehavior(option);

		// The listener attribute is evaluated before the containsAttribute check; when present its
		// array must hold at least two method expressions, used in index order 0 then 1.
		MethodExpression[] listenerExpression = (MethodExpression[]) option.eval("listener");
		if (option.containsAttribute("listener")) {
			keyEvent.addAjaxBehaviorListener(new AjaxBehaviorListenerImpl(listenerExpression[0], listenerExpression[1]));
		}

		// The event name used as the key here is what ShortcutRenderer later emits as each
		// shortcut's code.
		addClientBehavior(keyEvent.getEvent(), keyEvent);
	}
}
