/*
 * Writes a DialogOption's settings as JSON into window.dialogOption. It builds a JSON object from
 * nine of the option's getters and emits it inside a jQuery ready callback, followed by the
 * component's remove script. Nothing is written unless isRenderAll holds for the context. Children
 * are never rendered.
 */
package com.zaldator.web.component.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.dialogOption")
public class DialogOptionRenderer extends CawCoreRenderer {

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

        encodeScript(context, component);
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        DialogOption option = (DialogOption) component;
        // When isRenderAll is false, encodeEnd writes nothing at all, not even the remove script.
        if (isRenderAll(context)) {
            JSONObject optionJson = new JSONObject();
            optionJson.put("width", option.getWidth());
            optionJson.put("height", option.getHeight());
            optionJson.put("draggable", option.isDraggable());
            optionJson.put("resizable", option.isResizable());
            optionJson.put("maximize", option.isMaximize());
            optionJson.put("focusFirst", option.isFocusFirst());
            optionJson.put("title", option.getTitle());
            optionJson.put("maxView", option.isMaxView());
            optionJson.put("hideCloseIcon", option.isHideCloseIcon());

            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

            startScript(builder, component.getClientId(context));
            builder.append("$(function() {");

            // The JSON is written straight into the script as a JavaScript object literal.
            builder.append("window.dialogOption = " + optionJson.toJSONString() + ";");
            encodeRemoveScript(builder, context, component);
            builder.append("});");
            endScript(builder);

            builder.flush();
        }
    }
}
