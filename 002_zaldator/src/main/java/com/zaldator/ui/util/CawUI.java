/*
 * Gathers the shared string vocabulary for component rendering: attribute prefixes, the
 * component's own CSS class names, Bootstrap class names, context and request keys, and lists of
 * HTML attribute and event names for each element kind. Three of the enums map a semantic choice
 * such as a color or size to a class fragment, falling back to the constant's own name when no
 * fragment was given. Some class names are built at initialization time through classCombined and
 * FacesIcon. The larger attribute lists are assembled from the smaller ones through
 * ListLib.concat, so their declaration order matters.
 */
package com.zaldator.ui.util;

import com.zaldator.core.share.lib.ListLib;

public class CawUI {

    /** global style prefix of CAWFACES */
    public static final String stylePrefix = "style-";

    /** global style class prefix of CAWFACES */
    public static final String classPrefix = "styleClass-";

    /** option prefix */
    public static final String optionPrefix = "option-";

    /** option tag value */
    public static final String optionTag = "option";

    /** option key value */
    public static final String optionKey = "name";

    /** data script key */
    public static final String dataScript = "script";


    /** describe CAWFACES components from browser and server side */
    @SuppressWarnings("javadoc")
    public static class FacesCategory {

        public static final String formInput = "Form Elements";

        public static final String panel = "Panel Elements";
    }

    @SuppressWarnings("javadoc")
    public static enum CawFacesPropertyKeys {
        /**
         * DATA_ATTRS below is an alias, not a fourth constant: it refers to facesDataOption, so
         * values() still has three entries and DATA_ATTRS == facesDataOption holds.
         */
        cawOption, facesDataOption, pluginOption;
        /** the tag handlers store data attributes under the key that FacesUtil reads them from */
        public static final CawFacesPropertyKeys DATA_ATTRS = facesDataOption;
        /**
         * Holds an optional display override; it stays null for every current constant, because
         * each one is built through the no-argument constructor.
         */
        String toString;

        /**
         * Lets a constant report a custom string from toString() instead of its name; only a
         * constant declared with an argument would reach this constructor.
         */
        private CawFacesPropertyKeys(String toString) {
            this.toString = toString;
        }

        private CawFacesPropertyKeys() {
        }

        @Override
        public String toString() {
            // Falls back to the enum name when no override was set, so pluginOption prints as
            // "pluginOption"; valueOf(toString()) therefore round-trips only while no override is
            // given.
            return toString != null ? toString : super.toString();
        }
    }

    @SuppressWarnings("javadoc")
    public static enum BootstrapProperty {
        sizeStyle, colorStyle
    }

    /** Semantic Element Names for Bootstrap / CSS Framework */
    @SuppressWarnings("javadoc")
    public static enum BootstrapElement {
        /**
         * Each constant passes its class fragment, so getStyleClass returns that string rather
         * than the Java name, e.g. button yields "btn" and inputCheck yields "check".
         */
        formControl("form-control"),
        inputGroup("input-group"),
        button("btn"),
        buttonGroup("btn-group"),
        inputCheck("check"),
        inputSwitch("switch"),
        inputRadio("radio"),
        navTab("nav");

        /**
         * Starts empty so that a constant built by the no-argument constructor falls back to
         * name() in getStyleClass; passing null to the String constructor would make getStyleClass
         * throw, because it calls isEmpty on this field.
         */
        private String styleClass = "";

        private BootstrapElement(String styleClass) {
            this.styleClass = styleClass;
        }

        private BootstrapElement() {
        }

        public String getStyleClass() {
            return styleClass.isEmpty() ? name() : this.styleClass;
        }
    }

    /** different color themes for Bootstrap / CSS Framework */
    @SuppressWarnings("javadoc")
    public static enum BootstrapColor {

        /**
         * undefined maps to the four-letter text "null", not a Java null, so getStyleClass returns
         * the string "null" for it.
         */
        undefined("null"),

        /**
         * These use the no-argument constructor, so their class is the constant name itself, e.g.
         * primary gives "primary" and link gives "link".
         */
        primary, secondary, success, warning, danger, link, info,

        /**
         * Outline variants need an explicit hyphenated string, because otherwise the camel-case
         * name would be returned, e.g. primaryOutline gives "primary-outline", not
         * "primaryOutline".
         */
        primaryOutline("primary-outline"),
        secondaryOutline("secondary-outline"),
        successOutline("success-outline"),
        warningOutline("warning-outline"),
        dangerOutline("danger-outline"),
        infoOutline("info-outline");

        private String styleClass = "";

        private BootstrapColor(String styleClass) {
            this.styleClass = styleClass;
        }

        private BootstrapColor() {
        }

        public String getStyleClass() {
            return styleClass.isEmpty() ? name() : this.styleClass;
        }
    }

    /** Different size options for Bootstrap / CSS Framework */
    @SuppressWarnings("javadoc")
    public static enum BootstrapSize {
        /**
         * normal has no fragment and so returns "normal", while the others map to short codes,
         * e.g. large gives "lg" and extraSmall gives "xs".
         */
        normal, small("sm"), large("lg"),

        extraSmall("xs"), extraLarge("xl");

        private String styleClass = "";

        private BootstrapSize(String styleClass) {
            this.styleClass = styleClass;
        }

        private BootstrapSize() {
        }

        public String getStyleClass() {
            return styleClass.isEmpty() ? name() : styleClass;
        }
    }

    /** define style class of CAWFACES */
    @SuppressWarnings("javadoc")
    public static class UIClass {

        public static final String fluidDiv = "fluid-container";

        public static final String fluidHeader = "fluid-header";

        public static final String fluidTitle = "fluid-title";

        public static final String compDiv = "caw-fs-component";

        public static final String layoutPanel = "caw-fs-panel";

        public static final String noScriptComp = "noReg";

        /**
         * Built through classCombined, which only trims a single argument, so the value is simply
         * "caw-fs-label".
         */
        public static final String inputLabel = classCombined("caw-fs-label");

        /**
         * Joins two classes with one space; with FacesIcon.info the result is "caw-fs-info
         * cf-info". Reading this field therefore initializes FacesIcon if it has not been
         * initialized already.
         */
        public static final String inputInfo = classCombined("caw-fs-info",
                FacesIcon.info.getIcon());

        public static final String requiredMark = "fs-requiredMark";

        public static final String inputNumber = "caw-input-num";

        public static final String inputDate = "caw-input-date";

        public static final String inputSlider = "caw-input-slider";

        public static final String inputTime = "caw-input-time";

        public static final String separator = "fs-separator";

        public static final String separatorLine = "fs-separator-line";

        public static final String accordionGroup = "accordion-group";

        public static final String navWizard = "nav-wizard";
    }

    /** Class combiner for multiple Class */
    @SuppressWarnings("javadoc")
    public static String classCombined(String... css) {
        // Each argument is trimmed and followed by one space, then the trailing space is cut: (" a
        // ", "b") builds "a b " and returns "a b". No arguments gives "", and a null element
        // throws NullPointerException from trim().
        StringBuilder sb = new StringBuilder();
        for (String className : css) {
            sb.append(className.trim()).append(" ");
        }
        // The final trim removes only outer whitespace, so an empty string among the arguments
        // still leaves two adjacent spaces, e.g. ("a", "", "b") returns "a  b".
        return sb.toString().trim();
    }

    /** Bootstrap Framework Components Values */
    @SuppressWarnings("javadoc")
    public static class BootStrap {

        public static final String formGroup = "form-group";

        public static final String inputGroup = "input-group";

        public static final String buttonGroup = "btn-group";

        public static final String controlLabel = "control-label";

        public static final String formControl = "form-control";

        public static final String dropdownToggle = "dropdown-toggle";

        public static final String dropdownMenu = "dropdown-menu";

        public static final String formLine = "form-inline";

        public static final String fluidContainer = "container-fluid";

        public static final String container = "container";

        public static final String listGroup = "list-group";

        public static final String listGroupItem = "list-group-item";

        public static final String fluidRow = "row";

        public static final String dropdownItem = "dropdown-item";

        public static final String button = "btn";

        public static final String caret = "caret";

        public static final String sr_only = "sr-only";

        public static final String nav = "nav";

        public static final String navTab = "nav-tabs";

        public static final String navPill = "nav-pills";

        public static final String tabContent = "tab-content";

        /**
         * Holds two space-separated classes, tab-pane and fade, unlike the single-token values
         * around it.
         */
        public static final String tabPanel = "tab-pane fade";

        public static final String active = "active";

        public static final String in = "in";

        public static final String card = "card";

        public static final String cardHeader = "card-header";

        public static final String cardLink = "card-link";

        public static final String cardBlock = "card-block";

        public static final String cardTitle = "card-title";

        public static final String collapse = "collapse";

        public static final String carousel = "carousel";

        public static final String slide = "slide";

        public static final String carouselIndicator = "carousel-indicators";

        public static final String carouselInner = "carousel-inner";

        public static final String carouselItem = "carousel-item";

        public static final String carouselControl = "carousel-control";

        public static final String iconPrev = "icon-prev";

        public static final String iconNext = "icon-next";

        public static final String left = "left";

        public static final String right = "right";

        public static final String navLink = "nav-link";

        public static final String disabled = "disabled";
    }

    /** describe value for CAWFACES */
    @SuppressWarnings("javadoc")
    public static class Constants {

        /**
         * These are plain key strings; code that stores a value under one of them and code that
         * reads it back must use the same constant, since any change to the text breaks that
         * pairing.
         */
        public static final String UPDATE_COMPONENT = "com.zaldator.faces.updating";

        public static final String CAWFACES_LOCALES_NEED = "com.zaldator.faces.locales.NEED";

        public static final String CAWFACES_DYNAMIC_RESOURCE = "com.zaldator.faces.dynamic.RESOURCE";

        public static final String COMPONENT_DELEGATE_LISTENER_CONFIG = "com.zaldator.faces.componentDelegateListener";

        public static final String COMPONENT_HANDLER_LISTENER_CONFIG = "com.zaldator.faces.componentHandlerListener";

        public static final String LANG_KEY = "com.zaldator.faces.language";

        public static final String SUBMIT_PARAM = "cawfaces.SUBMIT";

        /**
         * The builder keys spell out class names in this package but are only strings; renaming or
         * moving those classes does not change these values.
         */
        public static final String CAW_BUILDER_KEY = "com.zaldator.ui.util.CawRenderBuilder";

        public static final String AJAX_BUILDER_KEY = "com.zaldator.ui.util.AjaxRequestBuilder";

        public static final String SELECT_OPTION = "com.zaldator.ui.SelectItem";

        public static final String CAW_COMPONENT_CELL = "com.zaldator.faces.CELL_COMPONENT";

        public static final String DATEFORMAT_KEY = "com.zaldator.faces.DATEFORMAT_KEY";

        public static final String ACTION_COMMAND = "cawfaces.actionCommand";

        public static final String FACES_ATTRIBUTES_SET = "com.zaldator.faces.ATTRIBUTES.SET";

        public static final String VIEW_IN_SESSION = "com.zaldator.faces.VIEW_IN_SESSION";
    }

    /** Event */
    // EVENTS START
    @SuppressWarnings("javadoc")
    public static final String[] CLICK_EVENT =
            new String[] { "onclick" };

    /**
     * Each array lists attribute names for one purpose; the ones ending in _WITHOUT_EVENTS hold
     * only plain attributes and are combined with event lists further down.
     */
    @SuppressWarnings("javadoc")
    public static final String[] BLUR_FOCUS_EVENTS =
            new String[] { "onblur", "onfocus" };

    @SuppressWarnings("javadoc")
    public static final String[] CHANGE_EVENTS =
            new String[] { "onchange" };

    @SuppressWarnings("javadoc")
    public static final String[] CHANGE_SELECT_EVENTS =
            new String[] { "onchange", "onselect" };

    /**
     * CLICK_EVENT's single entry, onclick, is also the first entry here.
     */
    @SuppressWarnings("javadoc")
    public static final String[] COMMON_EVENTS =
            new String[] { "onclick", "ondblclick", "onkeydown", "onkeypress", "onkeyup",
                    "onmousedown", "onmousemove", "onmouseout", "onmouseover", "onmouseup", };

    @SuppressWarnings("javadoc")
    public static final String[] IMG_ATTRS_WITHOUT_EVENTS =
            new String[] { "alt", "width", "height", "title", "dir", "lang", "ismap", "usemap",
                    "style" };

    @SuppressWarnings("javadoc")
    public static final String[] LINK_ATTRS_WITHOUT_EVENTS =
            new String[] { "accesskey", "charset", "coords", "dir", "disabled", "hreflang", "rel",
                    "rev", "shape", "tabindex", "style", "target", "title", "type" };

    @SuppressWarnings("javadoc")
    public static final String[] BUTTON_ATTRS_WITHOUT_EVENTS =
            new String[] { "accesskey", "alt", "dir", "label", "lang", "tabindex", "title", "type",
                    "aria-expanded" };

    @SuppressWarnings("javadoc")
    public static final String[] MEDIA_ATTRS =
            new String[] { "height", "width", "style" };

    /**
     * disabled and readonly are listed here as plain attributes; TEXTAREA_ATTRS repeats them and
     * adds placeholder, cols and rows.
     */
    @SuppressWarnings("javadoc")
    public static final String[] INPUT_TEXT_ATTRS_WITHOUT_EVENTS =
            new String[] { "disabled", "readonly", "accesskey", "alt", "autocomplete", "dir",
                    "lang", "maxlength", "size", "tabindex", "title" };

    @SuppressWarnings("javadoc")
    public static final String[] SELECT_ATTRS_WITHOUT_EVENTS =
            new String[] { "accesskey", "dir", "disabled", "lang", "readonly", "tabindex", "title" };

    /**
     * Despite lacking the _WITHOUT_EVENTS suffix, this list holds no event names;
     * INPUT_TEXTAREA_ATTRS adds them.
     */
    @SuppressWarnings("javadoc")
    public static final String[] TEXTAREA_ATTRS =
            new String[] { "disabled", "readonly", "placeholder", "cols", "rows", "accesskey",
                    "alt", "autocomplete", "dir", "lang", "size", "tabindex", "title" };

    @SuppressWarnings("javadoc")
    public static final String[] LABEL_ATTRS_WITHOUT_EVENTS =
            new String[] { "accesskey", "dir", "lang", "style", "tabindex", "title" };

    /**
     * Static finals are initialized in textual order, so every array passed to ListLib.concat must
     * be declared above the call; moving COMMON_EVENTS or BLUR_FOCUS_EVENTS below this line would
     * hand concat a null.
     */
    @SuppressWarnings("javadoc")
    public static final String[] OUTPUT_EVENTS =
            ListLib.concat(COMMON_EVENTS, BLUR_FOCUS_EVENTS);

    /**
     * Built on OUTPUT_EVENTS, so it relies on the line above having already run; it adds onchange
     * and onselect to the output events.
     */
    @SuppressWarnings("javadoc")
    public static final String[] BUTTON_EVENTS =
            ListLib.concat(OUTPUT_EVENTS, CHANGE_SELECT_EVENTS);

    /**
     * Images take only the common mouse and key events, without onblur or onfocus.
     */
    @SuppressWarnings("javadoc")
    public static final String[] IMG_ATTRS =
            ListLib.concat(IMG_ATTRS_WITHOUT_EVENTS, COMMON_EVENTS);

    /**
     * Links and labels use OUTPUT_EVENTS, which adds onblur and onfocus to the common events.
     */
    @SuppressWarnings("javadoc")
    public static final String[] LINK_ATTRS =
            ListLib.concat(LINK_ATTRS_WITHOUT_EVENTS, OUTPUT_EVENTS);

    @SuppressWarnings("javadoc")
    public static final String[] LABEL_ATTRS =
            ListLib.concat(LABEL_ATTRS_WITHOUT_EVENTS, OUTPUT_EVENTS);

    /**
     * Buttons get all three event groups (common, blur/focus and change/select) through
     * BUTTON_EVENTS.
     */
    @SuppressWarnings("javadoc")
    public static final String[] BUTTON_ATTRS =
            ListLib.concat(BUTTON_ATTRS_WITHOUT_EVENTS, BUTTON_EVENTS);

    /**
     * The input, textarea and select lists join the same three event groups directly rather than
     * through BUTTON_EVENTS, each after its own plain attributes and with change/select placed
     * before blur/focus.
     */
    @SuppressWarnings("javadoc")
    public static final String[] INPUT_TEXT_ATTRS =
            ListLib.concat(INPUT_TEXT_ATTRS_WITHOUT_EVENTS, COMMON_EVENTS, CHANGE_SELECT_EVENTS,
                    BLUR_FOCUS_EVENTS);

    @SuppressWarnings("javadoc")
    public static final String[] INPUT_TEXTAREA_ATTRS =
            ListLib.concat(TEXTAREA_ATTRS, COMMON_EVENTS, CHANGE_SELECT_EVENTS, BLUR_FOCUS_EVENTS);

    @SuppressWarnings("javadoc")
    public static final String[] SELECT_ATTRS =
            ListLib.concat(SELECT_ATTRS_WITHOUT_EVENTS, COMMON_EVENTS, CHANGE_SELECT_EVENTS,
                    BLUR_FOCUS_EVENTS);
    // EVENTS END
}
