/*
 * Displays a diagram as a menu and supports moving into linked diagrams. Navigation is a stack of
 * diagram ids in saved state plus a current index. pushDiagram, called by DiagramElementListener,
 * appends an id and puts the loaded diagram in transient state, where getDiagram finds it ahead of
 * the component's value. Attribute getters read the component's own state while the stack holds
 * one entry; otherwise they read the snapshot that updateOriginalOption takes after each render of
 * that first diagram. Facelet option tags for the background, elements and their nested parts
 * reach it through the OptionContainer methods.
 */
package com.zaldator.web.component.diagram;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.web.diagram.DiagramObject;
import com.zaldator.web.resource.ImageResource;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

/**
 * <p>
 * Diagram used as graphic menu.
 * </p>
 *
 */
@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "lodash.min.js"),
    @ResourceDependency(library = "js/diagram", name = "backbone.min.js"),
    @ResourceDependency(library = "js/diagram", name = "joint.min.js"),
    @ResourceDependency(library = "js/diagram", name = "menuDiagram.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "font/cawIcon", name = "style.min.css"),
    @ResourceDependency(library = "css/diagram", name = "joint.min.css"),
    @ResourceDependency(library = "css/diagram", name = "menuDiagram.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.graphicalMenu", name = "graphicalMenu", rendererType = "com.zaldator.web.graphicalMenu")
public class GraphicalMenu extends UIOutput implements CawComponent, CawCompListener, OptionContainer {

    // Keys for both state helpers; each constant uses the no-argument constructor, so its name is
    // the key text.
    private enum PropertyKeys {

        style,
        styleClass,
        autoFit,
        async,
        interactive, //  interactive diagram or not
        zoom,
        navigate, // allow navigate or not
        dataResolver,
        background,
        elements,
        diagramStack,
        stackIndex,
        targetDiagram,
        original,
        originalOption;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public String getRole() {
        return "graphicalMenu";
    }

    /**
     *
     * @param interactive whether the graphical menu is interactive
     */
    public void setInteractive(boolean interactive) {
        getStateHelper().put(PropertyKeys.interactive, interactive);
    }

    /**
     *
     * @return whether the graphical menu is interactive
     */
    public boolean isInteractive() {
        // Defaults to true, and goes through getAttributeValue so the snapshot is used once the
        // menu has navigated away from its first diagram.
        return (boolean) getAttributeValue(PropertyKeys.interactive, true);
    }

    /**
     *
     * @param zoom whether the graphical menu support zoom function
     */
    public void setZoom(boolean zoom) {
        getStateHelper().put(PropertyKeys.zoom, zoom);
    }

    /**
     *
     * @return whether the graphical menu is zoom enabled
     */
    public boolean isZoom() {
        return (boolean) getAttributeValue(PropertyKeys.zoom, true);
    }

    /**
     * Sets whether linked diagrams can be navigated.
     *
     * @param navigate enable navigation
     */
    public void setNavigate(boolean navigate) {
        getStateHelper().put(PropertyKeys.navigate, navigate);
    }

    /**
     *
     * @return whether linked diagrams can be navigated or not
     */
    public boolean isNavigate() {
        return (boolean) getAttributeValue(PropertyKeys.navigate, true);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getAttributeValue(PropertyKeys.styleClass, null);
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    /**
     *
     * @return is size of diagram automatically fit panel
     */
    public boolean isAutoFit() {
        // autoFit defaults to false, unlike the other boolean attributes, which default to true.
        return (boolean) getAttributeValue(PropertyKeys.autoFit, false);
    }

    /**
     * Set auto fit ui size
     *
     * @param autoFit is auto fit
     */
    public void setAutoFit(boolean autoFit) {
        getStateHelper().put(PropertyKeys.autoFit, autoFit);
    }

    /**
     * Sets whether the component is asynchronous.
     *
     * @param async is asynchronous
     */
    public void setAsync(boolean async) {
        getStateHelper().put(PropertyKeys.async, async);
    }

    /**
     *
     * @return whether the component is asynchronous
     */
    public boolean isAsync() {
        return (boolean) getAttributeValue(PropertyKeys.async, true);
    }

    @Override
    public String getStyle() {
        return (String) getAttributeValue(PropertyKeys.style, null);
    }

    // While the first diagram is shown, the value comes from state, with defValue when unset.
    // Otherwise it comes from the snapshot Option, with defValue when the snapshot lacks the key.
    // The snapshot branch relies on onComponentCreated having stored that Option.
    private Object getAttributeValue(Serializable key, Object defValue) {
        Object attributeValue = null;
        if (isOriginal()) {
            if (defValue == null) {
                attributeValue = getStateHelper().eval(key);
            } else {
                attributeValue = getStateHelper().eval(key, defValue);
            }
        } else {
            Option originalOption = (Option) getStateHelper().eval(PropertyKeys.originalOption);
            attributeValue = originalOption.get(key);
            if (attributeValue == null) {
                attributeValue = defValue;
            }
        }
        return attributeValue;
    }

    private boolean isOriginal() {
        // Computed once per request and cached transiently: true only when the stack holds exactly
        // one id, such as the seed entry from onComponentCreated; a pushDiagram later in the same
        // request does not change the cached answer.
        Boolean original = (Boolean) getTransientStateHelper().getTransient(PropertyKeys.original);
        if (original == null) {
            original = getStackSize() == 1;
            getTransientStateHelper().putTransient(PropertyKeys.original, original);
        }
        return original;
    }

    private void updateOriginalOption() {
        Option originalOption = (Option) getStateHelper().eval(PropertyKeys.originalOption);
        // The snapshot is cleared first so that a style or styleClass that is now null does not
        // linger; the five booleans are always written.
        originalOption.reset();

        String style = getStyle();
        if (style != null) {
            originalOption.put(PropertyKeys.style, style);
        }
        String styleClass = getStyleClass();
        if (styleClass != null) {
            originalOption.put(PropertyKeys.styleClass, styleClass);
        }
        originalOption.put(PropertyKeys.async, isAsync());
        originalOption.put(PropertyKeys.autoFit, isAutoFit());
        originalOption.put(PropertyKeys.interactive, isInteractive());
        originalOption.put(PropertyKeys.navigate, isNavigate());
        originalOption.put(PropertyKeys.zoom, isZoom());
    }

    public DiagramObject getDiagram() {
        // A diagram already chosen for this request, by pushDiagram or an earlier call, wins.
        // Otherwise one is built from the value, or is a new empty DiagramObject, and it is cached
        // so later calls in the request return the same object.
        DiagramObject diagram = getTargetDiagram();
        if (diagram == null) {
            diagram = (DiagramObject) getValue();
            if (diagram == null) {
                diagram = new DiagramObject();
            }
            Option background = getBackground();
            // Background settings apply only to a diagram built here, never to one placed by
            // pushDiagram.
            if (background != null) {
                diagram.setBackgroundColor((String) background.getAttributeValue("color"));

                String imageName = (String) background.getAttributeValue("name");
                if (!StringLib.isEmpty(imageName)) {
                    // A missing library falls back to the original image type's library, and a
                    // missing imageStyle falls back to "center".
                    String library = (String) background.getAttributeValue("library",
                            ImageResource.ImageType.original.getLibrary());
                    ImageImpl image = new ImageImpl(library, imageName);
                    image.setStyle((String) background.getAttributeValue("imageStyle", "center"));
                    diagram.setBackgroundImage(image);
                }
            }

            setTargetDiagram(diagram);
        }
        return diagram;
    }

    @Override
    public String getCawObj() {
        return null;
    }

    protected Option getBackground() {
        // Uses get rather than eval, so the stored Option is returned as is, or null when no
        // background tag was given.
        return (Option) getStateHelper().get(PropertyKeys.background);
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        // A background replaces any earlier one. Each element is appended to the saved list and
        // also remembered transiently as the current element, which optionAccept checks for nested
        // tags.
        if (option.getName().equals("background")) {
            getStateHelper().put(PropertyKeys.background, option);
        } else if (option.getName().equals("element")) {
            getStateHelper().add(PropertyKeys.elements, option);
            getTransientStateHelper().putTransient(PropertyKeys.elements, option);
        } else {
            // diagram parent element
            Option elementOption = (Option) getTransientStateHelper().getTransient(PropertyKeys.elements);
        }
    }

    @Override
    public boolean startOption(FaceletContext ctx, String optionName, String tagId, Tag tag) {
        return true;
    }

    @Override
    public void endOption(FaceletContext ctx, String optionName, String tagId, Tag tag) {
    }

    // Background attributes are all strings; element type and id are strings, and x, y, z, width
    // and height are integers; anything else gives null.
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        if (optionName.equals("background")) {
            return String.class;
        } else if (optionName.equals("element")) {
            switch (attribute) {
                case "type":
                case "id":
                    return String.class;
                case "x":
                case "y":
                case "z":
                case "width":
                case "height":
                    return Integer.class;
                default:
                    break;
            }
        } else {
            // diagram parent element
            Option option = (Option) getTransientStateHelper().getTransient(PropertyKeys.elements);
        }
        return null;
    }

    private static final String[] options = {"background", "element"};

    @Override
    public boolean optionAccept(String optionName) {
        // Background and element tags are accepted anywhere. Target and source are accepted only
        // under an element of type "basic.CawLink", and text, shape and path under any element,
        // judged by the most recently applied element.
        if (optionName.equals("background") || optionName.equals("element")) {
            return true;
        } else {
            Option parentOption = (Option) getTransientStateHelper().getTransient(PropertyKeys.elements);
            if (parentOption != null && parentOption.getName().equals("element")) {
                if ("basic.CawLink".equals(parentOption.getAttributeValue("type"))
                        && (optionName.equals("target") || optionName.equals("source"))) {
                    return true;
                }
                if (optionName.equals("text")
                        || optionName.equals("shape")
                        || optionName.equals("path")) {
                    return true;
                }
            }
        }
        return false;
    }

    // Listener instances held statically and shared by every GraphicalMenu.
    private static final FrameElementListener frameListener = new FrameElementListener();
    private static final DiagramElementListener diagramListener = new DiagramElementListener();
    private static final ToolListener toolListener = new ToolListener();

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        addFacesListener(frameListener);
        addFacesListener(diagramListener);
        addFacesListener(toolListener);

        // Seeds the stack with id 0 at index 0, so a new menu counts as showing its first diagram;
        // the empty snapshot Option is created here for getAttributeValue to read.
        pushDiagram(0, null);
        getStateHelper().put(PropertyKeys.originalOption, new Option());
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    @Override
    public void encodeAll(FacesContext context) throws IOException {
        // The snapshot is taken after encoding, and only while the first diagram is shown, so it
        // keeps the attribute values that were in effect before navigation.
        super.encodeAll(context);
        if (isOriginal()) {
            updateOriginalOption();
        }
    }

    private DiagramObject getTargetDiagram() {
        return (DiagramObject) getTransientStateHelper().getTransient(PropertyKeys.targetDiagram);
    }

    protected void setTargetDiagram(DiagramObject diagram) {
        getTransientStateHelper().putTransient(PropertyKeys.targetDiagram, diagram);
    }

    // If the index is behind the end of the stack, the entries after it are dropped before the new
    // id is added. For example, stack [0, 5, 7] at index 0 pushing 9 gives [0, 9] at index 1,
    // while [0] at index 0 pushing 5 gives [0, 5] at index 1.
    protected void pushDiagram(long id, DiagramObject diagram) {
        List<Object> stack = (List<Object>) getStateHelper().get(PropertyKeys.diagramStack);
        int stackIndex = getStackIndex();
        if (stack != null && stackIndex < stack.size() - 1) {
            List<Object> kept = new ArrayList<>(stack.subList(0, stackIndex + 1));
            kept.add(id);
            getStateHelper().put(PropertyKeys.diagramStack, kept);
        } else {
            getStateHelper().add(PropertyKeys.diagramStack, id);
        }
        setStackIndex(stackIndex + 1);
        // A null diagram, as from onComponentCreated, records only the id.
        if (diagram != null) {
            setTargetDiagram(diagram);
        }
    }

    public int getStackSize() {
        List<Object> stack = (List<Object>) getStateHelper().get(PropertyKeys.diagramStack);
        if (stack == null) {
            return 0;
        }
        return stack.size();
    }

    protected long getStackDiagram(int index) {
        List<Object> stack = (List<Object>) getStateHelper().get(PropertyKeys.diagramStack);
        if (stack == null) {
            return 0;
        }
        // Ids are stored boxed as Long, so the cast unboxes; an index outside the stack makes
        // List.get throw.
        return (long) stack.get(index);
    }

    public int getStackIndex() {
        // Defaults to 0 when never set.
        return (int) getStateHelper().eval(PropertyKeys.stackIndex, 0);
    }

    protected void setStackIndex(int index) {
        // Clamps the index to the range 0 through size minus 1, so pushDiagram's index + 1 cannot
        // pass the last entry; on creation, 1 is clamped to 0 for the one-entry stack.
        if (index < 0) {
            index = 0;
        }
        int size = getStackSize();
        if (index > size - 1) {
            index = size - 1;
        }
        getStateHelper().put(PropertyKeys.stackIndex, index);
    }
}
