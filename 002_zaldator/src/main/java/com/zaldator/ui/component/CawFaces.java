/*
 * Holds the string ids this library uses to register with JSF: a tag namespace, a component
 * family, a render kit, component types in CompType, renderer types in RenderKit and behavior ids
 * in BehaviorId. All members are compile-time constants, so code that uses them has the strings
 * inlined. A constant can be changed safely only if the matching registration and every place that
 * looks the id up change with it. Many CompType and RenderKit fields share both name and value,
 * but the two sets are not the same.
 */
package com.zaldator.ui.component;

public class CawFaces {

    /**
     * Namespace URI under which the library's tags are declared for Facelets.
     */
    public static final String namespace = "http://www.cloud-at-work.com";
    /**
     * Component family string reported by the library's components and used to pair them with
     * renderers.
     */
    public static final String COMPONENT_FAMILY = "com.macfaces.component";
    /**
     * Id of the render kit in which the renderer types below are registered.
     */
    public static final String RENDERER_KIT = "com.macfaces.renderKit";

    public static class CompType {
        /**
         * Equal to RenderKit.dynamicMessage; component types and renderer types are separate JSF
         * registries, so one string can serve as both.
         */
        public static final String dynamicMessage = "com.zaldator.faces.dynamicMessage";
        public static final String componentContainer = "com.zaldator.faces.componentContainer";
        public static final String imageCaptcha = "com.zaldator.faces.imageCaptcha";
        /**
         * facetContainer, namingContainer and inputText have no field of the same name in
         * RenderKit; CawFacetComponent pairs facetContainer with RenderKit.componentContainer.
         */
        public static final String facetContainer = "com.zaldator.faces.facetContainer";
        public static final String namingContainer = "com.zaldator.faces.namingContainer";
        /**
         * Its value differs from RenderKit.inputTextarea, which ends in textarea.
         */
        public static final String inputTextarea = "com.zaldator.faces.inputTextarea";
        public static final String buttonSelect = "com.zaldator.faces.buttonSelect";
        public static final String inputText = "com.zaldator.faces.inputText";
        public static final String inputCombo = "com.zaldator.faces.inputCombo";
        public static final String inputNum = "com.zaldator.faces.inputNum";
        public static final String inputDate = "com.zaldator.faces.inputDate";
        /**
         * Its value differs from RenderKit.fluidLayout, which ends in fluidPanel.
         */
        public static final String fluidLayout = "com.zaldator.faces.fluidLayout";
        public static final String dynamicContent = "com.zaldator.faces.dynamicContent";
        public static final String fieldGroup = "com.zaldator.faces.fieldGroup";
        public static final String buttonGroup = "com.zaldator.faces.buttonGroup";
        public static final String checkGroup = "com.zaldator.faces.checkGroup";
        public static final String radioGroup = "com.zaldator.faces.radioGroup";
        public static final String commandButton = "com.zaldator.faces.commandButton";
        public static final String commandLink = "com.zaldator.faces.commandLink";
        public static final String image = "com.zaldator.faces.image";
        public static final String dropMenu = "com.zaldator.faces.dropMenu";
        /**
         * The value is spelled checkBox with a capital B, unlike the field name, so lookups must
         * use the constant.
         */
        public static final String checkbox = "com.zaldator.faces.checkBox";
        public static final String radio = "com.zaldator.faces.radio";
        public static final String tab = "com.zaldator.faces.tab";
        public static final String tabView = "com.zaldator.faces.tabView";
        public static final String scrollSpy = "com.zaldator.faces.scrollSpy";
        public static final String section = "com.zaldator.faces.section";
        public static final String accordion = "com.zaldator.faces.accordion";
        public static final String switchButton = "com.zaldator.faces.switchButton";
        public static final String touchSpinner = "com.zaldator.faces.touchSpinner";
        /**
         * The value ends in toobar and equals RenderKit.toolbar; anything that matches it by hand
         * must use the exact string.
         */
        public static final String toolbar = "com.zaldator.faces.toobar";
        /**
         * bsInput uses a bootstrap prefix, fileUpload uses face rather than faces, and tagEditor
         * uses web, so they do not share the common prefix.
         */
        public static final String bsInput = "com.zaldator.bootstrap.input";
        public static final String editTable = "com.zaldator.faces.editTable";
        public static final String inputColor = "com.zaldator.faces.inputColor";
        public static final String imgUpload = "com.zaldator.faces.imgUpload";
        public static final String imgDownload = "com.zaldator.faces.imgDownload";
        public static final String separator = "com.zaldator.faces.separator";
        public static final String bsTable = "com.zaldator.faces.bsTable";
        public static final String inputTime = "com.zaldator.faces.inputTime";
        public static final String inputSlider = "com.zaldator.faces.inputSlider";
        public static final String fileInput = "com.zaldator.faces.fileInput";
        public static final String fileUpload = "com.zaldator.face.fileUpload";
        public static final String carousel = "com.zaldator.faces.carousel";
        public static final String page = "com.zaldator.faces.page";
        public static final String wizardStep = "com.zaldator.faces.wizardStep";
        public static final String wizard = "com.zaldator.faces.wizard";
        public static final String label = "com.zaldator.faces.label";
        public static final String tree = "com.zaldator.faces.tree";
        public static final String lookupAddon = "com.zaldator.faces.lookupAddon";
        public static final String splitPanel = "com.zaldator.faces.splitPanel";
        public static final String sysAlert = "com.zaldator.faces.sysAlert";
        public static final String waterMark = "com.zaldator.faces.waterMark";
        public static final String pickList = "com.zaldator.faces.pickList";
        public static final String sysAlertViewMore = "com.zaldator.faces.sysAlertViewMore";
        public static final String treeCombo = "com.zaldator.faces.treeCombo";
        public static final String codeEditor = "com.zaldator.faces.codeEditor";
        public static final String jqGrid = "com.zaldator.faces.jqGrid";
        public static final String scrollTB = "com.zaldator.faces.scrollTB";
        public static final String tagEditor = "com.zaldator.web.tagEditor";
    }

    public static class RenderKit {
        public static final String dynamicMessage = "com.zaldator.faces.dynamicMessage";
        public static final String imageCaptcha = "com.zaldator.faces.imageCaptcha";
        /**
         * Also used as the renderer for CompType.facetContainer, so the renderer is shared by more
         * than one component type.
         */
        public static final String componentContainer = "com.zaldator.faces.componentContainer";
        /**
         * The value ends in textarea, so it does not equal CompType.inputTextarea.
         */
        public static final String inputTextarea = "com.zaldator.faces.textarea";
        public static final String buttonSelect = "com.zaldator.faces.buttonSelect";
        /**
         * The value ends in fluidPanel, not fluidLayout.
         */
        public static final String fluidLayout = "com.zaldator.faces.fluidPanel";
        /**
         * cawText, ajaxBehavior, optionAjaxBehavior, spyControl, tabHeader, tabContent and
         * wizardHeader have no CompType counterpart; they render behaviors or parts of other
         * components.
         */
        public static final String cawText = "com.zaldator.faces.cawText";
        public static final String inputNum = "com.zaldator.faces.inputNum";
        public static final String inputDate = "com.zaldator.faces.inputDate";
        public static final String inputCombo = "com.zaldator.faces.inputCombo";
        /**
         * Equal to BehaviorId.ajaxBehavior, so the ajax behavior's id and its renderer type are
         * the same string.
         */
        public static final String ajaxBehavior = "com.zaldator.faces.ajaxBehavior";
        /**
         * Returned by OptionAjaxBehavior.getRendererType.
         */
        public static final String optionAjaxBehavior = "com.zaldator.faces.optionAjaxBehavior";
        public static final String fieldGroup = "com.zaldator.faces.fieldGroup";
        public static final String commandButton = "com.zaldator.faces.commandButton";
        public static final String toolbar = "com.zaldator.faces.toobar";
        public static final String commandLink = "com.zaldator.faces.commandLink";
        public static final String dropMenu = "com.zaldator.faces.dropMenu";
        public static final String checkbox = "com.zaldator.faces.checkBox";
        public static final String switchButton = "com.zaldator.faces.switchButton";
        public static final String radio = "com.zaldator.faces.radio";
        public static final String buttonGroup = "com.zaldator.faces.buttonGroup";
        public static final String checkGroup = "com.zaldator.faces.checkGroup";
        public static final String radioGroup = "com.zaldator.faces.radioGroup";
        public static final String tabView = "com.zaldator.faces.tabView";
        public static final String tab = "com.zaldator.faces.tab";
        public static final String scrollSpy = "com.zaldator.faces.scrollSpy";
        public static final String section = "com.zaldator.faces.section";
        /**
         * The value ends in spyController while the field is named spyControl.
         */
        public static final String spyControl = "com.zaldator.faces.spyController";
        public static final String tabHeader = "com.zaldator.faces.tabHeader";
        public static final String tabContent = "com.zaldator.faces.tabContent";
        public static final String accordion = "com.zaldator.faces.accordion";
        public static final String touchSpinner = "com.zaldator.faces.touchSpinner";
        public static final String image = "com.zaldator.faces.image";
        public static final String bsInput = "com.zaldator.bootstrap.input";
        public static final String editTable = "com.zaldator.faces.editTable";
        public static final String inputColor = "com.zaldator.faces.inputColor";
        public static final String imgUpload = "com.zaldator.faces.imgUpload";
        public static final String imgDownload = "com.zaldator.faces.imgDownload";
        public static final String dynamicContent = "com.zaldator.faces.dynamicContent";
        public static final String separator = "com.zaldator.faces.separator";
        public static final String bsTable = "com.zaldator.faces.bsTable";
        public static final String inputTime = "com.zaldator.faces.inputTime";
        public static final String inputSlider = "com.zaldator.faces.inputSlider";
        public static final String fileInput = "com.zaldator.faces.fileInput";
        /**
         * Uses the face prefix, matching CompType.fileUpload.
         */
        public static final String fileUpload = "com.zaldator.face.fileUpload";
        public static final String carousel = "com.zaldator.faces.carousel";
        public static final String page = "com.zaldator.faces.page";
        public static final String wizard = "com.zaldator.faces.wizard";
        public static final String wizardHeader = "com.zaldator.faces.wizardHeader";
        public static final String wizardStep = "com.zaldator.faces.wizardStep";
        public static final String label = "com.zaldator.faces.label";
        public static final String tree = "com.zaldator.faces.tree";
        public static final String lookupAddon = "com.zaldator.faces.lookupAddon";
        public static final String splitPanel = "com.zaldator.faces.splitPanel";
        public static final String sysAlert = "com.zaldator.faces.sysAlert";
        public static final String waterMark = "com.zaldator.faces.waterMark";
        public static final String pickList = "com.zaldator.faces.pickList";
        public static final String sysAlertViewMore = "com.zaldator.faces.sysAlertViewMore";
        public static final String treeCombo = "com.zaldator.faces.treeCombo";
        public static final String codeEditor = "com.zaldator.faces.codeEditor";
        public static final String jqGrid = "com.zaldator.faces.jqGrid";
        public static final String scrollTB = "com.zaldator.faces.scrollTB";
        public static final String tagEditor = "com.zaldator.web.tagEditor";
    }

    /**
     * Ids passed to Application.createBehavior; AjaxBehaviorHandler creates its behavior under
     * ajaxBehavior.
     */
    public static class BehaviorId {
        public static final String ajaxBehavior = "com.zaldator.faces.ajaxBehavior";
        public static final String menuItemBehavior = "com.zaldator.faces.menuItemBehavior";
    }
}
