/*
 * Writes the dialog settings into the page as a global script object, window.dialogOption, which
 * the base renderer places inside its ready handler.
 */
package com.zaldator.web.component.viewdefiner;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = DialogDefiner.TYPE)
public class DialogDefinerRender extends ViewDefinerRender {

    @Override
    protected void encodeScript(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        DialogDefiner option = (DialogDefiner) component;
        JSONObject optionJson = new JSONObject();
        optionJson.put("width", option.getWidth());
        optionJson.put("height", option.getHeight());
        optionJson.put("draggable", option.isDraggable());
        // The client key is resizable, although the component property is named sizable.
        optionJson.put("resizable", option.isSizable());
        optionJson.put("maximize", option.isMaximize());

        // With the defaults, the object holds width 0, height 0, draggable true, resizable false
        // and maximize true.
        builder.append("window.dialogOption = " + optionJson.toJSONString() + ";");
    }
}
