/*
 * A panel split into top and bottom facets, with its properties stored in the component state
 * helper under the SplitPanelPropertyKeys names and read by SplitPanelRenderer. Setters store
 * values and getters evaluate the same key. A value can therefore come either from a set call or
 * from an expression bound to that attribute. Only visible, renderTop and renderBottom have
 * defaults, all true. The other boolean and int getters unbox what they find, so they expect the
 * value to be set. onFacetCreated gives the top and bottom facets a div type and a matching
 * splitPanel- style class unless a type was already given.
 */
package com.zaldator.ui.component.splitPanel;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.FacesUtil;

import java.util.Map;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.view.facelets.FaceletContext;

/**
 * Adds jQuery, Bootstrap 4 with Tether, the shared cawfaces script and styles, the icon font
 * styles, and the split panel's own script and stylesheet to any page that uses the component.
 */
@ResourceDependencies({
	@ResourceDependency(library = "js/main", name = "jquery.min.js"),
	@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
	@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
	@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
	@ResourceDependency(library = "js/cawfaces", name = "splitPanel.min.js"),
	@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
	@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
	@ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
	@ResourceDependency(library = "css/cawfaces", name = "splitPanel.min.css")
})
@CawFacesComponent(value = SplitPanel.COMPONENT_TYPE,
	name = "splitPanel",
	rendererType = SplitPanel.RENDER_TYPE ,
	category = "Panel Elements")
public class SplitPanel extends UIPanel implements CawComponent, CawFacetContainer {

	public static final String COMPONENT_TYPE = "com.zaldator.faces.splitPanel";
	public static final String RENDER_TYPE = "com.zaldator.faces.splitPanel";

	@Override
	public String getRole() {
		// SplitPanelRenderer writes this role as the crole attribute of the panel's div.
		return "splitPanel";
	}

	public void setResizable(boolean resizable) {
		getStateHelper().put(SplitPanelPropertyKeys.resizable, resizable);
	}

	public boolean isResizable() {
		// Unboxing the evaluated Boolean requires resizable to have a value; the same holds for
		// every primitive getter below that is evaluated without a default.
		return (Boolean) getStateHelper().eval(SplitPanelPropertyKeys.resizable);
	}

	public void setShowTools(boolean showTools) {
		getStateHelper().put(SplitPanelPropertyKeys.showTools, showTools);
	}

	public boolean isShowTools() {
		return (Boolean) getStateHelper().eval(SplitPanelPropertyKeys.showTools);
	}

	public void setShowHelper(boolean showHelper) {
		getStateHelper().put(SplitPanelPropertyKeys.showHelper, showHelper);
	}

	public boolean isShowHelper() {
		return (Boolean) getStateHelper().eval(SplitPanelPropertyKeys.showHelper);
	}

	public void setTopMin(int topMin) {
		getStateHelper().put(SplitPanelPropertyKeys.topMin, topMin);
	}

	public int getTopMin() {
		return (Integer) getStateHelper().eval(SplitPanelPropertyKeys.topMin);
	}

	public void setDefaultShow(String defaultShow) {
		getStateHelper().put(SplitPanelPropertyKeys.defaultShow, defaultShow);
	}

	public String getDefaultShow() {
		return (String) getStateHelper().eval(SplitPanelPropertyKeys.defaultShow);
	}

	public void setBottomMin(int bottomMin) {
		getStateHelper().put(SplitPanelPropertyKeys.bottomMin, bottomMin);
	}

	// getBottomMinMin reads the bottomMin key that setBottomMin writes.
	public int getBottomMinMin() {
		return (Integer) getStateHelper().eval(SplitPanelPropertyKeys.bottomMin);
	}

	public void setInitEvent(String initEvent) {
		getStateHelper().put(SplitPanelPropertyKeys.initEvent, initEvent);
	}

	public String getInitEvent() {
		return (String) getStateHelper().eval(SplitPanelPropertyKeys.initEvent);
	}

	public void setInitSelector(String initSelector) {
		getStateHelper().put(SplitPanelPropertyKeys.initSelector, initSelector);
	}

	public String getInitSelector() {
		return (String) getStateHelper().eval(SplitPanelPropertyKeys.initSelector);
	}

	public void setTopDefHeight(int topDefHeight) {
		getStateHelper().put(SplitPanelPropertyKeys.topDefHeight, topDefHeight);
	}

	public int getTopDefHeight() {
		return (Integer) getStateHelper().eval(SplitPanelPropertyKeys.topDefHeight);
	}

	// isVisible reads this value with a default of true; when it is false the renderer adds
	// visibility: hidden, so the div is still written.
	public void setVisible(boolean visible) {
		this.getStateHelper().put(SplitPanelPropertyKeys.visible, visible);
	}

	public boolean isRenderTop() {
		// Defaults to true. When false, the renderer skips the top facet and, if they were set,
		// sends topDefHeight as 0 and defaultShow as bottom.
		return (Boolean) this.getStateHelper().eval(SplitPanelPropertyKeys.renderTop, true);
	}

	public void setRenderTop(boolean renderTop) {
		getStateHelper().put(SplitPanelPropertyKeys.renderTop, renderTop);
	}

	public boolean isRenderBottom() {
		// Defaults to true; when false the renderer skips the bottom facet.
		return (Boolean) this.getStateHelper().eval(SplitPanelPropertyKeys.renderBottom, true);
	}

	public void setRenderBottom(boolean renderBottom) {
		getStateHelper().put(SplitPanelPropertyKeys.renderBottom, renderBottom);
	}

	@Override
	public boolean isVisible() {
		return (Boolean) this.getStateHelper().eval(SplitPanelPropertyKeys.visible, true);
	}

	public void setStyleClass(String styleClass) {
		this.getStateHelper().put(SplitPanelPropertyKeys.styleClass, styleClass);
	}

	@Override
	public String getStyleClass() {
		return (String) this.getStateHelper().eval(SplitPanelPropertyKeys.styleClass);
	}

	public void setStyle(String style) {
		this.getStateHelper().put(SplitPanelPropertyKeys.style, style);
	}

	@Override
	public String getStyle() {
		return (String) this.getStateHelper().eval(SplitPanelPropertyKeys.style);
	}

	@Override
	public String getCawObj() {
		return null;
	}

	@Override
	public String getFamily() {
		// Must match the componentFamily in SplitPanelRenderer's FacesRenderer annotation for that
		// renderer to be picked.
		return "com.macfaces.component";
	}

	@Override
	public void onFacetCreated(FaceletContext ctx, String facetName, UIComponent parent) {
		// Acts only on facets named top or bottom whose parent has no type attribute set; a facet
		// with an explicit type is left untouched.
		if (("top".equals(facetName) || "bottom".equals(facetName)) && !FacesUtil.isAttributeSet(parent, "type")) {
			Map<String, Object> attrMap = parent.getAttributes();
			attrMap.put("type", "div");

			// For the top facet: no styleClass gives splitPanel-top, and big gives splitPanel-top
			// big. A class already containing splitPanel-top is kept as is, and because indexOf
			// matches substrings, splitPanel-topX also counts as containing it.
			String styleClass = (String) attrMap.get("styleClass");
			if (styleClass == null) {
				attrMap.put("styleClass", "splitPanel-" + facetName);
			} else if (styleClass.indexOf("splitPanel-" + facetName) < 0) {
				attrMap.put("styleClass", "splitPanel-" + facetName + " " + styleClass);
			}
		}
	}

	// Each constant name serves as both the state-helper key and the attribute name the renderer
	// looks up. Every constant uses the no-argument constructor, so key stays null and getKey
	// returns the constant name.
	protected enum SplitPanelPropertyKeys implements OptionEnum {
		style, styleClass, resizable, showTools, topMin, showHelper, bottomMin,
		defaultShow, initEvent, initSelector, topDefHeight, visible,
		renderTop, renderBottom;

		String key;

		SplitPanelPropertyKeys(String key) {
			this.key = key;
		}

		SplitPanelPropertyKeys() {
		}

		@Override
		public String getKey() {
			if (key != null && !key.isEmpty()) {
				return key;
			}

			// Enum.toString returns the constant name here.
			return super.toString();
		}
	}
}
