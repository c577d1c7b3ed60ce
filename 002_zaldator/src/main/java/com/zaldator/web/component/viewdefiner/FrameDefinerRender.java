/*
 * Renders the frame's attached client behaviors as a script that hands them to a client-side frame
 * object, and renames two behavior events to the DOM event names used there.
 */
package com.zaldator.web.component.viewdefiner;

import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = FrameDefiner.TYPE)
public class FrameDefinerRender extends ViewDefinerRender {

	@Override
	protected void encodeScript(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
		// Behaviors are sent only on the initial request, not on postbacks, and an empty behavior
		// string emits nothing.
		if(!context.isPostback()){
			String behaviorJSON = buildClientBehavior(context, (ClientBehaviorHolder)component);
			if(!behaviorJSON.isEmpty()){
				builder.append("if(myFrame){myFrame.attachBehaviors("+behaviorJSON+");}");
			}
		}
	}

	@Override
	protected String convertToDomEvent(String behaviorEvent) {
		if(behaviorEvent.equals("opened")){
			return "init";
		}
		
		if(behaviorEvent.equals("closed")){
			return "closing";
		}
		
		return super.convertToDomEvent(behaviorEvent);
	}
}
