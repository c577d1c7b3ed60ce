/*
 * Test helper for the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.ws.rs.ext.RuntimeDelegate;

import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaldator.core.share.lib.WsLib;

/**
 * Serves the stand-in's route table over HTTP with the JDK's small server (as its JAX-RS resource does on
 * Payara) and points WsLib at it: call {@link #start()} in a @BeforeClass, {@link #stop()} in an @AfterClass.
 */
public final class CoreHttpServer {

    private static HttpServer server;

    private CoreHttpServer() {
    }

    /**
     * Starts the server on a free port and sets "zaldator.ws.url" to it; JAX-RS Responses (of the
     * stand-in's EJBs, the /rfws resources) are built by {@link PlainRuntimeDelegate}.
     */
    public static void start() throws IOException {
        RuntimeDelegate.setInstance(new PlainRuntimeDelegate());
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/core/", CoreHttpServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("zaldator.ws.url", "http://localhost:" + server.getAddress().getPort() + "/core/");
    }

    public static void stop() {
        server.stop(0);
        System.clearProperty("zaldator.ws.url");
    }

    private static void serve(HttpExchange ex) throws IOException {
        CoreRequest req = new CoreRequest(ex.getRequestMethod(), ex.getRequestURI().getRawPath().substring("/core/".length()));
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            req.query(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.header(h.getKey(), WsLib.decode(h.getValue().get(0)));
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = IOUtils.toByteArray(in);
        }
        CoreAnswer answer = CoreRoutes.get().handle(req.body(body));
        for (Map.Entry<String, String> h : answer.getHeaders().entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        byte[] bytes = answer.bytes();
        ex.sendResponseHeaders(answer.getStatus(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
