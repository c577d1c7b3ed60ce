package com.zaldator.ui.converter;

import static org.junit.Assert.assertEquals;

import com.zaldator.ui.component.NumberFormatter;

import java.util.Locale;

import javax.faces.component.UIOutput;

import org.junit.Test;

public class NumberFormatConverterTest {

    /** A number field as a NumberFormatter component describes it. */
    static class NumberField extends UIOutput implements NumberFormatter {
        char groupChar;

        NumberField(char groupChar) {
            this.groupChar = groupChar;
        }

        public int getFractionDigits() { return 2; }
        public int getIntegerDigits() { return 15; }
        public boolean isGroupUsed() { return true; }
        public int getGroupSize() { return 3; }
        public char getGroupingSeparator() { return groupChar; }
        public char getDecimalSeparator() { return '.'; }
    }

    @Test
    public void formatsWithTheComponentsGroupingAndRoundsHalfUp() {
        assertEquals("1,234,567.13",
                NumberFormatConverter.getNumberFormat(Locale.ENGLISH, null, new NumberField(',')).format(1234567.125));
    }

    @Test
    public void noGroupingCharacterTurnsGroupingOff() {
        assertEquals("1234567.50",
                NumberFormatConverter.getNumberFormat(Locale.ENGLISH, null, new NumberField((char) 0)).format(1234567.5));
    }
}
