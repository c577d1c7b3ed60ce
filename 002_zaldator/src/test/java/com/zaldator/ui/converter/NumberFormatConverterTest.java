/*
 * Checks the number format that NumberFormatConverter builds from a NumberFormatter component's
 * settings, and that the converter parses text into a BigDecimal when the value is bound to an
 * Object-typed property.
 */
package com.zaldator.ui.converter;

import static org.junit.Assert.assertEquals;

import com.zaldator.ui.component.NumberFormatter;

import java.math.BigDecimal;
import java.util.Locale;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import org.junit.Test;

public class NumberFormatConverterTest {

    /** A number field as a NumberFormatter component describes it. */
    static class NumberField extends UIOutput implements NumberFormatter {
        /**
         * The separator under test. (char) 0 is the case that must turn grouping off.
         */
        char groupChar;

        NumberField(char groupChar) {
            this.groupChar = groupChar;
        }

        /**
         * Two fraction digits: output is padded or rounded to two places.
         */
        public int getFractionDigits() { return 2; }
        public int getIntegerDigits() { return 15; }
        public boolean isGroupUsed() { return true; }
        public int getGroupSize() { return 3; }
        public char getGroupingSeparator() { return groupChar; }
        public char getDecimalSeparator() { return '.'; }
    }

    @Test
    public void formatsWithTheComponentsGroupingAndRoundsHalfUp() {
        // 1234567.125 is exact in binary, so this shows the rounding mode: half-up gives .13,
        // where half-even would give .12.
        assertEquals("1,234,567.13",
                NumberFormatConverter.getNumberFormat(Locale.ENGLISH, null, new NumberField(',')).format(1234567.125));
    }

    @Test
    public void noGroupingCharacterTurnsGroupingOff() {
        // No grouping separator, and 1234567.5 is padded to two places as ".50".
        assertEquals("1234567.50",
                NumberFormatConverter.getNumberFormat(Locale.ENGLISH, null, new NumberField((char) 0)).format(1234567.5));
    }

    @Test
    public void aDecimalBoundToAnObjectPropertyKeepsItsFraction() {
        NumberField field = new NumberField(',');
        // The value's type is Object, so the converter cannot learn from the binding that a
        // decimal is wanted.
        field.setValueExpression("value", new ValueExpression() {
            public Class<?> getType(ELContext context) { return Object.class; }
            public Class<?> getExpectedType() { return Object.class; }
            public Object getValue(ELContext context) { return null; }
            public void setValue(ELContext context, Object value) { }
            public boolean isReadOnly(ELContext context) { return false; }
            public String getExpressionString() { return "#{bean.amount}"; }
            public boolean isLiteralText() { return false; }
            public boolean equals(Object o) { return o == this; }
            public int hashCode() { return 1; }
        });
        // The EL context is null, so the type queries receive null.
        FacesContext context = new FacesContextWrapper(null) {
            @Override
            public ELContext getELContext() {
                return null;
            }
        };
        // The grouping comma is removed and the exact fraction kept: "1,234.56" becomes BigDecimal
        // 1234.56.
        assertEquals(new BigDecimal("1234.56"),
                new NumberFormatConverter(Locale.ENGLISH).getAsObject(context, field, "1,234.56"));
    }
}
