/*
 * Renders an InputSwitch as a read-only switch frame whose label span holds
 * WebFaces.getNoRightText(), with no toggle control. createComponentDiv opens the component div
 * with isGroup, isShowLabel and isShowHolder all false and adds the selectGroup class.
 * createFormControl then writes the nested switch-wrapper, switch-container and switch-label
 * elements, sized from the switch.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.form.inputswitch.InputSwitch;
import com.zaldator.ui.component.form.inputswitch.InputSwitchRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.component.WebFaces;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.switchWithNoRight")
public class NoRightSwitch extends InputSwitchRenderer {

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        final boolean isGroup = false;
        boolean isShowLabel = false;
        boolean isShowHolder = false;
        // This calls the six-argument overload, not this method, so there is no recursion. The
        // three flags are the same for every switch.
        final CawRenderBuilder cawRenderBuilder = createComponentDiv(builder, context, component, isGroup, isShowLabel, isShowHolder);
        cawRenderBuilder.addClass("selectGroup");
        // Returns the builder that was passed in.
        return builder;
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        final InputSwitch switcher = (InputSwitch) component;
        builder.startElement("div").addClass("switch", "switch-wrapper", "switch-readonly");
        // Adds the size class that RenderUtil.getSizeCode derives from the switch.
        builder.addClass(RenderUtil.getSizeCode(switcher));
        builder.startElement("div").addClass("switch-container");
        builder.startElement("span").addClass("switch-label");
        // The label span is keyboard-focusable only while the switch is enabled, and it takes the
        // switch's title.
        if (!switcher.isDisabled()) {
            builder.setAttribute("tabindex", 0);
        }
        builder.setAttribute("title", switcher.getTitle());
        builder.append(WebFaces.getNoRightText());
        // Closes the span, the switch-container div and the switch div in reverse order of
        // opening.
        builder.endElement("span");
        builder.endElement("div");
        builder.endElement("div");
    }
}
