package com.zaldator.core.share.lib;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

/**
 * Time-based one-time passwords (RFC 6238: HMAC-SHA1, 6 digits, 30-second steps) of a
 * multi-factor device, and the device's set-up.
 */
public class MfaTotpLib {

    /** The first code is not six digits. */
    public static final int ERR_CODE1 = -10001;
    /** The second code is not six digits. */
    public static final int ERR_CODE2 = -10002;
    /** No pair of consecutive codes of the secret matches near the time. */
    public static final int ERR_NO_MATCH = -10008;

    private static final int STEP_SECONDS = 30;
    /** How many steps before and after the server's time a device's clock may be. */
    private static final int WINDOW = 120;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new secret (20 random bytes) in Base32, as authenticator apps take it. */
    public static String genMySecret() {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        // 20 bytes are 160 bits, exactly 32 Base32 characters, so no "=" padding is left.
        return new Base32().encodeToString(bytes).replace("=", "");
    }

    /** The current time step. */
    public static long getTimeVal() {
        // Epoch seconds divided by 30; for example, 95 seconds gives step 3.
        return System.currentTimeMillis() / 1000L / STEP_SECONDS;
    }

    /**
     * The otpauth URI that an authenticator app reads (the page shows it as a QR code), e.g.
     * otpauth://totp/issuer:user?secret=...&issuer=...; withParams adds the algorithm, digits and
     * period, which apps otherwise take as SHA1, 6 and 30.
     */
    public static String getQrCode(String userName, String issuer, String secret, boolean withParams) {
        // A "+" from encode becomes %20, the form of a space in a URI label.
        String encodedIssuer = WsLib.encode(issuer).replace("+", "%20");
        String uri = "otpauth://totp/" + encodedIssuer + ":" + WsLib.encode(userName).replace("+", "%20")
                + "?secret=" + secret + "&issuer=" + encodedIssuer;
        return withParams ? uri + "&algorithm=SHA1&digits=6&period=" + STEP_SECONDS : uri;
    }

    /** The code of the secret at the time step. */
    private static String getCode(String secret, long timeStep) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(new Base32().decode(secret), "HmacSHA1"));
            // The counter is the step as 8 big-endian bytes, ByteBuffer's default order.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeStep).array());
            // The low 4 bits of the last byte choose where 4 bytes are read: at most 15 + 3 = 18,
            // inside the 20-byte SHA1 hash.
            int offset = hash[hash.length - 1] & 0xF;
            // Masking the top bit keeps the value non-negative, so the modulo gives 0 to 999999,
            // zero-padded to six digits.
            int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                    | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
            return String.format("%06d", binary % 1000000);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * How many steps the device's clock is off: the offset at which code1 and then code2 are the
     * device's codes of two consecutive steps, searched within the window around timeVal; else an
     * error number below -5000 (ERR_CODE1, ERR_CODE2, ERR_NO_MATCH).
     */
    public static int calcTimePY(String code1, String code2, String secret, long timeVal) {
        // Codes are trimmed and must be exactly six digits; a bad code is reported before any HMAC
        // is computed.
        if (code1 == null || !code1.trim().matches("\\d{6}")) {
            return ERR_CODE1;
        }
        if (code2 == null || !code2.trim().matches("\\d{6}")) {
            return ERR_CODE2;
        }
        // Offsets are tried nearest first (0, -1, +1, -2, +2 and so on), so the smallest drift
        // wins. The worst case is 241 offsets and 482 HMACs.
        for (int distance = 0; distance <= WINDOW; distance++) {
            for (int offset : distance == 0 ? new int[]{0} : new int[]{-distance, distance}) {
                // Both codes must match at consecutive steps, so one chance match in the wide
                // window is not enough.
                if (getCode(secret, timeVal + offset).equals(code1.trim())
                        && getCode(secret, timeVal + offset + 1).equals(code2.trim())) {
                    return offset;
                }
            }
        }
        return ERR_NO_MATCH;
    }
}
