/*
 * Renders the theme demo component as one style element whose id is the component's client id. Its
 * body is the text of each resource in the component's theme spec, joined in list order. For each
 * resource, encodeResource asks the JSF resource handler for it. When the result is the project's
 * ThemeResource type, the component's value and code are handed to it before its stream is read.
 */
package com.zaldator.web.component.themeDemo;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.theme.ThemeObject;
import com.zaldator.web.theme.ThemeResource;
import com.zaldator.web.theme.ThemeSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.faces.application.Resource;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.webfaces.component",
        rendererType = "com.zaldator.web.themeDemo"
)
public class ThemeStyleRenderer extends CawCoreRenderer {

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

        rendererParamsNotNull(context, component);
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        builder.startElement("style").setAttribute("type", "text/css");
        builder.setAttribute("id", component.getClientId(context));

        // The spec is read through the attribute map, which resolves to the component's themeSpec
        // property. A null spec or an empty list gives an empty style element.
        ThemeSpec spec = (ThemeSpec) component.getAttributes().get("themeSpec");
        if (spec != null) {
            List<ThemeResource> resources = spec.getResources();
            if (resources != null && resources.size() > 0) {
                int len = resources.size();
                for (int i = 0; i < len; i++) {
                    encodeResource(context, builder, resources.get(i), (ThemeStyleDemo) component);
                }
            }
        }

        builder.endElement("style");
        builder.flush();
    }

    public void encodeResource(FacesContext context, CawRenderBuilder builder, ThemeResource themeRes, ThemeStyleDemo styleDemo) {

        Resource resource = context.getApplication().getResourceHandler().createResource(themeRes.getName(), themeRes.getLibrary());
        if (resource != null) {
            // Both setters run before getInputStream so the resource already holds the theme
            // object and key when its stream is opened.
            if (resource instanceof com.zaldator.web.resource.ThemeResource) {
                ((com.zaldator.web.resource.ThemeResource) resource).setThemeObj((ThemeObject) styleDemo.getValue());
                ((com.zaldator.web.resource.ThemeResource) resource).setThemeKey(styleDemo.getCode());
            }

            // try-with-resources closes the stream. The bytes are buffered in full and decoded as
            // UTF-8 in one step, so a multi-byte character split across two 1024-byte reads is
            // still decoded correctly.
            try (InputStream is = resource.getInputStream()) {
                if (is != null) {
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        result.write(buffer, 0, length);
                    }

                    builder.write(result.toString("UTF-8"));
                    builder.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
