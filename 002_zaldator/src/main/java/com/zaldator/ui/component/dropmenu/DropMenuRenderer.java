/*
 * Renders a DropMenu as a Bootstrap dropdown-menu div and turns item clicks back into events.
 * encodeBegin opens the div and chooses its classes; encodeEnd writes one element per menu item,
 * closes the div and adds a registration script. Nested DropMenu facets are encoded inside that
 * item loop. A request-scoped FacesContext attribute records which menu is rendering items, so
 * nested menus know they are submenus. On decode, the submitted behavior event picks the item,
 * which either queues a MenuActionEvent or hands decoding to the item's OptionAjaxBehavior.
 */
package com.zaldator.ui.component.dropmenu;

import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorContext;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * Menu component rendering class
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.dropMenu")
@SuppressWarnings("unchecked")
public class DropMenuRenderer extends CawCoreRenderer {
    /**
     * FacesContext attribute key holding the client id of the outer menu that is currently
     * rendering its items.
     */
    private static final String DROPMENU = "dropmenu.key";

    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);

        // When shouldDecode returns false, no item event is looked at.
        if (!shouldDecode(component)) {
            return;
        }

        decodeItemActions(context, component);
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        if (null == context || null == component) {
            throw new NullPointerException();
        }

        DropMenu menu = (DropMenu) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        builder.startElement("div")
                .addClass("dropdown-menu")
                .setAttribute("role", "menu")
                .setAttribute("id", component.getClientId(context));

        if ("right".equalsIgnoreCase(menu.getMenuAlign())) {
            builder.addClass("dropdown-menu-right");
        }

        // Only a top-level menu gets the crole marker, the caw-fs-component class and, when it has
        // children or the panel flag, panel-menu; submenus stay plain dropdown-menu divs.
        if (!isSubMenu(context, menu)) {
            builder.setAttribute("crole", "dropmenu")
                    .addClass("caw-fs-component");

            if (menu.getChildCount() > 0 || menu.isPanel()) {
                builder.addClass("panel-menu");
            }
        }

        if (menu.isWithArrow()) {
            builder.addClass("with-arrow");
        }

        builder.addClass(menu.getStyleClass())
                .addStyle(menu.getStyle());

        createOption(builder, context, component);
        builder.flush();
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        DropMenu menu = (DropMenu) component;

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // Items are written after encodeBegin's output and before the closing div, so they sit
        // inside the menu container.
        buildMenuItem(builder, context, menu);
        builder.endElement("div");
        builder.flush();

        encodeScript(context, component);
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        // The DOM-ready script that calls registerCawFaces on this menu's element is skipped when
        // isRenderAll reports true.
        if (!isRenderAll(context)) {
            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
            String clientId = component.getClientId(context);

            startScript(builder, clientId);
            builder.append("$(function() {");
            builder.append("$($.CawFaces.escapeClientId('" + clientId + "')).registerCawFaces()");
            builder.append("});");
            endScript(builder);

            builder.flush();
        }
    }

    private void markMenuRender(FacesContext context, DropMenu menu) {
        Map<Object, Object> attrs = context.getAttributes();
        // The first menu to render items claims the key; a nested menu encoded meanwhile finds it
        // taken and leaves it, e.g. "f:outer" keeps it while "f:outer:sub" renders.
        if (!attrs.containsKey(DROPMENU)) {
            attrs.put(DROPMENU, menu.getClientId(context));
        }
    }

    private void disableMenuRender(FacesContext context, DropMenu menu) {
        Map<Object, Object> attrs = context.getAttributes();
        // Only the owner clears the key, so a finishing submenu does not end the outer menu's
        // claim.
        if (menu.getClientId(context).equals(attrs.get(DROPMENU))) {
            attrs.remove(DROPMENU);
        }
    }

    private boolean isSubMenu(FacesContext context, DropMenu menu) {
        Map<Object, Object> attrs = context.getAttributes();
        // True only while another menu holds the key; the outer menu marks itself in encodeEnd,
        // after its own encodeBegin, so it never sees itself as a submenu.
        return attrs.containsKey(DROPMENU) && !menu.getClientId(context).equals(attrs.get(DROPMENU));
    }

    private void buildMenuItem(CawRenderBuilder builder, FacesContext context, DropMenu menu) throws IOException {
        // An empty or never-filled item list writes no items and claims no key.
        if (menu.getMenuItems() == null || menu.getMenuItems().size() == 0) {
            return;
        }

        markMenuRender(context, menu);

        String clientId = menu.getClientId(context);
        List<ClientBehaviorContext.Parameter> params = Collections.<ClientBehaviorContext.Parameter>emptyList();

        int index = 0;
        for (Iterator<Option> menuIterator = menu.getMenuItems().iterator(); menuIterator.hasNext(); index++) {

            Option option = menuIterator.next();

            // The behavior registered for this item in applyOption is found by the item's event
            // name, and the facet by list position, matching the "menuItem" + index name set in
            // startOption.
            OptionAjaxBehavior itemAjax = (OptionAjaxBehavior) menu.getClientBehaviors().get(option.eval("event")).get(0);
            UIComponent component = menu.getFacet("menuItem" + (index));

            boolean hasSubmenu = false;
            // A DropMenu facet turns this item into a submenu toggle; any other facet is written
            // inside the anchor.
            if (component != null && component instanceof DropMenu) {
                hasSubmenu = true;
            }

            // Items default to the "menu" role; roles other than menu, header and divider produce
            // no markup.
            String role = (String) option.eval("role", "menu");
            switch (role) {
                case "menu": {
                    // The behavior script is built with the menu's client id as source and no
                    // extra parameters; the decoder later checks that source.
                    ClientBehaviorContext cbc = ClientBehaviorContext.createClientBehaviorContext(context, menu, itemAjax.getEvent(), clientId, params);

                    builder.startElement("a")
                            .markPart("item")
                            .setAttribute("href", option.eval("href", "javascript:;"))
                            .addClass("dropdown-item", (String) option.eval("styleClass"))
                            .addStyle((String) option.eval("style"))
                            .setAttribute("id", option.eval("id"));
                    // A submenu item opens a toggle anchor without a click handler; the nested
                    // menu is encoded after the item.
                    if (hasSubmenu) {
                        builder.setData("toggle", "dropdown");
                    } else {
                        // A null script still leaves "return false;" in the handler, so the
                        // browser does not follow the href.
                        String request = itemAjax.getScript(cbc);
                        // only items without a real link get the ajax request as click handler
                        if (option.eval("href", "#").equals("#"))
                            builder.setAttribute("onclick", (request == null ? "" : request) + " return false;");
                    }

                    // A disabled behavior marks the anchor with the disabled class.
                    if (itemAjax.isDisabled()) {
                        builder.addClass("disabled");
                    }

                    createHtmlData(builder, context, option, "item");

                    // The icon is written before the label text.
                    if (option.eval(DropMenu.MenuItemProperty.icon) != null) {
                        encodeIcon(context, builder, (ImageObject) option.eval(DropMenu.MenuItemProperty.icon));
                    }

                    builder.append(option.eval("label"));

                    if (!hasSubmenu && component != null) {
                        // Flushing first writes the builder's pending markup ahead of the facet's
                        // own output, keeping the facet inside the anchor.
                        builder.flush();
                        component.encodeAll(context);
                    }
                    builder.endElement("a");

                    // A submenu is encoded after the closing anchor, as its sibling; while it
                    // renders, isSubMenu is true for it.
                    if (hasSubmenu) {
                        builder.flush();
                        component.encodeAll(context);
                    }
                }
                break;
                case "header": {
                    builder.startElement("div")
                            .markPart("item")
                            .addClass("dropdown-header")
                            .setAttribute("id", option.eval("id"));

                    createHtmlData(builder, context, option, "item");
                    builder.append(option.eval("label"))
                            .endElement("div");
                }
                break;
                case "divider": {
                    builder.startElement("div")
                            .markPart("item")
                            .addClass("dropdown-divider")
                            .setAttribute("id", option.eval("id"));

                    createHtmlData(builder, context, option, "item");
                    builder.endElement("div");
                }
                break;
                default:
            }
        }

        // Releases the key if this menu claimed it, so a later top-level menu in the same request
        // can claim it.
        disableMenuRender(context, menu);
    }

    protected void decodeItemActions(FacesContext context, UIComponent component) {
        if (!(component instanceof DropMenu)) {
            return;
        }

        List<Option> behaviors = ((DropMenu) component).getMenuItems();
        if (behaviors == null || behaviors.isEmpty()) {
            return;
        }

        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        // Only behavior-driven requests are decoded; a submit without this parameter is ignored.
        String behaviorEvent = params.get("javax.faces.behavior.event");
        if (null == behaviorEvent) {
            return;
        }

        String behaviorSource = params.get("javax.faces.source");
        String clientId = component.getClientId();
        // The request must target this menu: its client id has to start with the submitted source
        // id, e.g. source "f:menu" matches client id "f:menu".
        if (behaviorSource == null || !clientId.startsWith(behaviorSource)) {
            return;
        }

        Option menuItem = null;
        // The first item whose event equals the submitted event wins, so a duplicate event name
        // resolves to the earlier item.
        for (Option option : behaviors) {
            if (behaviorEvent.equals(option.eval("event"))) {
                menuItem = option;
                break;
            }
        }

        if (menuItem == null) {
            return;
        }

        // Items with an action are handled by DropMenuActionListener through a queued
        // MenuActionEvent instead of the ajax behavior's own decoding.
        if (menuItem.containsAttribute("action")) {
            component.queueEvent(new MenuActionEvent(component, menuItem));
            return;
        }

        List<ClientBehavior> clientBehaviors = ((DropMenu) component).getClientBehaviors().get(behaviorEvent);
        if (clientBehaviors == null || clientBehaviors.size() <= 0) {
            return;
        }

        // The first behavior registered for the event is the item's OptionAjaxBehavior from
        // applyOption.
        OptionAjaxBehavior itemBehavior = (OptionAjaxBehavior) clientBehaviors.get(0);
        itemBehavior.decode(context, component);
    }
}
