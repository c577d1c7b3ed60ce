/*
 * Defines a JSF panel component that holds a row or column of buttons built from nested options
 * rather than from child components. applyOption runs once per nested option: button options are
 * named, stored in the saved state list, and each gets its own AjaxBehavior registered under its
 * name, while icon options attach to the most recently added button. At render time the renderer
 * calls getItems, which turns the stored list into the items it iterates and caches them in
 * transient state. The family string returned by getFamily must equal the componentFamily of
 * ButtonGroupRenderer for the two to be paired.
 */
package com.zaldator.ui.component.form.buttongroup;

import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.behavior.ajax.AjaxBehaviorListenerImpl;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.config.TypeEnum;
import com.zaldator.ui.util.CawUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.el.MethodExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIPanel;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

@CawFacesComponent(value = "com.zaldator.faces.buttonGroup",
        name = "buttonGroup", rendererType = "com.zaldator.faces.buttonGroup", category = "Form Elements")
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
public class ButtonGroup extends UIPanel implements ClientBehaviorHolder, OptionContainer,
        CawComponent, BootstrapSizable {
    // Keys for values kept in the state helper; each carries the type expected for its value,
    // which is String when no type is given.
    protected enum GroupPropertyKeys implements TypeEnum, OptionEnum {
        style, styleClass, disabled(Boolean.class), rendered(Boolean.class),
        vertical(Boolean.class), options, dropButtons, itemKey, visible;
        Class<?> expectedType;

        GroupPropertyKeys(Class<?> expectedType) {
            this.expectedType = expectedType;
        }

        GroupPropertyKeys() {
            this(String.class);
        }

        public Class<?> getType() {
            return expectedType != null ? expectedType : String.class;
        }

        public String getKey() {
            return name();
        }
    }

    public String getFamily() {
        return "com.macfaces.component";
    }

    public String getRole() {
        return "group";
    }

    public void setVertical(boolean vertical) {
        getStateHelper().put(GroupPropertyKeys.vertical, vertical);
    }

    public boolean isVertical() {
        return (boolean) getStateHelper().eval(GroupPropertyKeys.vertical, false);
    }

    @Override
    public boolean optionAccept(String optionName) {
        // Only two option names are taken, "icon" and the item tag "buttonItem"; any other nested
        // option is rejected.
        if (optionName.equals("icon"))
            return true;
        return ButtonItemOption.itemTag.equals(optionName);
    }

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        // Looks the attribute up among the ButtonItemOption constants, so "timeout" yields
        // Integer; unknown attributes fall back to String.
        ButtonItemOption key = ButtonItemOption.getOption(attribute);
        if (key != null)
            return (key.getType());
        return String.class;
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        List<ButtonGroupOption> opList = (List<ButtonGroupOption>) getStateHelper().get(GroupPropertyKeys.options);
        // An icon option does not become a button: it is attached to the last button added so far,
        // or dropped if no button exists yet, so it must come after its button.
        if (option.getName().equals("icon")) {
            if (ListLib.isEmpty(opList)) return;
            ButtonGroupOption currentItem = opList.get(opList.size() - 1);
            if (currentItem != null)
                currentItem.setIcon(new ImageOption(option));
            return;
        }
        // The list is created on first use and put into the state helper, so it is saved and
        // restored along with the view.
        if (opList == null) {
            opList = ListLib.newList();
            getStateHelper().put(GroupPropertyKeys.options, opList);
        }
        String name = ButtonItemOption.getName(option);
        // Unnamed buttons get the item tag plus the current list size, so with two buttons already
        // stored the third becomes "buttonItem2"; the name is written back into the option so the
        // renderer and the behavior key agree.
        if (StringLib.isEmpty(name)) {
            int lastIndex = opList.size();
            name = ButtonItemOption.itemTag + lastIndex;
            ButtonItemOption.setName(option, name);
        }
        // The behavior is keyed by the button's name; the renderer sends that same name as the
        // Ajax event, which is how a click is matched back to this behavior during decode.
        addClientBehavior(ButtonItemOption.getName(option), getBehavior(option));
        opList.add(new ButtonGroupOption(option));
    }

    // Copies each Ajax setting of the option into a fresh AjaxBehavior, taking the
    // ButtonItemOption defaults for absent attributes.
    private AjaxBehavior getBehavior(Option op) {
        AjaxBehavior behavior = new AjaxBehavior();
        behavior.setAsync(ButtonItemOption.isAsync(op));
        behavior.setDelay(ButtonItemOption.getDelay(op));
        behavior.setDisabled(ButtonItemOption.isDisabled(op));
        behavior.setGlobal(ButtonItemOption.isGlobal(op));
        behavior.setIgnoreAutoUpdate(ButtonItemOption.isIgnoreAutoUpdate(op));
        behavior.setImmediate(ButtonItemOption.isImmediate(op));
        behavior.setOncomplete(ButtonItemOption.getOncomplete(op));
        behavior.setOnerror(ButtonItemOption.getOnerror(op));
        behavior.setOnstart(ButtonItemOption.getOnstart(op));
        behavior.setOnsuccess(ButtonItemOption.getOnsuccess(op));
        behavior.setPartialSubmit(ButtonItemOption.isPartialSubmit(op));
        behavior.setTimeout(ButtonItemOption.getTimeout(op));
        behavior.setUpdate(ButtonItemOption.getUpdate(op));
        behavior.setProcess(ButtonItemOption.getProcess(op));
        // The listener attribute, when present, must hold at least two expressions; the first two
        // are both handed to the listener implementation.
        MethodExpression[] listeners = (MethodExpression[]) op.getAttributeValue(ButtonItemOption.listener.name());
        if (listeners != null)
            behavior.addAjaxBehaviorListener(new AjaxBehaviorListenerImpl(listeners[0], listeners[1]));
        return behavior;
    }

    protected List<OptionItem> getItems() {
        // Items are cached in transient state, which is not saved with the view, so the list is
        // rebuilt from the saved options whenever the cache is empty, such as after the view is
        // restored.
        List<OptionItem> items = (List<OptionItem>) getTransientStateHelper().getTransient(GroupPropertyKeys.itemKey);
        if (items == null) {
            items = new ArrayList<>();
            List<ButtonGroupOption> opList = (List<ButtonGroupOption>) getStateHelper().get(GroupPropertyKeys.options);
            // Passing null as the group puts every stored option directly into the flat list.
            addItems(items, opList, null);
            getTransientStateHelper().putTransient(GroupPropertyKeys.itemKey, items);
        }
        return items;
    }

    private void addItems(List<OptionItem> items, List<ButtonGroupOption> opList, OptionItem group) {
        // A missing or empty option list leaves items unchanged, so a group without buttons
        // renders an empty container.
        if (opList == null || opList.size() == 0) return;
        for (ButtonGroupOption option : opList) {
            // With a group given, each option is nested under that group instead of being added to
            // the flat list.
            if (group != null) {
                ((ButtonGroupOption) group).addItem(option);
            } else
                items.add(option);
        }
    }

    public void setSizeStyle(String sizeStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.sizeStyle, sizeStyle);
    }

    @Override
    public String getSizeStyle() {
        // No default is given, so an unset size returns null.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.sizeStyle);
    }

    @Override
    public String getCawObj() {
        return "buttonGroup";
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(GroupPropertyKeys.styleClass, "");
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(GroupPropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(GroupPropertyKeys.style, "");
    }

    public void setStyle(String style) {
        getStateHelper().put(GroupPropertyKeys.style, style);
    }

    public void setDisabled(boolean disabled) {
        getStateHelper().put(GroupPropertyKeys.disabled, disabled);
    }

    public boolean isDisabled() {
        return (boolean) getStateHelper().eval(GroupPropertyKeys.disabled, false);
    }


    // Returned by getEventNames; because its contains always answers true, any generated button
    // name passes the event-name check in addClientBehavior.
    private ContainAllCollection EVENT_NAMES = new ContainAllCollection();

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public String getDefaultEventName() {
        // Behaviors attached without an event name go under "buttonItem"; generated button names
        // append an index to it, so this key only matches a button named exactly "buttonItem".
        return ButtonItemOption.itemTag;
    }

    // Accepts any event name: unknown names are recorded and reported as contained
    private class ContainAllCollection extends ArrayList<String> {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean contains(Object o) {
            // Unknown names are appended once, so repeated checks for the same name do not grow
            // the list.
            if (!super.contains(o)) {
                add((String) o);
            }
            return true;
        }
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(GroupPropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        // Unlike the other flags, visibility defaults to true when unset.
        return (boolean) getStateHelper().eval(GroupPropertyKeys.visible, true);
    }
}
