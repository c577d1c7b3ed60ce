/*
 * Describes how a number is shown through digit counts, grouping and separators; by default the
 * minimum and maximum fraction digits are equal.
 */
package com.zaldator.ui.component;

import java.util.Locale;

public interface NumberFormatter {

    int getFractionDigits();
    int getIntegerDigits();
    boolean isGroupUsed();
    int getGroupSize();
    char getGroupingSeparator();
    char getDecimalSeparator();

    default int getMaxFractionDigits(){ return getFractionDigits(); }
    default int getMinFractionDigits(){ return getFractionDigits(); }
    default int getMaxItegerDigits(){ return getIntegerDigits(); }
    /**
     * At least one integer digit, whatever getIntegerDigits returns.
     */
    default int getMinItegerDigits(){ return 1; }
    default Locale getLocale() { return null; }
}
