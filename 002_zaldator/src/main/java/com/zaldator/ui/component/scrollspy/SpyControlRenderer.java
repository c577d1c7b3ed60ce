/*
 * Builds the scroll spy's navigation: a nav element, styled from the parent ScrollSpy's control
 * part, that holds nested lists of links to rendered Section components. Its id is the client id
 * that ScrollSpyRenderer puts in the content's data target.
 */
package com.zaldator.ui.component.scrollspy;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "javax.faces.Output",
        rendererType = "com.zaldator.faces.spyController")
public class SpyControlRenderer extends CawCoreRenderer {

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // The component must be a direct child of a ScrollSpy, or this cast fails.
        ScrollSpy scrollSpy = (ScrollSpy) component.getParent();

        builder.startElement("nav").setAttribute("id", component.getClientId(context))
                .markPart("control")
                .addClass(getStyleClass(scrollSpy, "control"))
                .addStyle(getStyle(scrollSpy, "control"));

        builder.addClass("spy-control navbar");

        builder.setData("role", "navigation");

        encodeSectionSpy(context, builder, scrollSpy.getChildren());



        builder.endElement("nav");
        builder.flush();
    }

    private void encodeSectionSpy(FacesContext context, CawRenderBuilder builder, List<UIComponent> components) {
        if(components == null || components.isEmpty()) return;

        List<Section> sections = new ArrayList<>();

        for (UIComponent component : components){
            // Only rendered Section children count. Other children, and anything nested under
            // them, are not searched.
            if(component instanceof Section && isRendered(component)){
                sections.add(((Section)component));
            }
        }

        // With no sections, no empty ul is written.
        if(sections.isEmpty()) return;

        builder.startElement("ul").addClass("nav scrollSpy-nav nav-stacked");

        for(Section section : sections){

            builder.startElement("li").addClass("nav-item");

            builder.startElement("a").addClass("nav-link").setAttribute("href", "#" + section.getClientId(context));

            // The href uses the raw client id, while data-target uses the escaped form.
            builder.setData("target", "#" + escapeClientId(section.getClientId(context)));
            builder.append(section.getTitle());

            builder.endElement("a");

            // Recursing before the li is closed nests sub-sections. For example, sections A
            // (holding A1) and B give ul > li A (ul > li A1) and li B.
            encodeSectionSpy(context, builder, section.getChildren());

            builder.endElement("li");
        }

        builder.endElement("ul");
    }
}
