/*
 * Declares a dropdown-style single-select input component whose settings live in the JSF
 * StateHelper, so they survive between requests. The option list, styling, disabled and readonly
 * flags, icon placement, menu alignment, arrow and live search are each stored under a
 * PropertyKeys entry. Readers fall back to defaults when nothing was set. ButtonSelectRenderer
 * reads these values to build the markup. It decodes the submitted value back into this UIInput.
 * The supported client event names let page behaviors attach to it.
 */
package com.zaldator.ui.component.buttonselect;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.CawUI;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;

@ResourceDependencies({
	@ResourceDependency(library="js/main", name="jquery.min.js"),
	@ResourceDependency(library="bootstrap4/js", name="tether.min.js"),
	@ResourceDependency(library="bootstrap4/js", name="bootstrap.min.js"),
	@ResourceDependency(library="js/cawfaces", name="cawfaces.min.js"),
	@ResourceDependency(library="bootstrap4/css", name="bootstrap.min.css")
})
@CawFacesComponent(value="com.zaldator.faces.buttonSelect", name="buttonSelect", rendererType="com.zaldator.faces.buttonSelect")
public class ButtonSelect extends UIInput implements ClientBehaviorHolder, CawComponent, BootstrapColorable, BootstrapSizable {

	@Override
	public String getFamily() {
		return "com.macfaces.component";
	}


	// Every constant uses the no-argument constructor, so toString falls back to the constant
	// name, for example "dataOptions", and that name becomes the state key.
	protected enum PropertyKeys {
		dataOptions, style, styleClass, 
		colorStyle, sizeStyle,
		disabled, readonly, iconPos, withArrow,
		menuAlign, liveSearch;

		String toString;

		PropertyKeys(String toString) {
			this.toString = toString;
		}

		PropertyKeys() {
		}

		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}

	}

	public void setDataOptions(List<BtnSelectOption> options) {
		getStateHelper().put(PropertyKeys.dataOptions, options);
	}

	// eval returns the stored list, or evaluates the value expression bound to dataOptions when
	// the page bound one.
	public List<BtnSelectOption> getDataOptions() {
		return (List)getStateHelper().eval(PropertyKeys.dataOptions);
	}

	// Caches the list in transient state under "AllListOption", which is not saved with the view.
	// The data options are therefore evaluated once per request, and the renderer's two calls see
	// the same list. A null result is not cached, so it is looked up again on each call.
	public List<BtnSelectOption> getAllOptions() {
		List<BtnSelectOption> listOption = (List)getTransientStateHelper().getTransient("AllListOption");
		if (listOption == null) {
			listOption = getDataOptions();
			getTransientStateHelper().putTransient("AllListOption", listOption);
		}
		return listOption;
	}

	public String getRole() {
		return "buttonSelect";
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(PropertyKeys.styleClass, styleClass);
	}

	public String getStyleClass() {
		return (String)getStateHelper().eval(PropertyKeys.styleClass);
	}

	public void setStyle(String style) {
		getStateHelper().put(PropertyKeys.style, style);
	}

	public String getStyle() {
		return (String)getStateHelper().eval(PropertyKeys.style);
	}


	@Override
	public String getCawObj() {
		return null;
	}

	public void setColorStyle(String colorStyle) {
		getStateHelper().put(PropertyKeys.colorStyle, colorStyle);
	}

	public String getColorStyle() {
		// Falls back to the name of the primary color constant when no color style is set.
		return (String)getStateHelper().eval(PropertyKeys.colorStyle, CawUI.BootstrapColor.primary.name());
	}

	public void setSizeStyle(String sizeStyle) {
		getStateHelper().put(PropertyKeys.sizeStyle, sizeStyle);
	}

	public String getSizeStyle() {
		return (String)getStateHelper().eval(PropertyKeys.sizeStyle);
	}

	public void setDisabled(boolean disabled) {
		getStateHelper().put(PropertyKeys.disabled, Boolean.valueOf(disabled));
	}

	// Defaults to false. readonly, withArrow and liveSearch follow the same pattern.
	public boolean isDisabled() {
		return ((Boolean)getStateHelper().eval(PropertyKeys.disabled, Boolean.valueOf(false))).booleanValue();
	}

	public void setReadonly(boolean readonly) {
		getStateHelper().put(PropertyKeys.readonly, Boolean.valueOf(readonly));
	}

	public boolean isReadonly() {
		return ((Boolean)getStateHelper().eval(PropertyKeys.readonly, Boolean.valueOf(false))).booleanValue();
	}

	// Defaults to "left". The renderer places icons only for exactly "left" or "right", so any
	// other value renders no icons.
	public String getIconPos() {
		return (String)getStateHelper().eval(PropertyKeys.iconPos, "left");
	}
	public void setIconPos(String _iconPos) {
		getStateHelper().put(PropertyKeys.iconPos, _iconPos); 
	} 

	public void setWithArrow(boolean withArrow) {
		getStateHelper().put(PropertyKeys.withArrow, Boolean.valueOf(withArrow));
	}
	public boolean isWithArrow() {
		return ((Boolean)getStateHelper().eval(PropertyKeys.withArrow, Boolean.valueOf(false))).booleanValue();
	}
	public void setMenuAlign(String align) {
		getStateHelper().put(PropertyKeys.menuAlign, align);
	}

	// Defaults to "left". The renderer adds the right-aligned menu class only for "right", in any
	// letter case.
	public String getMenuAlign() {
		return (String)getStateHelper().eval(PropertyKeys.menuAlign, "left");
	}

	public void setLiveSearch(boolean search) {
		getStateHelper().put(PropertyKeys.liveSearch, Boolean.valueOf(search));
	}
	public boolean isLiveSearch() {
		return ((Boolean)getStateHelper().eval(PropertyKeys.liveSearch, Boolean.valueOf(false))).booleanValue();
	}

	// These are the event names reported to attached client behaviors. The collection is
	// unmodifiable, so callers cannot alter this shared static list.
	private static final Collection<String> ButtonSelect_EVENTS = Collections.unmodifiableCollection(Arrays.asList(new String[] { "blur", "change", "click", "dblclick", 
		"focus" }));

	public Collection<String> getEventNames() {
		return ButtonSelect_EVENTS;
	}

}
