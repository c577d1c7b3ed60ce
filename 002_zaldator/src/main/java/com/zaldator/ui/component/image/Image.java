/*
 * Declares an image panel component whose styling, source, visibility and text-icon settings live
 * in the JSF state helper. ImageRenderer is matched through the shared family and renderer type.
 * It shows the src URL, or else the resource named by name and library, and falls back to a text
 * icon when neither yields a URL.
 */
package com.zaldator.ui.component.image;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIPanel;

@CawFacesComponent(
        value = "com.zaldator.faces.image",
        name = "image",
        rendererType = "com.zaldator.faces.image",
        category = "Panel Elements"
)
public class Image extends UIPanel implements CawComponent {
    /**
     * Constant names are the state-helper keys for the properties below.
     */
    enum ImageProperty {
        styleClass, style, src, name, library, visible, textIcon, textSize
    }

    @Override
    public String getFamily() {
        // This family string matches the componentFamily declared on ImageRenderer, which is how
        // JSF pairs the two.
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "image";
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(ImageProperty.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(ImageProperty.styleClass);
    }

    public void setStyle(String style) {
        getStateHelper().put(ImageProperty.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(ImageProperty.style);
    }

    public void setName(String name) {
        getStateHelper().put(ImageProperty.name, name);
    }

    public String getName() {
        return (String) getStateHelper().eval(ImageProperty.name);
    }

    public void setLibrary(String library) {
        getStateHelper().put(ImageProperty.library, library);
    }

    public String getLibrary() {
        return (String) getStateHelper().eval(ImageProperty.library);
    }

    public void setSrc(String src) {
        getStateHelper().put(ImageProperty.src, src);
    }

    public String getSrc() {
        return (String) getStateHelper().eval(ImageProperty.src);
    }

    @Override
    public String getCawObj() {
        // this component does not have its cawObj
        return null;
    }

    /**
     * 是否顯示
     *
     * @param visible 是否顯示
     */
    public void setVisible(boolean visible) {
        getStateHelper().put(ImageProperty.visible, visible);
    }

    /**
     * 獲取是否顯示.
     *
     * @return 是否顯示
     */
    @Override
    public boolean isVisible() {
        // Defaults to true. When false, the renderer still emits the element but styles it
        // visibility: hidden, so it keeps its layout space.
        return (boolean) getStateHelper().eval(ImageProperty.visible, true);
    }

    /**
     * Used only when no URL can be resolved; the renderer shows just its first non-blank
     * character.
     */
    public void setTextIcon(String text) {
        getStateHelper().put(ImageProperty.textIcon, text);
    }

    public String getTextIcon() {
        return (String) getStateHelper().eval(ImageProperty.textIcon);
    }

    /**
     * A CSS length applied to the width, height and line-height of the text icon.
     */
    public void setTextSize(String size) {
        getStateHelper().put(ImageProperty.textSize, size);
    }

    public String getTextSize() {
        return (String) getStateHelper().eval(ImageProperty.textSize);
    }
}
