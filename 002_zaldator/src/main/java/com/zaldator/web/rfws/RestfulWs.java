/*
 * Describes one outgoing HTTP call made with Apache HttpClient, built from a base URL and path
 * plus optional path segments, query parameters, headers and a JSON body. Callers set these parts,
 * then call sendRequest, which assembles the request through createHttpRequest and getWsUrl and
 * passes it to WsLib.callUriWs. Any exception on the way becomes a synthetic 400 response carrying
 * error headers instead of being thrown. The body is either an explicit HttpEntity or
 * entityObject, which is a string or an object serialized with fastjson; put collects key/value
 * pairs into a map body.
 */
package com.zaldator.web.rfws;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawClassLib;
import com.zaldator.core.share.lib.WsLib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class RestfulWs {

    /**
     * GET unless the constructor or setType chooses otherwise.
     */
    private WsType type = WsType.get;
    private String path;
    private String urlBase;

    /**
     * Turned into entity only at send time, and only when no entity was set explicitly.
     */
    private Object entityObject;
    private HttpEntity entity;

    /**
     * Values are strings or other objects, such as the maps made by addHeaderMapParam; non-strings
     * are sent as JSON.
     */
    private Map<String, Object> headerParam;
    private Map<String, String> queryParam;
    private List<Object> pathParam;

    public RestfulWs() {
    }

    public RestfulWs(String urlBase, String path) {
        this(urlBase, path, WsType.get);
    }

    public RestfulWs(String urlBase, String path, WsType type) {
        this.urlBase = urlBase;
        this.path = path;
        this.type = type;
    }

    public WsType getType() {
        return type;
    }

    public void setType(WsType type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public HttpResponse sendRequest() {
        try {
            HttpUriRequest httpReq = createHttpRequest();
            return WsLib.callUriWs(httpReq, true);

        } catch (Exception e) {
            // The caller gets a 400 status with the failure reason in the error_description
            // header, never an exception.
            return createErrorResponse("exception", e.getMessage());
        }
    }

    private HttpResponse createErrorResponse(String error, String description) {
        HttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_BAD_REQUEST, ""));
        response.addHeader("error", error);
        response.addHeader("error_description", description);
        return response;
    }

    private HttpUriRequest createHttpRequest() throws UnsupportedEncodingException {
        String url = getWsUrl();
        Object request = null;
        switch (type) {
            case put:
                request = new HttpPut(url);
                break;
            case get:
                request = CawClassLib.HttpGet(url);
                break;
            case delete:
                request = new HttpDelete(url);
                break;
            case post:
                request = new HttpPost(url);
                break;
        }

        if (request != null) {
            if (headerParam != null) {
                for (Map.Entry<String, Object> entry : headerParam.entrySet()) {
                    // String header values are encoded by WsLib.encode as they are; any other
                    // value is first serialized to JSON and then encoded.
                    if (entry.getValue() instanceof String) {
                        ((HttpUriRequest) request).addHeader(entry.getKey(), WsLib.encode((String) entry.getValue()));
                    }
                    else{
                        ((HttpUriRequest) request).addHeader(entry.getKey(), WsLib.encode(JSON.toJSONString(entry.getValue())));
                    }
                }
            }
            // GET never carries a body. Other types get one only if the request can enclose an
            // entity, which for HttpClient means HttpPut and HttpPost but not HttpDelete.
            if (!type.equals(WsType.get)) {
                if (request instanceof HttpEntityEnclosingRequest) {
                    // The built entity is stored in the field, so a later sendRequest reuses it
                    // and ignores changes made to entityObject meanwhile unless setEntity(null) is
                    // called first.
                    if (entity == null && entityObject != null) {
                        if (entityObject instanceof String) {
                            entity = new StringEntity((String) entityObject, "UTF-8");
                        } else {
                            entity = new StringEntity(JSON.toJSONString(entityObject), "UTF-8");
                        }
                        ((StringEntity) entity).setContentType("application/json");
                        ((StringEntity) entity).setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                    }

                    ((HttpEntityEnclosingRequest) request).setEntity(entity);
                }
            }
        }
        return (HttpUriRequest) request;
    }

    /**
     * Example: base "B", path "/order", path params "12" and 5, and query {q: "a b"} give
     * "B/order/12/5?q=a+b". Path segments are appended without encoding, and query pairs follow
     * HashMap order, not insertion order.
     */
    private String getWsUrl() throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(urlBase);
        url.append(path);

        // path
        if (pathParam != null && pathParam.size() > 0) {
            for (Object value : pathParam) {
                if (value instanceof String) {
                    url.append('/').append(value.toString());
                }
                else{
                    url.append('/').append(JSON.toJSONString(value));
                }
            }
        }

        // query param
        if (queryParam != null && queryParam.size() > 0) {
            url.append("?");
            int count = 0;
            for (Map.Entry<String, String> entry : queryParam.entrySet()) {
                if (count > 0) {
                    url.append("&");
                }
                url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                count++;
            }
        }

        return url.toString();
    }

    //Put EntityObject 
    public void setObject(Object obj) {
        this.entityObject = obj;
    }

    /**
     * Replaces any non-map entityObject, such as one set by setObject, with a fresh map,
     * discarding the old value.
     */
    public void put(String key, Object value) {
        if (entityObject == null || !(entityObject instanceof java.util.Map)) {
            entityObject = new HashMap<String, Object>();
        }
        ((Map) entityObject).put(key, value);
    }

    // Header Param 
    public Map<String, Object> getHeaderParam() {
        return headerParam;
    }

    private Object getHeaderParam(String name) {
        if (headerParam == null) {
            return null;
        }
        return headerParam.get(name);
    }

    /**
     * Returns the nested map stored under name, creating and registering an empty one first if
     * needed; it is later sent as a single JSON-encoded header.
     */
    public Map<String, String> addHeaderMapParam(String name) {
        if (headerParam == null) {
            headerParam = new HashMap<String, Object>();
        }

        Object paramMap = headerParam.get(name);
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
            headerParam.put(name, paramMap);
        }
        return (Map) paramMap;
    }

    /**
     * Adds one key to the nested map header paramName, creating that map on first use.
     */
    public void addHeaderParam(String paramName, String key, String value) {
        Map<String, String> paramMap = (Map) getHeaderParam(paramName);
        if (paramMap == null) {
            paramMap = addHeaderMapParam(paramName);
        }
        paramMap.put(key, value);
    }

    /**
     * Overwrites any earlier value under paramName, including a nested map.
     */
    public void addHeaderParam(String paramName, Object value) {
        if (headerParam == null) {
            headerParam = new HashMap<String, Object>();
        }
        headerParam.put(paramName, value);
    }

    // Query Param
    public void addQueryParam(String key, String value) {
        if (queryParam == null) {
            queryParam = new HashMap<String, String>();
        }
        queryParam.put(key, value);
    }

    // Path Param 
    public void addPathParam(Object value) {
        if (pathParam == null) {
            pathParam = new ArrayList<Object>();
        }
        pathParam.add(value);
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
