/*
 * Renders the date input as a Bootstrap input group and passes its datepicker settings to the page
 * as a JSON option named dpOption. createFormControl builds the markup: a wrapper div, a text
 * input and, for editable fields only, a calendar icon addon. createOption first writes the
 * inherited options and then calls createDPOption. createDPOption reads each datepicker attribute
 * set on the component and converts it to the value the client script expects. Date values are
 * formatted with the Java pattern derived from the component's format, so the client receives them
 * in the format it displays.
 */
package com.zaldator.ui.component.form.inputdate;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesIcon;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.inputDate")
public class InputDateRenderer extends CawFormInputRenderer {
    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component)
            throws IOException {

        // The wrapper is marked as part "ig", so the style class and style looked up for "ig"
        // apply to this div.
        builder.createDiv(context, component, "date").addClass("input-group", "date")
                .markPart("ig").addClass(getStyleClass(component, "ig")).addStyle(getStyle(component, "ig"));
        // Readonly and disabled fields both get the readonly attribute. Only a field that is
        // readonly but not disabled gets tabindex 0, so it can still take keyboard focus.
        if (isReadonlyOrDisabled(component)) {
            // input internal controls
            builder.setAttribute("readonly", true);
            // if disabled don't need tab index
            if (!((InputDate) component).isDisabled()) {
                builder.setAttribute("tabindex", 0);
            }
        }
        // The input is created with type "tel".
        createInputContext(context, builder, component, "tel", true);
        builder.addClass("caw-input-date");
        // Without an editable field there is nothing to pick, so the calendar button is left out.
        if (!isReadonlyOrDisabled(component)) {
            builder.startElement("span").addClass("input-group-addon fs-action")
                    .startElement("i").addClass(FacesIcon.calendar.getIcon()).endElement("i")
                    .endElement("span");
        }
        builder.endElement("div");
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        // The first flag is true when an info text exists or the field is editable. The other two
        // flags are true only when the field is editable.
        createComponentDiv(builder, context, component, !emptyInfo || !disabled, !disabled, !disabled);
        return builder;
    }

    /**
     * The Object should be in Date type
     */
    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        createDPOption(builder, context, component);
    }

    protected void createDPOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {

        final JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();
        // The DateFormat is cached in transient state, so it is built once and reused while that
        // state lasts. With the default format "yyyy-mm-dd", getJavaFormat turns "m" into "M" and
        // yields "yyyy-MM-dd". An empty pattern falls back to the view locale's MEDIUM date style.
        DateFormat df = (DateFormat) component.getTransientStateHelper().
                getTransient("com.zaldator.faces.DATEFORMAT_KEY");
        if (df == null) {
            String format = ((InputDate) component).getJavaFormat();
            if (StringLib.isEmpty(format)) {
                df = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getViewRoot().getLocale());
            } else {
                df = new SimpleDateFormat(format);
            }
            component.getTransientStateHelper().putTransient("com.zaldator.faces.DATEFORMAT_KEY", df);
        }

        StringBuilder text = new StringBuilder();
        // Attributes are looked up by the enum constant name but written under getKey(). For
        // example, attribute autoClose becomes option "autoclose" and minView becomes
        // "minViewMode". Unset attributes are skipped.
        for (InputDate.DatepickerPropertyKeys key : InputDate.DatepickerPropertyKeys.values()) {
            Object value = component.getAttributes().get(key.name());
            if (value == null) {
                continue;
            }
            switch (key) {
                case orientation: {
                    optionBuilder.attr(key.getKey(), (String) value, "auto");
                    break;
                }
                case language: {
                    optionBuilder.attr(key.getKey(), (String) value, "en");
                    break;
                }
                case format: {
                    optionBuilder.attr(key.getKey(), (String) value, InputDate.defaultFormat);
                    break;
                }
                case startDate:
                case endDate:
                    // With the default pattern, a start date of 8 Feb 2016 is sent as 2016-02-08,
                    // which matches what the picker displays.
                    optionBuilder.attr(key.getKey()/*option name*/,
                            df.format(value)/*option value*/
                    );
                    break;
                case defaultViewDate:
                    // Emitted as a nested object with year, month and date fields taken from the
                    // Date by DateLib.
                    optionBuilder.attrName(key.getKey()).option();
                    optionBuilder.nativeAttr("year", DateLib.dateValue((Date) value, DatePart.Year));
                    optionBuilder.nativeAttr("month", DateLib.dateValue((Date) value, DatePart.Month));
                    optionBuilder.nativeAttr("date", DateLib.dateValue((Date) value, DatePart.Day));
                    optionBuilder.endOption();
                    break;
                case datesDisabled:
                    Date[] dates = (Date[]) value;
                    // The array is written as literal JSON text, so nativeAttr is used to avoid
                    // quoting it again. Two dates give ["2016-02-08", "2016-02-09"], and an empty
                    // array gives [].
                    text.delete(0, text.length());
                    text.append("[");
                    for (int i = 0; i < dates.length; i++) {
                        if (i > 0) {
                            text.append(", ");
                        }
                        text.append('"').append(df.format(dates[i])).append('"');
                    }
                    text.append("]");
                    optionBuilder.nativeAttr(key.getKey(),
                            text.toString()/*in this case, we put the append string directly*/);
                    break;
                case daysOfWeekDisabled:
                    // Arrays.toString renders {0, 6} as "[0, 6]".
                    optionBuilder.attr(key.getKey(), Arrays.toString((int[]) value));
                    break;
                case autoClose:
                case todayBtn:
                case forceParse:
                case todayHighlight:
                case keyboardNavigation:
                    // ConvertLib.toBoolean accepts the attribute whatever its stored type. These
                    // five options pass true as their default value.
                    optionBuilder.attr(key.getKey()/*option name*/,
                            Boolean.valueOf(ConvertLib.toBoolean(value))/*option value*/,
                            Boolean.valueOf(true)/*default value*/
                    );
                    break;

                case calendarWeeks:
                case clearBtn:
                case showOnFocus:
                case disableTouchKeyboard:
                case enableOnReadonly:
                    // Same as above, but these five options pass false as their default value.
                    optionBuilder.attr(key.getKey()/*option name*/,
                            Boolean.valueOf(ConvertLib.toBoolean(value/*option value*/)),
                            Boolean.valueOf(false)/*default value*/
                    );
                    break;

                case minView:
                    // Names are mapped to numbers, for example "month" gives 1. Unknown or empty
                    // values give 0.
                    optionBuilder.attr(
                            key.getKey(),/*option name*/
                            Integer.valueOf(((InputDate) component).getMinViewMode((String) value))
                    );
                    break;
                case startView:
                    // The numbers are shifted down by one from the documented values: "year" or
                    // "2" gives 1, and "month" gives 0.
                    optionBuilder.attr(
                            key.getKey(),/*option name*/
                            Integer.valueOf(((InputDate) component).getStartViewMode((String) value))
                    );
                    break;
                case weekStart:
                    // The attribute must hold an Integer, otherwise the cast fails. The setter
                    // only stores values from 0 to 6.
                    optionBuilder.attr(
                            key.getKey(),/*option name*/
                            Integer.valueOf(((Integer) value).intValue()),/*option value*/
                            Integer.valueOf(0) /*default value*/
                    );
                    break;

                case mask:
                    String mask = (String) value;
                    if (!FacesUtil.isEmpty(mask)) {
                        // When aliasPattern matches, the first captured group is sent as
                        // maskAlias. Otherwise the whole string is sent as the mask.
                        Matcher m = aliasPattern.matcher(mask);
                        if (m.find()) {
                            optionBuilder.attr("maskAlias", m.group(1));
                        } else {
                            optionBuilder.attr("mask", mask);
                        }
                    }
                    break;
                // withTimeZone reaches this branch and is not sent to the client. It only affects
                // the converter set up by prepareConverter.
                default:
                    break;
            }
        }
        // Closes the outer object opened by option() before the JSON is built and attached as
        // dpOption.
        optionBuilder.endOption();
        builder.addOption("dpOption", optionBuilder.build(), true);
    }
}
