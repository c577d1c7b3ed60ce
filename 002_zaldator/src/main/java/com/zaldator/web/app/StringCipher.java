package com.zaldator.web.app;

/**
 * Decrypts the strings that ReflectiveInvoker keeps encrypted (class names and member tables).
 * Neither the encrypted strings nor their keys are part of the source, so no key is known here:
 * decrypting fails the way an unknown member id fails in ReflectionHelper, with a NoSuchFieldError
 * that names the key.
 */
final class StringCipher {

    private StringCipher() {
    }

    /**
     * Never returns: every key, known or not, ends in a NoSuchFieldError whose message is the key
     * in decimal.
     */
    static String decrypt(char[] encrypted, int key) {
        throw new NoSuchFieldError(Integer.toString(key));
    }
}
