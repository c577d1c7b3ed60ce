/*
 * Shared renderer for view definers. Decoding reads a dialog return and then client behaviors.
 * Encoding emits one script block, wrapped in a jQuery ready handler, that records the handler's
 * client id and then runs the subclass script and the removal script. Child components are never
 * rendered.
 */
package com.zaldator.web.component.viewdefiner;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebRenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public abstract class ViewDefinerRender extends CawCoreRenderer {

	@Override
	public void decode(FacesContext context, UIComponent component) {
		rendererParamsNotNull(context, component);

		if (!shouldDecode(component)) {
			return;
		}
		
		WebRenderUtil.decodeDialogReturn(context, component);
		decodeBehaviors(context, component);
	}
	
	@Override
	public boolean getRendersChildren() {
		// Claiming the children while encodeChildren writes nothing means JSF renders none of
		// them.
		return true;
	}
	
	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		UIViewRoot root = context.getViewRoot();
		// Storing the client id on the view root lets it be looked up by key within this view, and
		// it is stored before any script is written.
		root.getAttributes().put("com.zaldator.web.dialog.DIALOG_HANDLER", component.getClientId(context));
		
		encodeDefiner(context, component);
	}

	private void encodeDefiner(FacesContext context, UIComponent component) throws IOException {
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		startScript(builder, component.getClientId(context));

		builder.append("$(function() {");
		// The client id is written in quotes, so the client receives it as a string.
		builder.append("window.dialogHandlerID = '" + component.getClientId(context) + "';");
		
		// The subclass script runs before the removal script, and both sit inside the ready
		// handler.
		this.encodeScript(builder, context, component);
		this.encodeRemoveScript(builder, context, component);

		builder.append("});");
		
		endScript(builder);
		
		builder.flush();
	}
	
	protected abstract void encodeScript(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException;
}
