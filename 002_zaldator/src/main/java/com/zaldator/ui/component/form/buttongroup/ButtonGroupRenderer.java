/*
 * Renders a ButtonGroup as Bootstrap markup and decodes the Ajax behavior events raised by its
 * buttons. encodeMarkup opens an outer component div, a fieldset and a btn-group div, then writes
 * each rendered item either as a plain button or, for group items, as a dropdown toggle with a
 * menu of links. Each clickable element gets an onclick script from getScript whose event is the
 * option's name, the same key ButtonGroup used to register that option's behavior, so
 * decodeBehaviors can dispatch the click. Element starts and ends must stay balanced because every
 * write goes through one shared builder that is flushed at the end.
 */
package com.zaldator.ui.component.form.buttongroup;

import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.AjaxRequestBuilder;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.buttonGroup")
public class ButtonGroupRenderer extends CawCoreRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        // When shouldDecode rejects the component, no behavior events are decoded for this
        // request.
        if (!shouldDecode(component))
            return;

        decodeBehaviors(context, component);
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    /**
     * Has an empty body, so the group writes no separate script; the only script emitted is the
     * onclick handlers on its buttons and menu links.
     */
    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
    }

    // ///////////////// Encoding Markup ///////////////////////////

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // createComponentDiv opens the outermost div, which is closed by the last endElement
        // before flush, so the three closes below must stay in reverse order of opening.
        createComponentDiv(builder, context, component);
        ButtonGroup group = (ButtonGroup) component;
        builder.startElement("fieldset");
        // A disabled fieldset disables every button inside it in the browser, so one attribute
        // turns off the whole group; getScript separately checks each option's own disabled flag.
        if (group.isDisabled()) {
            builder.setAttribute("disabled", "disabled");
        }
        builder.startElement("div")
                .setAttribute("id", getClientId(context, component, group.getId()))
                .addClass("container-fluid", "form-inline").addClass(getStyleClass(component, "layout"))
                .addStyle(getStyle(component, "layout"));
        // Exactly one of btn-group-vertical, which stacks the buttons, or btn-group, which lines
        // them up in a row, is added.
        if (group.isVertical()) {
            builder.addClass("btn-group-vertical");
        } else {
            builder.addClass("btn-group");
        }
        builder.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.buttonGroup, (BootstrapSizable) component));
        //Buttons
        builder.setAttribute("role", group.getRole());
        List<OptionItem> items = group.getItems();
        for (OptionItem item : items) {
            // Items whose rendered flag is false are skipped here; the encode methods repeat this
            // check for other callers.
            if (!item.isRendered())
                continue;
            ButtonGroupOption option = (ButtonGroupOption) item;
            // A group item becomes a dropdown whose menu lists its nested items; any other item
            // becomes a single button.
            if (option.isGroup()) {
                encodeDrowButton(builder, context, group, option);
            } else {
                encodeButton(builder, context, group, option);
            }
        }
        builder.endElement("div");
        builder.endElement("fieldset");
        builder.endElement("div");
        builder.flush();
    }


    /**
     * Writes a btn-group wrapper holding a toggle button, labelled by the item's own value and
     * icon, and a dropdown-menu with one link per nested item; the toggle gets no onclick, so only
     * the menu entries raise events.
     */
    protected void encodeDrowButton(CawRenderBuilder builder, FacesContext context, UIComponent component, OptionItem item) {
        if (!item.isRendered())
            return;
        ButtonGroupOption button = (ButtonGroupOption) item;
        //Drop down start
        builder.startElement("div")
                .addClass("btn-group");
        builder.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.buttonGroup, (BootstrapSizable) component));
        //Button start
        builder.startElement("button")
                .addClass("btn", "dropdown-toggle", button.getStyleClass())
                .addStyle(button.getStyle());
        builder.addClass(RenderUtil.getColorStyle(CawUI.BootstrapElement.button, button));
        builder.setAttribute("type", "button");
        // Marks the button as a Bootstrap dropdown toggle so the bundled Bootstrap script opens
        // the menu on click.
        builder.setData("toggle", "dropdown");
        builder.setAttribute("aria-haspopup", true);
        if (button.isDisabled()) {
            builder.setAttribute("disabled", "disabled");
        }
        addIcon(builder, context, component, item);
        builder.endElement("button");//Button End
        //Menu start
        builder.startElement("div").addClass("dropdown-menu");
        // Every menu entry fires the script for its own option, so each entry raises its own
        // event.
        for (OptionItem aItem : button.getItems()) {
            ButtonGroupOption option = (ButtonGroupOption) aItem;
            builder.startElement("a");
            builder.addClass("dropdown-item", option.getStyleClass()).addStyle(option.getStyle());
            // A "#" link does not navigate anywhere, so it is given role="button" to be treated as
            // a button.
            if ("#".equals(option.getHref())) {
                builder.setAttribute("role", "button");
            }
            builder.setAttribute("href", option.getHref());
            builder.setAttribute("onclick", getScript(context, component, option));
            addIcon(builder, context, component, aItem);
            builder.endElement("a");
        }
        builder.endElement("div");//Menu End
        builder.endElement("div");//Drop down end
    }

    /**
     * Writes one button whose name is the option name and whose id is derived from that name,
     * followed by its onclick script and its label.
     */
    protected void encodeButton(CawRenderBuilder builder, FacesContext context, UIComponent component, OptionItem item) {
        if (!item.isRendered())
            return;
        ButtonGroupOption button = (ButtonGroupOption) item;
        //Button start
        builder.startElement("button");
        builder.setAttribute("type", "button");
        builder.addClass("btn", RenderUtil.getColorStyle(CawUI.BootstrapElement.button, button));
        builder.addClass(button.getStyleClass()).addStyle(button.getStyle());
        if (button.isDisabled()) {
            builder.setAttribute("disabled", "disabled");
        }
        builder.setAttribute("name", button.getName());
        builder.setAttribute("id", getClientId(context, component, button.getName()));
        builder.setAttribute("onclick", getScript(context, component, button));
        addIcon(builder, context, component, item);
        builder.endElement("button");
    }

    private void addIcon(CawRenderBuilder builder,
                         FacesContext context, UIComponent component, OptionItem item) {
        ButtonGroupOption option = (ButtonGroupOption) item;
        ImageObject icon = option.getIcon();
        // iconPos picks the side: "left" puts the icon before the text, "right" after it, and any
        // other value writes only the text.
        if (icon != null && option.getIconPos().equals("left")) {
            encodeIcon(context, builder, icon);
        }
        builder.append(option.getValue());
        if (icon != null && option.getIconPos().equals("right")) {
            encodeIcon(context, builder, icon);
        }
    }

    private String getScript(FacesContext context,
                             UIComponent component, ButtonGroupOption option) {
        // Disabled options get no click script.
        if (option.isDisabled()) return null;
        String process = option.getProcess();
        // A missing process falls back to "@this".
        if (process == null) {
            process = "@this";
        }
        AjaxRequestBuilder builder = AjaxRequestBuilder.getBuilder(context);
        // The request names the group's client id as source and the option's name as event; that
        // name must equal the behavior key registered in ButtonGroup.applyOption for decode to
        // find the listener.
        String request = builder.init().source(component.getClientId())
                .event(option.getName())
                .process(component, process)
                .update(component, option.getUpdate())
                .async(option.isAsync())
                .global(option.isGlobal())
                .timeout(option.getTimeout())
                .partialSubmit(option.isPartialSubmit(), false)
                .onstart(option.getOnstart())
                .onerror(option.getOnerror())
                .onsuccess(option.getOnsuccess())
                .oncomplete(option.getOncomplete())
                .params(component).buildBehavior();
        return request;
    }
}
