/*
 * Renders a FluidPanel. When the panel has a title or is collapsible, it opens an outer card, or a
 * fieldset for group borders, and writes a header holding the collapse link and the title. It then
 * writes the children through FluidLayoutHandler and closes the wrapper. Child output is left to
 * that handler, which is why getRendersChildren is true and encodeChildren writes nothing. For
 * custom-mode panels with a layout key, encodeEnd also emits a script that makes the layout
 * container editable. Behavior event names are mapped to Bootstrap collapse events.
 */
package com.zaldator.ui.component.fluidpanel;

import com.zaldator.ui.layout.LayoutHandler;
import com.zaldator.ui.layout.fluid.FluidLayout;
import com.zaldator.ui.layout.fluid.FluidLayoutHandler;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesIcon;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.fluidPanel")
public class FluidPanelRenderer extends CawCoreRenderer {
    /**
     * A single static handler serves every panel this renderer draws.
     */
    private static final LayoutHandler layout = new FluidLayoutHandler();

    @Override
    public boolean getRendersChildren() {
        // Returning true makes JSF leave child encoding to this renderer, which passes it to the
        // layout handler in encodeMarkup.
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        /**
         * encode children layout at last
         */
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // All output is written in encodeEnd, markup before script.
        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        FluidPanel panel = (FluidPanel) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final boolean hasTitle = !FacesUtil.isEmpty(panel.getTitle());
        final boolean collapsable = panel.isCollapsible();
        final boolean isGroupBorder = panel.isGroupBorder();
        if (hasTitle || collapsable) {
            // Example: a titled, bordered panel without a group border opens a div with classes
            // fluid-container, its styleClass, container-fluid (the wide default), card and
            // bordered.
            builder.startElement(isGroupBorder ? "fieldset" : "div").setAttribute("id", panel.getClientId(context)).
                    addClass("fluid-container").addClass(panel.getStyleClass()).addStyle(panel.getStyle());

            builder.addClass(panel.isWide() ? "container-fluid" : "container");
            if (!isGroupBorder) {
                builder.addClass("card");
            }

            if (panel.isBordered()) {
                builder.addClass("bordered");
                if (isGroupBorder) {
                    builder.addClass("group-border");
                }
            }
        }

        if (hasTitle || collapsable) {
            // The header is a legend inside a fieldset for group borders and a div otherwise; the
            // collapse link is written before the title.
            builder.startElement(isGroupBorder ? "legend" : "div").addClass("fluid-header")
                    .setAttribute("cp", "header").addClass(getStyleClass(component, "header"))
                    .addStyle(getStyle(component, "header"));

            if (isGroupBorder) {
                String titleAlign = panel.getTitleAlign();
                // A group border aligns the legend itself, while card titles get their alignment
                // on the h5 in encodeTitle.
                if (!titleAlign.equals("left")) {
                    builder.addClass("align-" + titleAlign);
                }
            }

            if (collapsable) {
                encodeCollapseAction(builder, context, panel, hasTitle, isGroupBorder);
            }
            if (hasTitle) {
                encodeTitle(builder, context, panel, isGroupBorder);
            }
            builder.endElement(isGroupBorder ? "legend" : "div");
            builder.flush();
        }

        // Runs in every case; without a header, the layout element itself carries the panel's id
        // and classes, as FluidPanel.getLayoutClass and getLayoutId decide.
        layout.doLayout(context, component);

        if (hasTitle || collapsable) {
            builder.endElement(isGroupBorder ? "fieldset" : "div");
            builder.flush();
        }
    }

    @Override
    protected String convertToDomEvent(String behaviorEvent) {
        // Matching ignores case, so 'shown' and 'Shown' both give shown.bs.collapse; unknown names
        // pass through unchanged.
        switch (behaviorEvent.toUpperCase()) {
            case "SHOWN":
                return "shown.bs.collapse";
            case "HIDDEN":
                return "hidden.bs.collapse";
            case "BEFORESHOW":
                return "show.bs.collapse";
            case "BEFOREHIDE":
                return "hide.bs.collapse";
            default:
                return behaviorEvent;
        }
    }

    private void encodeCollapseAction(CawRenderBuilder builder, FacesContext context, FluidPanel component, boolean withTitle, boolean isGroupBorder) throws IOException {
        String clientId = RenderUtil.getClientId(context, component, "content");
        // Colons are escaped so the id works as a CSS selector in the href; for example 'a:b'
        // becomes 'a\:b'.
        clientId = clientId.replace(":", "\\:");
        builder.startElement("a").setData("toggle", "collapse").setAttribute("href", "#" + clientId)
                .setData("collapseText", component.getCollpaseText()).setData("expandText", component.getExpandText());

        // The tooltip names what a click will do: the expand text while collapsed, the collapse
        // text otherwise.
        builder.setAttribute("title", component.getPanelStatus() == FluidPanel.PanelStatus.collapsed ?
                component.getExpandText() : component.getCollpaseText());

        // With a title or a group border the link holds an icon; otherwise it is a bare trigger
        // marked up or down.
        if (withTitle || isGroupBorder) {
            builder.addClass("collapse-title-trigger");

            if (withTitle) {
                // actionAlign applies only when a title shares the header with the link.
                builder.addClass("align-" + component.getActionAlign());
            }

            builder.startElement("i");
            if (component.getPanelStatus() == FluidPanel.PanelStatus.collapsed) {
                builder.addClass(FacesIcon.circleDown.getIcon());
            } else {
                builder.addClass(FacesIcon.circleUp.getIcon());
            }
            builder.endElement("i");
        } else {
            builder.addClass("collapse-trigger");
            if (component.getPanelStatus() == FluidPanel.PanelStatus.collapsed) {
                builder.addClass("down");
            } else {
                builder.addClass("up");
            }
        }

        builder.endElement("a");
    }

    private void encodeTitle(CawRenderBuilder builder, FacesContext context, FluidPanel component, boolean isGroupBorder) throws IOException {
        builder.startElement("h5").setAttribute("cp", "title")
                .addClass("fluid-title", getStyleClass(component, "title"))
                .addStyle(getStyle(component, "title"));

        createHtmlData(builder, context, component, "title");

        // Card styling and title alignment apply only outside fieldsets.
        if (!isGroupBorder) {
            builder.addClass("card-title");
            String titleAlign = component.getTitleAlign();
            if (!titleAlign.equals("left")) {
                builder.addClass("align-" + titleAlign);
            }
        }

        builder.append(component.getTitle())
                .endElement("h5");
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        // Only custom-mode panels with a layout key get the script, and getLayoutKey returns one
        // only at nest layer 0.
        if (((FluidPanel) component).isCustomMode() && !FacesUtil.isEmpty(((FluidPanel) component).getLayoutKey())) {
            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
            String clientId = component.getClientId(context);

            startScript(builder, clientId);
            builder.append("$(function() {");
            // Targets the layout container, which is the content element rather than the panel's
            // own id when a header exists.
            String containerId = ((FluidLayout) component).getLayoutId(context);
            builder.append("$($.CawFaces.escapeClientId('" + containerId + "')).editFluidPanel({});");

            encodeRemoveScript(builder, context, component);
            builder.append("});");

            endScript(builder);
            builder.flush();
        }
    }
}
