/*
 * Holds the SAML single sign-on setting as a serializable bean. It stores an id, an on/off flag,
 * the protocol, two URLs, identifier strings, a response-check flag, a certificate id and a map
 * from string codes to long ids. Strings stay null, ids 0 and flags false until set. The map
 * starts empty, so lookups on a new instance return null rather than failing.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The SAML single sign-on setting.
 */
public class SamlSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Main switch, false until set, and independent of whether the URLs are filled.
     */
    private boolean useSamlLogin;
    private String protocol;
    /**
     * Both URLs are plain strings, and nothing here checks their form.
     */
    private String idpLoginUrl;
    private String artiResUrl;
    private String spIdentifier;
    private String userIdentifierKey;
    /**
     * Flag that starts false.
     */
    private boolean checkResp;
    /**
     * Certificate kept as a long id, 0 until set, not as the certificate itself.
     */
    private long certificateId;
    /**
     * HashMap, so the entries have no fixed order and each code maps to one id.
     */
    private Map<String, Long> samlCodeMap = new HashMap<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isUseSamlLogin() {
        return useSamlLogin;
    }

    public void setUseSamlLogin(boolean useSamlLogin) {
        this.useSamlLogin = useSamlLogin;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getIdpLoginUrl() {
        return idpLoginUrl;
    }

    public void setIdpLoginUrl(String idpLoginUrl) {
        this.idpLoginUrl = idpLoginUrl;
    }

    public String getArtiResUrl() {
        return artiResUrl;
    }

    public void setArtiResUrl(String artiResUrl) {
        this.artiResUrl = artiResUrl;
    }

    public String getSpIdentifier() {
        return spIdentifier;
    }

    public void setSpIdentifier(String spIdentifier) {
        this.spIdentifier = spIdentifier;
    }

    public String getUserIdentifierKey() {
        return userIdentifierKey;
    }

    public void setUserIdentifierKey(String userIdentifierKey) {
        this.userIdentifierKey = userIdentifierKey;
    }

    public boolean isCheckResp() {
        return checkResp;
    }

    public void setCheckResp(boolean checkResp) {
        this.checkResp = checkResp;
    }

    public long getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(long certificateId) {
        this.certificateId = certificateId;
    }

    public Map<String, Long> getSamlCodeMap() {
        return samlCodeMap;
    }

    /**
     * Stores the given map by reference.
     */
    public void setSamlCodeMap(Map<String, Long> samlCodeMap) {
        this.samlCodeMap = samlCodeMap;
    }
}
