package com.zaldator.core.share.lib;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Number formats of a column with a given number of integer and decimal digits.
 */
public class NumberFormatLib {

    /** A format with exactly decimal decimals and no grouping, e.g. (5, 2, '.') gives 0.00. */
    public static DecimalFormat getFormat(int integer, int decimal, char decimalSeparator) {
        DecimalFormat format = createFormat(decimal, decimalSeparator, ',');
        format.setGroupingUsed(false);
        return format;
    }

    /** The same with thousands grouped, e.g. 1,234.50. */
    public static DecimalFormat getFormat(int integer, int decimal, char decimalSeparator, char groupingSeparator) {
        DecimalFormat format = createFormat(decimal, decimalSeparator, groupingSeparator);
        format.setGroupingUsed(true);
        format.setGroupingSize(3);
        return format;
    }

    /** The largest value that fits, e.g. (3, 2) gives 999.99. */
    public static double getMax(int integer, int decimal) {
        // 10^integer minus 10^-decimal, for example 1000 - 0.01 = 999.99 for (3, 2). Negative
        // counts act as 0, so (0, 0) gives 0.
        BigDecimal max = BigDecimal.TEN.pow(Math.max(integer, 0)).subtract(BigDecimal.ONE.movePointLeft(Math.max(decimal, 0)));
        return max.doubleValue();
    }

    private static DecimalFormat createFormat(int decimal, char decimalSeparator, char groupingSeparator) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        // Pattern "0" keeps at least one integer digit, so 0.5 prints as 0.50 with two decimals.
        DecimalFormat format = new DecimalFormat("0", symbols);
        // The minimum and maximum fraction digits are equal, so short decimals are padded and
        // extra ones are rounded (HALF_EVEN by default).
        format.setMinimumFractionDigits(Math.max(decimal, 0));
        format.setMaximumFractionDigits(Math.max(decimal, 0));
        return format;
    }
}
