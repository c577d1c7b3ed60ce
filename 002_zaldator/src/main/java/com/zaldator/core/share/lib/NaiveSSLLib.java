/*
 * Sends one request per call with its own HTTP client, which is closed when the call returns, so
 * no connection is reused between calls. The parameters become a URL-encoded form for "post" and
 * query parameters otherwise. The answer is copied into memory before the response and client are
 * closed. Every listed exception is logged and turned into a 503 answer, so callers always get an
 * HttpResponse.
 */
package com.zaldator.core.share.lib;

import com.zaldator.logging.CawLog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Calls of outside web services, with the parameters as the query (get) or as a form (post). An
 * HTTPS service's certificate and host name are checked against the Java trust store. The answer's
 * body is read into memory; a call that fails gives a 503 answer with the "error" headers that
 * WsLib reads.
 */
public class NaiveSSLLib {

    public static HttpResponse callWs(String url, String type, Map<String, String> params) {
        // The client is closed on every path out of the try, after the response body has been
        // buffered.
        try (CloseableHttpClient client = createClient()) {
            HttpUriRequest request;
            List<NameValuePair> pairs = new ArrayList<>();
            // A null map sends the request without parameters.
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
                }
            }
            // The type is compared ignoring case. Any other value, null included, sends a GET.
            if ("post".equalsIgnoreCase(type)) {
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                request = post;
            } else {
                // URIBuilder keeps any query already in the url and appends the pairs. For
                // example, "x?a=1" with b=2 becomes "x?a=1&b=2".
                request = new HttpGet(new URIBuilder(url).addParameters(pairs).build());
            }
            try (CloseableHttpResponse response = client.execute(request)) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // The body is copied into a byte array entity because the stream closes with
                    // the response. The content type is kept, and a response without an entity is
                    // returned unchanged.
                    response.setEntity(new ByteArrayEntity(EntityUtils.toByteArray(entity), ContentType.get(entity)));
                }
                return response;
            }
        } catch (IOException | GeneralSecurityException | java.net.URISyntaxException e) {
            CawLog.info("call of " + url + " failed: " + e);
            BasicHttpResponse failed = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_SERVICE_UNAVAILABLE, "");
            failed.addHeader(WsLib.HEADER_ERROR, "exception");
            // A null exception message is sent as the text "null", URL-encoded like other error
            // text.
            failed.addHeader(WsLib.HEADER_ERROR_DESC, WsLib.encode(String.valueOf(e.getMessage())));
            return failed;
        }
    }

    private static CloseableHttpClient createClient() throws GeneralSecurityException {
        // No trust material is loaded into the builder, so the context keeps the default trust
        // managers.
        SSLContext ssl = new SSLContextBuilder().build();
        return HttpClients.custom().setSSLContext(ssl).build();
    }
}
