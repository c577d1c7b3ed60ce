/*
 * Holds the string identifiers shared by the web components: a component family, a render kit id,
 * a tag namespace, layout names, and three nested groups of ids. CompType and RenderKit mostly
 * list the same names with identical values, while SubRenderKit holds separate ids for the
 * no-right variants of input widgets. Two static helpers sit beside them: resolveTagId derives a
 * component id from a Facelets tag's attributes, and getNoRightText returns a fixed mask string.
 */
package com.zaldator.web.component;

import com.zaldator.core.share.meta.module.Module;

import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

public class WebFaces {

    /**
     * These fields are compile-time constants, so Java inlines them into the classes that read
     * them; code compiled against an old value keeps it until rebuilt.
     */
    public static final String COMPONENT_FAMILY = "com.webfaces.component";

    /**
     * Render kit id, a different string from the family above.
     */
    public static final String RENDERER_KIT = "com.webfaces.renderKit";

    public static final String namespace = "http://www.cloud-at-work.com";

    /**
     * The layout container and tab names are bare words with no package prefix, unlike every id in
     * the nested classes.
     */
    public static final String layoutContainer = "fluidPanel";

    public static final String layoutTab = "tab";

    /**
     * Component type ids. For every name also found in RenderKit the two constants hold the
     * identical string, so editing one of a matching pair without the other breaks that equality.
     */
    public static class CompType {

        public static final String frameWizard = "com.zaldator.web.frameWizard";
        public static final String frameStep = "com.zaldator.web.frameStep";
        public static final String multiLookup = "com.zaldator.web.multiLookup";
        public static final String navMenu = "com.zaldator.web.navmenu";
        public static final String beRoleMenu = "com.zaldator.web.beRoleMenu";
        public static final String frameDefiner = "com.zaldator.web.frameDefiner";
        public static final String dialogDefiner = "com.zaldator.web.dialogDefiner";
        public static final String dialogHandler = "com.zaldator.web.dialogHandler";
        public static final String shortcutHandler = "com.zaldator.web.shortcutHandler";
        public static final String dialogOption = "com.zaldator.web.dialogOption";
        public static final String menuSpotlight = "com.zaldator.web.menuSpotlight";
        public static final String listGroup = "com.zaldator.web.listGroup";
        public static final String navigation = "com.zaldator.web.navigation";
        public static final String filterCriteria = "com.zaldator.web.filterCriteria";

        public static final String namecardOption = "com.zaldator.web.namecardOption";

        public static final String layoutList = "com.zaldator.web.layoutList";

        public final static String localeInputText = "com.zaldator.web.localeInputText";

        public final static String localeInputTextarea = "com.zaldator.web.localeInputTextarea";

        /**
         * The value ends in "lookup", not "lookupField", so the id cannot be derived from the
         * constant's name.
         */
        public static final String lookupField = "com.zaldator.web.lookup";

        public static final String inputCss = "com.zaldator.web.inputCss";

        public static final String inputTexteditor = "com.zaldator.web.inputTexteditor";

        public final static String messSelect = "com.zaldator.web.messSelect";
        public final static String lookupSelect = "com.zaldator.web.lookupSelect";

        public final static String lookupCombo = "com.zaldator.web.lookupCombo";

        /**
         * Unlike its neighbours this id uses the com.zaldator.faces prefix; RenderKit.inputImage
         * carries the same string.
         */
        public final static String inputImage = "com.zaldator.faces.inputImage";

        public final static String statusBar = "com.zaldator.web.statusBar";
        public final static String messages = "com.zaldator.web.messages";
        public final static String sysAlert = "com.zaldator.web.sysAlert";
        public final static String alertView = "com.zaldator.web.alertView";

        public static final String captcha = "com.zaldator.web.captcha";

        public static final String fullCalendar = "com.zaldator.web.fullCalendar";

        /**
         * The only name in this class with no RenderKit counterpart.
         */
        public static final String sharedSchedule = "com.zaldator.web.sharedSchedule";

        public static final String inputSelect = "com.zaldator.web.inputSelect";

        public static final String schEventView = "com.zaldator.web.schEventView";

        public static final String imgCrop = "com.zaldator.web.imgCrop";

        public static final String pluginList = "com.zaldator.web.puluginList";

        public static final String widgetList = "com.zaldator.web.widgetList";

        public static final String desktop = "com.zaldator.web.desktop";

        public static final String spotlight = "com.zaldator.web.spotlight";

        public static final String formula = "com.zaldator.web.formula";

        public static final String docManager = "com.zaldator.web.docManager";

        public static final String richTextEditor = "com.zaldator.web.richTextEditor";

        public static final String themeDemo = "com.zaldator.web.themeDemo";

        public static final String graphicalMenu = "com.zaldator.web.graphicalMenu";

        public static final String ancmAlert = "com.zaldator.web.ancmAlert";

        public static final String ebiFilter = "com.zaldator.web.ebiFilter";

        public static final String searchBox = "com.zaldator.web.searchBox";
    }

    /**
     * Renderer ids. Each name shared with CompType has the same value there; the extra names
     * sysAlertIcon, sysAlertList, sysAlertPopup, alertViewList, alertViewPage and ancmAlertIcon
     * have no component type of their own.
     */
    public static class RenderKit {

        public static final String frameWizard = "com.zaldator.web.frameWizard";
        public static final String frameStep = "com.zaldator.web.frameStep";
        public static final String multiLookup = "com.zaldator.web.multiLookup";
        public final static String lookupField = "com.zaldator.web.lookup";
        public static final String navMenu = "com.zaldator.web.navmenu";
        public static final String beRoleMenu = "com.zaldator.web.beRoleMenu";
        public static final String menuSpotlight = "com.zaldator.web.menuSpotlight";
        public static final String frameDefiner = "com.zaldator.web.frameDefiner";
        public static final String dialogDefiner = "com.zaldator.web.dialogDefiner";
        public static final String dialogHandler = "com.zaldator.web.dialogHandler";
        public static final String dialogOption = "com.zaldator.web.dialogOption";
        public static final String listGroup = "com.zaldator.web.listGroup";
        public static final String navigation = "com.zaldator.web.navigation";
        public static final String filterCriteria = "com.zaldator.web.filterCriteria";
        public static final String namecardOption = "com.zaldator.web.namecardOption";
        public static final String shortcutHandler = "com.zaldator.web.shortcutHandler";

        public static final String layoutList = "com.zaldator.web.layoutList";

        public final static String localeInputText = "com.zaldator.web.localeInputText";

        public final static String localeInputTextarea = "com.zaldator.web.localeInputTextarea";

        public static final String inputTexteditor = "com.zaldator.web.inputTexteditor";

        public final static String messSelect = "com.zaldator.web.messSelect";
        public final static String lookupSelect = "com.zaldator.web.lookupSelect";

        public static final String inputCss = "com.zaldator.web.inputCss";

        public final static String inputImage = "com.zaldator.faces.inputImage";

        public final static String statusBar = "com.zaldator.web.statusBar";
        public final static String messages = "com.zaldator.web.messages";
        public final static String sysAlert = "com.zaldator.web.sysAlert";
        /**
         * Icon, List and Popup extend the sysAlert id with a suffix, giving ids separate from the
         * one shared with CompType.sysAlert.
         */
        public final static String sysAlertIcon = "com.zaldator.web.sysAlertIcon";
        public final static String sysAlertList = "com.zaldator.web.sysAlertList";
        public final static String sysAlertPopup = "com.zaldator.web.sysAlertPopup";
        public final static String alertView = "com.zaldator.web.alertView";
        /**
         * alertViewList and alertViewPage follow the same suffix scheme for alertView.
         */
        public final static String alertViewList = "com.zaldator.web.alertViewList";
        public final static String alertViewPage = "com.zaldator.web.alertViewPage";

        public static final String captcha = "com.zaldator.web.captcha";

        public static final String fullCalendar = "com.zaldator.web.fullCalendar";

        public static final String inputSelect = "com.zaldator.web.inputSelect";

        public static final String schEventView = "com.zaldator.web.schEventView";

        public static final String lookupCombo = "com.zaldator.web.lookupCombo";

        public final static String imgCrop = "com.zaldator.web.imgCrop";

        public final static String pluginList = "com.zaldator.web.puluginList";

        public final static String widgetList = "com.zaldator.web.widgetList";

        public static final String desktop = "com.zaldator.web.desktop";

        public static final String spotlight = "com.zaldator.web.spotlight";

        public static final String formula = "com.zaldator.web.formula";

        public static final String docManager = "com.zaldator.web.docManager";

        public static final String richTextEditor = "com.zaldator.web.richTextEditor";

        public static final String themeDemo = "com.zaldator.web.themeDemo";

        public static final String graphicalMenu = "com.zaldator.web.graphicalMenu";

        public static final String ancmAlert = "com.zaldator.web.ancmAlert";
        /**
         * The same scheme again: an extra id beside the one shared with CompType.ancmAlert.
         */
        public static final String ancmAlertIcon = "com.zaldator.web.ancmAlertIcon";

        public static final String ebiFilter = "com.zaldator.web.ebiFilter";

        public static final String searchBox = "com.zaldator.web.searchBox";

    }

    /**
     * Ids for no-right variants of input widgets; each value ends in "WithNoRight", so none equals
     * an id in CompType or RenderKit.
     */
    public static class SubRenderKit {

        public static final String noRightText = "com.zaldator.web.textWithNoRight";
        public static final String noRightNumber = "com.zaldator.web.numWithNoRight";
        public static final String noRightDate = "com.zaldator.web.dateWithNoRight";
        public static final String noRightTime = "com.zaldator.web.timeWithNoRight";
        public static final String noRightCombo = "com.zaldator.web.comboWithNoRight";
        public static final String noRightLookupCombo = "com.zaldator.web.lookupComboWithNoRight";
        public static final String noRightLookup = "com.zaldator.web.lookupWithNoRight";
        public static final String noRightTextarea = "com.zaldator.web.textareaWithNoRight";
        public static final String noRightTexteditor = "com.zaldator.web.texteditorWithNoRight";
        public static final String noRightCheckbox = "com.zaldator.web.checkboxWithNoRight";
        public static final String noRightRadio = "com.zaldator.web.radioWithNoRight";
        public static final String noRightRadioGroup = "com.zaldator.web.radioGroupWithNoRight";
        public static final String noRightSwitch = "com.zaldator.web.switchWithNoRight";
        public static final String noRightMultiLookup = "com.zaldator.web.multiLookupWithNoRight";
        public static final String noRightButtonSelect = "com.zaldator.web.buttonSelectWithNoRight";
        public static final String noRightCheckGroup = "com.zaldator.web.checkGroupWithNoRight";
        public static final String noRightSpinner = "com.zaldator.web.spinnerWithNoRight";
        public static final String noRightRichTextEditor = "com.zaldator.web.richTextEditorWithNoRight";
        /**
         * Here the kind is "image", not "inputImage", giving com.zaldator.web.imageWithNoRight.
         */
        public static final String noRightInputImage = "com.zaldator.web.imageWithNoRight";

    }


    /**
     * Resolves an id in this order: an explicit id attribute wins; else tableName and columnName
     * joined by "_"; else tableName prefixed by the name of the Module stored under "module" in
     * the Facelets context; else null.
     */
    public static String resolveTagId(FaceletContext ctx, Tag tag) {
        TagAttribute attribute = tag.getAttributes().get("id");
        if (attribute != null) {
            // getValue evaluates the attribute in the given context, so an expression-valued id is
            // resolved here rather than returned as text.
            return attribute.getValue(ctx);
        }
        TagAttribute tableAttribute = tag.getAttributes().get("tableName");
        TagAttribute columnAttribute = tag.getAttributes().get("columnName");
        // A columnName without a tableName is ignored and leads to null.
        if (tableAttribute != null) {
            if (columnAttribute != null) {
                // For tableName "order" and columnName "qty" the id is "order_qty".
                return tableAttribute.getValue(ctx) + "_" + columnAttribute.getValue(ctx);
            } else if (ctx.getAttribute("module") != null) {
                // With tableName "order", no columnName and a module named "sales", the id is
                // "sales_order"; the cast requires that whatever is stored under "module" is a
                // Module.
                return ((Module) ctx.getAttribute("module")).getName() + "_" + tableAttribute.getValue(ctx);
            }
        }
        // Reached when no rule matches, for example a tableName with neither a columnName nor a
        // module in the context.
        return null;
    }

    /**
     * Returns the same six-asterisk string on every call and takes no input.
     */
    public static String getNoRightText() {
        return "******";
    }

}
