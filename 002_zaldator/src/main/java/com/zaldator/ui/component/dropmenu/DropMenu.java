/*
 * Defines a dropdown menu component whose items arrive as options rather than as child components.
 * For each menuItem, startOption, applyOption and endOption number it through the transient
 * "menuItemIndex", store it in the state-held item list and register an OptionAjaxBehavior under
 * the item's event name. An icon option is accepted only while an item is being applied, and it is
 * attached to that item. Components built inside an item become a facet named after its index,
 * which the renderer looks up by the same number. Clicks on items that carry an action become a
 * MenuActionEvent, handled by the listener added at creation, which invokes the action and
 * navigates.
 */
package com.zaldator.ui.component.dropmenu;

import com.zaldator.logging.CawLog;
import com.zaldator.ui.behavior.ajax.AjaxBehaviorListenerImpl;
import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import javax.el.MethodExpression;
import javax.faces.application.Application;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js")
        , @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js")
        , @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js")
        , @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js")
        , @ResourceDependency(library = "js/cawfaces", name = "bootstrap-submenu.min.js")
        , @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css")
        , @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
        , @ResourceDependency(library = "css/cawfaces", name = "bootstrap-submenu.min.css")
})

/**
 * Represents a Dropdown Menu Component.
 */
@CawFacesComponent(value = "com.zaldator.faces.dropMenu", name = "dropMenu", rendererType = "com.zaldator.faces.dropMenu")
public class DropMenu extends UIPanel implements ClientBehaviorHolder, NamingContainer, CawComponent, CawCompListener, OptionContainer {
    // Reports every queried name as contained, so addClientBehavior accepts any item event name,
    // such as "menuAction0", without a fixed list of names.
    private ContainAllCollection eventNames = new ContainAllCollection();

    public static final String ITEM_KEY = "dropmenu.ITEM_KEY";


    // Keys under which the attributes are kept in the StateHelper; a constant built with the
    // string constructor reports that string from toString, otherwise its own name.
    protected enum MenuPropertyKeys {
        style,
        styleClass,
        menuItem,
        withArrow,
        menuAlign,
        panel;

        String toString;

        MenuPropertyKeys(String toString) {
            this.toString = toString;
        }

        MenuPropertyKeys() {
        }

        @Override
        public String toString() {
            return toString != null ? toString : super.toString();
        }
    }

    protected enum MenuItemProperty {
        action,
        label,
        style,
        styleClass,
        event,
        icon
    }

    // Must equal the componentFamily declared on DropMenuRenderer, which is registered under this
    // family together with the component's renderer type.
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getDefaultEventName() {
        return "menuAction";
    }


    public void setStyle(String style) {
        getStateHelper().put(MenuPropertyKeys.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(MenuPropertyKeys.style, null);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(MenuPropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(MenuPropertyKeys.styleClass, null);
    }

    public void setWithArrow(boolean withArrow) {
        getStateHelper().put(MenuPropertyKeys.withArrow, Boolean.valueOf(withArrow));
    }

    public boolean isWithArrow() {
        // An unset attribute yields the default false, so the cast always has a value to unbox.
        return (Boolean) getStateHelper().eval(MenuPropertyKeys.withArrow, Boolean.valueOf(false));
    }

    public void setMenuAlign(String align) {
        getStateHelper().put(MenuPropertyKeys.menuAlign, align);
    }

    public String getMenuAlign() {
        // Defaults to "left"; the renderer only reacts to "right", compared ignoring case.
        return (String) getStateHelper().eval(MenuPropertyKeys.menuAlign, "left");
    }

    @Override
    public Collection<String> getEventNames() {
        return eventNames;
    }

    // Grows as names are queried: the first contains call for a name adds it, and every call
    // returns true.
    private class ContainAllCollection extends ArrayList<String> {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean contains(Object o) {
            if (!super.contains(o))
                add((String) o);
            return true;
        }
    }


    @SuppressWarnings("unchecked")
    public List<Option> getMenuItems() {
        // Returns null until the first menuItem option has been applied; the renderer and decoder
        // check for both null and empty.
        return (List<Option>) getStateHelper().get(MenuPropertyKeys.menuItem);
    }


    @Override
    public String getRole() {
        return "dropmenu";
    }

    @Override
    public String getCawObj() {
        return null;
    }


    public void setPanel(boolean panel) {
        getStateHelper().put(MenuPropertyKeys.panel, Boolean.valueOf(panel));
    }

    public boolean isPanel() {
        return (boolean) getStateHelper().eval(MenuPropertyKeys.panel, Boolean.valueOf(false));
    }


    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // Registers the listener that receives the MenuActionEvent the renderer queues when a
        // clicked item has an action attribute.
        addFacesListener(new DropMenuActionListener());
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    class DropMenuActionListener implements MenuActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        public DropMenuActionListener() {
            super();
        }

        @Override
        public void processAction(MenuActionEvent event) {
            CawLog.log(Level.FINE, MessageFormat.format("processMenuAction", event.getComponent().getId()));

            FacesContext context = FacesContext.getCurrentInstance();
            Application application = context.getApplication();
            MethodExpression me = null;
            String outcome = null;

            // Takes the first expression of the item's action attribute; the renderer only queues
            // this event for items that have that attribute.
            me = ((MethodExpression[]) ((Option) event.getSource()).eval("action"))[0];

            Object invokeResult;
            // The action is invoked without arguments; a non-null result becomes the navigation
            // outcome through toString, and a null result leaves the outcome null.
            if (null != me && null != (invokeResult = me.invoke(context.getELContext(), null))) {
                outcome = invokeResult.toString();
            }

            NavigationHandler navHandler = application.getNavigationHandler();
            // A "to-flow-document-id" attribute on the menu selects the flow-aware
            // handleNavigation overload; otherwise the three-argument form is used, in both cases
            // with the action's expression string as the from-action.
            String toFlowDocumentId = (String) event.getComponent().getAttributes().get("to-flow-document-id");

            if (null == toFlowDocumentId) {
                navHandler.handleNavigation(context, null != me ? me.getExpressionString() : null, outcome);
            } else {
                navHandler.handleNavigation(context, null != me ? me.getExpressionString() : null, outcome, toFlowDocumentId);
            }

            // Jumps to the render phase once navigation has been handled.
            context.renderResponse();
        }

    }

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        // Icon options take every attribute as a String; a menu item's action attribute is typed
        // as MenuActionEvent, and other attributes use the type OptionAjaxBehavior reports or fall
        // back to String.
        if ("icon".equals(optionName)) {
            return String.class;
        } else {
            if (attribute.equals("action")) {
                return MenuActionEvent.class;
            } else {
                Class<?> type = OptionAjaxBehavior.getAttributeType(attribute);
                if (type != null) {
                    return type;
                } else {
                    return String.class;
                }
            }
        }
    }

    @Override
    public boolean optionAccept(String optionName) {
        if ("menuItem".equals(optionName)) {
            return true;
        } else if ("icon".equals(optionName)) {
            // An icon is accepted only between a menuItem's applyOption and its endOption, while
            // "applyItem" holds that item.
            return getTransientStateHelper().getTransient("applyItem") != null;
        }
        return false;
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        // The item number lives in transient state; it starts at 0 here or in startOption and is
        // advanced only by endOption.
        int index = (int) getTransientStateHelper().getTransient("menuItemIndex", -1);
        if (index == -1) {
            index = 0;
            getTransientStateHelper().putTransient("menuItemIndex", index);
        }

        if (option.getName().equals("menuItem")) {
            if (!option.containsAttribute("event")) {
                // Items without an explicit event get one derived from their number, e.g. the
                // third item (index 2) gets "menuAction2"; the renderer and the decoder find the
                // item's behavior by this name.
                option.addAttribute("event", "menuAction" + index);
            }
            @SuppressWarnings("unchecked")
            List<Option> optionAjaxList = (List<Option>) getStateHelper().get(MenuPropertyKeys.menuItem);
            if (optionAjaxList == null) {
                optionAjaxList = new ArrayList<>();
                getStateHelper().put(MenuPropertyKeys.menuItem, optionAjaxList);
            }
            optionAjaxList.add(option);

            OptionAjaxBehavior menuItem = new OptionAjaxBehavior(option);
            MethodExpression[] listenerExpression = (MethodExpression[]) option.eval("listener");

            if (option.containsAttribute("listener")) {
                menuItem.addAjaxBehaviorListener(new AjaxBehaviorListenerImpl(listenerExpression[0], listenerExpression[1]));
            }


            // The renderer later fetches the first behavior under this event name to build the
            // click script, and the decoder delegates to it.
            addClientBehavior(menuItem.getEvent(), menuItem);

            // Makes this item the target of the icon options that follow, until endOption clears
            // it.
            getTransientStateHelper().putTransient("applyItem", option);
        } else {
            // Reached for icon options, which optionAccept admits only while "applyItem" is set;
            // the icon is stored on the current item as an ImageOption.
            Option item = (Option) getTransientStateHelper().getTransient("applyItem");
            item.put(MenuItemProperty.icon, new ImageOption(option));
        }
    }

    @Override
    public void startOption(String optionName) {
        if (optionName.equals("menuItem")) {
            int index = (int) getTransientStateHelper().getTransient("menuItemIndex", -1);
            if (index == -1) {
                index = 0;
                getTransientStateHelper().putTransient("menuItemIndex", index);
            }
            // While this attribute is set, Facelets adds components built inside the item as a
            // facet of that name, e.g. "menuItem1" for the second item, which the renderer reads
            // back by position.
            getAttributes().put("facelets.FACET_NAME", "menuItem" + index);
        }
    }

    @Override
    public void endOption(String optionName) {
        if (optionName.equals("menuItem")) {
            // Relies on startOption or applyOption having stored the index for this item.
            int index = ((int) this.getTransientStateHelper().getTransient("menuItemIndex"));
            getTransientStateHelper().putTransient("applyItem", null);
            getAttributes().remove("facelets.FACET_NAME");
            // Advancing only here keeps startOption and applyOption of the same item on one
            // number.
            getTransientStateHelper().putTransient("menuItemIndex", index + 1);
        }
    }
}
