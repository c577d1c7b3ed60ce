package com.zaldator.telescope;

import java.io.Serializable;

/**
 * The natural-language search set-up of the mobile app, read from and saved to the core server
 * ("globalconfig/getNLP", "globalconfig/updateNLP") as JSON and edited on the mobile app setting
 * page.
 */
public class MobileNLPDto implements Serializable {
    /**
     * The fixed id keeps saved copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each property name comes from the getter and setter pair, so renaming one changes that
     * property's name in the saved JSON.
     */
    private boolean enable;
    private String serviceUrl;
    private String apiKey;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
