/*
 * Defines a JSF panel component that holds the settings for a background-image watermark. Each
 * setting is stored through the component's StateHelper under a key of the private
 * WaterMarkProperty enum, so values are kept in component state and may come from value
 * expressions. Getters that have a default (visible true, zIndex 0, opacity 1.0, positionX "left",
 * positionY "top", repeat "repeat") return it when nothing is set. The nested enums turn attribute
 * text into CSS keywords. WaterMarkRenderer reads the getters, resolves the text through these
 * enums and writes the result as the style of one div.
 */
package com.zaldator.ui.component.watermark;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIPanel;

/**
 * The rendererType here must equal the rendererType in WaterMarkRenderer's FacesRenderer
 * annotation, or no renderer is found for this component.
 */
@CawFacesComponent(value = "com.zaldator.faces.waterMark",
        name = "waterMark", rendererType = "com.zaldator.faces.waterMark", category = "Panel Elements")
public class WaterMark extends UIPanel implements CawComponent {

    /**
     * Keys under which each attribute lives in the StateHelper; a new attribute needs a constant
     * here plus a setter and getter that use it.
     */
    private enum WaterMarkProperty {
        styleClass,
        style,
        name,
        library,
        visible,
        opacity,
        zIndex,
        position,
        positionX,
        positionY,
        repeat,
        size,
        width,
        height

    }

    /**
     * Accepted values for the combined position attribute. The four corner constants carry
     * two-word CSS text; the rest have none, so toCSS falls back to the name, e.g. bottom gives
     * "bottom".
     */
    protected enum Position {
        topleft("top left"), topright("top right"), bottomleft("bottom left"), bottomright("bottom right"), bottom, top, left, right, center;

        private String css;

        /**
         * Linear search that accepts either the constant name or its CSS text, so "topleft" and
         * "top left" both give topleft. Null text or no match returns null, and the renderer then
         * writes the text unchanged.
         */
        public static Position enumValue(String text) {
            search:
            if (text != null) {
                Position[] positions = values();
                int count = positions.length;
                int index = 0;

                while (true) {
                    if (index >= count) {
                        // Breaks out of the labeled if-block, not just the loop, so control
                        // reaches the null return.
                        break search;
                    }

                    Position enumObj = positions[index];
                    if (enumObj.name().equals(text) || text.equals(enumObj.toCSS())) {
                        return enumObj;
                    }

                    ++index;
                }
            }

            return null;
        }

        private Position() {
        }

        private Position(String css) {
            this.css = css;
        }

        /**
         * Prefers the stored CSS text and otherwise uses the constant name.
         */
        public String toCSS() {
            return this.css != null ? this.css : this.name();
        }
    }

    /**
     * Horizontal keywords; all three use the no-argument constructor, so toCSS returns the name.
     */
    protected enum PositionX {
        left, center, right;

        private String css;

        /**
         * Matches only by exact, case-sensitive constant name, so "Left" returns null.
         */
        public static PositionX enumValue(String text) {
            search:
            if (text != null) {
                PositionX[] positions = values();
                int count = positions.length;
                int index = 0;

                while (true) {
                    if (index >= count) {
                        break search;
                    }

                    PositionX enumObj = positions[index];
                    if (enumObj.name().equals(text)) {
                        return enumObj;
                    }

                    ++index;
                }
            }

            return null;
        }

        private PositionX() {
        }

        private PositionX(String css) {
            this.css = css;
        }

        public String toCSS() {
            return this.css != null ? this.css : this.name();
        }
    }

    /**
     * Vertical keywords, matched by exact name as in PositionX; toCSS returns the name for each.
     */
    protected enum PositionY {
        top, center, bottom;

        private String css;

        public static PositionY enumValue(String text) {
            search:
            if (text != null) {
                PositionY[] positions = values();
                int count = positions.length;
                int index = 0;

                while (true) {
                    if (index >= count) {
                        break search;
                    }

                    PositionY enumObj = positions[index];
                    if (enumObj.name().equals(text)) {
                        return enumObj;
                    }

                    ++index;
                }
            }

            return null;
        }

        private PositionY() {
        }

        private PositionY(String css) {
            this.css = css;
        }

        public String toCSS() {
            return this.css != null ? this.css : this.name();
        }
    }

    /**
     * norepeat, repeatx and repeaty map to the hyphenated CSS keywords; repeat and inherit use
     * their own names.
     */
    protected enum Repeat {
        repeat, norepeat("no-repeat"), repeatx("repeat-x"), repeaty("repeat-y"), inherit;

        private String css;

        /**
         * Accepts the name or the CSS text, so "norepeat" and "no-repeat" both give norepeat;
         * other text such as "space" returns null, and the renderer then writes no
         * background-repeat.
         */
        public static Repeat enumValue(String text) {
            search:
            if (text != null) {
                Repeat[] repeats = values();
                int count = repeats.length;
                int index = 0;

                while (true) {
                    if (index >= count) {
                        break search;
                    }

                    Repeat enumObj = repeats[index];
                    if (enumObj.name().equals(text) || text.equals(enumObj.toCSS())) {
                        return enumObj;
                    }

                    ++index;
                }
            }

            return null;
        }

        private Repeat() {
        }

        private Repeat(String css) {
            this.css = css;
        }

        public String toCSS() {
            return this.css != null ? this.css : this.name();
        }
    }

    /**
     * Keyword values for background-size; other sizes such as "50%" have no constant and pass
     * through the renderer as given.
     */
    protected enum Size {
        cover, contain;

        private String css;

        public static Size enumValue(String text) {
            search:
            if (text != null) {
                Size[] sizes = values();
                int count = sizes.length;
                int index = 0;

                while (true) {
                    if (index >= count) {
                        break search;
                    }

                    Size enumObj = sizes[index];
                    if (enumObj.name().equals(text)) {
                        return enumObj;
                    }

                    ++index;
                }
            }

            return null;
        }

        private Size() {
        }

        private Size(String css) {
            this.css = css;
        }

        public String toCSS() {
            return this.css != null ? this.css : this.name();
        }
    }

    /**
     * Must equal the componentFamily in WaterMarkRenderer's FacesRenderer annotation; family and
     * renderer type together select the renderer.
     */
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "waterMark";
    }

    public void setStyleClass(String styleClass) {
        this.getStateHelper().put(WaterMarkProperty.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) this.getStateHelper().eval(WaterMarkProperty.styleClass);
    }

    public void setStyle(String style) {
        this.getStateHelper().put(WaterMarkProperty.style, style);
    }

    @Override
    public String getStyle() {
        return (String) this.getStateHelper().eval(WaterMarkProperty.style);
    }

    public void setName(String name) {
        this.getStateHelper().put(WaterMarkProperty.name, name);
    }

    public String getName() {
        return (String) this.getStateHelper().eval(WaterMarkProperty.name);
    }

    public void setLibrary(String library) {
        this.getStateHelper().put(WaterMarkProperty.library, library);
    }

    public String getLibrary() {
        return (String) this.getStateHelper().eval(WaterMarkProperty.library);
    }

    public void setVisible(boolean visible) {
        this.getStateHelper().put(WaterMarkProperty.visible, visible);
    }

    @Override
    public boolean isVisible() {
        // Defaults to true; the renderer adds display none only when this returns false.
        return (Boolean) this.getStateHelper().eval(WaterMarkProperty.visible, Boolean.TRUE);
    }

    public void setzIndex(int zIndex) {
        this.getStateHelper().put(WaterMarkProperty.zIndex, zIndex);
    }

    public int getzIndex() {
        // Defaults to 0, and the renderer writes a z-index only for values above 0.
        return (Integer) this.getStateHelper().eval(WaterMarkProperty.zIndex, 0);
    }

    @Override
    public String getCawObj() {
        return null;
    }

    /**
     * When set, the renderer uses this and ignores positionX and positionY.
     */
    public void setPosition(String position) {
        this.getStateHelper().put(WaterMarkProperty.position, position);
    }

    public String getPosition() {
        return (String) this.getStateHelper().eval(WaterMarkProperty.position);
    }

    public void setPositionX(String position) {
        this.getStateHelper().put(WaterMarkProperty.positionX, position);
    }

    public String getPositionX() {
        // Default "left" gives the renderer a horizontal value whenever no combined position is
        // set.
        return (String) this.getStateHelper().eval(WaterMarkProperty.positionX, "left");
    }

    public void setPositionY(String position) {
        this.getStateHelper().put(WaterMarkProperty.positionY, position);
    }

    public String getPositionY() {
        // Defaults to "top", so with no position settings the renderer writes "left top".
        return (String) this.getStateHelper().eval(WaterMarkProperty.positionY, "top");
    }

    public void setRepeat(String repeat) {
        this.getStateHelper().put(WaterMarkProperty.repeat, repeat);
    }

    public String getRepeat() {
        // Defaults to "repeat", so the image tiles unless another value is set.
        return (String) this.getStateHelper().eval(WaterMarkProperty.repeat, "repeat");
    }

    public void setSize(String size) {
        this.getStateHelper().put(WaterMarkProperty.size, size);
    }

    public String getSize() {
        // When set, the renderer ignores width and height.
        return (String) this.getStateHelper().eval(WaterMarkProperty.size);
    }

    public void setWidth(String width) {
        this.getStateHelper().put(WaterMarkProperty.width, width);
    }

    public String getWidth() {
        // Read only when size is unset; the renderer turns an empty width next to a non-empty
        // height into "auto".
        return (String) this.getStateHelper().eval(WaterMarkProperty.width);
    }

    public void setHeight(String height) {
        this.getStateHelper().put(WaterMarkProperty.height, height);
    }

    public String getHeight() {
        return (String) this.getStateHelper().eval(WaterMarkProperty.height);
    }

    public void setOpacity(float opacity) {
        this.getStateHelper().put(WaterMarkProperty.opacity, opacity);
    }

    public float getOpacity() {
        // Defaults to 1.0, which the renderer leaves out; only values from 0 up to, but not
        // including, 1 are written.
        return (Float) this.getStateHelper().eval(WaterMarkProperty.opacity, 1.0F);
    }
}
