/*
 * Renders a NamecardOption as a script block that assigns its width and height, built as a JSON
 * option object, to the global window.ncOption. Nothing is emitted when shouldEncode rejects the
 * component or isRenderAll is false.
 */
package com.zaldator.web.component.namecard;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component",
        rendererType = "com.zaldator.web.namecardOption")
public class NamecardOptionRenderer extends CawCoreRenderer {

    /**
     * Returning true hands child encoding to encodeChildren below, and its empty body means child
     * components produce no output.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        // ONLY render its own markup, no child components.
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);

        if (!shouldEncode(component))
            return;

        // encode script block
        encodeScript(context, component);
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        NamecardOption option = (NamecardOption) component;
        if (isRenderAll(context)) {
            JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
            jsonBuilder.option();
            jsonBuilder.attr("width", option.getWidth(), 0);
            jsonBuilder.attr("height", option.getHeight(), 0);
            jsonBuilder.endOption();

            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

            startScript(builder, component.getClientId(context));
            // Every rendered option writes the same global name, so the last one on the page wins.
            builder.append("window.ncOption = " + jsonBuilder.build() + ";");
            encodeRemoveScript(builder, context, component);

            endScript(builder);
            builder.flush();
        }
    }

}
