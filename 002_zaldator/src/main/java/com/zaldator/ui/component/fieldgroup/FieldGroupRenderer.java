/*
 * Writes a FieldGroup as a fieldset with an optional legend and lays out its children through one
 * shared FluidLayoutHandler. All markup is produced in encodeEnd. Because encodeChildren is empty,
 * children appear only where doLayout writes them, between the legend and the closing fieldset
 * tag.
 */
package com.zaldator.ui.component.fieldgroup;

import com.zaldator.ui.layout.LayoutHandler;
import com.zaldator.ui.layout.fluid.FluidLayoutHandler;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.fieldGroup")
public class FieldGroupRenderer extends CawCoreRenderer {

    /**
     * Static, so one handler instance serves every field group that is rendered.
     */
    private static final LayoutHandler layout = new FluidLayoutHandler();

    @Override
    public boolean getRendersChildren() {
        // Together with the empty encodeChildren, this stops JSF from encoding the children a
        // second time outside the layout.
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        FieldGroup group = (FieldGroup) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        builder.startElement("fieldset").setAttribute("id", component.getClientId(context)).setAttribute("crole", "fieldGroup")
                .addClass("caw-fs-panel");
        // E.g. type "border" gives the class "caw-fs-panel group-border"; any other value keeps
        // only caw-fs-panel.
        if(group.getType().equals("border")) {
            builder.addClass("group-border");
        }
        builder.addClass(group.getStyleClass()).addStyle(group.getStyle());
        if(group.isDisabled()) {
            builder.setAttribute("disabled","disabled");
        }

        String title = group.getTitle();
        // An empty title, which is the default, writes no legend element at all.
        if (!RenderUtil.isEmpty(title)) {
            builder.startElement("legend").markPart("title")
                    .addClass(getStyleClass(component, "title")).addStyle(getStyle(component, "title"));
            createHtmlData(builder, context, component, "title");
            builder.append(title).endElement("legend");
        }

        layout.doLayout(context ,component);

        builder.endElement("fieldset");
        builder.flush();
    }
}
