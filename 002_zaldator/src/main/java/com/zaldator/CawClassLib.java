/*
 * Wraps single library calls (making a cookie, an HTTP GET request, a regex pattern and EL method
 * or value expressions, opening a URL connection, writing text, redirecting a response) in static
 * methods. Each passes its arguments straight through and returns the library's result unchanged.
 * No state is shared, so the calls may come in any order.
 */
package com.zaldator;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.client.methods.HttpGet;

/**
 * Creates the library objects and makes the library calls that the web layer routes through one
 * place.
 */
public class CawClassLib {

    public static Cookie Cookie(String name, String value) {
        return new Cookie(name, value);
    }

    public static HttpGet HttpGet(String url) {
        return new HttpGet(url);
    }

    public static Pattern compile(String regex) {
        return Pattern.compile(regex);
    }

    /**
     * The factory parses the expression with ctx; a malformed expression fails there, not here.
     */
    public static MethodExpression createMethodExpression(ExpressionFactory factory, ELContext ctx, String expression,
                                                          Class<?> returnType, Class<?>[] paramType) {
        return factory.createMethodExpression(ctx, expression, returnType, paramType);
    }

    public static ValueExpression createValueExpression(ExpressionFactory factory, ELContext ctx, String expression,
                                                        Class<?> expectedType) {
        return factory.createValueExpression(ctx, expression, expectedType);
    }

    /**
     * The connection is only created, not yet connected; an IOException goes to the caller.
     */
    public static URLConnection openConnection_url(URL url) throws IOException {
        return url.openConnection();
    }

    public static void println_pw(PrintWriter writer, String text) {
        writer.println(text);
    }

    public static void sendRedirect(HttpServletResponse response, String location) throws IOException {
        response.sendRedirect(location);
    }

    /**
     * Nothing is flushed here, so the caller must flush or close the writer.
     */
    public static void write_w(Writer writer, String text) throws IOException {
        writer.write(text);
    }
}
