/*
 * Holds a serializable captcha key and a description, and compares instances on both fields with
 * null-aware equality, so two keys with equal fields, or with both fields null, are equal. The
 * hash code is the sum of the non-null fields' hash codes, which keeps it consistent with equals.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

public class CaptchaImageKey implements Serializable {

    private static final long serialVersionUID = -831083678314033099L;
    private Serializable key;
    private String description;

    public CaptchaImageKey() {
    }

    public CaptchaImageKey(Serializable key) {
        this.key = key;
        // The description is copied from the key's toString, so a null key throws
        // NullPointerException here.
        description = this.key.toString();
    }

    public CaptchaImageKey(Serializable key, String description) {
        this.key = key;
        this.description = description;
    }

    public Serializable getKey() {
        return key;
    }

    public void setKey(Serializable key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        // Null fields add nothing; for example, a key hashing to 3 and a description hashing to 5
        // give 8.
        int hashCode = 0;

        if (key != null) {
            hashCode += key.hashCode();
        }
        if (description != null) {
            hashCode += description.hashCode();
        }

        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof CaptchaImageKey) {
            CaptchaImageKey target = (CaptchaImageKey) obj;
            // Each field passes only if both sides are non-null and equal or both are null; one
            // null and one non-null returns false.
            if (key != null && target.key != null) {
                if (!key.equals(target.key)) {
                    return false;
                }
            } else if (key == null && target.key == null) {
                // both keys are null
            } else {
                return false;
            }

            if (description != null && target.description != null) {
                if (!description.equals(target.description)) {
                    return false;
                }
            } else if (description == null && target.description == null) {
                // both descriptions are null
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

}
