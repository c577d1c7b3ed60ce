/*
 * Gives the SAML signing credential, built at most once per JVM from the stored RSA key pair or
 * from a newly made one. getCredential checks the shared static field outside and then inside a
 * lock on the class, so callers racing on first use run loadKeyPair only once. loadKeyPair reads
 * the two key files when both exist, or else generates a pair and writes both files.
 */
package com.zaldator.core.share.util;

import com.zaldator.core.share.lib.CawLib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.opensaml.security.credential.Credential;
import org.opensaml.security.credential.CredentialSupport;

/**
 * The signing key of this SAML service provider: an RSA key pair made on first use and kept in the
 * data folder (saml/sp-key.der private, saml/sp-pub.der public), so that the metadata given to
 * the identity provider stays valid.
 */
public class SPCredentials {

    /**
     * Volatile, so a thread that finds it non-null without taking the lock also sees the fully
     * built credential.
     */
    private static volatile Credential credential;

    public static Credential getCredential() {
        if (credential == null) {
            synchronized (SPCredentials.class) {
                // Checked again under the lock, because another thread may have set the field
                // while this one waited.
                if (credential == null) {
                    KeyPair pair = loadKeyPair();
                    credential = CredentialSupport.getSimpleCredential(pair.getPublic(), pair.getPrivate());
                }
            }
        }
        return credential;
    }

    private static KeyPair loadKeyPair() {
        File dir = new File(CawLib.getPath_Jboss(), "saml");
        File privateFile = new File(dir, "sp-key.der");
        File publicFile = new File(dir, "sp-pub.der");
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // Both files must be present; if only one exists, a new pair is generated and written
            // over it.
            if (privateFile.isFile() && publicFile.isFile()) {
                // The private key is read as PKCS#8 DER and the public key as X.509 DER, the same
                // encodings that getEncoded writes below.
                PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(privateFile.toPath())));
                PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(publicFile.toPath())));
                return new KeyPair(publicKey, privateKey);
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            dir.mkdirs();
            Files.write(privateFile.toPath(), pair.getPrivate().getEncoded());
            Files.write(publicFile.toPath(), pair.getPublic().getEncoded());
            return pair;
        } catch (IOException | GeneralSecurityException e) {
            // Any read, parse or write error leaves the credential unset, so the next
            // getCredential call tries again.
            throw new IllegalStateException("no SAML signing key in " + dir, e);
        }
    }
}
