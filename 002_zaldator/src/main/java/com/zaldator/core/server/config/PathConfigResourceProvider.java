/*
 * Lists the URIs of every document stored under one path. Each class-path copy is found through
 * the thread's class loader, or this class's loader when the thread has none. The web
 * application's own file of that path comes last. Duplicates are dropped.
 */
package com.zaldator.core.server.config;

import com.zaldator.logging.CawLog;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * The documents found under one path, e.g. "/META-INF/faces-config.xml": every class-path resource
 * of that name (one per jar or folder) and the web application's own file of that path.
 */
public class PathConfigResourceProvider implements ConfigurationResourceProvider {

    private final String path;

    public PathConfigResourceProvider(String path) {
        this.path = path;
    }

    @Override
    public Collection<URI> getResources(ServletContext context) {
        Set<URI> uris = new LinkedHashSet<>();
        // Class-loader resource names take no leading slash, while ServletContext.getResource
        // needs one, so "/META-INF/faces-config.xml" is looked up as "META-INF/faces-config.xml"
        // on the class path.
        String name = path.startsWith("/") ? path.substring(1) : path;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = PathConfigResourceProvider.class.getClassLoader();
            }
            Enumeration<URL> urls = loader.getResources(name);
            while (urls.hasMoreElements()) {
                uris.add(urls.nextElement().toURI());
            }
            URL own = context == null ? null : context.getResource(path.startsWith("/") ? path : "/" + path);
            if (own != null) {
                uris.add(own.toURI());
            }
        } catch (IOException | URISyntaxException e) {
            // On failure the error is logged and the URIs found so far are returned.
            CawLog.logException(e);
        }
        return uris;
    }
}
