/*
 * Lists the attributes a buttonItem option may carry, each with the type expected for its value,
 * and offers static getters that read them from an Option with a default. ButtonGroup uses the
 * type lookup while options are parsed, names unnamed items through setName, and builds each
 * button's AjaxBehavior from these getters.
 */
package com.zaldator.ui.component.form.buttongroup;

import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.TypeEnum;

import javax.el.MethodExpression;

public enum ButtonItemOption implements TypeEnum {
    name, icon, value, disabled(Boolean.class),
    rendered(Boolean.class),
    style, styleClass, oncomplete(String.class),
    onerror(String.class), onsuccess(String.class),
    onstart(String.class), update(String.class), process(String.class),
    listener(MethodExpression.class),
    delay(String.class),
    async(Boolean.class),
    global(Boolean.class),
    immediate(Boolean.class),
    partialSubmit(Boolean.class),
    ignoreAutoUpdate(Boolean.class),
    timeout(Integer.class);

    ButtonItemOption(Class<?> classType) {
        this.classType = classType;
    }

    /**
     * Constants without an explicit type use Object, so getType reports Object for name, icon,
     * value, style and styleClass; its String fallback applies only to a null type.
     */
    ButtonItemOption() {
        this(Object.class);
    }

    Class<?> classType;

    @Override
    public Class<?> getType() {
        return classType != null ? classType : String.class;
    }

    /**
     * The tag is the constant's name, since toString is not overridden, and is the attribute key
     * every getter reads.
     */
    public String getTag() {
        return toString();
    }

    /**
     * Name of the nested tag that declares a button, and the prefix of generated button names.
     */
    public static final String itemTag = "buttonItem";

    public static String getName(Option op) {
        return (String) op.getAttributeValue(name.getTag());
    }

    public static void setName(Option op, String value) {
        op.put(name.getTag(), value);
    }

    public static String getValue(Option op) {
        // A missing label reads as an empty string, so a button without a value renders no text.
        return (String) op.getAttributeValue(value.getTag(), "");
    }

    public static ImageObject getIcon(Option op) {
        return (ImageObject) op.getAttributeValue(icon.getTag());
    }

    public static String getStyle(Option op) {
        return (String) op.getAttributeValue(style.getTag());
    }

    public static String getStyleClass(Option op) {
        return (String) op.getAttributeValue(styleClass.getTag());
    }

    public static boolean isDisabled(Option op) {
        return (boolean) op.getAttributeValue(disabled.getTag(), false);
    }

    public static boolean isRendered(Option op) {
        // Items are rendered unless the attribute says otherwise.
        return (boolean) op.getAttributeValue(rendered.getTag(), true);
    }

    public static boolean isAsync(Option op) {
        return (boolean) op.getAttributeValue(async.getTag(), false);
    }

    public static boolean isGlobal(Option op) {
        // Global is the only Ajax flag here that defaults to true.
        return (boolean) op.getAttributeValue(global.getTag(), true);
    }

    public static boolean isImmediate(Option op) {
        return (boolean) op.getAttributeValue(immediate.getTag(), false);
    }

    public static boolean isPartialSubmit(Option op) {
        return (boolean) op.getAttributeValue(partialSubmit.getTag(), false);
    }

    public static boolean isIgnoreAutoUpdate(Option op) {
        return (boolean) op.getAttributeValue(ignoreAutoUpdate.getTag(), false);
    }

    public static int getTimeout(Option op) {
        // A missing timeout reads as 0.
        return (int)op.getAttributeValue(timeout.getTag(), 0);
    }

    public static String getOncomplete(Option op) {
        return (String) op.getAttributeValue(oncomplete.getTag(), null);
    }

    public static String getOnstart(Option op) {
        return (String) op.getAttributeValue(onstart.getTag(), null);
    }

    public static String getOnsuccess(Option op) {
        return (String) op.getAttributeValue(onsuccess.getTag(), null);
    }

    public static String getOnerror(Option op) {
        return (String) op.getAttributeValue(onerror.getTag(), null);
    }

    public static String getProcess(Option op) {
        // Process defaults to "@this", the same fallback the renderer uses.
        return (String) op.getAttributeValue(process.getTag(), "@this");
    }

    public static String getUpdate(Option op) {
        return (String) op.getAttributeValue(update.getTag(), null);
    }

    public static String getDelay(Option op) {
        return (String) op.getAttributeValue(delay.getTag(), null);
    }

    public static boolean isOption(String name) {
        return getOption(name) != null;
    }

    /**
     * Unknown names give null instead of an exception; a null name is not caught, because valueOf
     * throws NullPointerException for it.
     */
    public static ButtonItemOption getOption(String name) {
        ButtonItemOption option = null;
        try {
            option = valueOf(name);
        } catch (IllegalArgumentException e) {
        }
        return option;
    }
}
