/*
 * Converts between text and numbers for JSF components. Both directions obtain a NumberFormat from
 * getNumberFormat. That method builds a DecimalFormat from a NumberFormatter component's digit,
 * separator and grouping settings, or else uses the locale's plain number format. getAsObject then
 * shapes the parsed Number to the type of the component's "value" expression, and getAsString
 * formats any non-String value. Failures in either direction are rethrown as ConverterException.
 */
package com.zaldator.ui.converter;

import com.zaldator.ui.component.NumberFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class NumberFormatConverter implements Converter {

    /**
     * When null, getNumberFormat falls back to the view root's locale; a NumberFormatter
     * component's own locale overrides either one.
     */
    private Locale locale = null;
    private Boolean groupingUsed = true;
    private String pattern = null;

    public NumberFormatConverter() {

    }

    public NumberFormatConverter(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        if (context == null || component == null) {
            throw new NullPointerException();
        } else {
            Object returnValue = null;
            NumberFormat parser = null;
            try {
                if (value == null) {
                    return null;
                }
                // Surrounding whitespace is ignored, and blank input converts to null rather than
                // zero.
                value = value.trim();
                if (value.length() < 1) {
                    return null;
                }
                parser = getNumberFormat(this.locale, context, component);

                // The type comes from the component's "value" expression, so a component without
                // one gets a Double.
                Class<?> expectType = getExpectedType(context, component);
                if (expectType != null) {
                    // BigDecimal parsing is turned on only when a BigDecimal fits the target, as
                    // with BigDecimal, Number or Object, which keeps decimal digits exact.
                    if (parser instanceof DecimalFormat) {
                        if (expectType.isAssignableFrom(BigDecimal.class)) {
                            ((DecimalFormat) parser).setParseBigDecimal(true);
                        }
                    }
                    Number numObj = parser.parse(value);
                    // Primitive targets are narrowed with the matching Number method; narrowing
                    // truncates, so parsing "3.9" for an int target gives 3.
                    if (expectType.isPrimitive()) {
                        if (expectType == Long.TYPE) {
                            returnValue = numObj.longValue();
                        } else if (expectType == Integer.TYPE) {
                            returnValue = numObj.intValue();
                        } else if (expectType == Float.TYPE) {
                            returnValue = numObj.floatValue();
                        } else if (expectType == Short.TYPE) {
                            returnValue = numObj.shortValue();
                        } else if (expectType == Double.TYPE) {
                            returnValue = numObj.doubleValue();
                        } else if (expectType == Byte.TYPE) {
                            returnValue = numObj.byteValue();
                        } else {
                            returnValue = numObj;
                        }
                    } else if (expectType.isAssignableFrom(BigDecimal.class)) {
                        // This check runs first, so a Number or Object target keeps the parsed
                        // Number as is instead of becoming a Long.
                        returnValue = numObj;
                    } else if (expectType.isAssignableFrom(Long.class)) {
                        returnValue = numObj.longValue();
                    } else if (expectType.isAssignableFrom(Integer.class)) {
                        // An Integer target reaches here because Integer accepts neither
                        // BigDecimal nor Long in the earlier checks.
                        returnValue = numObj.intValue();
                    } else if (expectType.isAssignableFrom(Float.class)) {
                        returnValue = numObj.floatValue();
                    } else if (expectType.isAssignableFrom(Short.class)) {
                        returnValue = numObj.shortValue();
                    } else if (expectType.isAssignableFrom(Double.class)) {
                        returnValue = numObj.doubleValue();
                    } else if (expectType.isAssignableFrom(Byte.class)) {
                        returnValue = numObj.byteValue();
                    } else if (expectType.isAssignableFrom(BigDecimal.class)) {
                        returnValue = numObj;
                    } else {
                        // Any other target type, for example String, receives the raw parsed
                        // Number.
                        returnValue = numObj;
                    }
                } else {
                    returnValue = parser.parse(value).doubleValue();
                }
            } catch (Exception e) {
                // Parse errors, such as text with no leading digits, surface as a
                // ConverterException that wraps the original exception.
                throw new ConverterException(e);
            }
            return returnValue;
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (context == null || component == null) {
            throw new NullPointerException();
        } else {
            try {
                if (value == null) {
                    return "";
                }
                // Strings pass through unformatted, so text that is already formatted is not
                // parsed again.
                if (value instanceof String) {
                    return (String) value;
                }
                NumberFormat formatter = getNumberFormat(this.locale, context, component);

                // A value the format cannot handle, such as a Date, raises
                // IllegalArgumentException, which the catch below wraps.
                return formatter.format(value);
            } catch (Exception e) {
                throw new ConverterException("Number Convert error", e);
            }
        }
    }

    public Boolean getGroupingUsed() {
        return this.groupingUsed;
    }

    public void setGroupingUsed(Boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Asks the EL expression bound to "value" for its type, or returns null when the component has
     * no such binding.
     */
    private Class<?> getExpectedType(FacesContext context,
                                     UIComponent component) {
        ValueExpression ve = component.getValueExpression("value");
        if (ve != null) {
            return (ve.getType(context.getELContext()));
        }
        return null;
    }

    /**
     * Builds a new format on every call, so callers can adjust the instance without affecting
     * later conversions.
     */
    public static NumberFormat getNumberFormat(Locale locale,
                                               FacesContext context, UIComponent component) {
        if (locale == null) {
            locale = context.getViewRoot().getLocale();
        }
        NumberFormat format = null;
        if (component instanceof NumberFormatter) {
            format = new DecimalFormat();
            // HALF_UP makes 2.5 with zero fraction digits format as 3, where DecimalFormat's
            // default HALF_EVEN would give 2.
            format.setRoundingMode(RoundingMode.HALF_UP);
            if (((NumberFormatter) component).getLocale() != null) {
                locale = ((NumberFormatter) component).getLocale();
            }
            format.setMaximumIntegerDigits(((NumberFormatter) component).getMaxItegerDigits());
            format.setMinimumIntegerDigits(((NumberFormatter) component).getMinItegerDigits());
            format.setMaximumFractionDigits(((NumberFormatter) component).getMaxFractionDigits());
            format.setMinimumFractionDigits(((NumberFormatter) component).getMinFractionDigits());
            char groupChar = ((NumberFormatter) component).getGroupingSeparator();
            char decimalChar = ((NumberFormatter) component).getDecimalSeparator();
            int groupSize = ((NumberFormatter) component).getGroupSize();
            boolean groupUsed = ((NumberFormatter) component).isGroupUsed();
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            // A zero char means unset, so the locale's decimal separator stays in effect.
            if (decimalChar != 0) {
                symbols.setDecimalSeparator(decimalChar);
            }
            // Grouping needs both the flag and a positive group size; with size 3 and separator
            // ',' the value 1234567 formats as "1,234,567".
            format.setGroupingUsed(groupUsed && groupSize > 0);
            ((DecimalFormat) format).setGroupingSize(groupSize);
            // A zero grouping separator turns grouping off even when the flag and size allow it.
            if (groupChar != 0) {
                symbols.setGroupingSeparator(groupChar);
            } else {
                format.setGroupingUsed(false);
            }
            ((DecimalFormat) format).setDecimalFormatSymbols(symbols);
        }
        // Components other than NumberFormatter get the locale's standard number format with
        // grouping off, so 1234.5 formats as "1234.5" in an English locale.
        if (format == null) {
            format = NumberFormat.getNumberInstance(locale);
            format.setGroupingUsed(false);
        }
        return format;
    }
}
