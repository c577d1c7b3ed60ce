package com.zaldator.workflow.data;

/**
 * An action that calls a REST service. With a registered app (appRegId above 0) the URL is
 * relative to the app's address, kept in urlPrefix.
 */
public class WsRestfulActionPojo extends BaseActionPojo {
    private static final long serialVersionUID = 1L;

    /**
     * 0, the long default, means no registered app, and httpUrl is not relative to an app address.
     */
    private long appRegId;
    /**
     * Stored with the action; this class does not look it up from appRegId.
     */
    private String urlPrefix;
    private String httpUrl;
    /**
     * Headers and body are plain strings; their format is not checked here.
     */
    private String headers;
    private String body;

    public long getAppRegId() {
        return appRegId;
    }

    public void setAppRegId(long appRegId) {
        this.appRegId = appRegId;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
