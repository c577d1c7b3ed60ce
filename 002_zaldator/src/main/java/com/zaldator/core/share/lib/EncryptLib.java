package com.zaldator.core.share.lib;

import com.zaldator.core.share.util.encrypt.SysEncryptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes of passwords, and reversible encryption (AES-GCM) of values that must be read back, such
 * as saved connection passwords or keys in links. The AES key is the setting "caw.aes.key"
 * (Base64 of 16 bytes), else one made on first use and kept in the data folder (aes.key).
 */
public class EncryptLib {

    /**
     * GCM takes a 12-byte IV. aesDeCode reads exactly this many leading bytes back as the IV.
     */
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * The field is volatile so the double-checked load in key() publishes the fully built array to
     * other threads.
     */
    private static volatile byte[] aesKey;

    /** The stored form of an attachment password (SHA-256, hex). */
    public static String encodeAttachPwd(String password) {
        return SysEncryptor.encodeString("SHA-256", password == null ? "" : password);
    }

    /** The stored form of a user's password: the SHA-256 of the user code with the password's SHA. */
    public static String encodeUserPwd(String userCode, String shaPassword) {
        // The user code is lower-cased, so codes that differ only in case hash alike for the same
        // password.
        return SysEncryptor.encodeString("SHA-256", (userCode == null ? "" : userCode.toLowerCase()) + ":" + shaPassword);
    }

    /** The text encrypted, as URL-safe Base64; "" for empty text. */
    public static String aesEnCode(String text) {
        if (StringLib.isEmpty(text)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV is drawn per call, because a GCM IV must not repeat under one key.
            // As a result the same text encrypts differently each time.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV followed by the ciphertext, with GCM's 16-byte tag at its end.
            byte[] all = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            // URL-safe and unpadded so the result can be placed in a link.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of aesEnCode's result; null when it was not made with this key. */
    public static String aesDeCode(String encoded) {
        if (StringLib.isEmpty(encoded)) {
            return "";
        }
        try {
            byte[] all = Base64.getUrlDecoder().decode(encoded);
            // Data this short cannot hold an IV plus a tag, so it is rejected before reaching the
            // cipher.
            if (all.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, all, 0, IV_LENGTH));
            return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] key() {
        // Only the first caller loads the key; later calls read the cached array without locking.
        if (aesKey == null) {
            synchronized (EncryptLib.class) {
                if (aesKey == null) {
                    aesKey = loadKey();
                }
            }
        }
        return aesKey;
    }

    private static byte[] loadKey() {
        String configured = CawLib.getConfig("caw.aes.key");
        // A configured key takes precedence over the file. It is decoded as standard, not
        // URL-safe, Base64.
        if (configured != null) {
            return Base64.getDecoder().decode(configured);
        }
        File file = new File(CawLib.getPath_Jboss(), "aes.key");
        try {
            if (file.isFile()) {
                return Base64.getDecoder().decode(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim());
            }
            // The key is made once and saved, so values encrypted before a restart can still be
            // decrypted afterwards.
            byte[] key = new byte[16];
            RANDOM.nextBytes(key);
            Files.write(file.toPath(), Base64.getEncoder().encode(key));
            return key;
        } catch (IOException e) {
            throw new IllegalStateException("no AES key in " + file, e);
        }
    }
}
