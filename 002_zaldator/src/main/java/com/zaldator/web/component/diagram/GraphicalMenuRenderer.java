/*
 * Renders a diagram menu component as one outer div holding a "diagram-paper" container and, for
 * non-interactive menus, a toolbar of navigation and zoom buttons. It also passes the diagram's
 * size, background and elements to the client as options. On postback it turns a toolbar request
 * into a DiagramActionEvent whose command is "source:action", which listeners such as ToolListener
 * match by prefix. encodeBegin opens the outer div and encodeEnd closes it, so the two must run as
 * a pair.
 */
package com.zaldator.web.component.diagram;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.diagram.DiagramObject;
import com.zaldator.web.diagram.DiagramView;
import com.zaldator.web.diagram.EAction;
import com.zaldator.web.diagram.ElementView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.graphicalMenu")
public class GraphicalMenuRenderer extends CawCoreRenderer {

    /**
     * Icons are static and shared by every render; each names a glyph in the "font/cawIcon"
     * library.
     */
    private static final ImageObject homeIcon = new ImageImpl("font/cawIcon", "cicon-home");
    private static final ImageObject forwardIcon = new ImageImpl("font/cawIcon", "cicon-arrow-right");
    private static final ImageObject backwardIcon = new ImageImpl("font/cawIcon", "cicon-arrow-left");
    private static final ImageObject zoomInIcon = new ImageImpl("font/cawIcon", "cicon-zoom-in");
    private static final ImageObject zoomOutIcon = new ImageImpl("font/cawIcon", "cicon-zoom-out");

    public GraphicalMenuRenderer() {
    }

    @Override
    public void decode(FacesContext context, UIComponent component) {
        if (!shouldDecode(component)) {
            return;
        }

        String clientId = component.getClientId();
        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        // Acts only when the request carries a parameter named by this component's client id, so
        // posts aimed at other components are ignored.
        if (requestParameterMap.get(clientId) != null) {
            String action = requestParameterMap.get("cawfaces.actionCommand");
            String source = requestParameterMap.get("actionSource");

            // Both values must be non-empty; they are trimmed and joined, so source "toolbar" with
            // action "home" queues "toolbar:home".
            if (!StringLib.isEmpty(action) && !StringLib.isEmpty(source)) {
                component.queueEvent(new DiagramActionEvent(component,
                        source.trim() + ":" + action.trim()));
            }
        }
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        if (!shouldEncode(component)) {
            return;
        }

        GraphicalMenu graph = (GraphicalMenu) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // Opens the outer div; the classes added next, and the ones encodeTools adds, go on this
        // div because no child element has been started yet.
        createComponentDiv(builder, context, graph);
        builder.addClass("graph-view");
        if (graph.isInteractive()) {
            builder.addClass("graph-active");
        } else {
            builder.addClass("graph-inactive");
        }

        // Markup is written before the register script, and a single flush sends both.
        encodeMarkup(context, graph);
        encodeRegisterScript(context, component);

        builder.flush();
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        if (!shouldEncode(component)) {
            return;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // Closes the div opened by createComponentDiv in encodeBegin.
        builder.endElement("div");
        builder.flush();
    }

    protected void encodeMarkup(FacesContext context, GraphicalMenu graph) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // The toolbar is written only for non-interactive menus; interactive ones get just the
        // paper div.
        if (!graph.isInteractive()) {
            encodeTools(builder, context, graph);
        }

        builder.startElement("div").addClass("diagram-paper").endElement("div");

        builder.flush();

    }

    protected void encodeTools(CawRenderBuilder builder, FacesContext context, GraphicalMenu graph) throws IOException {
        int stackSize = graph.getStackSize();
        int stackIndex = graph.getStackIndex();

        // With navigation on, a stack of more than one diagram is enough. For example, a size of 1
        // gives false here, but the element scan below may still set it.
        boolean needNavigate = graph.isNavigate() ? stackSize > 1 : false;

        // Navigation is also needed when any element links to another diagram
        if (!needNavigate && graph.isNavigate()) {
            DiagramObject diagram = graph.getDiagram();
            if (diagram != null) {
                List<DiagramView> elements = diagram.getElements();
                if (elements != null && !elements.isEmpty()) {
                    for (DiagramView view : elements) {
                        if (view instanceof ElementView) {
                            EAction action = ((ElementView) view).getAction();
                            // An element qualifies only if its action type is "diagram" and its
                            // arguments are non-empty; the first match ends the scan.
                            if (action != null && action.getType().equals("diagram") &&
                                    !action.getArguments().isEmpty()) {
                                needNavigate = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // When neither navigation nor zoom is needed, nothing is written and the outer div keeps
        // no toolbar.
        if (needNavigate || graph.isZoom()) {
            builder.addClass("tool-view");
            DiagramObject diagram = graph.getDiagram();
            if (!StringLib.isEmpty(diagram.getBackgroundColor())) {
                builder.addStyle("background-color", diagram.getBackgroundColor());
            }
            builder.startElement("div").addClass("diagram-tools btn-toolbar off");

            if (needNavigate) {
                // Home and backward are enabled only off the first stack entry, and forward only
                // before the last. With size 3: index 1 enables all three, index 2 disables
                // forward, and index 0 disables home and backward.
                encodeTool(builder, context, "home", homeIcon, "graph.home", stackIndex > 0);
                encodeTool(builder, context, "backward", backwardIcon, "graph.backward", stackIndex > 0);
                encodeTool(builder, context, "forward", forwardIcon, "graph.forward", stackIndex < stackSize - 1);
            }

            if (graph.isZoom()) {
                // Zoom buttons are always enabled, whatever the stack position.
                encodeTool(builder, context, "zoomIn", zoomInIcon, "graph.zoomIn", true);
                encodeTool(builder, context, "zoomOut", zoomOutIcon, "graph.zoomOut", true);
            }

            builder.endElement("div");
        }
    }

    private void encodeTool(CawRenderBuilder builder, FacesContext context, String action,
                            ImageObject icon, String mess, boolean enable) {

        // Type "button" keeps the browser from submitting the form on click; the client reads the
        // tool name from the data "action" attribute.
        builder.startElement("button").setAttribute("type", "button");
        builder.addClass("btn", "btn-primary-outline");
        builder.setData("action", action);
        if (!StringLib.isEmpty(mess)) {
            // The tooltip is the localized text for the message key, such as "graph.home".
            builder.setAttribute("title", CawGlobal.getMess(mess));
        }
        if (!enable) {
            builder.appendAttribute("disabled");
        }

        encodeIcon(context, builder, icon);
        builder.endElement("button");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Base options are added first; the menu's own options are appended after them.
        super.createOption(builder, context, component);

        boolean autofit = ((GraphicalMenu) component).isAutoFit();

        builder.addOption("interactive", ((GraphicalMenu) component).isInteractive());
        builder.addOption("autofit", autofit);
        builder.addOption("async", ((GraphicalMenu) component).isAsync());

        DiagramObject diagram = ((GraphicalMenu) component).getDiagram();

        // Width and height are sent only when positive, so zero or a negative value leaves the
        // option out.
        if (diagram.getWidth() > 0) {
            builder.addOption("width", Integer.valueOf(diagram.getWidth()));
        }

        if (diagram.getHeight() > 0) {
            builder.addOption("height", Integer.valueOf(diagram.getHeight()));
        }

        createBackgroundOption(builder, context, diagram);
        createElementOption(builder, context, diagram);
    }

    protected void createBackgroundOption(CawRenderBuilder builder, FacesContext context, DiagramObject diagram) {
        JsonOptionBuilder option = new JsonOptionBuilder();
        // The attributes below go into one JSON object opened here and closed by endOption.
        option.option();

        if (!StringLib.isEmpty(diagram.getBackgroundColor())) {
            option.attr("color", diagram.getBackgroundColor());
        }

        ImageObject image = diagram.getBackgroundImage();
        if (image != null) {
            option.attr("image", RenderUtil.getResourceURL(context, image.getName(),
                    image.getLibrary()));
            String imageStyle = image.getStyle();
            if (!StringLib.isEmpty(imageStyle)) {
                // "repeat" tiles the image from the top left, "stretch" sizes it to 100% 100%, and
                // "center" centers it. Any other non-empty style sends only the image URL, and an
                // empty style places it at the top left.
                if (imageStyle.equals("repeat")) {
                    option.attr("repeat", "repeat");
                    option.attr("position", "top left");
                } else if (imageStyle.equals("stretch")) {
                    option.attr("size", "100% 100%");
                } else if (imageStyle.equals("center")) {
                    option.attr("position", "center");
                }
            } else {
                option.attr("position", "top left");
            }
        }

        option.endOption();
        builder.addOption("background", option.build(), true);
    }

    protected void createElementOption(CawRenderBuilder builder, FacesContext context, DiagramObject diagram) {
        if (!diagram.getElements().isEmpty()) {
            // Elements are serialized with fastjson into one JSON string; an empty list sends no
            // "elements" option.
            builder.addOption("elements", JSON.toJSONString(diagram.getElements()), true);
        }
    }

    /**
     * Writes a script block for this client id that contains only the remove script.
     */
    protected void encodeScript(FacesContext context, GraphicalMenu graph) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        startScript(builder, graph.getClientId(context));
        encodeRemoveScript(builder, context, graph);
        endScript(builder);

        builder.flush();
    }

}
