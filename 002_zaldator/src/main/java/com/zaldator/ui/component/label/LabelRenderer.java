/*
 * Renders a Label as a single label element or, when info text is set, as a wrapper span that
 * holds the label and a hover popover span. The "for" target is resolved through
 * SearchExpressionFacade, and the label points at the target's client id plus ":input". The icon
 * is placed before or after the text according to iconPos. The register script is written after
 * the markup is flushed.
 */
package com.zaldator.ui.component.label;

import com.zaldator.ui.expression.SearchExpressionFacade;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * Label renderer
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.label")
public class LabelRenderer extends CawCoreRenderer {

    /**
     * Render the label
     *
     * @param context   the {@link FacesContext}
     * @param component the {@link UIComponent}
     * @throws IOException if input/output error occurs
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        if (!shouldEncode(component)) {
            return;
        }

        // Components that are not a Label produce no output at all.
        if (component instanceof Label) {
            Label label = (Label) component;

            String forValue = label.getFor();
            String text = label.getText();

            UIComponent forComponent = null;
            String forClientId = null;

            // A "for" value that resolves to no component leaves the label without a for
            // attribute.
            if (forValue != null) {
                forComponent = SearchExpressionFacade.resolveComponent(context, label, forValue);

                if (forComponent != null) {
                    forClientId = forComponent.getClientId(context);
                }
            }

            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

            String info = label.getInfo();
            // An empty info string gives the plain label layout; any info text switches to the
            // wrapper layout.
            if (FacesUtil.isEmpty(info)) {

                builder.startElement("label")
                        .setAttribute("id", component.getClientId(context))
                        .addClass(label.getStyleClass())
                        .renderPassThruAttributes(label, CawUI.LABEL_ATTRS);

                // caw-fs-label is added unless wrapText is set; a hidden label uses
                // visibility:hidden, so it keeps its place in the layout.
                if (!label.isWrapText()) {
                    builder.addClass("caw-fs-label");
                }

                if (!label.isVisible()) {
                    builder.addStyle("visibility: hidden;");
                }
            } else {
                // In this layout the client id, styleClass and style go on the wrapper span, and
                // the inner label takes its class and style from the "label" part.
                builder.startElement("span")
                        .addClass("caw-fs-component")
                        .setAttribute("id", component.getClientId(context))
                        .addClass(label.getStyleClass())
                        .setAttribute("style", label.getStyle())
                        .renderPassThruAttributes(label, CawUI.LABEL_ATTRS);
                if (!label.isVisible()) {
                    builder.addStyle("visibility: hidden;");
                }

                builder.startElement("label").markPart("label")
                        .addClass(getStyleClass(component, "label"))
                        .setAttribute("style", getStyle(component, "label"));

                if (!label.isWrapText()) {
                    builder.addClass("caw-fs-label");
                }
            }

            // Both layouts leave the label element open at this point, so the data attributes and
            // the for attribute below land on the label.
            createHtmlData(builder, context, label, "text");

            if (forClientId != null) {
                // For example, a target with client id "form:name" gives for="form:name:input".
                builder.setAttribute("for", forClientId + ":input");
            }

            if ("left".equals(label.getIconPos())) {
                this.encodeIcon(context, builder, label.getIcon(), "icon-left", "margin-right: 5px;");
            }

            // encodeHtml picks append over write for the text.
            if (label.isEncodeHtml()) {
                builder.append(text);
            } else {
                builder.write(text);
            }

            if ("right".equals(label.getIconPos())) {
                this.encodeIcon(context, builder, label.getIcon(), "icon-right", "margin-left: 5px;");
            }
            // This closes the label in both layouts.
            builder.endElement("label");

            if (!FacesUtil.isEmpty(info)) {

                // The info span is set up as a popover that shows the info text on hover, with its
                // title hidden.
                builder.startElement("span").addClass(CawUI.UIClass.inputInfo)
                        .markPart("info")
                        .addClass(getStyleClass(component,"info"))
                        .addStyle(getStyle(component,"info"))
                        .setData("toggle", "popover")
                        .setData("content", info)
                        .setData("trigger", "hover")
                        .setData("hidetitle", true);

                createHtmlData(builder, context, component, "info");

                // This closes the info span and then the wrapper span opened at the start of this
                // layout.
                builder.endElement("span")
                        .endElement("span");
            }

            builder.flush();

            encodeRegisterScript(context, component);

        }
    }

}
