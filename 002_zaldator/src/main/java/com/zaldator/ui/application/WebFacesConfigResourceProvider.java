/*
 * Builds the ordered collection of faces configuration URIs that the servlet context can resolve:
 * the fixed WEB-INF file first, then each trimmed, non-blank CONFIG_FILES entry, with repeats
 * collapsed by the insertion-ordered sets. The result may be empty but is never null.
 */
package com.zaldator.ui.application;

import com.zaldator.core.server.config.ConfigurationResourceProvider;
import com.zaldator.logging.CawLog;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * The web application's own faces configuration: /WEB-INF/faces-config.xml and the files that the
 * javax.faces.CONFIG_FILES context parameter names (comma separated), those that exist.
 */
public class WebFacesConfigResourceProvider implements ConfigurationResourceProvider {

    private static final String WEB_INF_FACES_CONFIG = "/WEB-INF/faces-config.xml";

    @Override
    public Collection<URI> getResources(ServletContext context) {
        Set<String> paths = new LinkedHashSet<>();
        paths.add(WEB_INF_FACES_CONFIG);
        String configFiles = context.getInitParameter("javax.faces.CONFIG_FILES");
        if (configFiles != null) {
            // For "a.xml, ,/WEB-INF/faces-config.xml" the blank entry is dropped and the repeated
            // fixed path is kept once, giving the fixed path then a.xml.
            for (String path : configFiles.split(",")) {
                if (!path.trim().isEmpty()) {
                    paths.add(path.trim());
                }
            }
        }
        Set<URI> uris = new LinkedHashSet<>();
        for (String path : paths) {
            try {
                URL url = context.getResource(path);
                // getResource gives null for a path the web application lacks, so a missing file
                // is skipped instead of failing.
                if (url != null) {
                    uris.add(url.toURI());
                }
            } catch (MalformedURLException | URISyntaxException e) {
                CawLog.logException(e);
            }
        }
        return uris;
    }
}
