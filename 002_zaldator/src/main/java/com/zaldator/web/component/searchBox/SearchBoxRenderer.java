/*
 * Writes a search box as a wrapping div holding a text input and two icon spans, one to clear and
 * one to search. Their titles and the placeholder come from the message lookup. The component's
 * auto-search flag is added to the client options on top of the base form-input options.
 */
package com.zaldator.web.component.searchBox;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.webfaces.component",
        rendererType = "com.zaldator.web.searchBox"
)
public class SearchBoxRenderer extends CawFormInputRenderer {

    @Override
    protected void encodeMarkup(final FacesContext context, final UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final SearchBox searchBox = (SearchBox) component;
        // createComponentDiv opens the wrapper that endElement closes at the end of this method.
        // The component's own class and inline style are added to it.
        createComponentDiv(builder, context, component).addClass("searchBox")
                .addClass(searchBox.getStyleClass())
                .setAttribute("style", searchBox.getStyle());


        // A bound value expression is evaluated directly. Without one, the raw "value" attribute
        // is used.
        builder.startElement("input")
                .setAttribute("type", "text")
                .setAttribute("id", getClientId(context, component, "bhTarget"))
                .setAttribute("value", searchBox.getValueExpression("value") != null
                        ? searchBox.getValueExpression("value").getValue(context.getELContext())
                        : searchBox.getAttributes().get("value"))
                .addClass("form-control searchInput")
                .setAttribute("placeholder", CawGlobal.getMess("search"))
                .setAttribute("name", searchBox.getClientId(context))
                .setAttribute("style", "width:100%; padding-right:20px;");

        createHtmlData(builder, context, component, "input");

        builder.startElement("span").addClass("cicon-delete clearSearch").setAttribute("title", CawGlobal.getMess("clear")).endElement("span");
        builder.startElement("span").addClass("cicon-search enableSearch").setAttribute("title", CawGlobal.getMess("search")).endElement("span");

        builder.endElement("div");
    }

    @Override
    protected void createOption(final CawRenderBuilder builder, final FacesContext context, final UIComponent component) {
        super.createOption(builder, context, component);

        // The flag comes from isAutoSearch, so an unset value is sent as false.
        builder.addOption("autoSearch", ((SearchBox) component).isAutoSearch());
    }
}
