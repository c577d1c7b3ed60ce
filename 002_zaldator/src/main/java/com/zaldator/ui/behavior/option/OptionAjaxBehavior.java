/*
 * A client behavior whose ajax settings all come from an Option object and not from fields of its
 * own. Every getter asks the option for a named value through eval, and the static ajaxProperty
 * map records the type expected for each of those names. The renderer is chosen by
 * getRendererType. Listeners go into ClientBehaviorBase's listener list. Partial state saving
 * stores only the superclass state until the initial state is cleared, and after that the option
 * is saved as well.
 */
package com.zaldator.ui.behavior.option;

import com.zaldator.ui.component.CawFaces;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.Option;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.component.behavior.ClientBehaviorBase;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.AjaxBehaviorListener;

public class OptionAjaxBehavior extends ClientBehaviorBase implements AjaxSource {

	/**
	 * Returns null for a name that has no entry in ajaxProperty.
	 */
	public static Class<?> getAttributeType(String attribute) {
		return ajaxProperty.get(attribute);
	}

	/**
	 * Every getter dereferences this field, so an instance built with the no-argument constructor
	 * needs restoreState to supply it before any getter is called.
	 */
	private Option option;

	/**
	 * Filled once in the static block below and only read afterwards; listener maps to
	 * AjaxBehaviorEvent, not to a method type.
	 */
	private static final Map<String, Class<?>> ajaxProperty = new HashMap<String, Class<?>>();

	static {
		ajaxProperty.put("disabled", Boolean.class);
		ajaxProperty.put("event", String.class);
		ajaxProperty.put("process", String.class);
		ajaxProperty.put("update", String.class);
		ajaxProperty.put("onstart", String.class);
		ajaxProperty.put("onerror", String.class);
		ajaxProperty.put("onsuccess", String.class);
		ajaxProperty.put("oncomplete", String.class);
		ajaxProperty.put("immediate", Boolean.class);
		ajaxProperty.put("listener", AjaxBehaviorEvent.class);
		ajaxProperty.put("global", Boolean.class);
		ajaxProperty.put("async", Boolean.class);
		ajaxProperty.put("partialSubmit", Boolean.class);
		ajaxProperty.put("delay", String.class);
		ajaxProperty.put("timeout", Integer.class);
		ajaxProperty.put("ignoreAutoUpdate", Boolean.class);
        ajaxProperty.put("actionCommand", String.class);
	}

	/**
	 * JSF state restoration needs a public no-argument constructor; the option then arrives
	 * through restoreState.
	 */
	public OptionAjaxBehavior() {
	}

	public OptionAjaxBehavior(Option option) {
		this.option = option;
	}

	@Override
	public String getRendererType() {
		return CawFaces.RenderKit.optionAjaxBehavior;
	}

	@Override
	public String getOnstart() {
		// The result of eval is cast to String, so a value of any other type fails here with
		// ClassCastException.
		return (String) option.eval("onstart");
	}

	@Override
	public String getOncomplete() {
		return (String) option.eval("oncomplete");
	}

	@Override
	public String getOnsuccess() {
		return (String) option.eval("onsuccess");
	}

	@Override
	public String getOnerror() {
		return (String) option.eval("onerror");
	}

	@Override
	public String getUpdate() {
		return (String)option.eval("update");
	}

	@Override
	public String getProcess() {
		return (String)option.eval("process");
	}

	@Override
	public boolean isGlobal() {
		// The second argument passed to eval differs by flag: true for global and partialSubmit,
		// false for async, disabled, immediate and ignoreAutoUpdate, and 0 for timeout. The cast
		// result is then unboxed.
		return (Boolean) option.eval("global", true);
	}

	@Override
	public boolean isAsync() {
		return (Boolean) option.eval("async", false);
	}

	@Override
	public boolean isPartialSubmit() {
		return (Boolean) option.eval("partialSubmit", true);
	}

	/**
	 * Tests only whether the key is present, so a partialSubmit set to false still counts as set.
	 */
	@Override
	public boolean isPartialSubmitSet() {
		return option.containsAttribute("partialSubmit");
	}

	public boolean isDisabled() {
		return (Boolean) option.eval("disabled", false);
	}

	public boolean isImmediate() {
		return (Boolean) option.eval("immediate", false);
	}

	public boolean isImmediateSet() {
		return option.containsAttribute("immediate");
	}

	public String getDelay() {
		return (String) option.eval("delay");
	}

	public int getTimeout() {
		return (Integer) option.eval("timeout", 0);
	}

	public boolean isIgnoreAutoUpdate() {
			return (Boolean) option.eval("ignoreAutoUpdate", false);
	}

	public String getEvent() {
		return (String) option.eval("event");
	}

	public Option getOption() {
		return option;
	}

	public void addAjaxBehaviorListener(AjaxBehaviorListener listener) {
		super.addBehaviorListener(listener);
	}

	public void removeAjaxBehaviorListener(AjaxBehaviorListener listener) {
		super.removeBehaviorListener(listener);
	}


	/**
	 * A null context is rejected at once with NullPointerException.
	 */
	public Object saveState(FacesContext context) {
		if (context == null) {
			throw new NullPointerException();
		} else {
			Object superState = super.saveState(context);
			Object[] values;
			// After markInitialState the option is treated as unchanged, so only the superclass
			// state is kept, and null is returned when that is null too.
			if (this.initialStateMarked()) {
				values = superState == null ? null : new Object[]{superState};
			} else {
				// Full state is a two-element array: the superclass state, then the option saved
				// through saveAttachedState.
				values = new Object[2];
				values[0] = superState;
				values[1] = UIComponentBase.saveAttachedState(context, this.option);
			}

			return values;
		}
	}

	public void restoreState(FacesContext context, Object state) {
		if (context == null) {
			throw new NullPointerException();
		} else {
			if (state != null) {
				Object[] values = (Object[]) state;
				super.restoreState(context, values[0]);
				// A one-element array came from a partial save, so the current option is kept; a
				// longer array replaces it and clears the initial state.
				if (values.length != 1) {
					this.option = (Option) UIComponentBase.restoreAttachedState(context, values[1]);
					this.clearInitialState();
				}
			}

		}
	}
}
