/*
 * Registers a renderer that draws a ButtonSelect as a single Bootstrap dropdown-toggle button
 * whose only content is WebFaces.getNoRightText(). encodeMarkup opens the component div through
 * the inherited createComponentDiv. It then writes the button with color, size, disabled and
 * readonly settings read from the component, closes the button and the div, and flushes the
 * builder.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.buttonselect.ButtonSelect;
import com.zaldator.ui.component.buttonselect.ButtonSelectRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.component.WebFaces;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.buttonSelectWithNoRight")
public class NoRightButtonSelect extends ButtonSelectRenderer {

    @Override
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {

        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final ButtonSelect btnSelect = (ButtonSelect) component;

        // The three false flags go to the inherited createComponentDiv. The returned builder gives
        // the outer div the btn-group and buttonSelect classes, and that div is closed by the
        // endElement("div") near the end.
        createComponentDiv(builder, context, btnSelect, false, false, false)
            .addClass("btn-group", "buttonSelect");

        builder.startElement("button").setAttribute("type", "button").markPart("button");
        // The component must implement BootstrapColorable here and BootstrapSizable below;
        // otherwise the casts throw ClassCastException.
        builder.addClass("btn",
            RenderUtil.getColorStyle(CawUI.BootstrapElement.button, (BootstrapColorable) component),
            getStyleClass(component, "button"));

        builder.addClass(
            RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, (BootstrapSizable) component));

        // Disabled and readonly are checked separately, so a component can get both attributes.
        if (this.isDisabled(btnSelect)) {
            builder.setAttribute("disabled", "disabled");
        }

        if (this.isReadonly(btnSelect)) {
            builder.setAttribute("readonly", "readonly");
        }

        // The button gets the dropdown-toggle class, the toggle data value and aria-haspopup. Its
        // only child is the text appended next.
        builder.addClass("dropdown-toggle");
        builder.setData("toggle", "dropdown");
        builder.appendAttribute("aria-haspopup");

        builder.append(WebFaces.getNoRightText());

        builder.endElement("button");

        builder.endElement("div");
        builder.flush();
    }

}
