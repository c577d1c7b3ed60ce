/*
 * Wraps a resolved image resource while reporting its own resource and library names, and makes
 * the browser fetch it again on every request. getRequestPath builds the URL from those names plus
 * a "stamp" parameter holding the current time in milliseconds, and userAgentNeedsUpdate always
 * answers true.
 */
package com.zaldator.ui.resource;

import com.zaldator.ui.util.FacesUtil;

import java.util.HashMap;
import java.util.Map;

import javax.faces.application.Resource;
import javax.faces.application.ResourceWrapper;
import javax.faces.context.FacesContext;

public class CaptchaImageResource extends ResourceWrapper {

    private Resource wrapped;
    private String libraryName;
    private String resourceName;

    /**
     * This constructor takes the resource and library names from the wrapped resource.
     */
    public CaptchaImageResource(Resource wrapped) {
        // Both names are copied straight from the wrapped resource, so the null check in
        // setResourceName does not apply here.
        this.wrapped = wrapped;
        this.libraryName = wrapped.getLibraryName();
        this.resourceName = wrapped.getResourceName();
    }

    public CaptchaImageResource(String name, String library, Resource wrapped) {
        // This goes through the setters, so a null name throws NullPointerException before wrapped
        // is stored.
        this.setLibraryName(library);
        this.setResourceName(name);
        this.wrapped = wrapped;
    }

    @Override
    public Resource getWrapped() {
        return this.wrapped;
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    @Override
    public String getResourceName() {
        return this.resourceName;
    }

    @Override
    public void setResourceName(String resourceName) {
        if (null == resourceName) {
            throw new NullPointerException(
                    "PENDING_I18N: All resources must have a non-null resourceName.");
        }
        this.resourceName = resourceName;
    }

    @Override
    public String getRequestPath() {
        Map<String, String> params = new HashMap<String, String>();
        // A new timestamp on each call gives a different URL every time, which stops browsers and
        // caches from reusing an earlier image.
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        return FacesUtil.getResourceURL(FacesUtil.getContext(),
                resourceName, this.libraryName, params);
    }

    @Override
    public boolean userAgentNeedsUpdate(FacesContext context) {
        return true;
    }
}
