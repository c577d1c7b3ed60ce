package com.zaldator.core.share.payinfo;

/**
 * Whether the application was paid for. Payment is recorded by the maker's billing service,
 * which this project cannot reach and does not imitate: the answer is always "not paid", and no
 * setting, start option or class here can change it.
 */
public final class PayInfoLib {

    /**
     * No instances: only the static check is used.
     */
    private PayInfoLib() {
    }

    /** True: no payment is recorded for this copy. */
    public static boolean isNotPay() {
        // A constant answer, so every not-paid branch of its callers runs.
        return true;
    }
}
