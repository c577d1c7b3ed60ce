/*
 * Adapts a JSF Resource to the StreamContent interface, passing its input stream, content type and
 * content-encoding response header straight through.
 */
package com.zaldator.ui.config;

import java.io.IOException;
import java.io.InputStream;

import javax.faces.application.Resource;

public class ResourceStreamContent implements StreamContent {
    private Resource resource;

    public ResourceStreamContent(Resource resource) {
        this.resource = resource;
    }

    /**
     * Keeps only the text after the last slash, so "js/lib/app.js" gives "app.js"; a name without
     * a slash is returned unchanged.
     */
    public String getName() {
        String name = resource.getResourceName();
        if(name.indexOf('/')>=0){
            name = name.substring(name.lastIndexOf('/')+1);
        }
        return name;
    }

    public InputStream getInputStream() throws IOException {
        return this.resource.getInputStream();
    }

    public String getContentType() {
        return this.resource.getContentType();
    }

    public String getContentEncoding() {
        return this.resource.getResponseHeaders().get("content-encoding");
    }
}
