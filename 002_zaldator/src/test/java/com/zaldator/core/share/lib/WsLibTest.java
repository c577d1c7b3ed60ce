/*
 * Runs the client side of the core web service calls against an in-process JDK HttpServer on a
 * free localhost port. The start method publishes the server's "/core/" URL through the
 * "zaldator.ws.url" system property before any test runs, and the tests rely on the client
 * building its URLs from it. The handler records each request in lastRequest, which the tests read
 * after the call returns. Paths containing "fail" get a 400 with error headers. Any other path
 * gets a 200 with a fixed JSON body.
 */
package com.zaldator.core.share.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The HTTP contract of WsLib's class comment, as the web layer's RestfulWs / WsFactory use it. */
public class WsLibTest {

    /**
     * Shared by all four tests: started once before them and stopped once after them.
     */
    private static HttpServer server;
    /**
     * Volatile because the server's dispatcher thread writes it and the test thread reads it.
     */
    private static volatile String lastRequest;

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 lets the system pick a free port, so the test cannot clash with another listener.
        // Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/core/", WsLibTest::answer);
        server.start();
        // The URL ends in "/core/", so a service name such as "entity/save" is appended directly
        // to it.
        System.setProperty("zaldator.ws.url", "http://localhost:" + server.getAddress().getPort() + "/core/");
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server without waiting for open exchanges. Clearing the property
        // keeps it from reaching other test classes in the same JVM.
        server.stop(0);
        System.clearProperty("zaldator.ws.url");
    }

    /** "ok" paths echo the request as 200; "fail" paths answer 400 with one check message. */
    private static void answer(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            // The body is read fully before the response is sent, so the recorded line includes
            // the JSON the client put.
            body = new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
        }
        // Format is "METHOD URI userKey=<header> body". A missing header prints as "userKey=null",
        // because getFirst returns null.
        lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " userKey="
                + exchange.getRequestHeaders().getFirst("userKey") + " " + body;
        byte[] answer = "{\"id\":5}".getBytes(StandardCharsets.UTF_8);
        int status = 200;
        // Matches "fail" anywhere in the path, so "cawLogin/fail" takes this branch.
        if (exchange.getRequestURI().getPath().contains("fail")) {
            CheckMsg msg = new CheckMsg();
            msg.setId(145007);
            msg.setInfo_desc("Wrong password");
            exchange.getResponseHeaders().add("error_id", "145007");
            // The message list is sent as JSON and URL-encoded so that it fits in a single header
            // value.
            exchange.getResponseHeaders().add("error_info",
                    URLEncoder.encode(JSON.toJSONString(Collections.singletonList(msg)), "UTF-8"));
            status = 400;
            answer = new byte[0];
        }
        // A length of -1 tells HttpServer there is no body, so the failed answer's empty array
        // writes nothing.
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Test
    public void requestCarriesPathQueryHeaderAndJsonBody() {
        RestfulWs ws = WsFactory.createWS("entity/save", WsType.put);
        ws.addPathParam("emp");
        ws.addQueryParam("menuCode", "employee");
        ws.addHeaderParam("userKey", "uk1");
        ws.put("code", "E01");
        // The recorded line shows how each part was sent: the path param as "/emp", the query as
        // "?menuCode=employee", the header, and the put entries as a JSON object.
        HttpResponse response = WsFactory.callRestfulWs(ws);

        assertTrue(WsFactory.isResponseOK(response));
        assertEquals("{\"id\":5}", WsFactory.resolveResponse(response));
        assertEquals("PUT /core/entity/save/emp?menuCode=employee userKey=uk1 {\"code\":\"E01\"}", lastRequest);
    }

    @Test
    public void failedAnswerGivesItsErrorIdAndMessages() {
        // "cawLogin/fail" contains "fail", so the handler answers 400 with error_id 145007.
        HttpResponse response = WsFactory.callRestfulWs(WsFactory.createWS("cawLogin/fail", WsType.get));

        assertFalse(WsFactory.isResponseOK(response));
        int errorId = WsFactory.getErrorId(response);
        assertEquals(145007, errorId);
        // The messages come from the URL-encoded error_info header, matched to the id read from
        // error_id.
        List<CheckMsg> msgs = WsFactory.getErrorInfo(response, errorId);
        assertEquals("Wrong password", msgs.get(0).getInfo_desc());
    }

    @Test
    public void unreachableServerGivesOneFailedMessage() {
        // Built directly with its own base URL, so the system property is not used. Nothing is
        // expected to listen on port 1.
        RestfulWs ws = new RestfulWs("http://localhost:1/core/", "entity/read", WsType.get);
        // The failed connection does not throw. It returns a response from which getError yields
        // one message keyed "exception".
        HttpResponse response = ws.sendRequest();

        assertFalse(WsLib.isResponseOK(response));
        List<CheckMsg> msgs = WsLib.getError(response);
        assertEquals(1, msgs.size());
        assertEquals("exception", msgs.get(0).getKey());
    }

    @Test
    public void longRequestKeepsTheAnswerUnderItsKey() throws InterruptedException {
        // Returns a key at once while the call runs in the background, which is why the loop below
        // polls.
        String key = WsLib.callLongRequestWs(WsLib.createWsParam("report/long", "get"));
        // Polls at most 100 times with a 50 ms wait, about five seconds. The loop stops as soon as
        // the request is finished, and it reads the result even if it never finishes.
        for (int i = 0; i < 100 && !LongRequestLib.isFinished(key); i++) {
            Thread.sleep(50);
        }
        // The finished request keeps the HttpResponse itself as its result.
        HttpResponse response = (HttpResponse) LongRequestLib.get(key).getResult();
        assertTrue(WsLib.isResponseOK(response));
        assertEquals("{\"id\":5}", WsLib.resolveResponse(response));
    }
}
