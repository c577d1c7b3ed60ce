/*
 * Renders SplitPanel as a div with class splitPanel that holds the top and bottom facets, followed
 * by a script that registers the element with the client library. encodeEnd opens the div and
 * writes each facet that exists and whose render flag is on. It then closes and flushes the div
 * and calls encodeRegisterScript. After the inherited options, createOption adds a spOption JSON
 * object built only from split-panel attributes that were set explicitly.
 */
package com.zaldator.ui.component.splitPanel;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = SplitPanel.RENDER_TYPE)
public class SplitPanelRenderer extends CawCoreRenderer {

	@Override
	protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
		// A component that is not a CawComponent gets no div, and the builder is returned
		// unchanged.
		if (component instanceof CawComponent) {
			CawComponent cawComp = (CawComponent) component;

			builder.startElement("div")
					.setAttribute("id", cawComp.getClientId(context))
					.addClass("splitPanel").addClass(cawComp.getStyleClass())
					.addStyle(cawComp.getStyle());

			// A hidden panel is still written, with visibility: hidden, so its space in the layout
			// is kept.
			if (Boolean.FALSE.equals(((CawComponent) component).isVisible())) {
				builder.addStyle("visibility: hidden;");
			}

			builder.setAttribute("crole", cawComp.getRole());
			createHtmlData(builder, context, component);
			createOption(builder, context, component);
		}

		return builder;
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		createComponentDiv(builder, context, component);
		SplitPanel panel = (SplitPanel) component;
		if(panel.isRenderTop()) {
			UIComponent top = component.getFacet("top");
			if (top != null) {
				// The builder's pending output is built before each facet encodes itself, keeping
				// the div markup ahead of the facet's own output.
				builder.build();
				top.encodeAll(context);
			}
		}

		if(panel.isRenderBottom()) {
			UIComponent bottom = component.getFacet("bottom");
			if (bottom != null) {
				builder.build();
				bottom.encodeAll(context);
			}
		}

		builder.endElement("div");
		builder.flush();

		// The register script is written after the div has been flushed, so it follows the element
		// in the page.
		encodeRegisterScript(context, component);
	}

	@Override
	protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
		super.createOption(builder, context, component);
		createSplitOption(builder, context, component);
	}

	private void createSplitOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
		SplitPanel splitPanel = (SplitPanel)component;

		JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
		optionBuilder.option();

		// Only attributes that FacesUtil records as set are sent; unset properties are left out of
		// spOption.
		List<String> attributesSet = FacesUtil.getAttributeSet(component);
		for (SplitPanel.SplitPanelPropertyKeys key : SplitPanel.SplitPanelPropertyKeys.values()) {
			if(attributesSet.contains(key.name())) {
				// Values come from the attribute map under the constant name, not from the typed
				// getters.
				Object value = component.getAttributes().get(key.name());
				if(null != value) {
					// style, styleClass, visible, renderTop and renderBottom match no case and add
					// nothing here.
					switch (key) {
						case resizable:
						case showHelper:
						case showTools:
							optionBuilder.attr(key.getKey(), ConvertLib.toBoolean(value), true);
							break;
						case bottomMin:
						case topMin:
							// The cast requires the attribute to hold an Integer, so a String
							// value such as 50 would raise ClassCastException.
							optionBuilder.attr(key.getKey(), (int)value, 0);
							break;
						case topDefHeight:
							// Without a rendered top, topDefHeight is sent as 0 whatever was set;
							// for example, 200 with renderTop false gives 0.
							if(!splitPanel.isRenderTop()) {
								optionBuilder.attr(key.getKey(), 0);
							} else {
								optionBuilder.attr(key.getKey(), (int)value);
							}
							break;
						case defaultShow:
							// without a top part only the bottom can be shown
							if(!splitPanel.isRenderTop()) {
								optionBuilder.attr(key.getKey(), "bottom");
							} else {
								optionBuilder.attr(key.getKey(), ConvertLib.toString(value));
							}
							break;
						case initEvent:
						case initSelector:
							// Both selector settings are passed on as strings through
							// ConvertLib.toString.
							optionBuilder.attr(key.getKey(), ConvertLib.toString(value));
							break;
					}
				}
			}
		}

		optionBuilder.endOption();
		// The finished JSON is attached to the div under the name spOption.
		builder.addOption("spOption", optionBuilder.build(), true);
	}

	@Override
	protected void encodeRegisterScript(FacesContext context, UIComponent component) throws IOException {
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

		String clientId = component.getClientId(context);

		startScript(builder, clientId);
		builder.append("$(function() {");
		// The client id goes through $.CawFaces.escapeClientId before it is used as a jQuery
		// selector, and registerCawFaces is then called on the matched element once the document
		// is ready.
		builder.append("$($.CawFaces.escapeClientId('" + clientId + "')).registerCawFaces()");
		builder.append("});");
		endScript(builder);
		builder.flush();
	}
}
