/*
 * Checks that the login address built by SamlUtil carries a signature that verifies against the SP
 * credential's public key. Before the class runs, a temporary folder is named as the
 * zaldator.data.dir system property and OpenSAML is initialized; the property is cleared
 * afterwards. The test splits the address's query into a map and verifies the signature over the
 * SAMLRequest and SigAlg parameters.
 */
package com.zaldator.core.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.lib.WsLib;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opensaml.core.config.InitializationService;

public class SamlUtilTest {

    @ClassRule
    public static final TemporaryFolder dataDir = new TemporaryFolder();

    @BeforeClass
    public static void keysInDataDir() throws Exception {
        System.setProperty("zaldator.data.dir", dataDir.getRoot().getPath());
        // OpenSAML has to be initialized before any of its objects are built or marshalled.
        InitializationService.initialize();
    }

    @AfterClass
    public static void clearDataDir() {
        System.clearProperty("zaldator.data.dir");
    }

    /** The login address carries an RSA-SHA256 signature of its SAMLRequest and SigAlg, made with the SP's key. */
    @Test
    public void loginRequestIsSignedWithSpKey() throws Exception {
        String url = SamlUtil.buildHttppostAuthnRequest("https://idp.example/sso?tenant=1", "https://sp.example/login",
                "sp-entity");
        Map<String, String> params = new HashMap<>();
        // The split starts after the first '?', so the IdP address's own tenant=1 lands in the map
        // too; each value keeps its URL encoding.
        for (String param : url.substring(url.indexOf('?') + 1).split("&")) {
            params.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
        }
        assertNotNull(params.get("Signature"));
        assertEquals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", WsLib.decode(params.get("SigAlg")));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(SPCredentials.getCredential().getPublicKey());
        // The signed bytes are the still-encoded SAMLRequest and SigAlg joined as in the query
        // string, the form the SAML HTTP-Redirect binding signs; the signature itself is
        // URL-decoded and then Base64-decoded before it is verified.
        signature.update(("SAMLRequest=" + params.get("SAMLRequest") + "&SigAlg=" + params.get("SigAlg"))
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(signature.verify(Base64.getDecoder().decode(WsLib.decode(params.get("Signature")))));
    }
}
