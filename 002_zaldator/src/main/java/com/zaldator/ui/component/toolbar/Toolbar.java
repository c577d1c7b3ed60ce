/*
 * A JSF panel component that renders a toolbar and holds its look in the state helper: icon size,
 * border style, overflow colour, label visibility and auto fit. Nested option tags are turned into
 * a tree of ActionItem objects through optionAccept, applyOption, startOption and endOption,
 * called in that order for each tag. The attribute map serves as a record of which item types are
 * open: applyOption puts the new item under its type name, and endOption removes it. Facets made
 * from actionFacet tags get names stored per tag id. The action listener is wrapped once into an
 * ActionItemListener, and decode and validation reach only facets named in the partial execute
 * list.
 */
package com.zaldator.ui.component.toolbar;

import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.sun.faces.facelets.tag.MethodRule;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;
import javax.faces.event.FacesEvent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;
import javax.faces.view.facelets.Tag;

/**
 * JSF adds these scripts and stylesheets to the page whenever this component is in the view, so
 * the renderer can rely on jQuery, Bootstrap and the library's own script being loaded.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "ResizeSensor.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),

        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.toobar",
        name = "toolbar", rendererType = "com.zaldator.faces.toobar", category = "Panel Elements")
public class Toolbar extends UIPanel implements ClientBehaviorHolder, CawComponent, BootstrapSizable, OptionContainer, CawCompListener {

    private static final List<String> stringOption = Arrays
            .asList("label", "actionCommand", "onstart", "oncomplete", "onsuccess", "onerror", "update", "process");

    // getOptionType reports Boolean for these attribute names under any option name except the
    // icon case; for example ("actionStack", "disabled") gives Boolean.
    private static final List<String> booleanOption = Arrays
            .asList("global", "async", "partialSubmit", "partialSubmitSet", "rendered", "disabled", "visible");

    // Keys for values held in the state helper. Every constant here uses the no-argument
    // constructor, so toString falls back to the enum name.
    private enum PropertyKeys {

        style, styleClass, actionItem, visible, actionFacet, actionListener, disabled, iconStyle, labelVisible,
        autoFit, toolStyle, moreStyle;

        /**
         * Stays null for all constants declared here, so the override returns name().
         */
        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    public Toolbar() {

    }

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style, null);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass, null);
    }

    // -------------------------------------------------------------------------
    // Inherit Tag Attributes
    // -------------------------------------------------------------------------

    public void setDisabled(boolean disabled) {
        getStateHelper().put(PropertyKeys.disabled, disabled);
    }

    public boolean isDisabled() {
        // An unset value defaults to false; the cast unboxes the stored Boolean.
        return (boolean) getStateHelper().eval(PropertyKeys.disabled, false);
    }

    // -------------------------------------------------------------------------
    // Toolbar Attributes
    // -------------------------------------------------------------------------

    public void setIconStyle(String style) {
        getStateHelper().put(PropertyKeys.iconStyle, style);
    }

    // Normalises the stored value. Null or anything other than exactly "small", "large" or "hide"
    // gives "small"; for example "Large" gives "small" because the comparison is case-sensitive.
    public String getIconStyle() {

        String style = (String) getStateHelper().eval(PropertyKeys.iconStyle);

        if (style == null || (!style.equals("small") && !style.equals("large") && !style.equals("hide"))) {
            return "small";
        } else {
            return style;
        }

    }

    public void setToolStyle(String style) {
        getStateHelper().put(PropertyKeys.toolStyle, style);
    }

    // Only the exact values "noborder" and "nospace" pass through. Any other value, including an
    // unset one, gives null.
    public String getToolStyle() {

        String style = (String) getStateHelper().eval(PropertyKeys.toolStyle);

        if (style == null || (!style.equals("noborder") && !style.equals("nospace"))) {
            return null;
        } else {
            return style;
        }
    }

    public void setMoreStyle(String style) {
        getStateHelper().put(PropertyKeys.moreStyle, style);
    }

    public String getMoreStyle() {
        // With no value set, the result is the name of the secondary Bootstrap colour constant.
        return (String) getStateHelper().eval(PropertyKeys.moreStyle, CawUI.BootstrapColor.secondary.name());
    }

    public void setLabelVisible(boolean visible) {
        getStateHelper().put(PropertyKeys.labelVisible, visible);
    }

    public boolean isLabelVisible() {
        // Labels are shown unless the value has been set to false.
        return (boolean) getStateHelper().eval(PropertyKeys.labelVisible, true);
    }

    public void setAutoFit(boolean autoFit) {
        getStateHelper().put(PropertyKeys.autoFit, autoFit);
    }

    public boolean isAutoFit() {
        return (boolean) getStateHelper().eval(PropertyKeys.autoFit, false);
    }

    /**
     * toolbar options
     * actionItem
     *      label
     *      icon
     *      actionCommand
     *      oncomplete
     *      onstart
     *      onsuccess
     *      onerror
     *      actionListener
     *      process
     *      update
     *      disabled
     *      global
     *      async
     *      partialSubmit
     *      partialSubmitSet
     *      rendered
     *      styleClass
     *      visible
     * actionStack
     *      label
     *      icon
     *      style
     *      styleClass
     *      disabled
     * actionMenu
     *      label
     *      icon
     *      style
     *      styleClass
     *      disabled
     * actionFacet
     *      style
     *      styleClass
     *      disabled
     *
     */
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        // Only an actionListener on an actionItem is typed as FacesEvent, and every attribute of
        // an icon option is a String. In all other cases the booleanOption list decides; for
        // example ("actionStack", "actionListener") falls through and gives String.
        switch (optionName) {
            case "actionItem":
                if ("actionListener".equals(attribute)) {
                    return FacesEvent.class;
                }
                break;
            case "icon":
                return String.class;
        }

        if (booleanOption.contains(attribute))
            return Boolean.class;
        else
            return String.class;
    }

    @Override
    public boolean optionAccept(String optionName) {
        // An icon is always accepted here. applyOption drops it silently when no item is open to
        // receive it.
        if (optionName.equals("icon")) {
            return true;
        }

        ActionItem.ItemType itemType = null;
        // valueOf throws for any name that is not an ItemType, so an unknown option name leaves
        // itemType null and is rejected below.
        try {
            itemType = ActionItem.ItemType.valueOf(optionName);
        } catch (Exception e) {
        }

        if (itemType == null) {
            return false;
        } else {
            switch (itemType) {
                case actionItem:
                    // An actionItem is refused while another actionItem is still open, so items
                    // never nest inside items.
                    return !getAttributes().containsKey(itemType.name());
                case actionStack:
                case actionMenu:
                case actionFacet:
                    // Stacks, menus and facets are refused while any stack, menu, item or facet is
                    // open. They can sit directly in the toolbar or inside an actionGroup.
                    return !getAttributes().containsKey(ActionItem.ItemType.actionStack.name())
                            && !getAttributes().containsKey(ActionItem.ItemType.actionMenu.name())
                            && !getAttributes().containsKey(ActionItem.ItemType.actionItem.name())
                            && !getAttributes().containsKey(ActionItem.ItemType.actionFacet.name());
                case actionGroup:
                    // Groups cannot nest inside another open group.
                    return !getAttributes().containsKey(itemType.name());
                default:
                    return false;
            }
        }
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {

        // The icon goes to the first open item found in the order item, stack, menu, group. The
        // innermost actionItem therefore wins over its enclosing stack.
        if (option.getName().equals("icon")) {
            ActionItem currentItem = (ActionItem) getAttributes().get(ActionItem.ItemType.actionItem.name());
            if (currentItem == null)
                currentItem = (ActionItem) getAttributes().get(ActionItem.ItemType.actionStack.name());
            if (currentItem == null)
                currentItem = (ActionItem) getAttributes().get(ActionItem.ItemType.actionMenu.name());
            if (currentItem == null)
                currentItem = (ActionItem) getAttributes().get(ActionItem.ItemType.actionGroup.name());

            if (currentItem != null) {
                currentItem.setIcon(new ImageOption(option));
            }
        } else {
            // Relies on optionAccept having admitted only ItemType names; any other name would
            // throw IllegalArgumentException here.
            ActionItem.ItemType itemType = ActionItem.ItemType.valueOf(option.getName());
            ActionItem item = new ActionItem(option);

            // for finding parent item
            getAttributes().put(itemType.name(), item);
            ActionItem group;
            switch (itemType) {
                case actionGroup:
                    // Groups are always appended to the top-level list, never nested.
                    getStateHelper().add(PropertyKeys.actionItem, item);
                    break;
                case actionStack:
                case actionMenu:
                case actionFacet:
                    if (itemType == ActionItem.ItemType.actionFacet) {
                        if (!option.containsAttribute("name")) {
                            // The default index is the number of top-level items so far. With two
                            // items and no name given, the facet becomes actionFacet2.
                            int index = 0;
                            List<ActionItem> allItem = getAction();
                            if (allItem != null) {
                                index = allItem.size();
                            }
                            // If another facet already uses that name, the index is raised until
                            // the name is free.
                            String tagId = FacesUtil.getTagId(option);
                            Map<String, Object> facets = (Map<String, Object>) getStateHelper().get(PropertyKeys.actionFacet);
                            // The second condition keeps the name when it already belongs to this
                            // same tag id, so applying the same tag again reuses its own name
                            // instead of moving on. If another tag owns actionFacet2, the result
                            // is actionFacet3.
                            while (facets != null && facets.containsValue(itemType.name() + index)
                                    && !(itemType.name() + index).equals(facets.get(tagId))) {
                                index++;
                            }
                            option.addAttribute("name", itemType.name() + index);
                        }
                        // Records tag id to facet name so that startOption can find the name for
                        // this tag later.
                        getStateHelper().put(PropertyKeys.actionFacet, FacesUtil.getTagId(option), option.getAttributeValue("name"));
                    }
                    // Stacks, menus and facets join an open group as children; otherwise they
                    // become top-level items.
                    group = (ActionItem) getAttributes().get(ActionItem.ItemType.actionGroup.name());
                    if (group != null) {
                        group.addChild(item);
                    } else {
                        getStateHelper().add(PropertyKeys.actionItem, item);
                    }
                    break;
                case actionItem:
                    // An item attaches to the open stack first, then the open menu, then the open
                    // group. With none of these open it goes to the top-level list.
                    group = (ActionItem) getAttributes().get(ActionItem.ItemType.actionStack.name());

                    if (group == null)
                        group = (ActionItem) getAttributes().get(ActionItem.ItemType.actionMenu.name());
                    if (group == null)
                        group = (ActionItem) getAttributes().get(ActionItem.ItemType.actionGroup.name());

                    if (group != null) {
                        group.addChild(item);
                    } else {
                        getStateHelper().add(PropertyKeys.actionItem, item);
                    }

                    // The item's own listener is registered only when the item has a non-empty
                    // action command and a listener.
                    if (item.getActionCommand() != null && !item.getActionCommand().isEmpty()
                            && item.getActionListener() != null) {
                        addFacesListener(item.getActionListener());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public List<ActionItem> getAction() {
        // Returns null until the first item has been added to the list.
        return (List<ActionItem>) getStateHelper().get(PropertyKeys.actionItem);
    }

    @Override
    public boolean startOption(FaceletContext ctx, String optionName, String tagId, Tag tag) {
        if (optionName.equals(ActionItem.ItemType.actionFacet.name())) {
            // Expects applyOption to have stored the facet name for this tag id. Putting it under
            // facelets.FACET_NAME makes Facelets add the components built inside the tag as a
            // facet with that name instead of as children.
            String facetName = (String) ((Map) getStateHelper().get(PropertyKeys.actionFacet)).get(tagId);
            getAttributes().put("facelets.FACET_NAME", facetName);
        }
        return true;
    }

    @Override
    public void endOption(FaceletContext ctx, String optionName, String tagId, Tag tag) {
        if (optionName.equals(ActionItem.ItemType.actionFacet.name())) {
            // Clearing the key makes later components built in this toolbar go back to being
            // ordinary children.
            getAttributes().remove("facelets.FACET_NAME");
        }

        // The open-item key is removed only when the component is built new in this pass. An icon
        // never put a key, so it returns early.
        if (ComponentHandler.isNew(this)) {
            if (optionName.equals("icon")) {
                return;
            }

            getAttributes().remove(optionName);
        }
    }

    public void setSizeStyle(String style) {
        getStateHelper().put(CawUI.BootstrapProperty.sizeStyle, style);
    }

    public String getSizeStyle() {
        // There is no default, so an unset size gives null.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.sizeStyle);
    }

    // -------------------------------------------------------------------------
    // ActionItem Attributes
    // -------------------------------------------------------------------------
    public void setActionListener(MethodExpression me) {
        getStateHelper().put(PropertyKeys.actionListener, me);
    }

    public MethodExpression getActionListener() {
        return (MethodExpression) getStateHelper().eval(PropertyKeys.actionListener);
    }

    @Override
    public String getRole() {
        return "toolbar";
    }

    @Override
    public String getCawObj() {
        return null;
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(PropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        return (boolean) getStateHelper().eval(PropertyKeys.visible, true);
    }

    // -------------------------------------------------------------------------
    // Lifecycle methods
    // -------------------------------------------------------------------------

    private static final MethodRule actionRule =
            new MethodRule("actionListener", Void.class, new Class[]{ActionItemEvent.class});

    // Adds the rule so that the actionListener tag attribute is bound as a method expression
    // taking an ActionItemEvent.
    @Override
    public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
        metaRule.addRule(actionRule);
        return metaRule;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {

    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
        // Runs after the tag's attributes are applied. Nothing is registered without an
        // actionListener expression.
        MethodExpression me = getActionListener();

        if (me != null) {
            Map<String, Object> atts = getAttributes();
            // The flag kept in the attribute map stops a second ActionItemListener from being
            // added when the component is populated again.
            if (!((Boolean) atts.getOrDefault("toolbar.action.set", false))) {

                // 0 method arguments
                MethodExpression meNoArg = FacesUtil.createMethodExpression(ctx,
                        me.getExpressionString(), Void.class, new Class[0]);

                // action item change listener
                addFacesListener(new ActionItemListener(me, meNoArg));

                // Marks the listener as added; this must happen after addFacesListener so a failed
                // creation is retried on the next population.
                atts.put("toolbar.action.set", true);
            }
        }
    }

    /* Event dispatch support */
    private static final Collection<String> EVENT_NAMES = Collections
            .unmodifiableCollection(Arrays.asList("dialogReturn"));

    // The only client behaviour event this component exposes is dialogReturn.
    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public void processValidators(FacesContext context) {
        // Follows the UIComponent contract of rejecting a null context.
        if (context == null) {
            throw new NullPointerException();
        }

        // Skip processing if our rendered flag is false
        if (!isRendered()) {
            return;
        }

        // Only facets are validated, never ordinary children. With no facets there is nothing to
        // do.
        Map<String, UIComponent> facesComponent = getFacets();
        if (facesComponent.isEmpty()) {
            return;
        }

        // suppress processing if we are doing PPR processing and we aren't in
        // the execute list
        PartialViewContext pvc = context.getPartialViewContext();
        Collection<String> myExecuteIds = pvc.getExecuteIds();
        // When the execute id collection is null or empty, no facet is validated.
        if (myExecuteIds == null || myExecuteIds.isEmpty()) {
            return;
        }

        // Pushing makes the toolbar the current component while facets are processed. The finally
        // block pops it even if a facet throws.
        pushComponentToEL(context, null);
        try {
            for (UIComponent child : facesComponent.values()) {
                // A facet is processed only when its own client id appears in the list; a facet
                // with only a descendant listed is skipped.
                if (myExecuteIds.contains(child.getClientId(context))) {
                    // Process the validators facet of this child
                    child.processValidators(context);
                }
            }
        } finally {
            popComponentFromEL(context);
        }
    }

    @Override
    public void processDecodes(FacesContext context) {
        if (context == null) {
            throw new NullPointerException();
        }

        // Skip processing if our rendered flag is false
        if (!isRendered()) {
            return;
        }

        pushComponentToEL(context, null);
        try {
            // Process all facets
            Map<String, UIComponent> facesComponent = getFacets();
            // The facet filtering matches processValidators. Unlike there, having no facets or no
            // execute ids does not skip decode of the toolbar itself below.
            if (!facesComponent.isEmpty()) {

                // suppress processing if we are doing PPR processing and we
                // aren't in the execute list
                PartialViewContext pvc = context.getPartialViewContext();
                Collection<String> myExecuteIds = pvc.getExecuteIds();
                if (myExecuteIds != null && !myExecuteIds.isEmpty()) {

                    for (UIComponent child : facesComponent.values()) {
                        if (myExecuteIds.contains(child.getClientId(context))) {
                            // Process the child
                            child.processDecodes(context);
                        }
                    }
                }
            }

            // Process this component itself
            try {
                // decode runs after the matching facets are decoded.
                decode(context);
            } catch (RuntimeException e) {
                // On a runtime failure the remaining lifecycle phases are skipped and the response
                // is rendered, then the exception is passed on to the caller.
                context.renderResponse();
                throw e;
            }
        } finally {
            popComponentFromEL(context);
        }
    }
}
