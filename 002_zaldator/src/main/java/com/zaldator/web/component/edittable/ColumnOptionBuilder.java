/*
 * Copies selected attributes of a column Option into a JSON option builder, one fixed group of
 * setting names per method. Each group method builds a fresh map from setting name to Java type
 * and passes every entry to buildOption. buildOption writes an attribute only when the Option
 * evaluates it to non-null, converting the value to the mapped type first. The only shared state
 * is the caller's builder, so group methods run against the same builder add their attributes to
 * it side by side.
 */
package com.zaldator.web.component.edittable;

import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ColumnOptionBuilder {

    /**
     * Uses one name both as the Option key and as the written JSON attribute; most group methods
     * go through this overload.
     */
    private static void buildOption(JsonOptionBuilder jsonBuilder, Option column, String attributeName, Class<?> attributeClazz) {
        buildOption(jsonBuilder, column, attributeName, attributeName, attributeClazz);
    }
    /**
     * attrName is the key written to the builder and attributeName the key read from the Option,
     * so the two can differ. A setting that evaluates to null is left out entirely rather than
     * written as null. The type checks run in the order String, Boolean, Integer, Double, Long,
     * and a class matching none of them writes nothing. The mapped class therefore decides both
     * the conversion and whether the entry appears at all.
     */
    private static void buildOption(JsonOptionBuilder jsonBuilder, Option column, String attrName, String attributeName, Class<?> attributeClazz) {
        // Presence is tested through eval, but the written value is read again through
        // getAttributeValue and then converted.
        if (column.eval(attributeName) != null) {
            if (ClassLib.isStringType(attributeClazz)) {
                jsonBuilder.attr(attrName, ConvertLib.toString(column.getAttributeValue(attributeName)));
            } else if (ClassLib.isBooleanClass(attributeClazz)) {
                jsonBuilder.attr(attrName, ConvertLib.toBoolean(column.getAttributeValue(attributeName)));
            } else if (ClassLib.isIntegerClass(attributeClazz)) {
                jsonBuilder.attr(attrName, ConvertLib.toInteger(column.getAttributeValue(attributeName)));
            } else if (ClassLib.isDoubleType(attributeClazz)) {
                jsonBuilder.attr(attrName, ConvertLib.toDouble(column.getAttributeValue(attributeName)));
            } else if (ClassLib.isLongClass(attributeClazz)) {
                jsonBuilder.attr(attrName, ConvertLib.toLong(column.getAttributeValue(attributeName)));
            }
        }
    }



    /**
     * The map is rebuilt on every call, and since it is a HashMap the attributes reach the builder
     * in hash order, not in the order of the put calls below.
     */
    protected static void buildMaxLengthOption(JsonOptionBuilder jsonBuilder, Option column) {
        final Map<String, Class<?>> maxLengthOption = new HashMap<>();
        maxLengthOption.put("showOnReady", Boolean.class);
        maxLengthOption.put("alwaysShow", Boolean.class);
        maxLengthOption.put("threshold", Integer.class);
        maxLengthOption.put("separator", String.class);
        maxLengthOption.put("preText", String.class);
        maxLengthOption.put("postText", String.class);
        maxLengthOption.put("showMaxLength", Boolean.class);
        maxLengthOption.put("placement", String.class);
        maxLengthOption.put("showCharsTyped", Boolean.class);
        maxLengthOption.put("utf8", Boolean.class);
        for (String attributeName : maxLengthOption.keySet()) {
            buildOption(jsonBuilder, column, attributeName, maxLengthOption.get(attributeName));
        }
    }

    /**
     * Adding a mask setting only takes another put with the Option's name and the type to convert
     * to; the loop at the end needs no change.
     */
    protected static void buildMaskTextOption(JsonOptionBuilder jsonBuilder, Option column) {
        final Map<String, Class<?>> textOption = new HashMap<>();

        textOption.put("alias", String.class);
        textOption.put("placeholder", String.class);
        textOption.put("alternatormarker", String.class);
        textOption.put("escaperChar", String.class); //the character to use for escaping
        textOption.put("repeat", Integer.class); //set the pattern to repeat maxLength times
        textOption.put("greedy", Boolean.class); //indicates if repeat is greedy or not
        textOption.put("autoUnmask", Boolean.class); //automatically unmask when retrieved as value
        textOption.put("removeMaskOnSubmit", Boolean.class); //remove the mask before submitting the form
        textOption.put("clearMaskOnLostFocus", Boolean.class);
        textOption.put("insertMode", Boolean.class);
        textOption.put("clearIncomplete", Boolean.class);
        textOption.put("showMaskOnFocus", Boolean.class);
        textOption.put("showMaskOnHover", Boolean.class);
        textOption.put("skipOptionalPartCharacter", String.class);
        textOption.put("rightAlign", Boolean.class);
        textOption.put("undoOnEscape", Boolean.class);
        textOption.put("radixPoint", String.class);
        textOption.put("groupSeparator", String.class);
        textOption.put("radixFocus", Boolean.class);
        textOption.put("nojumps", Boolean.class);
        textOption.put("nojumpsThreshold", Boolean.class);

        textOption.put("keepStatic", Boolean.class);
        textOption.put("positionCaretOnTab", Boolean.class);
        textOption.put("tabThrough", Boolean.class);

        textOption.put("maskInputOnly", Boolean.class);
        for (String attributeName : textOption.keySet()) {
            buildOption(jsonBuilder, column, attributeName, textOption.get(attributeName));
        }
    }

    /**
     * The Option names this setting group, while the builder receives groupSize, which is why the
     * four-argument overload is used. Example: an Option whose group evaluates to 3 gives
     * groupSize 3 in the builder; if group evaluates to null, nothing is written.
     */
    protected static void buildMaskNumberOption(JsonOptionBuilder jsonBuilder, Option column) {
        buildOption(jsonBuilder, column, "groupSize", "group", Integer.class);
    }

    protected static void buildMaskDateOption(JsonOptionBuilder jsonBuilder, Option column) {

        final Map<String, Class<?>> dateOption = new HashMap<>();
        dateOption.put("mask", String.class);
        dateOption.put("autoclose", Boolean.class);
        dateOption.put("calendarWeeks", Boolean.class);
        dateOption.put("clearBtn", Boolean.class);
        dateOption.put("daysOfWeekDisabled", Integer[].class);
        dateOption.put("datesDisabled", Date[].class);
        dateOption.put("endDate", Date.class);
        dateOption.put("forceParse", Boolean.class);
        dateOption.put("keyboardNavigation", Boolean.class);
        dateOption.put("orientation", String.class);
        dateOption.put("startDate", Date.class);
        dateOption.put("weekStart", Integer.class);
        dateOption.put("startView", String.class);
        dateOption.put("todayBtn", Boolean.class);
        dateOption.put("todayHighlight", Boolean.class);
        dateOption.put("showOnFocus", Boolean.class);
        dateOption.put("disableTouchKeyboard", Boolean.class);
        dateOption.put("enableOnReadonly", Boolean.class);
        dateOption.put("withTimeZone", Boolean.class);

        // Each entry is handled on its own, so an Option carrying only weekStart adds just that
        // one attribute.
        for (String attributeName : dateOption.keySet()) {
            buildOption(jsonBuilder, column, attributeName, dateOption.get(attributeName));
        }
    }

    protected static void buildMaskTimeOption(JsonOptionBuilder jsonBuilder, Option column) {
        final Map<String, Class<?>> timeOption = new HashMap<>();

        timeOption.put("showSeconds", Boolean.class);//	Show the seconds on the timepicker.
        timeOption.put("minuteStep", Integer.class);//	Set the step of the mintues within the timepicker.
        timeOption.put("secondStep", Integer.class);//	Set the step of the seconds within the timepicker, set showSeconds true first.
        timeOption.put("maxHours", Integer.class);//	Set maximum hours before looping.
        timeOption.put("snapToStep", Boolean.class);//	Snap mouse click/move to the minute/second step increment.
        timeOption.put("defaultTime", String.class);//	Set the default time to set on time widgets.
        timeOption.put("showInputs", Boolean.class);//	Show the input fields on the timepicker (true/false)
        timeOption.put("disableFocus", Boolean.class);//	Disable focus on the input elements
        timeOption.put("disableMousewheel", Boolean.class);//	Disable the scrollwheel to change hours and minutes
        timeOption.put("explicitMode", Boolean.class);//	User must click anywhere in the timepicker for a change to take effect.

        // Each timepicker setting is checked and converted separately; for example, an Option with
        // only minuteStep set adds that one Integer attribute and nothing else.
        for (String attributeName : timeOption.keySet()) {
            buildOption(jsonBuilder, column, attributeName, timeOption.get(attributeName));
        }
    }
}
