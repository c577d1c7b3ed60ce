/*
 * A wizard step panel that keeps its title, style, menu code, frame URL and parameters in the JSF
 * state helper, and its own validator list outside it. FrameWizard finds a step by its stored
 * index and runs this step's validators when a change event targets it. Facelet param options
 * arrive through applyOption and are merged into getParams. View listeners come from the listener
 * attribute, which may be an instance, a class name or a collection. Because the validator list is
 * a plain field, saveState and restoreState pack it beside the superclass state.
 */
package com.zaldator.web.component.wizard;

import com.zaldator.core.server.util.ServerUtil;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@CawFacesComponent(value = "com.zaldator.web.frameStep", name = "frameStep", rendererType = "com.zaldator.web.frameStep")
public class FrameStep extends UIPanel implements OptionContainer, CawCompListener {

	/**
	 * Keys into the state helper; toString returns a custom name when one is given, but every
	 * constant here uses the no-argument constructor, so the enum name is the key.
	 */
	public static enum PropertyKeys {
		paramOption, stepIndex, listener, title, styleClass, style, validate, beforeValidate, menuCode, frameUrl, frameKey, params;
		String toString;

		PropertyKeys(String toString) {
			this.toString = toString;
		}

		PropertyKeys() {
		}

		@Override
		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}
	}

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	public void setTitle(String title) {
		getStateHelper().put(PropertyKeys.title, title);
	}

	public String getTitle() {
		return (String) getStateHelper().eval(PropertyKeys.title);
	}

	public void setMenuCode(String menuCode) {
		getStateHelper().put(PropertyKeys.menuCode, menuCode);
	}

	public String getMenuCode() {
		return (String) getStateHelper().eval(PropertyKeys.menuCode);
	}

	protected void setFrameUrl(String url) {
		getStateHelper().put(PropertyKeys.frameUrl, url);
	}

	protected String getFrameUrl() {
		return (String) getStateHelper().eval(PropertyKeys.frameUrl);
	}

	/**
	 * Creates a random key on the first call and stores it in the state helper, so later calls and
	 * restored views return the same key.
	 */
	protected String getListenerKey() {
		String key = (String) getStateHelper().eval(PropertyKeys.frameKey);
		if (FacesUtil.isEmpty(key)) {
			key = UUID.randomUUID().toString();
			getStateHelper().put(PropertyKeys.frameKey, key);
		}
		return key;
	}

	protected void setStepIndex(int index) {
		getStateHelper().put(PropertyKeys.stepIndex, index);
	}

	protected int getStepIndex() {
		// Returns -1 when no index was ever set.
		return (Integer) getStateHelper().eval(PropertyKeys.stepIndex, -1);
	}

	/**
	 * This setter name differs from the getter's; the styleClass attribute binds through
	 * setStyleClass below.
	 */
	public void setStyleClsss(String styleClass) {
		getStateHelper().put(PropertyKeys.styleClass, styleClass);
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(PropertyKeys.styleClass, styleClass);
	}

	public String getStyleClass() {
		return (String) getStateHelper().eval(PropertyKeys.styleClass);
	}

	public void setStyle(String style) {
		getStateHelper().put(PropertyKeys.style, style);
	}

	public String getBeforeValidate() {
		return (String) getStateHelper().eval(PropertyKeys.beforeValidate);
	}

	public void setBeforeValidate(String process) {
		getStateHelper().put(PropertyKeys.beforeValidate, process);
	}

	public String getStyle() {
		return (String) getStateHelper().eval(PropertyKeys.style);
	}

	public void setListener(Object listener) {
		getStateHelper().put(PropertyKeys.listener, listener);
	}

	public Object getListener() {
		return getStateHelper().eval(PropertyKeys.listener);
	}

	/**
	 * Turns the listener attribute into a list. An instance is used directly, a String is loaded
	 * as a class and instantiated only if it implements ViewListener, and a Collection is added
	 * whole. Load or instantiation failures are printed and skipped. Returns null rather than an
	 * empty list when nothing resolved.
	 */
	public Collection<ViewListener> getViewListener() {
		Object listener = getListener();
		if (listener != null) {
			List<ViewListener> listeners = new ArrayList<ViewListener>();
			if (listener instanceof ViewListener) {
				listeners.add((ViewListener) listener);
			} else if (listener instanceof String) {
				try {
					Class<?> clazz = ServerUtil.loadClass((String) listener, getClass());
					if (ViewListener.class.isAssignableFrom(clazz)) {
						ViewListener newListener = (ViewListener) clazz.newInstance();
						listeners.add(newListener);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Collection.class.isAssignableFrom(listener.getClass())) {
				listeners.addAll((Collection) listener);
			}
			if (!listeners.isEmpty()) {
				return listeners;
			}
		}
		return null;
	}

	public void setParams(Map<String, String> params) {
		getStateHelper().put(PropertyKeys.params, params);
	}

	public Map<String, String> getParams() {
		// The merged map is cached in transient state, so options are merged once per request and
		// the cached map is not saved with the view.
		Map<String, String> params = (Map<String, String>) getTransientStateHelper().getTransient(PropertyKeys.params);
		if (params == null) {
			params = (Map<String, String>) getStateHelper().eval(PropertyKeys.params);
			if (params == null) {
				params = new HashMap<String, String>();
			}
			// Options added by applyOption are laid over the params map: an option with a null
			// value is skipped, and one whose name matches an existing key replaces it. E.g.
			// params {a=1} and an option name=a value=2 give {a=2}.
			List<Option> paramOption = (List) getStateHelper().get(PropertyKeys.paramOption);
			if (paramOption != null && !paramOption.isEmpty()) {
				for (Option option : paramOption) {
					Object value = option.getAttributeValue("value");
					if (value != null) {
						params.put((String) option.getAttributeValue("name"), value.toString());
					}
				}
			}
			getTransientStateHelper().putTransient(PropertyKeys.params, params);
		}
		return params;
	}

	/**
	 * Runs every validator even after one marks the event invalid, whereas FrameWizard.broadcast
	 * stops at the first failure.
	 */
	public void validate(FacesContext context, FrameWizardChangeEvent event) {
		FrameWizardValidator[] validators = getValidators();
		if (validators.length > 0) {
			for (FrameWizardValidator v : validators) {
				v.validate(context, this, event);
			}
		}
	}

	private static final FrameWizardValidator[] EMPTY_VALIDATOR = new FrameWizardValidator[0];

	/**
	 * Kept outside the state helper, so saveState and restoreState must carry it themselves.
	 */
	List<FrameWizardValidator> validators;

	/**
	 * Returns a copy, or a shared empty array when none were added, so callers can loop without a
	 * null check.
	 */
	public FrameWizardValidator[] getValidators() {
		return validators != null
				? validators.toArray(new FrameWizardValidator[validators.size()])
				: EMPTY_VALIDATOR;
	}

	/**
	 * Null is rejected; the list is created on first use, and duplicates are kept in insertion
	 * order.
	 */
	public void addValidator(FrameWizardValidator validator) {
		if (validator == null) {
			throw new NullPointerException();
		}
		if (validators == null) {
			validators = new ArrayList<FrameWizardValidator>();
		}
		validators.add(validator);
	}

	@Override
	public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
		// Registers ValidatorRule.Instance with the Facelet metaruleset built for this tag.
		metaRule.addRule(ValidatorRule.Instance);
		return metaRule;
	}

	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
	}

	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
	}

	@Override
	public Object saveState(FacesContext context) {
		if (context == null) {
			throw new NullPointerException();
		}
		Object[] result = null;
		// count is a bit mask: bit 1 means superclass state is present, bit 2 means validator
		// state is present.
		int count = 0;
		Object superState = super.saveState(context);
		if (superState != null) {
			++count;
		}
		Object validatorsState = (validators != null) ? UIComponentBase.saveAttachedState(context, validators) : null;
		if (validatorsState != null) {
			count += 2;
		}
		if (count > 0) {
			int size = 0;
			// Counts set bits by clearing the lowest one each pass, which gives the number of
			// stored parts. E.g. count 3 gives size 2 and the array [3, superState,
			// validatorsState]; count 2 gives [2, validatorsState].
			for (int num = count; num > 0; num &= num - 1) {
				++size;
			}
			result = new Object[size + 1];
			int pointer = 0;
			result[pointer++] = Integer.valueOf(count);
			if (superState != null) {
				result[pointer++] = superState;
			}
			if (validatorsState != null) {
				result[pointer++] = validatorsState;
			}
		}
		return result;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		if (context == null) {
			throw new NullPointerException();
		}
		if (state == null) {
			return;
		}
		// Reads the parts in the order saveState wrote them, advancing pointer only for set bits,
		// so the mask in slot 0 must match the layout that follows it.
		Object[] values = (Object[]) state;
		int info = (Integer) values[0];
		int pointer = 1;
		if ((info & 0x1) > 0) {
			super.restoreState(context, values[pointer++]);
		}
		if ((info & 0x2) > 0) {
			this.validators = (List<FrameWizardValidator>) UIComponentBase.restoreAttachedState(context,
					values[pointer++]);
		}
	}

	@Override
	public Class<?> getOptionType(String optionName, String attribute) {
		// The name attribute of a param option is typed as String; every other attribute stays
		// Object.
		if (attribute.equals("name")) {
			return String.class;
		}
		return Object.class;
	}

	@Override
	public boolean optionAccept(String optionName) {
		// Only child options named param are accepted.
		return "param".equals(optionName);
	}

	@Override
	public void applyOption(FaceletContext ctx, Option option) {
		// Appends to a list in the state helper that getParams reads later.
		getStateHelper().add(PropertyKeys.paramOption, option);
	}

}
