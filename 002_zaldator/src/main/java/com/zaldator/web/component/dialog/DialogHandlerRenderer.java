/*
 * Renders the dialog handler as a script only. Decoding is delegated to
 * WebRenderUtil.decodeDialogReturn. During encodeEnd the handler's client id is stored on the view
 * root and exposed to the page as window.dialogHandlerID. Children are never rendered.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebRenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.dialogHandler")
public class DialogHandlerRenderer extends CawCoreRenderer {

    public DialogHandlerRenderer() {
    }

    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);

        // Unlike encodeEnd, decoding is not gated by shouldEncode or shouldDecode.
        WebRenderUtil.decodeDialogReturn(context, component);
    }

    @Override
    public boolean getRendersChildren() {
        // Returning true with an empty encodeChildren keeps any child components from being
        // written.
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);

        if (!shouldEncode(component)) {
            return;
        }

        UIViewRoot root = context.getViewRoot();
        // Stores the handler's client id on the view root so code elsewhere can find it during the
        // same view.
        root.getAttributes().put("com.zaldator.web.dialog.DIALOG_HANDLER", component.getClientId(context));

        encodeDialogHandler(context, component);
    }

    private void encodeDialogHandler(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        startScript(builder, component.getClientId(context));
        builder.append("$(function() {");

        // The client id is set inside a jQuery ready callback, so it is assigned only once the DOM
        // is ready.
        builder.append("window.dialogHandlerID = '" + component.getClientId(context) + "';");
        encodeRemoveScript(builder, context, component);
        builder.append("});");
        endScript(builder);

        builder.flush();
    }
}
