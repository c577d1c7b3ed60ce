/*
 * Base command component for frame and dialog views. On creation it registers a dialog callback
 * listener. Once populated, it publishes an extension code on the view root and flags its parent
 * as holding a populated dialog handler. Subclasses supply the view type.
 */
package com.zaldator.web.component.viewdefiner;

import com.zaldator.core.share.app.ViewType;
import com.zaldator.web.component.dialog.DialogCallbackListener;
import com.zaldator.web.component.dialog.IDialogHandler;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.view.facelets.FaceletContext;

public abstract class ViewDefiner extends UICommand implements IDialogHandler {

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	protected enum ViewProperty {
		extensionOn,
		code
	}

	public void setExtensionOn(boolean on){
		getStateHelper().put(ViewProperty.extensionOn, on);
	}

	public boolean isExtensionOn() {
		return (Boolean) getStateHelper().eval(ViewProperty.extensionOn, true);
	}

	public String getCode(){
		return (String) getStateHelper().eval(ViewProperty.code);
	}

	public void setCode(String code){
		getStateHelper().put(ViewProperty.code, code);
	}

	public abstract ViewType getViewType();

	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
		addFacesListener(new DialogCallbackListener());
	}

	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
		UIViewRoot root = ctx.getFacesContext().getViewRoot();

		if(isExtensionOn()){
			ViewType type = getViewType();
			String code = getCode();
			if(type != null && code != null){
				// The code joins the view type name and the code, so a frame with code A1 stores
				// frame_A1. When either is null, any value already on the root stays in place.
				root.getAttributes().put("com.zaldator.web.extensionCode", type.name() + "_" + code);
			}
		}else{
			// Turning extensions off clears any extension code already stored on the root.
			root.getAttributes().remove("com.zaldator.web.extensionCode");
		}

		parent.getAttributes().put("com.zaldator.web.dialog.HANDLER_POPULATED", true);
	}
}
