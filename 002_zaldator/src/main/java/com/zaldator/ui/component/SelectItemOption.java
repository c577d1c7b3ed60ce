/*
 * Names the attributes a select item option may carry and reads them from an Option, using each
 * constant's name as the attribute key. Static helpers cast attribute values to the expected type
 * and pass false and true as second arguments for disabled and rendered. getOption maps a string
 * to a constant or null.
 */
package com.zaldator.ui.component;

import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.TypeEnum;

/**
 * The {@code SelectItemOption} defines the associated option for javax.faces.component.UISelectItem
 *
 * @see javax.faces.component.UISelectItem
 * @see com.zaldator.ui.config.Option, com.zaldator.ui.config.TypeEnum
 */
public enum SelectItemOption implements TypeEnum {
    value,
    itemLabel,
    itemValue,
    description,
    style,
    styleClass,
    disabled(Boolean.class),
    rendered(Boolean.class);

    /**
     * Object for constants declared without a type; Boolean for disabled and rendered.
     */
    Class<?> classType;
    public static final String itemTag = "selectItem";
    public static final String itemsTag = "selectItems";
    public static final String itemGroup = "selectItemGroup";

    SelectItemOption(Class<?> type) {
        classType = type;
    }

    SelectItemOption() {
        this(Object.class);
    }

    @Override
    public Class<?> getType() {
        return classType != null ? classType : String.class;
    }

    public String getTag() {
        // Enum toString gives the constant name here, so itemLabel maps to the key "itemLabel".
        return this.toString();
    }

    /**
     * Only selectItem and selectItems count; selectItemGroup does not.
     */
    public static boolean isItemTag(String tag){
        return itemTag.equals(tag) || itemsTag.equals(tag);
    }

    public static Object getValue(Option op){
        return op.getAttributeValue(value.getTag());
    }

    public static String getItemLabel(Option op){
        return (String) op.getAttributeValue(itemLabel.getTag());
    }

    public static Object getItemValue(Option op){
        return op.getAttributeValue(itemValue.getTag());
    }

    public static String getDescription(Option op){
        return (String) op.getAttributeValue(description.getTag());
    }

    public static String getStyle(Option op){
        return (String) op.getAttributeValue(style.getTag());
    }

    public static String getStyleClass(Option op){
        return (String) op.getAttributeValue(styleClass.getTag());
    }

    public static boolean isDisabled(Option op){
        return (Boolean) op.getAttributeValue(disabled.getTag(), false);
    }

    public static boolean isRendered(Option op){
        return (Boolean) op.getAttributeValue(rendered.getTag(), true);
    }


    public static boolean isOption(String name) {
        return getOption(name) != null;
    }

    /**
     * valueOf throws IllegalArgumentException for unknown names; that is caught so callers get
     * null, e.g. getOption("label") returns null while getOption("styleClass") returns the
     * constant.
     */
    public static SelectItemOption getOption(String name){
        SelectItemOption option = null;
        try {
            option = SelectItemOption.valueOf(name);
        }catch (IllegalArgumentException e){
            //do nothing
        }
        return option;
    }
}
