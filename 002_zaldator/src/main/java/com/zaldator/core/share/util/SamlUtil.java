/*
 * Builds and checks the SAML 2 messages the service provider exchanges with the identity provider.
 * Authentication requests are built by one helper, either as a signed redirect query or as an
 * object for the artifact flow. The artifact taken from the request parameter is wrapped in an
 * ArtifactResolve and sent over SOAP, and the answer is read back. The answers are then checked
 * for destination, age and assertion signature. Every XML object comes from the global OpenSAML
 * builder registry. The SP's own key comes from SPCredentials.
 */
package com.zaldator.core.share.util;

import com.zaldator.core.share.dto.ge.SamlSetting;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;
import com.zaldator.logging.CawLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;

import net.shibboleth.utilities.java.support.component.ComponentInitializationException;
import net.shibboleth.utilities.java.support.xml.BasicParserPool;
import net.shibboleth.utilities.java.support.xml.SerializeSupport;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.joda.time.DateTime;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.core.xml.XMLObjectBuilderFactory;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.MarshallingException;
import org.opensaml.core.xml.io.UnmarshallingException;
import org.opensaml.core.xml.util.XMLObjectSupport;
import org.opensaml.saml.common.SAMLVersion;
import org.opensaml.saml.common.xml.SAMLConstants;
import org.opensaml.saml.saml2.core.Artifact;
import org.opensaml.saml.saml2.core.ArtifactResolve;
import org.opensaml.saml.saml2.core.ArtifactResponse;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.opensaml.saml.saml2.core.Issuer;
import org.opensaml.saml.saml2.core.NameIDPolicy;
import org.opensaml.saml.saml2.core.NameIDType;
import org.opensaml.saml.saml2.core.StatusResponseType;
import org.opensaml.saml.saml2.metadata.AssertionConsumerService;
import org.opensaml.saml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml.saml2.metadata.KeyDescriptor;
import org.opensaml.saml.saml2.metadata.SPSSODescriptor;
import org.opensaml.saml.saml2.metadata.SingleSignOnService;
import org.opensaml.security.credential.UsageType;
import org.opensaml.security.x509.BasicX509Credential;
import org.opensaml.soap.soap11.Body;
import org.opensaml.soap.soap11.Envelope;
import org.opensaml.xmlsec.crypto.XMLSigningUtil;
import org.opensaml.xmlsec.keyinfo.KeyInfoSupport;
import org.opensaml.xmlsec.signature.KeyInfo;
import org.opensaml.xmlsec.signature.support.SignatureConstants;
import org.opensaml.xmlsec.signature.support.SignatureException;
import org.opensaml.xmlsec.signature.support.SignatureValidator;
import org.w3c.dom.Element;

/**
 * The service provider side of SAML 2 single sign-on (OpenSAML 3): authentication requests to the
 * identity provider, the SP metadata, artifact resolution and checks of the answers. OpenSAML must
 * be initialised (InitializationService.initialize()) before use. The IdP's signing certificate
 * is the SAML setting's certificate record (GET saml/certificate/{id} -> PEM or Base64 DER text).
 */
public class SamlUtil {

    /** How far the clocks of IdP and SP may differ, and how old an answer may be. */
    private static final long ALLOWED_SKEW_MILLIS = 5 * 60 * 1000L;

    /**
     * The IdP's login address with an HTTP-POST authentication request in its SAMLRequest parameter,
     * signed with this SP's key as the HTTP-Redirect binding signs (SigAlg and Signature parameters).
     */
    public static String buildHttppostAuthnRequest(String idpUrl, String assertionConsumerUrl, String spEntityId)
            throws MarshallingException, IOException, org.opensaml.security.SecurityException {
        // The request's protocol binding is HTTP-POST, while the returned address carries the
        // message as query parameters.
        AuthnRequest request = buildAuthnRequest(idpUrl, assertionConsumerUrl, spEntityId, SAMLConstants.SAML2_POST_BINDING_URI);
        String xml = SerializeSupport.nodeToString(XMLObjectSupport.marshall(request));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // nowrap=true makes a raw deflate stream with no zlib header or checksum. The stream is
        // closed before its bytes are read, so the last block has been written by then.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(bytes, new Deflater(Deflater.DEFLATED, true))) {
            deflater.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        String encoded = WsLib.encode(Base64.getEncoder().encodeToString(bytes.toByteArray()));
        // The signed text is SAMLRequest and SigAlg in this order, each URL-encoded. The Signature
        // parameter is appended afterwards and is not part of the signed bytes.
        String query = "SAMLRequest=" + encoded + "&SigAlg=" + WsLib.encode(SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA256);
        byte[] signature = XMLSigningUtil.signWithURI(SPCredentials.getCredential(), SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA256,
                query.getBytes(StandardCharsets.UTF_8));
        return idpUrl + (idpUrl.contains("?") ? "&" : "?") + query + "&Signature=" + WsLib.encode(Base64.getEncoder().encodeToString(signature));
    }

    /** An authentication request whose answer comes back as an artifact. */
    public static AuthnRequest buildArtifactAuthnRequest(String idpUrl, String assertionConsumerUrl, String spEntityId) {
        return buildAuthnRequest(idpUrl, assertionConsumerUrl, spEntityId, SAMLConstants.SAML2_ARTIFACT_BINDING_URI);
    }

    private static AuthnRequest buildAuthnRequest(String idpUrl, String assertionConsumerUrl, String spEntityId,
            String binding) {
        AuthnRequest request = build(AuthnRequest.DEFAULT_ELEMENT_NAME);
        // The "_" prefix makes the id start with a letter, as XML ID values must, even when the
        // UUID starts with a digit.
        request.setID("_" + UUID.randomUUID());
        request.setVersion(SAMLVersion.VERSION_20);
        request.setIssueInstant(new DateTime());
        request.setDestination(idpUrl);
        request.setProtocolBinding(binding);
        request.setAssertionConsumerServiceURL(assertionConsumerUrl);
        request.setIssuer(issuer(spEntityId));
        // The policy asks for a transient name id and allows the IdP to create one for the user.
        NameIDPolicy policy = build(NameIDPolicy.DEFAULT_ELEMENT_NAME);
        policy.setAllowCreate(true);
        policy.setFormat(NameIDType.TRANSIENT);
        request.setNameIDPolicy(policy);
        return request;
    }

    /** The IdP's single sign-on service at the address, HTTP-Redirect binding. */
    public static SingleSignOnService getIDPEndpoint(String idpUrl) {
        SingleSignOnService endpoint = build(SingleSignOnService.DEFAULT_ELEMENT_NAME);
        endpoint.setBinding(SAMLConstants.SAML2_REDIRECT_BINDING_URI);
        endpoint.setLocation(idpUrl);
        return endpoint;
    }

    /**
     * Writes this SP's metadata (entity id of the SAML setting, its signing key, the assertion
     * consumer at the address, artifact binding) to saml/sp-metadata.xml in the data folder, for
     * the IdP's administrator.
     */
    public static File generateMetadata(String assertionConsumerUrl) throws MarshallingException, IOException {
        SamlSetting setting = CawGlobal.getSamlSetting();
        EntityDescriptor entity = build(EntityDescriptor.DEFAULT_ELEMENT_NAME);
        // Without a SAML setting, the assertion consumer address doubles as the entity id.
        entity.setEntityID(setting == null ? assertionConsumerUrl : setting.getSpIdentifier());
        SPSSODescriptor sp = build(SPSSODescriptor.DEFAULT_ELEMENT_NAME);
        sp.addSupportedProtocol(SAMLConstants.SAML20P_NS);
        sp.setAuthnRequestsSigned(true);
        KeyDescriptor key = build(KeyDescriptor.DEFAULT_ELEMENT_NAME);
        key.setUse(UsageType.SIGNING);
        KeyInfo keyInfo = build(KeyInfo.DEFAULT_ELEMENT_NAME);
        // Only the public key of the SP credential is written into the metadata.
        KeyInfoSupport.addPublicKey(keyInfo, SPCredentials.getCredential().getPublicKey());
        key.setKeyInfo(keyInfo);
        sp.getKeyDescriptors().add(key);
        AssertionConsumerService acs = build(AssertionConsumerService.DEFAULT_ELEMENT_NAME);
        acs.setBinding(SAMLConstants.SAML2_ARTIFACT_BINDING_URI);
        acs.setLocation(assertionConsumerUrl);
        acs.setIndex(0);
        sp.getAssertionConsumerServices().add(acs);
        entity.getRoleDescriptors().add(sp);
        // The file lies in a "saml" folder under the data path. mkdirs creates the folder if
        // needed, and Files.write replaces any earlier file.
        File file = new File(CawLib.getPath_Jboss() + File.separator + "saml", "sp-metadata.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), SerializeSupport.prettyPrintXML(XMLObjectSupport.marshall(entity)).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The artifact that the IdP sent back in the SAMLart parameter. */
    public static Artifact buildArtifactFromRequest(HttpServletRequest request) {
        Artifact artifact = build(Artifact.DEFAULT_ELEMENT_NAME);
        // A request without SAMLart gives an artifact with a null value.
        artifact.setArtifact(request.getParameter("SAMLart"));
        return artifact;
    }

    /** The request to resolve the artifact at the IdP's artifact resolution service. */
    public static ArtifactResolve buildArtifactResolve(Artifact artifact, String spEntityId, String resolveUrl) {
        ArtifactResolve resolve = build(ArtifactResolve.DEFAULT_ELEMENT_NAME);
        // A new random id is generated each time, with the same "_" prefix rule as the
        // authentication request.
        resolve.setID("_" + UUID.randomUUID());
        resolve.setVersion(SAMLVersion.VERSION_20);
        resolve.setIssueInstant(new DateTime());
        resolve.setDestination(resolveUrl);
        resolve.setIssuer(issuer(spEntityId));
        resolve.setArtifact(artifact);
        return resolve;
    }

    /** Sends the artifact resolve in a SOAP 1.1 envelope and reads the answer; null when it fails. */
    public static ArtifactResponse sendAndReceiveArtifactResolve(ArtifactResolve resolve, HttpServletResponse servletResponse,
            String resolveUrl) {
        try {
            Envelope envelope = build(Envelope.DEFAULT_ELEMENT_NAME);
            Body body = build(Body.DEFAULT_ELEMENT_NAME);
            body.getUnknownXMLObjects().add(resolve);
            envelope.setBody(body);
            HttpPost post = new HttpPost(resolveUrl);
            post.setHeader("SOAPAction", "http://www.oasis-open.org/committees/security");
            post.setEntity(new StringEntity(SerializeSupport.nodeToString(XMLObjectSupport.marshall(envelope)),
                    ContentType.create("text/xml", StandardCharsets.UTF_8)));
            // Any answer that WsLib does not judge OK ends the call with null before parsing.
            HttpResponse response = WsLib.callUriWs(post, true);
            if (!WsLib.isResponseOK(response)) {
                return null;
            }
            // The answer text is encoded as UTF-8 and parsed by a newly initialised
            // namespace-aware parser pool.
            try (InputStream in = new ByteArrayInputStream(WsLib.resolveResponse(response).getBytes(StandardCharsets.UTF_8))) {
                Envelope answer = (Envelope) XMLObjectSupport.unmarshallFromInputStream(parserPool(), in);
                // The first ArtifactResponse in the SOAP body is returned. A body without one
                // falls through to null.
                for (XMLObject object : answer.getBody().getUnknownXMLObjects()) {
                    if (object instanceof ArtifactResponse) {
                        return (ArtifactResponse) object;
                    }
                }
            }
        } catch (MarshallingException | UnmarshallingException | IOException | ComponentInitializationException
                | net.shibboleth.utilities.java.support.xml.XMLParserException e) {
            // Marshalling, parsing and I/O failures are logged and give null, the same result as a
            // refused answer.
            CawLog.logException(e);
        }
        return null;
    }

    /**
     * Refuses an answer that is not for this request's address or is older (or newer) than the
     * allowed clock skew.
     *
     * @throws IllegalStateException when the answer does not pass
     */
    public static void validateDestinationAndLifetime(StatusResponseType response, HttpServletRequest request) {
        String url = request.getRequestURL().toString();
        // A missing destination passes. A present one must equal the request URL exactly, and
        // getRequestURL holds no query string.
        if (response.getDestination() != null && !response.getDestination().equals(url)) {
            throw new IllegalStateException("SAML answer for " + response.getDestination() + ", not " + url);
        }
        DateTime issued = response.getIssueInstant();
        // Both past and future times are measured against five minutes. An answer issued 6 minutes
        // ago differs by 360000 ms, which is more than 300000, so it is refused, and a missing
        // issue time is refused too.
        if (issued == null || Math.abs(issued.getMillis() - System.currentTimeMillis()) > ALLOWED_SKEW_MILLIS) {
            throw new IllegalStateException("SAML answer issued at " + issued + " is out of time");
        }
    }

    /** Whether the assertion is signed with the IdP certificate of the SAML setting. */
    public static boolean checkAssertionSignature(Assertion assertion, SamlSetting setting) {
        // An unsigned assertion fails before the certificate is fetched.
        if (assertion.getSignature() == null) {
            return false;
        }
        // An empty certificate record means there is nothing to check against, so the answer is
        // false.
        String pem = MetaReader.get("saml/certificate", null, setting.getCertificateId());
        if (StringLib.isEmptyStr(pem)) {
            return false;
        }
        try {
            // The PEM header and footer lines are removed, for example "-----BEGIN
            // CERTIFICATE-----", and then all whitespace. Plain Base64 text therefore passes
            // through with only its whitespace removed.
            String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
            // validate throws SignatureException when the signature does not match the
            // certificate's key, which leads to false.
            SignatureValidator.validate(assertion.getSignature(), new BasicX509Credential(certificate));
            return true;
        } catch (CertificateException | SignatureException | IllegalArgumentException e) {
            CawLog.info("SAML assertion signature refused: " + e);
            return false;
        }
    }

    /** The object as XML text, for the log. */
    public static String logSAMLObject(XMLObject object) {
        try {
            Element element = XMLObjectSupport.marshall(object);
            return SerializeSupport.prettyPrintXML(element);
        } catch (MarshallingException e) {
            // When the object cannot be marshalled, its toString text is logged instead.
            return String.valueOf(object);
        }
    }

    private static Issuer issuer(String entityId) {
        Issuer issuer = build(Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(entityId);
        return issuer;
    }

    @SuppressWarnings("unchecked")
    private static <T> T build(QName name) {
        XMLObjectBuilderFactory factory = XMLObjectProviderRegistrySupport.getBuilderFactory();
        // Each name must have a builder registered in the global factory. The cast to T is
        // unchecked, so the caller's expected type must match the element name.
        return (T) factory.getBuilder(name).buildObject(name);
    }

    /**
     * A new pool is created and initialised on each call, so no pool is shared between requests.
     */
    private static BasicParserPool parserPool() throws ComponentInitializationException {
        BasicParserPool pool = new BasicParserPool();
        pool.setNamespaceAware(true);
        pool.initialize();
        return pool;
    }
}
