/*
 * Holds the password and login rules as a serializable bean of flags and minimum counts. Every int
 * minimum starts at 0 and every flag starts false, so a new instance sets no requirement until
 * values are loaded into it. Nothing here checks that the letter, number and symbol minimums add
 * up to less than passwordMinLength.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * The password and login rules.
 */
public class GlobalSecurity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Whether a password must be given, false until set.
     */
    private boolean passwordRequired;
    /**
     * Overall minimum length, 0 until set.
     */
    private int passwordMinLength;
    /**
     * Each minimum count below is a separate int that starts at 0.
     */
    private int letterMinLength;
    private int numberMinLength;
    private int symbolMinLength;
    /**
     * Flag about periodic password change, false until set.
     */
    private boolean periodicPwdChanged;
    /**
     * Flag about forcing the password change, false until set.
     */
    private boolean pwdChangedForce;
    /**
     * MFA switch, false until set.
     */
    private boolean mfaEnable;
    /**
     * ipRange is a plain boolean here, and no address range is stored in this class.
     */
    private boolean ipRange;
    /**
     * Flag used as it stands, false until set.
     */
    private boolean bbfa;

    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    public void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }

    public int getPasswordMinLength() {
        return passwordMinLength;
    }

    public void setPasswordMinLength(int passwordMinLength) {
        this.passwordMinLength = passwordMinLength;
    }

    public int getLetterMinLength() {
        return letterMinLength;
    }

    public void setLetterMinLength(int letterMinLength) {
        this.letterMinLength = letterMinLength;
    }

    public int getNumberMinLength() {
        return numberMinLength;
    }

    public void setNumberMinLength(int numberMinLength) {
        this.numberMinLength = numberMinLength;
    }

    public int getSymbolMinLength() {
        return symbolMinLength;
    }

    public void setSymbolMinLength(int symbolMinLength) {
        this.symbolMinLength = symbolMinLength;
    }

    public boolean isPeriodicPwdChanged() {
        return periodicPwdChanged;
    }

    public void setPeriodicPwdChanged(boolean periodicPwdChanged) {
        this.periodicPwdChanged = periodicPwdChanged;
    }

    public boolean isPwdChangedForce() {
        return pwdChangedForce;
    }

    public void setPwdChangedForce(boolean pwdChangedForce) {
        this.pwdChangedForce = pwdChangedForce;
    }

    public boolean isMfaEnable() {
        return mfaEnable;
    }

    public void setMfaEnable(boolean mfaEnable) {
        this.mfaEnable = mfaEnable;
    }

    public boolean isIpRange() {
        return ipRange;
    }

    public void setIpRange(boolean ipRange) {
        this.ipRange = ipRange;
    }

    public boolean isBbfa() {
        return bbfa;
    }

    public void setBbfa(boolean bbfa) {
        this.bbfa = bbfa;
    }
}
