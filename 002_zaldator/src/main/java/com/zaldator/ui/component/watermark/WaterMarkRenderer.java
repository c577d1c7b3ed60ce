/*
 * Renders a WaterMark as one empty div that covers its nearest positioned ancestor and shows the
 * image as a CSS background. All settings become inline style; no child markup, request decoding
 * or script is produced. encodeEnd calls encodeMarkup, which resolves the image URL from name and
 * library and builds the div through CawRenderBuilder, and then encodeScript, which writes
 * nothing.
 */
package com.zaldator.ui.component.watermark;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.waterMark")
public class WaterMarkRenderer extends CawCoreRenderer {

    public WaterMarkRenderer() {
    }

    /**
     * Returning true together with the empty encodeChildren means the component's children are not
     * rendered.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    /**
     * Left empty, so no request values are read for the watermark.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        this.encodeMarkup(context, component);
        this.encodeScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        this.rendererParamsNotNull(context, component);
        if (this.shouldEncode(component)) {
            WaterMark waterMark = (WaterMark) component;
            String name = waterMark.getName();
            String library = waterMark.getLibrary();
            String url = RenderUtil.getResourceURL(context, name, library);
            // Without a resolvable URL nothing is written, not even the div.
            if (FacesUtil.isEmpty(url)) {
                return;
            }

            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
            builder.startElement("div").setAttribute("id", waterMark.getClientId(context));

            // Absolute positioning with all four offsets at 0 stretches the div over its nearest
            // positioned ancestor, and pointer-events none lets clicks reach the content
            // underneath.
            builder.addStyle("pointer-events: none; position: absolute; bottom: 0; right: 0; top: 0; left: 0;");
            builder.addStyle("background-image", "url(" + url + ")");

            float opacity = waterMark.getOpacity();
            // Writes opacity only in the range from 0 up to below 1; the default 1.0 and
            // out-of-range values such as 1.5 or -0.2 leave it out.
            if (opacity < 1 && opacity >= 0) {
                builder.addStyle("opacity", String.valueOf(opacity));
            }

            int zIndex = waterMark.getzIndex();
            if (zIndex > 0) {
                builder.addStyle("z-index", String.valueOf(zIndex));
            }


            String posStyle = waterMark.getPosition();
            // A combined position wins. Known values become CSS text, e.g. "bottomright" gives
            // "bottom right", while other text such as "10px 20px" is written as given.
            if (posStyle != null) {
                WaterMark.Position pos = WaterMark.Position.enumValue(posStyle);
                if (pos != null) {
                    posStyle = pos.toCSS();
                }
                builder.addStyle("background-position", posStyle);
            } else {
                // Falls back to the separate axes; with the getter defaults, an unset positionX
                // and a positionY of "bottom" give "left bottom".
                String posX = waterMark.getPositionX();
                if (posX != null) {
                    WaterMark.PositionX positionX = WaterMark.PositionX.enumValue(posX);
                    if (positionX != null) {
                        posX = positionX.toCSS();
                    }
                }

                String posY = waterMark.getPositionY();
                if (posY != null) {
                    WaterMark.PositionY positionY = WaterMark.PositionY.enumValue(posY);
                    if (positionY != null) {
                        posY = positionY.toCSS();
                    }
                }

                if (posX != null && posY != null) {
                    builder.addStyle("background-position", posX + " " + posY);
                } else if (posX != null) {
                    builder.addStyle("background-position-x", posX);
                } else if (posY != null) {
                    builder.addStyle("background-position-y", posY);
                }
            }


            // Unknown repeat text gives null here, and then no background-repeat is written.
            WaterMark.Repeat repeat = WaterMark.Repeat.enumValue(waterMark.getRepeat());
            if (repeat != null) {
                builder.addStyle("background-repeat", repeat.toCSS());
            }

            String size = waterMark.getSize();
            // A size keyword or a raw value such as "50%" wins over width and height.
            if (size != null) {
                WaterMark.Size enumSize = WaterMark.Size.enumValue(size);
                if (enumSize != null) {
                    size = enumSize.toCSS();
                }
                builder.addStyle("background-size", size);
            } else {
                String width = waterMark.getWidth();
                String height = waterMark.getHeight();
                // Writes a size only when at least one side is non-empty, filling the other with
                // auto, e.g. width "200px" alone gives "200px auto".
                if (!(FacesUtil.isEmpty(width) && FacesUtil.isEmpty(height))) {
                    if (FacesUtil.isEmpty(width)) {
                        width = "auto";
                    }

                    if (FacesUtil.isEmpty(height)) {
                        height = "auto";
                    }

                    builder.addStyle("background-size", width + " " + height);
                }
            }

            // A hidden watermark is still written, with display none added.
            if (Boolean.FALSE.equals(((CawComponent) component).isVisible())) {
                builder.addStyle("display: none;");
            }

            // The user's class and style are added after all the computed declarations.
            builder.addClass(waterMark.getStyleClass()).addStyle(waterMark.getStyle());

            builder.endElement("div");
            builder.build();
        }
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {

    }
}
