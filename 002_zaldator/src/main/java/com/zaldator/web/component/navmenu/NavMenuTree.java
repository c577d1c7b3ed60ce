/*
 * Declares the navMenu JSF component; the matching renderer reads its value as the menu to draw.
 * It adds style and styleClass properties that are held in JSF component state, so they survive
 * between requests and can be bound to expressions.
 */
package com.zaldator.web.component.navmenu;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIOutput;

@CawFacesComponent(value = "com.zaldator.web.navmenu", name = "navMenu", rendererType = "com.zaldator.web.navmenu")
public class NavMenuTree extends UIOutput implements CawComponent {

	/**
	 * Keys for the StateHelper. Both constants use the no-argument constructor, so toString
	 * returns the plain constant name, and eval also uses that name to find a value expression for
	 * the attribute.
	 */
	enum MenuPropertyKeys {
		style, styleClass;
		String toString;
		MenuPropertyKeys(String toString) {
			this.toString = toString;
		}

		MenuPropertyKeys() {}

		public String toString() {
			return (this.toString != null) ? this.toString : super.toString();
		}
	}

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	@Override
	public String getRole() {
		return "navMenu";
	}

	public void setStyle(String style) {
		getStateHelper().put(MenuPropertyKeys.style, style);
	}
	public String getStyle() {
		return (String) getStateHelper().eval(MenuPropertyKeys.style, null);
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(NavMenuTree.MenuPropertyKeys.styleClass, styleClass);
	}
	public String getStyleClass() {
		return (String) getStateHelper().eval(NavMenuTree.MenuPropertyKeys.styleClass, null);
	}

	@Override
	public String getCawObj() {
		return null;
	}
}
