/*
 * Provides the state and item list for a JSF input that shows a group of selectable items, such as
 * checkboxes or radios, inside a titled panel. Group settings are kept in the state helper, and
 * most getters give a default when nothing is set. Each accepted option tag is passed to
 * applyOption and appended to the stored items list. getSelectItems then merges the dataOption
 * collection with those tags into one list of OptionItem and caches it in transient state.
 * Renderers read this list along with attributes such as column, type and groupTitle.
 */
package com.zaldator.ui.component.form.itemgroup;

import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.SelectItemOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

/**
 * 群组
 *
 */
public abstract class ItemGroup extends UIInput implements ClientBehaviorHolder, OptionContainer, CawFormComponent {

    /**
     * Transient-state key for the list built by getSelectItems. Transient state is not saved with
     * the view state, so the list is built again on a later request instead of being restored.
     */
    private static final String ITEMS_STORE_KEY = "com.zaldator.faces.itemgroup.items";

    /**
     * The enum name is the state key, because column uses the no-argument constructor and toString
     * then falls back to name().
     */
    protected enum FluidPropertyKeys {
        column
        ;

        String toString;

        FluidPropertyKeys(String toString) {
            this.toString = toString;
        }

        FluidPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    /**
     * Each constant here uses the no-argument constructor, so toString returns the constant name,
     * and that name is the key used in the state helper.
     */
    protected enum GroupPropertyKeys {
        groupTitle,
        disabled,
        type,
        style,
        styleClass,
        dataOption,
        items,
        onchange,
        nativeCheck,
        textPos,
        visible,
        ;

        String toString;

        GroupPropertyKeys(String toString) {
            this.toString = toString;
        }

        GroupPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    public int getColumn() {
        // Defaults to 2. The renderer divides 12 by this value to pick the Bootstrap cell class,
        // so 2 gives col-sm-6.
        return (Integer) getStateHelper().eval(FluidPropertyKeys.column, 2);
    }

    public void setColumn(int column) {
        getStateHelper().put(FluidPropertyKeys.column,
                column);
    }

    public String getLayoutClass() {
        // Read straight from the attribute map under hyphenated names rather than through the
        // state helper, and null when the page does not set them.
        return (String) getAttributes().get("styleClass-layout");
    }

    public String getLayoutStyle() {
        return (String) getAttributes().get("style-layout");
    }

    public String getStyleClass() {
        return (String) getStateHelper().eval(GroupPropertyKeys.styleClass, "");
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(GroupPropertyKeys.styleClass, styleClass);
    }

    public String getStyle() {
        return (String) getStateHelper().eval(GroupPropertyKeys.style, "");
    }

    public void setStyle(String style) {
        getStateHelper().put(GroupPropertyKeys.style, style);
    }

    public void setGroupTitle(String title) {
        getStateHelper().put(GroupPropertyKeys.groupTitle, title);
    }

    public String getGroupTitle() {
        return (String) getStateHelper().eval(GroupPropertyKeys.groupTitle, "");
    }

    public void setDisabled(boolean disabled) {
        getStateHelper().put(GroupPropertyKeys.disabled, disabled);
    }

    public boolean isDisabled() {
        // eval returns an Object, so the cast unboxes it; the default false avoids unboxing a
        // null.
        return (boolean) getStateHelper().eval(GroupPropertyKeys.disabled, false);
    }

    public void setType(String type) {
        getStateHelper().put(GroupPropertyKeys.type, type);
    }

    public String getType() {
        // Defaults to "separator". The renderer only acts on the value "border", which adds a
        // bordered class to the fieldset.
        return (String) getStateHelper().eval(GroupPropertyKeys.type, "separator");
    }

    public void setTextPos(String type) {
        getStateHelper().put(GroupPropertyKeys.textPos, type);
    }

    public String getTextPos() {
        return (String) getStateHelper().eval(GroupPropertyKeys.textPos, "left");
    }

    // ================================ Options ================================

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        // The attribute name is looked up in SelectItemOption's table; any attribute it does not
        // know is typed as String.
        SelectItemOption key = SelectItemOption.getOption(attribute);
        if (key != null) {
            return key.getType();
        }
        return String.class;
    }

    @Override
    public boolean optionAccept(String optionName) {
        // Only option tags that SelectItemOption counts as item tags reach applyOption.
        return SelectItemOption.isItemTag(optionName);
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        // add appends to a list kept under the items key, so the list holds one entry per applied
        // tag, in the order the tags were applied.
        getStateHelper().add(GroupPropertyKeys.items, option);
    }

    public List<Option> getItems() {
        // Null when no option tag was applied; getSelectItems checks for this.
        return (List<Option>) getStateHelper().get(GroupPropertyKeys.items);
    }

    @Override
    public void startOption(String optionName) {
    }

    @Override
    public void endOption(String optionName) {
    }

    // ================================ Events ================================

    private static final Collection<String> EVENT_NAMES =
            Collections.unmodifiableCollection(Arrays.asList("change", "valueChange"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public String getDefaultEventName() {
        // Must be one of the names in EVENT_NAMES.
        return "valueChange";
    }

    public String getOnchange() {
        return (String) getStateHelper().eval(GroupPropertyKeys.onchange);
    }

    public void setOnchange(String onchange) {
        getStateHelper().put(GroupPropertyKeys.onchange, onchange);
    }

    // ================================ MT ================================

    @Override
    public String getTableName() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.tableName);
    }

    public void setTableName(final String tableName) {
        getStateHelper().put(CawInputPropertyKeys.tableName, tableName);
    }

    @Override
    public String getColumnName() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.columnName);
    }

    public void setColumnName(final String columnName) {
        getStateHelper().put(CawInputPropertyKeys.columnName, columnName);
    }

    @Override
    public String getRightGranted() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.rightGranted);
    }

    @Override
    public String getInfo() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.info, "");
    }

    public void setInfo(String info) {
        getStateHelper().put(CawInputPropertyKeys.info, info);
    }

    public void setRightGranted(final String rightGranted) {
        getStateHelper().put(CawInputPropertyKeys.rightGranted, rightGranted);
    }

    public void setLabelVisible(boolean visible) {
        getStateHelper().put(CawInputPropertyKeys.labelVisible, visible);
    }

    public boolean isLabelVisible() {
        return (boolean) getStateHelper().eval(CawInputPropertyKeys.labelVisible, true);
    }

    @Override
    public String getLabel() {
        return (String)getStateHelper().eval(CawInputPropertyKeys.label, "");
    }

    public void setLabel(String label) {
        getStateHelper().put(CawInputPropertyKeys.label, label);
    }

    public void setNative(boolean nativeCheck) {
        getStateHelper().put(GroupPropertyKeys.nativeCheck, nativeCheck);
    }

    public boolean isNative() {
        return (boolean) getStateHelper().eval(GroupPropertyKeys.nativeCheck, false);
    }

    @Override
    public String getCawObj() {
        // Always null for this group.
        return null;
    }

    public void setDataOption(Collection<OptionItem> data) {
        getStateHelper().put(GroupPropertyKeys.dataOption, data);
    }

    public Collection<OptionItem> getDataOption() {
        // Uses eval, so the collection can come from a value expression on the tag.
        return (Collection<OptionItem>) getStateHelper().eval(GroupPropertyKeys.dataOption);
    }

    protected List<OptionItem> getSelectItems() {
        // Built at most once per request; when the cached list is present it is returned as is,
        // even if it is empty.
        List<OptionItem> selectItems = (List<OptionItem>) getTransientStateHelper().getTransient(ITEMS_STORE_KEY);
        if (selectItems == null) {
            List<Option> items = getItems();
            selectItems = new ArrayList<>();
            Collection<OptionItem> dataOptions = getDataOption();
            // Data-option items go first, so they come before any item built from a tag.
            if (dataOptions != null && !dataOptions.isEmpty()) {
                selectItems.addAll(dataOptions);
            }
            if (items != null && items.size() > 0) {
                for (Option option : items) {
                    // A "selectItem" tag becomes exactly one GroupItem built from the option
                    // itself.
                    if ("selectItem".equals(option.getName())) {
                        selectItems.add(new GroupItem(option));
                    } else if ("selectItems".equals(option.getName())) {
                        // A "selectItems" tag is resolved to a value, and that value is expanded
                        // by its shape; a null value adds nothing.
                        Object value = SelectItemOption.getValue(option);
                        if (value != null) {
                            if (value instanceof GroupItem) {
                                selectItems.add((GroupItem) value);
                            } else if (value.getClass().isArray()) {
                                // Each element of an array adds one item: a GroupItem element is
                                // kept as it is, and any other element is wrapped with the option
                                // and a null second argument.
                                for (int i = 0; i < Array.getLength(value); ++i) {
                                    Object item = Array.get(value, i);
                                    if (item instanceof GroupItem) {
                                        selectItems.add((GroupItem) item);
                                    } else {
                                        selectItems.add(new GroupItem(option, null, item));
                                    }
                                }
                            } else if (value instanceof Map) {
                                Map map = (Map) value;
                                // Each map entry adds one item, with the key's string form and the
                                // mapped value passed to the constructor. For example, a two-entry
                                // map gives two items in keySet iteration order.
                                for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
                                    Object key = it.next();
                                    selectItems.add(new GroupItem(option, key.toString(), map.get(key)));
                                }
                            } else if (value instanceof Collection) {
                                Collection collection = (Collection) value;
                                for (Iterator it = collection.iterator(); it.hasNext(); ) {
                                    Object item = it.next();
                                    if (item instanceof GroupItem) {
                                        selectItems.add((GroupItem) item);
                                    } else {
                                        selectItems.add(new GroupItem(option, null, item));
                                    }
                                }
                            } else {
                                // Any other single value is wrapped as one item.
                                selectItems.add(new GroupItem(option, null, value));
                            }
                        }
                    }
                }
            }
            // Later changes to dataOption or items in the same request do not show up, because the
            // cached list is returned first.
            getTransientStateHelper().putTransient(ITEMS_STORE_KEY, selectItems);
        }

        return selectItems;
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(GroupPropertyKeys.visible, visible);
    }

    public boolean isVisible() {
        // Defaults to true when not set.
        return (boolean) getStateHelper().eval(GroupPropertyKeys.visible, true);
    }
}
