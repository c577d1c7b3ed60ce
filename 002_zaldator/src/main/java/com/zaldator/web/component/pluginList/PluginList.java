package com.zaldator.web.component.pluginList;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;

@ResourceDependencies({ @ResourceDependency(library = "js/main", name = "jquery.min.js"),
		@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
		@ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
		@ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
		@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css") })
@CawFacesComponent(value = "com.zaldator.web.puluginList", names = {"pluginList"}, rendererType = "com.zaldator.web.puluginList")
public class PluginList extends UIOutput implements CawComponent {

	// Keys for the state helper; each name is the key under which the matching attribute is
	// stored.
	protected enum ListProperty {
		style,
		styleClass,
		helper,
		pageNum,
		pageNo,
	}

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	public void setHelper(PluginHelper helper) {
		getStateHelper().put(ListProperty.helper, helper);
	}

	public PluginHelper getHelper() {
		return (PluginHelper) getStateHelper().eval(ListProperty.helper);
	}

	/**
	 * Set the number of the menu items displayed per page.
	 * @param num The number of the menu items.
	 */
	public void setPageNum(int num) {
		getStateHelper().put(ListProperty.pageNum, num);
	}
	
	/**
	 * Get the number of the menu items displayed per page.
	 * @return The number of the menu items.
	 */
	public int getPageNum() {
		// Defaults to 20 items per page when no value was set.
		return (int)getStateHelper().eval(ListProperty.pageNum, 20);
	}
	
	/**
	 * Set the current page number. The page number start with 1. 
	 * @param no The current page number.
	 */
	public void setPageNo(int no) {
		// Kept in transient state, so the page number is not saved with view state and falls back
		// to 1 after a new request unless decode sets it again.
		getTransientStateHelper().putTransient(ListProperty.pageNo, no);
	}
	
	/**
	 * get current Page No
	 * @return current Page No
	 */
	public int getPageNo() {
		// Defaults to page 1; pages are counted from 1.
		return (int)getTransientStateHelper().getTransient(ListProperty.pageNo, 1);
	}
	
	/**
	 * set style class
	 * @param styleClass styleClass
	 */
	public void setStyleClass(String styleClass) {
		getStateHelper().put(ListProperty.styleClass, styleClass);
	}

	/**
	 * get style class
	 * @return styleClass
	 */
	@Override
	public String getStyleClass() {
		return (String) getStateHelper().eval(ListProperty.styleClass);
	}

	/**
	 * set style
	 * @param style style
	 */
	public void setStyle(String style) {
		getStateHelper().put(ListProperty.style, style);
	}

	/**
	 * get style
	 * @return style
	 */
	@Override
	public String getStyle() {
		return (String) getStateHelper().eval(ListProperty.style);
	}

	@Override
	public String getRole() {
		return "pluginList";
	}

	@Override
	public String getCawObj() {
		return "cawPluginList";
	}
}
