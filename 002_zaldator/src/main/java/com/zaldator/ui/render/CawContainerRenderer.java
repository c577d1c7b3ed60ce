/*
 * Renders a container component either as an HTML element or as bare text. When the type attribute
 * is set and is not "none", encodeBegin opens an element with that tag name and gives it the id,
 * class, style, generated data and any extra attributes; encodeEnd then closes the same tag, and
 * JSF renders the children between the two calls. In any other case encodeBegin writes only the
 * value attribute and encodeEnd writes nothing.
 */
package com.zaldator.ui.render;

import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * Container Renderer. Renders the tag of the container together with its
 * attributes, or only its value when no element type is given.
 */
@FacesRenderer(componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.componentContainer")
public class CawContainerRenderer extends CawCoreRenderer {

    /**
     * These are names that are written separately or not written at all. matches() must fit the
     * whole name, so "style-top" and "data-role" are held back, while "title" or "dataRole" is
     * copied.
     */
    private static final Pattern containerAttribute = Pattern.compile("id|type|rendered" +
            "|class|style(-\\S+)?|styleClass(-\\S+)?|data-(\\S+)+");

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);
        String type = (String) component.getAttributes().get("type");

        // A null type and the literal "none" both take the text-only branch. encodeEnd repeats
        // this test, so type must not change between the two calls.
        if (type != null && !"none".equals(type)) {
            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
            builder.startElement(type);
            builder.setAttribute("id", component.getClientId(context));
            builder.addClass((String) component.getAttributes().get("styleClass"));
            builder.addStyle((String) component.getAttributes().get("style"));

            // generate the htmlData of the HTML component, see CawCoreRenderer
            // for createHtmlData
            createHtmlData(builder, context, component);
            List<String> attributesSet = FacesUtil.getAttributeSet(component);
            if (attributesSet != null) {
                for (String attribute : attributesSet) {
                    // don't load raw container properties
                    if (!isContainerAttribute(attribute)) {
                        builder.setAttribute(attribute, component.getAttributes().get(attribute));
                    }
                }
            }

            // The start tag is left open here, and the endElement call in encodeEnd closes it.
            builder.build();
            builder.flush();
        } else {
            // The value is written as given, and an empty value writes nothing.
            String value = (String) component.getAttributes().get("value");
            if(!FacesUtil.isEmpty(value)) {
                CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
                builder.write(value);
                builder.flush();
            }
        }
    }

    private boolean isContainerAttribute(String attribute) {
        return containerAttribute.matcher(attribute).matches();
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        String type = (String) component.getAttributes().get("type");
        if (type != null && !"none".equals(type)) {
            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
            builder.endElement(type);
            builder.build();
            builder.flush();
        }
    }
}
