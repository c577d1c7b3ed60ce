/*
 * Defines a form input component that keeps its tree items, live-search flag, empty-value marker
 * and lazy-load flag in the JSF state helper. These values survive across requests and may be
 * bound to value expressions. The annotation registers it under the renderer type that
 * TreeComboRenderer handles. The resource dependencies pull in jQuery, Bootstrap, the dropdown
 * script, and the ztree tree scripts and styles that the rendered popup needs.
 */
package com.zaldator.ui.component.form.treecombo;

import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

@ResourceDependencies({
		@ResourceDependency(library = "js/main", name = "jquery.min.js"),
		@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
		@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
		@ResourceDependency(library = "js/cawfaces", name = "tether-dropdown.min.js"),
		@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
		@ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.all.min.js"),
		@ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.exhide.min.js"),
		@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
		@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
		@ResourceDependency(library = "css/cawfaces", name = "tree.min.css"),
		@ResourceDependency(library = "css/cawfaces", name = "tether-dropdown.min.css"),
		@ResourceDependency(library = "font/cawFaces", name = "style.min.css") })
@CawFacesComponent(
		value = "com.zaldator.faces.treeCombo",
		name = "treeCombo",
		rendererType = "com.zaldator.faces.treeCombo",
		category = "Form Elements"
)
public class TreeCombo extends CawFormInput implements BootstrapSizable{

	public TreeCombo(){}

	// Enum constants serve as state-helper keys. Each is declared with the no-argument
	// constructor, so toString falls back to the constant name.
	private enum PropertyKeys{
		items, liveSearch, emptyValue, ajaxLoad;
		private String toString;
		PropertyKeys(String toString){
			this.toString = toString;
		}
		PropertyKeys(){}

		@Override
		public String toString(){
			return ((this.toString != null) ? this.toString : super.toString());
		}
	}

	// The renderer reads items as an array or Collection of TreeComboNode, or as a ready
	// TreeComboData. Any other type yields no tree.
	public void setItems(final Object items) {
		getStateHelper().put(PropertyKeys.items, items);
	}

	public Object getItems() {
		return getStateHelper().eval(PropertyKeys.items);
	}

	public void setLiveSearch(boolean liveSearch) {
		getStateHelper().put(PropertyKeys.liveSearch, liveSearch);
	}

	/**
	 *
	 * @return default is true
	 */
	public boolean isLiveSearch() {
		return (boolean)getStateHelper().eval(PropertyKeys.liveSearch, true);
	}

	// When the value equals this object, after coercion to the value binding's type, the renderer
	// treats the field as empty and shows the placeholder.
	public void setEmptyValue(Object emptyValue) {
		getStateHelper().put(PropertyKeys.emptyValue, emptyValue);
	}

	public Object getEmptyValue() {
		return getStateHelper().eval(PropertyKeys.emptyValue,null);
	}

	/**
	 * @param ajaxLoad true if the tree data will be retrieved from server when popup is open
	 */
	public void setAjaxLoad(boolean ajaxLoad) {
		getStateHelper().put(PropertyKeys.ajaxLoad, ajaxLoad);
	}

	/**
	 * @return true if the tree data will be retrieved from server when popup is open
	 */
	public boolean isAjaxLoad() {
		// The cast unboxes the evaluated result, and the false default covers the case where
		// nothing was set.
		return (boolean)getStateHelper().eval(PropertyKeys.ajaxLoad, false);
	}

	@Override
	public String getRole() {
		return "treeCombo";
	}
}
