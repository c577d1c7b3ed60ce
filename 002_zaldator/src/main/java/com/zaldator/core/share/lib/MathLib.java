package com.zaldator.core.share.lib;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Number helpers.
 */
public class MathLib {

    private static final Random RANDOM = new SecureRandom();

    public static double ceil(double value) {
        return Math.ceil(value);
    }

    /** Rounded half-up to the given decimals. */
    public static double round(double value, int decimals) {
        // NaN and the infinities have no BigDecimal form, so they are returned unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf goes through the double's shortest text, so 2.675 rounds to 2.68
        // rather than 2.67.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** A random number from 0 to bound - 1. */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static boolean nextBoolean() {
        return RANDOM.nextBoolean();
    }

    /** The value as an int (0 when it holds no number). */
    public static int getIntVal(Object value) {
        return ConvertLib.toInteger(value);
    }
}
