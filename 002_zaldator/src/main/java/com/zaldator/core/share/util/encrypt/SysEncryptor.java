/*
 * Hashes text and returns the digest as hex; it is a single stateless static method.
 */
package com.zaldator.core.share.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of text.
 */
public class SysEncryptor {

    /** The digest ("SHA" = SHA-1, "SHA-256", "MD5" ...) of the text (UTF-8), as lower-case hex. */
    public static String encodeString(String algorithm, String text) {
        try {
            // Null text is hashed as the empty string, so null and "" give the same digest.
            byte[] digest = MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two digits, high nibble first; the 0xF mask drops sign
                // extension, so byte -1 gives "ff" and a SHA-1 result is always 40 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("unknown digest " + algorithm, e);
        }
    }
}
