/*
 * Renders the widgetList component as a list-group div holding one anchor per DeskWidget in the
 * component value. encodeMarkup opens the container and loops over the list. encodeWidget writes
 * each entry, looking up the widget's plugin by app and name to supply its icon, title message and
 * description. Each entry ends with delete and edit buttons whose data-action values name the
 * operation for client code.
 */
package com.zaldator.web.component.output;

import com.zaldator.core.share.app.WidgetPlugin;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.IconInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ImageConfig;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.util.WidgetUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.widgetList")
public class WidgetListRenderer extends CawCoreRenderer {

    public WidgetListRenderer() {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
    }


    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        builder.startElement("div")
                .setAttribute("id", component.getClientId(context))
                .addClass(getStyleClass(component, null))
                .addStyle(getStyle(component, null));

        builder.addClass("widget-list list-group");

        // The casts require the value to be a List of DeskWidget on an Output component; a null
        // value renders an empty container.
        List<DeskWidget> widgets = (List<DeskWidget>) ((Output) component).getValue();
        if (widgets != null) {
            for (DeskWidget widget : widgets) {
                encodeWidget(builder, context, component, widget);
            }

        }

        builder.endElement("div");
        builder.flush();
    }


    private void encodeWidget(CawRenderBuilder builder, FacesContext context, UIComponent component, DeskWidget widget) {
        builder.startElement("a")
                .setAttribute("href", "javascript:;")
                .addClass("list-group-item list-group-item-action widget-item");
        builder.setData("key", widget.getCode());
        // The plugin may be null. In that case the icon is skipped and the description block shows
        // the widget.not.exist message instead.
        WidgetPlugin plugin = WidgetUtil.getWidgetPlugin(widget.getApp(),widget.getName());
        if (plugin != null) {
            IconInfo icon = plugin.getIcon();
            if (icon != null) {
                builder.startElement("div")
                        .addClass("widget-icon");
                encodeIcon(context, builder, new ImageConfig(icon));
                builder.endElement("div");
            }
        }
        builder.startElement("div")
                .addClass("widget-content");

        builder.startElement("h5").addClass("widget-title list-group-item-heading");
        // The widget's own description is the title when it is set. Only when it is empty and a
        // plugin exists does the plugin's message supply the title, with its key kept in
        // data-mess.
        if (StringLib.isEmpty(widget.getDescription()) && plugin != null) {
            builder.setData("mess", plugin.getMess()).append(CawGlobal.getMess(plugin.getMess()));
        } else {
            builder.append(widget.getDescription());
        }
        builder.endElement("h5");

        // The description block appears only when the showDescription attribute converts to true
        // through ConvertLib.
        if (ConvertLib.toBoolean((component.getAttributes().get("showDescription")))) {
            builder.startElement("div").addClass("widget-desc list-group-item-text");

            if (plugin != null) {
                // Without a description message key, the plugin's plain description is written as
                // is. Otherwise the key goes into data-mess and its resolved text is appended.
                if (FacesUtil.isEmpty(plugin.getDescMess())) {
                    builder.write(plugin.getDescription());
                } else {
                    builder.setData("mess", plugin.getDescMess());
                    builder.append(CawGlobal.getMess(plugin.getDescMess()));
                }
            } else {
                builder.setData("mess", "widget.not.exist");
                builder.append(CawGlobal.getMess("widget.not.exist"));
            }
            builder.endElement("div");
        }
        builder.endElement("div");

        builder.startElement("div")
                .addClass("widget-tool btn-group");
        // Both buttons sit inside the entry anchor and use type="button", so a click does not
        // submit an enclosing form; data-action tells deleteWidget from editWidget.
        builder.startElement("button")
                .setAttribute("type", "button")
                .addClass("btn btn-warning")
                .setData("mess", "core.delete")
                .setData("action", "deleteWidget");
        builder.append(CawGlobal.getMess("core.delete"));
        builder.endElement("button");
        builder.startElement("button")
                .setAttribute("type", "button")
                .addClass("btn btn-info")
                .setData("mess", "core.edit")
                .setData("action", "editWidget");
        builder.append(CawGlobal.getMess("core.edit"));
        builder.endElement("button");
        builder.endElement("div");
        builder.endElement("a");
    }
}
