/*
 * Wraps a Section in a div that carries its client id, style class and style, with an optional h4
 * heading. That id is what the spy control's links point at.
 */
package com.zaldator.ui.component.scrollspy;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily="com.macfaces.component",
		rendererType="com.zaldator.faces.section")
public class SectionRenderer extends CawCoreRenderer {

	@Override
	public void encodeBegin(FacesContext context, UIComponent component)
			throws IOException {
		
		// encodeEnd runs the same check, so the div is either opened and closed together or not
		// written at all.
		if(!shouldEncode(component)) return;
		
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		
		builder.startElement("div").setAttribute("id", component.getClientId(context))
		.addClass(getStyleClass(component, null))
		.addStyle(getStyle(component, null));
		
		String title = (String)component.getAttributes().get("title");
		
		// A heading needs both a non-empty title attribute and withTitle set. The cast requires
		// the component to be a Section.
		if(!StringLib.isEmpty(title) && ((Section)component).isWithTitle()){
			builder.startElement("h4").append(title).endElement("h4");
		}
		
		builder.flush();
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {
		if(!shouldEncode(component)) return;
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		builder.endElement("div");
		
		builder.flush();
	}

}
