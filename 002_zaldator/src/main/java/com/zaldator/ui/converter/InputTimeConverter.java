/*
 * Turns 12-hour clock text carrying an AM or PM marker into 24-hour text and passes text without a
 * marker through unchanged; values are rendered back by a plain cast to String.
 */
package com.zaldator.ui.converter;

import com.zaldator.core.share.lib.StringLib;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class InputTimeConverter implements Converter {

    public InputTimeConverter() {
    }

    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // A null context or component fails with NullPointerException before the value is looked
        // at.
        if (context != null && component != null) {
            if (StringLib.isEmpty(value)) {
                return null;
            } else if (value.indexOf("AM") <= -1 && value.indexOf("PM") <= -1) {
                // Text containing neither marker, such as "14:30", is taken as already in 24-hour
                // form.
                return value;
            } else if (value.indexOf("PM") > -1) {
                int indexOfSeparator = value.indexOf(':');
                String hoursStr = value.substring(0, indexOfSeparator);
                // Adds 12 for PM, so "3:15 PM" becomes "15:15"; "12:30 PM" gives 12, i.e. "12:30".
                int hours = Integer.parseInt(hoursStr) % 12 + 12;
                hoursStr = "" + hours;
                // Keeps six characters starting at the colon, so the input must hold at least that
                // many from the colon on, or substring throws.
                return hoursStr + value.substring(indexOfSeparator, indexOfSeparator + 6);
            } else {
                // AM input keeps everything before the first space, so "9:05 AM" becomes "9:05";
                // hour 12 becomes 0, so "12:00 AM" becomes "0:00".
                String timeStr = value.substring(0, value.indexOf(' '));
                return timeStr.startsWith("12:") ? "0" + timeStr.substring(2) : timeStr;
            }
        } else {
            throw new NullPointerException();
        }
    }

    public String getAsString(FacesContext context, UIComponent component, Object value) {
        return (String) value;
    }
}
