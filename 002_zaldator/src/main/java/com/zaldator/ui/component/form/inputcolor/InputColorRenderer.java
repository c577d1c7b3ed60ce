/*
 * Renders InputColor as an input-group div holding a text or hidden input and an add-on span with
 * an empty i element. It passes the picker settings to the client as a cpOption JSON object, built
 * only from the attributes the page set.
 */
package com.zaldator.ui.component.form.inputcolor;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.inputColor")
public class InputColorRenderer extends CawFormInputRenderer {
    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        // <div class="input-group"><input type="text" data-format="rgba" data-color="rgba(0, 0, 0)"
        // class="colorpicker-rgba" value="" id="p0r" readonly="">
        // <span class="input-group-addon"><i style="background-color: rgba(0, 0, 0);"></i></span></div>

        boolean withInput = ((InputColor) component).isWithInput();
        // create color picker div
        builder.createDiv(context, component, "colorpicker").addClass("input-group")
            .addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.inputGroup, (BootstrapSizable) component));

        // mark the div as input group
        if (withInput) {
            // With the input shown, the input-group flag is put into the request attributes, and
            // the div is marked as the ig part before its ig style class and style are added.
            context.getAttributes().put("input-group", true);
            builder.markPart("ig");
            builder.addClass(getStyleClass(component, "ig")).addStyle(getStyle(component, "ig"));
        }

        // A picker that cannot be edited marks the div readonly. A readonly but enabled one also
        // gets tabindex 0 so it stays reachable by keyboard; a disabled one does not.
        if (((InputColor) component).isReadonly() || ((InputColor) component).isDisabled()) {
            builder.setAttribute("readonly", true);
            if (!((InputColor) component).isDisabled()) {
                builder.setAttribute("tabindex", 0);
            }
        }

        // Without the visible input, the value travels in a hidden input, and the span below uses
        // add-on instead of input-group-addon.
        String type = "text";
        if (!withInput) {
            type = "hidden";
        }
        this.createInputContext(context, builder, component, type, true);

        // create sign span
        builder.startElement("span");
        if (withInput) {
            builder.addClass("input-group-addon");
        } else {
            builder.addClass("add-on");
        }
        builder.startElement("i").endElement("i");

        builder.endElement("span");

        builder.endElement("div");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        createCPOption(builder, context, component);
    }

    protected void createCPOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();
        // Only attributes the page set are considered, so unset options are omitted rather than
        // sent with getter defaults such as orientation's left.
        List<String> attributesSet = FacesUtil.getAttributeSet(component);

        for (InputColor.ColorPickerPropertykeys key : InputColor.ColorPickerPropertykeys.values()) {
            // The attribute is looked up by the constant's name but written under getKey. E.g.
            // defaultColors is read as defaultColors and written as colorSelectors.
            if (attributesSet.contains(key.name())) {
                Object value = component.getAttributes().get(key.name());
                if (value != null) {
                    // Horizontal is written as a boolean, defaultColors as a raw JavaScript array
                    // through nativeAttr, and every other option as a string.
                    switch (key) {
                        case horizontal:
                            optionBuilder.attr(key.getKey(), (boolean) value, false);
                            break;
                        case defaultColors:
                            String[] colors = (String[]) value;
                            optionBuilder.nativeAttr(key.getKey(), StringLib.toJsArray(colors));
                            break;
                        default:
                            optionBuilder.attr(key.getKey(), (String) value);
                            break;
                    }
                }
            }
        }
        optionBuilder.endOption();
        builder.addOption("cpOption", optionBuilder.build(), true);
    }
}
