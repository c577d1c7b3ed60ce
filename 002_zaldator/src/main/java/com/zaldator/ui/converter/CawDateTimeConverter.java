/*
 * JSF date converter registered as "cawDate" for Date targets. Before each conversion it lets the
 * component configure it. Blank input maps to a fallback date, and dates that DateLib flags as
 * empty render as blank text.
 */
package com.zaldator.ui.converter;

import com.zaldator.core.share.lib.DateLib;
import com.zaldator.ui.component.CawConverterHelper;
import com.zaldator.ui.config.CawConverter;

import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.DateTimeConverter;

@CawConverter(converterId = "cawDate", targetClass = Date.class)
public class CawDateTimeConverter extends DateTimeConverter {

    /**
     * Only components implementing CawConverterHelper get to adjust this converter; with any other
     * component the converter keeps its current settings.
     */
    private void readAttributeFromComponent(FacesContext context, UIComponent component) {
        if (component instanceof CawConverterHelper) {
            CawConverterHelper helper = (CawConverterHelper) component;
            helper.prepareConverter(context, component, this);
        }
    }

    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        readAttributeFromComponent(context, component);

        Object dateValue = super.getAsObject(context, component, value);

        if (dateValue == null) {
            // Without an "emptyValue" attribute the fallback is DateLib.getEmptyTime(), so
            // unparseable-to-null input yields that date rather than null; attribute values that
            // are neither Date nor String keep null.
            Object emptyValue = component.getAttributes().getOrDefault("emptyValue", DateLib.getEmptyTime());
            if (emptyValue instanceof Date) {
                dateValue = emptyValue;
            } else if (emptyValue instanceof String) {
                // The string "null" in any letter case keeps the result null; any other string is
                // parsed with the same converter settings as the input.
                if (!"null".equalsIgnoreCase((String) emptyValue)) {
                    dateValue = super.getAsObject(context, component, (String) emptyValue);
                }
            }
        }
        return dateValue;
    }

    public String getAsString(FacesContext context, UIComponent component, Object value) {
        readAttributeFromComponent(context, component);

        // Non-Date values, including null, also render as an empty string.
        if (value instanceof Date && !DateLib.isEmptyDate((Date) value)) {
            return super.getAsString(context, component, value);
        }
        return "";
    }
}
