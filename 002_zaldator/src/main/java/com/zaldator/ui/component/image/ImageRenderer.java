/*
 * Renders an Image component as an img tag, or as a one-letter text icon when it has no resolvable
 * URL. Everything is emitted in encodeEnd. Children are claimed but never written, and decode
 * reads nothing because the image posts no input.
 */
package com.zaldator.ui.component.image;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.image"
)
public class ImageRenderer extends CawCoreRenderer {

    /**
     * Returning true together with the empty encodeChildren keeps JSF from rendering any child
     * components of the image.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        // nothing to do
    }

    @Override
    public void decode(FacesContext context, UIComponent component) {

    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
        encodeScript(context, component);
    }


    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);
        if (!shouldEncode(component)) {
            return;
        }

        String clientId = component.getClientId(context);
        Image img = (Image) component;
        String url = img.getSrc();
        // A non-empty src wins; otherwise the URL comes from the resource lookup by name and
        // library.
        if (url == null || url.isEmpty()) {
            String name = img.getName();
            String library = img.getLibrary();
            url = RenderUtil.getResourceURL(context, name, library);
        }
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // The text icon is chosen only when no URL was found and textIcon has non-blank text. For
        // example, textIcon "  map " renders the single letter m.
        if ((url == null || url.isEmpty())) {
            String text = img.getTextIcon();
            if (text != null && !text.trim().isEmpty()) {
                builder.startElement("div").setAttribute("id", clientId).addClass(img.getStyleClass());
                String size = img.getTextSize();
                // One size value sets width, height and line-height together, so the box is square
                // and a single text line fills its height.
                if (!FacesUtil.isEmpty(size)) {
                    builder.addStyle("width", size);
                    builder.addStyle("height", size);
                    builder.addStyle("line-height", size);
                }
                builder.addStyle(img.getStyle());
                // isVisible returns a primitive that is boxed here, so the check is true only when
                // visible was set to false.
                if (Boolean.FALSE.equals(((CawComponent) component).isVisible())) {
                    builder.addStyle("visibility: hidden;");
                }
                builder.addClass("text-icon");
                builder.append(text.trim().charAt(0));
                builder.endElement("div");
                builder.flush();
                return;
            }
        }
        builder.startElement("img").setAttribute("id", clientId).addClass("caw-fs-component");
        builder.addClass(img.getStyleClass()).addStyle(img.getStyle());
        if (Boolean.FALSE.equals(((CawComponent) component).isVisible())) {
            builder.addStyle("visibility: hidden;");
        }
        // Pass-through attributes listed in CawUI.IMG_ATTRS are copied from the component. src is
        // set only when a URL exists, so an image with neither a URL nor a text icon renders with
        // no src.
        builder.renderPassThruAttributes(img, CawUI.IMG_ATTRS);
        if (url != null && !url.isEmpty()) {
            builder.setAttribute("src", url);
        }
        builder.endElement("img");
        builder.build();
    }


    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {

    }
}
