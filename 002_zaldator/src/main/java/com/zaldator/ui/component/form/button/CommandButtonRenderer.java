/*
 * Renders a CommandButton as a Bootstrap button and turns a click found in the request into a
 * queued ActionEvent. decode looks for the button's client id as a parameter, as a partial or
 * behavior action source, or with a ".click" suffix, and skips reset buttons. encodeEnd writes the
 * markup through a CawRenderBuilder and then the registration script. The markup takes one of
 * three shapes: a plain button, a button that toggles its first DropMenu child, or a split pair of
 * action button plus caret button; a wrapper div is added whenever there is a menu or info text.
 */
package com.zaldator.ui.component.form.button;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.dropmenu.DropMenu;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;
import com.sun.faces.renderkit.RenderKitUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.commandButton")
public class CommandButtonRenderer extends CawCoreRenderer {

    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);

        if (!shouldDecode(component)) {
            return;
        }

        // A reset button never queues an ActionEvent, even when clicked; client behaviors are
        // still decoded afterwards in either case.
        if (wasClicked(context, component) && !isReset(component)) {
            component.queueEvent(new ActionEvent(component));

            if (logger.isLoggable(Level.FINE)) {
                logger.fine("This command resulted in form submission  ActionEvent queued.");
                logger.log(Level.FINE, "End decoding component {0}", component.getId());
            }
        }

        decodeBehaviors(context, component);
    }

    /**
     * Three ways a click can show up: a parameter named by the client id (a non-ajax button
     * carries name=clientId), a partial or behavior request whose source is this button, or a
     * "clientId.click" parameter; for client id "f:save", either "f:save" or "f:save.click"
     * counts.
     */
    private static boolean wasClicked(FacesContext context, UIComponent component) {
        String clientId = component.getClientId(context);
        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        if (requestParameterMap.get(clientId) != null) {
            return true;
        } else if (RenderKitUtils.isPartialOrBehaviorAction(context, clientId)) {
            return true;
        }

        return requestParameterMap.get(clientId + ".click") != null;
    }

    private static boolean isReset(UIComponent component) {
        return "reset".equals(component.getAttributes().get("type"));
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);

        // Nothing, not even the script, is written when shouldEncode refuses; the markup must come
        // before the script.
        if (!shouldEncode(component)) {
            return;
        }

        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        String clientId = component.getClientId(context);
        CommandButton button = (CommandButton) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        String label = ((CommandButton) component).getLabel();
        DropMenu dropMenu = getMenu(button);
        String info = ((CommandButton) component).getInfo();

        // The wrapper div appears for a menu or for info text, but only a menu makes it a
        // btn-group.
        if (dropMenu != null || !RenderUtil.isEmpty(info)) {
            createComponentDiv(builder, context, button);
            if (dropMenu != null)
                builder.addClass("btn-group");
        }

        builder.startElement("button");
        // Only non-ajax buttons get a name, which is the request parameter wasClicked then finds.
        if (!button.isAjax()) {
            builder.setAttribute("name", clientId);
        }

        // visibility:hidden is applied only in the plain layout; with a menu or info the button is
        // not hidden here.
        if (dropMenu == null && RenderUtil.isEmpty(info) && !button.isVisible()) {
            builder.addStyle("visibility: hidden;");
        }

        createHtmlData(builder, context, component, "label");

        // In the plain layout the data attributes are written without a part name; with a wrapper
        // they are tagged for the "button" part.
        if (dropMenu == null && RenderUtil.isEmpty(info)) {
            createHtmlData(builder, context, component, null);
        } else {
            createHtmlData(builder, context, component, "button");
        }

        builder.addClass("btn", RenderUtil.getColorStyle(CawUI.BootstrapElement.button, ((BootstrapColorable) component)));
        builder.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, (BootstrapSizable) component));

        // In the plain layout the component's own styleClass and style go on the button; with a
        // wrapper the button gets the class and style given for its "button" part instead.
        if (dropMenu == null && RenderUtil.isEmpty(info)) {
            builder.addClass(button.getStyleClass()).addStyle(button.getStyle());
        } else {
            builder.markPart("button")
                    .addClass(getStyleClass(component, "button"))
                    .addStyle(getStyle(component, "button"));
        }

        // The id and caw-fs-component class are set on the button only in the plain layout; in the
        // wrapped layouts this button gets no id here.
        if (dropMenu == null && RenderUtil.isEmpty(info)) {
            builder.setAttribute("id", clientId).addClass("caw-fs-component");
        }

        // A non-split dropdown button only opens its menu, so it gets no click script; a plain
        // button or the main half of a split pair does. The parts are joined in order: user
        // onclick, then behavior scripts, each followed by ";", then the request script.
        if (dropMenu == null || button.isSplit()) {
            StringBuilder onclick = new StringBuilder();
            if (button.getOnclick() != null) {
                onclick.append(button.getOnclick()).append(";");
            }

            String behaviors = getOnclickBehaviors(context, button);
            if (behaviors != null) {
                onclick.append(behaviors).append(";");
            }

            String type = button.getType();
            // "button" type: ajax builds an ajax request, otherwise a non-ajax request that passes
            // the client id and true. "submit" type: only a non-ajax button gets a request script,
            // with null and false; an ajax submit or any other type gets only the user onclick and
            // behaviors, e.g. onclick "a()" on an ajax submit yields "a();".
            if (type.equals("button")) {
                if (button.isAjax()) {//ajax
                    onclick.append(buildAjaxRequest(context, button, button, null));
                } else {//non ajax
                    UIComponent form = findParentForm(context, button);
                    // A non-ajax request needs an enclosing UIForm; rendering fails with a
                    // FacesException when none is found.
                    if (form == null) {
                        throw new FacesException("CommandButton : \"" + clientId + "\" must be inside a form element");
                    }
                    onclick.append(buildNonAjaxRequest(context, button, button, form, clientId, true));
                }
            } else if (type.equals("submit")){
                if (!button.isAjax()) {
                    UIComponent form = findParentForm(context, button);
                    if (form == null) {
                        throw new FacesException("CommandButton : \"" + clientId + "\" must be inside a form element");
                    }
                    onclick.append(buildNonAjaxRequest(context, button, button, form, null, false));
                }
            }

            // The onclick attribute is left out entirely when there is nothing to run.
            if (onclick.length() > 0) {
                builder.setAttribute("onclick", onclick.toString());
            }
        }

        builder.renderPassThruAttributes(button, CawUI.BUTTON_ATTRS, CawUI.CLICK_EVENT);


        if (button.isDisabled()) {
            builder.setAttribute("disabled", "disabled");
        }

        if (button.isReadonly()) {
            builder.setAttribute("readonly", "readonly");
        }

        // Without split mode the main button itself becomes the dropdown toggle.
        if (dropMenu != null && !button.isSplit()) {
            builder.addClass("dropdown-toggle");
            builder.setData("toggle", "dropdown");
            builder.setAttribute("aria-haspopup", true);
        }

        // Only "left" and "right" place an icon, either side of the label; any other iconPos value
        // renders no icon.
        if (button.getIconPos().equals("left")) {
            encodeIcon(context, builder, button.getIcon(), "caw-btn-icon icon-left", null);
        }

        if (label != null) {
            builder.append(label);
        }

        if (button.getIconPos().equals("right")) {
            encodeIcon(context, builder, button.getIcon(), "caw-btn-icon icon-right", null);
        }

        if (dropMenu != null && !button.isSplit()) {
            builder.startElement("span").addClass("caret").endElement("span");
        }
        builder.endElement("button");

        // In split mode a second button carries the toggle, with the same color and size classes
        // plus the "caret" part's class and style, and it mirrors the disabled state of the main
        // button.
        if (dropMenu != null && button.isSplit()) {
            builder.startElement("button")
                    .markPart("caret")
                    .setAttribute("type", "button")
                    .addClass("btn", "dropdown-toggle", RenderUtil.getColorStyle(CawUI.BootstrapElement.button, ((BootstrapColorable) component)),
                            RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, ((BootstrapSizable) component)), getStyleClass(button, "caret"))
                    .addStyle(getStyle(button, "caret"))
                    .setData("toggle", "dropdown")
                    .setAttribute("aria-haspopup", "true");
            if (button.isDisabled()) {
                builder.setAttribute("disabled", "disabled");
            }

            builder.startElement("span")
                    .addClass("sr-only")
                    .endElement("span");
            builder.endElement("button");
        }

        // The menu is written after the buttons so it sits inside the wrapper div.
        if (dropMenu != null) {
            dropMenu.encodeAll(context);
        }

        if (!RenderUtil.isEmpty(info)) {
            createInfo(builder, context, component, info, label);
        }

        // Closed under the same condition that opened the wrapper at the top, keeping start and
        // end tags paired.
        if (dropMenu != null || !RenderUtil.isEmpty(info)) {
            builder.endElement("div");
        }

        // Nothing reaches the response until the builder is built.
        builder.build();
    }

    /**
     * Walks up the ancestors, not the component itself, and returns the nearest UIForm, or null at
     * the root.
     */
    public UIComponent findParentForm(FacesContext context, UIComponent component) {
        UIComponent parent = component.getParent();
        UIComponent find = null;

        while (parent != null) {
            if (parent instanceof UIForm) {
                find = parent;
                break;
            }
            parent = parent.getParent();
        }
        return find;
    }

    /**
     * Returns the first DropMenu child and ignores any later ones; null when there is none, which
     * selects the plain layout.
     */
    private DropMenu getMenu(UIComponent component) {
        DropMenu dropDown = null;
        List<UIComponent> children = component.getChildren();
        if (children != null && children.size() > 0) {
            for (UIComponent child : children) {
                if (child instanceof DropMenu) {
                    dropDown = (DropMenu) child;
                    break;
                }
            }
        }
        return dropDown;
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        encodeRegisterScript(context, component);
    }
}
