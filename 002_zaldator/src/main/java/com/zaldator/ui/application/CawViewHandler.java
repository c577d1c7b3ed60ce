/*
 * Wraps the resource-URL step of the view handler and appends "prefix=version" from the version
 * helper to each JSF resource URL it produces. The helper is set after construction; while it is
 * null, or while it returns no version, URLs pass through unchanged.
 */
package com.zaldator.ui.application;

import javax.faces.application.ResourceHandler;
import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.context.FacesContext;

/**
 * The view handler of CAWFACES. It adds the application's version to the URLs of JSF resources
 * (e.g. "...?ln=js&amp;cv=1.2.3"), so that browsers load them again after an upgrade.
 */
public class CawViewHandler extends ViewHandlerWrapper {

    private ResourceVersionHelper versionHelper;

    public CawViewHandler(ViewHandler wrapped) {
        super(wrapped);
    }

    public ResourceVersionHelper getVersionHelper() {
        return versionHelper;
    }

    public void setVersionHelper(ResourceVersionHelper versionHelper) {
        this.versionHelper = versionHelper;
    }

    @Override
    public String getResourceURL(FacesContext context, String path) {
        String url = super.getResourceURL(context, path);
        // Only paths containing the standard JSF resource identifier "/javax.faces.resource" are
        // versioned; other URLs, such as page links, are left alone.
        if (versionHelper == null || url == null || !path.contains(ResourceHandler.RESOURCE_IDENTIFIER)) {
            return url;
        }
        String version = versionHelper.getVersion();
        if (version == null || version.isEmpty()) {
            return url;
        }
        String parameter = versionHelper.getVersionPrefix() + "=" + version;
        // With prefix "cv" and version "1.2.3", "/app/javax.faces.resource/a.js.xhtml?ln=js"
        // becomes "...?ln=js&cv=1.2.3", and a URL that already holds "&cv=1.2.3" is returned as it
        // is, so the parameter is not added twice.
        if (url.contains("?" + parameter) || url.contains("&" + parameter)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + parameter;
    }
}
