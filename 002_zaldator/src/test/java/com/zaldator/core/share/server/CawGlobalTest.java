/*
 * Checks two web-layer lookups. A column's number pattern is fetched from a fake core server and
 * then cached. Localised messages are built from the Properties cached per locale in CawCache. The
 * static answers map sets what each path returns, and the static asked list records every path
 * requested, across all tests in the class.
 */
package com.zaldator.core.share.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.web.JSFLocaleHelper;
import com.zaldator.web.WebUtil;

/**
 * Metadata comes from the core server over WsLib and is kept in the web layer's caches; this test
 * plays the core server with a small HTTP server that answers fixed paths.
 */
public class CawGlobalTest {

    private static HttpServer server;
    /**
     * Concurrent because the server's thread reads it while the test thread fills it.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the handler thread can append while the test thread streams over it.
     */
    private static final List<String> asked = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/core/", exchange -> {
            // Strips the "/core/" prefix so the keys are relative paths such as
            // "cawGlobal/pattern/qty18".
            String path = exchange.getRequestURI().getPath().substring("/core/".length());
            asked.add(path);
            String body = answers.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A path with no answer gets a 404 with no body, since -1 means no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The URL ends in "/core/", matching the context the handler strips.
        System.setProperty("zaldator.ws.url", "http://localhost:" + server.getAddress().getPort() + "/core/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("zaldator.ws.url");
    }

    /** A column's pattern is read once from the core server, with the class its type names. */
    @Test
    public void patternOfColumnIsFetchedOnceAndKeepsItsKind() {
        // The table "stock" has a decimal column "qty" whose default pattern code is "qty18", so
        // getPattern needs both this answer and the next one.
        answers.put("cawGlobal/ddTable/stock", "{\"name\":\"stock\",\"column\":{\"qty\":"
                + "{\"name\":\"qty\",\"type\":\"decimal\",\"defPattern\":\"qty18\"}}}");
        answers.put("cawGlobal/pattern/qty18", "{\"code\":\"qty18\",\"type\":\"number\",\"length\":18,\"decimal\":4}");

        // The second call must be answered without any new request to the server.
        CawPattern first = WebUtil.getPattern("stock", "qty");
        CawPattern again = WebUtil.getPattern("stock", "qty");

        assertTrue(first instanceof NumberPattern);
        assertEquals(4, ((NumberPattern) first).getDecimal());
        // Identity, not equality: the same cached object comes back.
        assertTrue(again == first);
        // Exactly one request per path, although getPattern ran twice.
        assertEquals(1, count("cawGlobal/pattern/qty18"));
        assertEquals(1, count("cawGlobal/ddTable/stock"));
    }

    /** Nested messages take each code's text; a missing text falls back to English, then the code. */
    @Test
    public void nestedMessageFallsBackToEnglishThenToTheCode() {
        Properties en = new Properties();
        en.setProperty("core.code", "Code");
        en.setProperty("core.desc", "Description");
        Properties tw = new Properties();
        // The zh-TW messages lack "core.desc", which forces the fall back to English.
        tw.setProperty("core.code", "編號");
        CawCache.putObject("messCache", "en", en);
        CawCache.putObject("messCache", "zh-TW", tw);

        // Codes are written between # marks. Text outside them ("- ", " (", ")") is copied
        // unchanged.
        String text = new JSFLocaleHelper().localeText("zh-TW", "#core.code# - #core.desc# (#core.unknown#)");

        // "core.code" is found in zh-TW, "core.desc" only in English, and "core.unknown" in
        // neither, so the bare code is printed.
        assertEquals("編號 - Description (core.unknown)", text);
    }

    /**
     * Counts every request for the path since the server started, including those from other tests
     * in this class.
     */
    private static long count(String path) {
        return asked.stream().filter(path::equals).count();
    }
}
