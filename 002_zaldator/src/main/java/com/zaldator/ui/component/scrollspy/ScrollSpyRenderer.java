/*
 * Renders a scroll spy as one wrapping div. It holds the spyControl facet's nav and a content div
 * with the component's children, in an order set by the position. The content div's data target
 * names the nav's escaped client id, which ties the scrolling area to its navigation.
 */
package com.zaldator.ui.component.scrollspy;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily="com.macfaces.component",
		rendererType="com.zaldator.faces.scrollSpy")
public class ScrollSpyRenderer extends CawCoreRenderer {

	@Override
	public boolean getRendersChildren() {
		return true;
	}
	
	@Override
	public void encodeChildren(FacesContext context, UIComponent component) {
		// children are rendered inside the scroll content by encodeScrollContent
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {
		
		encodeMarkup(context, component);
	}

	protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {

		ScrollSpy scrollSpy = (ScrollSpy) component;
		
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		
		createComponentDiv(builder, context, scrollSpy, false, false, false);

		builder.addClass("scrollSpy");

		String pos = scrollSpy.getPosition();
		// For example, left yields class spy-left with the nav first, and float yields spy-float
		// in the same order. Top or right yields spy-right with the content first.
		switch (pos) {
		case "left":
		case "float":
			builder.addClass("spy-" + pos);
			encodeSpyControl(builder, context, component);
			encodeScrollContent(builder, context, component);
			break;
		case "right":
		default:
			builder.addClass("spy-right");
			encodeScrollContent(builder, context, component);
			encodeSpyControl(builder, context, component);
			break;
		}

		builder.endElement("div");
		
		builder.flush();
	}

	protected void encodeSpyControl(CawRenderBuilder builder, FacesContext context, UIComponent component)
			throws IOException {
		// The facet must exist; otherwise getFacet returns null and this call throws.
		component.getFacet("spyControl").encodeAll(context);
	}

	protected void encodeScrollContent(CawRenderBuilder builder, FacesContext context, UIComponent component)
			throws IOException {

		builder.startElement("div").markPart("content")
				.addClass("tab-content", getStyleClass(component, "content"))
				.addStyle(getStyle(component, "content"));

		builder.addClass("scroll-content");

		builder.setData("target", "#" + escapeClientId(component.getFacet("spyControl").getClientId(context)));
		builder.setData("spy", "scroll");
		// Flushes the open div before the children encode, so their output lands inside it.
		builder.flush();
		super.encodeChildren(context, component);
		
		builder.endElement("div");
	}
	
	protected void encodeScript(FacesContext context, UIComponent component)
			throws IOException {
		encodeRegisterScript(context, component);
	}
}
