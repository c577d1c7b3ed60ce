/*
 * Renders each CheckGroup item as a label holding the item's text and a span with
 * WebFaces.getNoRightText() in place of a check input. encodeSelect receives one GroupItem,
 * applies its style and label classes, and writes its label data. It then places the item text
 * before or after the span according to the item's or the group's text position.
 */
package com.zaldator.web.renderer;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.itemgroup.GroupItem;
import com.zaldator.ui.component.form.itemgroup.checkgroup.CheckGroup;
import com.zaldator.ui.component.form.itemgroup.checkgroup.CheckGroupRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.checkGroupWithNoRight")
public class NoRightCheckGroup extends CheckGroupRenderer{

    @Override
    protected void encodeSelect(CawRenderBuilder builder, FacesContext context, UIComponent group, Object value, Object submittedValue, GroupItem item) {
        // The item's class and style go onto whatever element the builder has open at this point,
        // before the label element starts.
        builder.addClass(item.getStyleClass()).addStyle(item.getStyle());
        builder.startElement("label").markPart("label").addClass("caw-fs-label", item.getLabelClass()).addStyle(item.getLabelStyle());

        createHtmlData(builder, context, item.getData("label"));

        // An empty item text position falls back to the group's one.
        String textPos = item.getTextPos();
        if(StringLib.isEmpty(textPos)) {
            textPos = ((CheckGroup) group).getTextPos();
        }

        // Only the exact values "left" and "right" place the item text. Any other position writes
        // the span with no item text. Example: an empty item textPos with a group textPos of
        // "right" gives the span first, then the label text.
        if("left".equals(textPos)) {
            builder.append(item.getLabel());
        }

        builder.startElement("span").addClass("noRight");
        // A missing disabled attribute counts as false. Only an enabled group makes each span
        // focusable with tabindex 0.
        if (!(Boolean) group.getAttributes().getOrDefault("disabled", false)) {
            builder.setAttribute("tabindex", 0);
        }
        // The group's title, not the item's, becomes the title of every item's span.
        builder.setAttribute("title",  group.getAttributes().get("title"));
        builder.append(WebFaces.getNoRightText()).endElement("span");

        if("right".equals(textPos)) {
            builder.append(item.getLabel());
        }

        builder.endElement("label");
    }
}
