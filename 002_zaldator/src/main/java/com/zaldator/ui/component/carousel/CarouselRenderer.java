/*
 * Renders a Carousel as Bootstrap carousel markup and adds its client options. encodeEnd writes a
 * root div holding an indicator list, a content div with one item per rendered Page child, and
 * prev and next links, then registers the client script. Children are written only from there,
 * because this renderer claims them and its encodeChildren writes nothing. The indicator loop and
 * the content loop apply the same default-index rule, so the active indicator and the active item
 * line up. Decoding handles only client behaviors, and convertToDomEvent maps slide and slid to
 * the Bootstrap event names.
 */
package com.zaldator.ui.component.carousel;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.component.page.Page;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component",
                rendererType = "com.zaldator.faces.carousel")
public class CarouselRenderer extends CawCoreRenderer {


    @Override
    public void decode(FacesContext context, UIComponent component){
        // The parameters are checked first. When shouldDecode says no, behaviors are not decoded
        // either.
        rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }

        decodeBehaviors(context, component);
    }

    @Override
    public boolean getRendersChildren(){
        // Returning true makes JSF hand child encoding to this renderer instead of encoding the
        // children itself.
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException{
    }


    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        encodeMarkup(facesContext, uiComponent);
        encodeRegisterScript(facesContext, uiComponent);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        // When shouldEncode is false no markup is written, but encodeEnd still calls
        // encodeRegisterScript.
        if (!shouldEncode(component)) {
            return;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // The root div gets the carousel and slide classes and an empty bhTarget attribute.
        createComponentDiv(builder, context, component)
                .addClass("carousel", "slide")
                .setAttribute("bhTarget", "");

        encodeIndicators(builder, context, component);
        encodePageContent(builder, context, component);

        encodeControlIcon(builder, context, component, "prev");
        encodeControlIcon(builder, context, component, "next");

        endComponentDiv(builder, context, component);

    }

    /**
     * Writes one li per rendered Page child. Each li points at the carousel and carries its
     * zero-based position among the rendered pages as data-slide-to.
     */
    private void encodeIndicators(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        builder.startElement("ol").markPart("indicator");
        builder.addClass("carousel-indicators", getStyleClass(component, "indicator"))
                .addStyle(getStyle(component, "indicator"));

        List<UIComponent> children = component.getChildren();
        int defIndex = ((Carousel)component).getDefaultIndex();
        // An index past the end, a negative index, or an index that names a child whose rendered
        // attribute is explicitly false is reset to 0. This only checks the attribute map;
        // isRendered is checked later in the loop.
        if(defIndex < 0 || defIndex >= children.size() ||
                Boolean.FALSE.equals(children.get(defIndex).getAttributes().getOrDefault("rendered", true))){
            defIndex = 0;
        }

        int pageIndex = 1;
        int slideTo = 0;
        String dataTarget = "#" + getSelectId(context, component, "");
        // defIndex drops by one for every child, whether it is a Page, a non-Page or an unrendered
        // Page, so the child where it reaches 0 is the default. For example, defaultIndex 2 with
        // children [Page, text, Page] makes the second Page active, with slide-to 1.
        for(UIComponent child : children){
            if(child instanceof Page){
                if(!child.isRendered()){
                    -- defIndex;
                    continue;
                }

                builder.startElement("li")
                        .setData("target", dataTarget)
                        .setData("slide-to", slideTo);

                // A negative defIndex while no page has been written yet means the default fell on
                // a non-Page or skipped child. The first rendered Page then becomes active. For
                // example, with [text, Page] and index 0, the Page is active.
                if(defIndex == 0 || (defIndex < 0 && pageIndex == 1)){
                    builder.addClass("active");
                }

                builder.endElement("li");
                // slideTo and pageIndex count only rendered pages, so skipped pages leave no gaps
                // in data-slide-to.
                ++ slideTo;
                ++ pageIndex;
            }
            -- defIndex;
        }

        builder.endElement("ol");
    }


    /**
     * Writes the carousel-inner listbox. It repeats the default-index rule from encodeIndicators
     * exactly, so the item marked active matches the active indicator; change both together.
     */
    private void encodePageContent(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        builder.startElement("div").markPart("content").setAttribute("role", "listbox")
                            .addClass("carousel-inner", getStyleClass(component, "content"))
                            .addStyle(getStyle(component, "content"));

        List<UIComponent> children = component.getChildren();
        int defIndex = ((Carousel)component).getDefaultIndex();
        if(defIndex < 0 || defIndex >= children.size() ||
                Boolean.FALSE.equals(children.get(defIndex).getAttributes().getOrDefault("rendered", true))){
            defIndex = 0;
        }

        int pageIndex = 1;
        for(UIComponent child : children){
            if(child instanceof Page){
                if(!child.isRendered()){
                    -- defIndex;
                    continue;
                }
                // pageIndex starts at 1 and becomes part of each item's id, as page1, page2 and so
                // on.
                encodeContent(builder, context, component, (Page)child, pageIndex,
                        defIndex == 0 || (defIndex < 0 && pageIndex == 1));
                ++ pageIndex;
            }
            -- defIndex;
        }

        builder.endElement("div");
    }


    private void encodeContent(CawRenderBuilder builder, FacesContext context, UIComponent component,
                               Page child, int pageIndex, boolean active) throws IOException {
        // Each item div takes the page's own styleClass and style besides carousel-item.
        builder.startElement("div")
               .setAttribute("id", getClientId(context, component, "page" + pageIndex))
               .addClass("carousel-item").addClass(child.getStyleClass()).addStyle(child.getStyle());

        if(active){
            builder.addClass("active");
        }
        // The builder is flushed so the open item div is written before the page encodes itself
        // into the response, which keeps the page's output inside the div.
        builder.flush();

        child.encodeAll(context);

        builder.endElement("div");
    }

    private void encodeControlIcon(CawRenderBuilder builder, FacesContext context, UIComponent component, String method) throws IOException{
        // The control points at the same carousel target as the indicators.
        String href = "#" + getSelectId(context, component, "");

        builder.startElement("a")
                .markPart(method)
                .addClass("prev".equals(method) ? "left":"right", "carousel-control")
                .setAttribute("href", href)
                .setAttribute("role","button")
                .setData("slide", method);

        builder.addClass(getStyleClass(component, method))
                .addStyle(getStyle(component, method));

        builder.startElement("span").addClass("prev".equals(method) ? "icon-prev":"icon-next")
                .setAttribute("aria-hidden", true);
        builder.endElement("span");

        builder.startElement("span").addClass("sr-only");
        // This span carries the visible-to-screen-reader label, either Previous or Next.
        builder.append("prev".equals(method) ? "Previous" : "Next");
        builder.endElement("span");

        builder.endElement("a");
    }


    private CawRenderBuilder endComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent comp) throws IOException {
        // This closes the root div opened by createComponentDiv in encodeMarkup.
        builder.endElement("div");
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component){
        // The base options are added first, then the carousel JSON options, then the client
        // behaviors built from this Carousel.
        super.createOption(builder, context, component);
        createCarouselOption(builder, context, component);

        buildClientBehavior(builder, context, (Carousel)component);
    }


    /**
     * Builds the carouselOption JSON from the Carousel keys that were both set on the tag and are
     * non-null. Style, styleClass, defaultIndex and visible have no case, so they add nothing.
     */
    private void createCarouselOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();

        List<String> attributesSet = FacesUtil.getAttributeSet(component);
        // With no attribute set, the method returns before carouselOption is ever added.
        if(attributesSet == null){
            return;
        }

        for(Carousel.CarouselPropertyKeys key : Carousel.CarouselPropertyKeys.values()){
            if(attributesSet.contains(key.toString())){
                Object value = component.getAttributes().get(key.toString());
                if(value != null) {
                    switch (key) {
                        case wrap:
                            optionBuilder.attr(key.toString(), ConvertLib.toBoolean(value), true);
                            break;
                        case keyboard:
                            // Keyboard is sent only when it is false, and then as keyboard: false.
                            if(!ConvertLib.toBoolean(value)){
                                optionBuilder.attr(key.toString(), false);
                            }
                            break;
                        case pause:
                            optionBuilder.attr(key.toString(), ConvertLib.toString(value), "hover");
                            break;
                        case interval:
                            // The literal string false is sent as the boolean false. Anything else
                            // is parsed as a double, so "5000" becomes 5000.0.
                            if("false".equals(ConvertLib.toString(value))){
                                optionBuilder.attr(key.toString(), ConvertLib.toBoolean(value));
                            }else{
                                double val = 0;
                                try {
                                    val = Double.parseDouble(ConvertLib.toString(value));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                optionBuilder.attr(key.toString(), val);
                            }
                            break;
                    }
                }
            }
        }

        optionBuilder.endOption();
        // The finished object is added as the carouselOption option.
        builder.addOption("carouselOption", optionBuilder.build(), true);
    }

    @Override
    protected String convertToDomEvent(String behaviorEvent) {
        if(behaviorEvent.equalsIgnoreCase("slide")){
            behaviorEvent = "'slide.bs.carousel'";
        }else if(behaviorEvent.equalsIgnoreCase("slid")){
            behaviorEvent = "'slid.bs.carousel'";
        }
        return behaviorEvent;
    }
}
