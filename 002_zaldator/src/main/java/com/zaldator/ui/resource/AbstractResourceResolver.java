/*
 * Base for resource resolvers that provides createResource, which asks the application's
 * ResourceHandler for a resource and can mark that call with a FacesContext attribute.
 */
package com.zaldator.ui.resource;

import com.zaldator.ui.util.FacesUtil;

import javax.faces.application.Resource;
import javax.faces.application.ResourceHandler;

public abstract class AbstractResourceResolver implements ResourceResolver {

    protected Resource createResource(boolean ignoreResolver, String name, String library, String contentType) {
        ResourceHandler resourceHandler = FacesUtil.getContext().getApplication().getResourceHandler();
        // The flag exists only while resourceHandler.createResource runs, and only when
        // ignoreResolver is true.
        if (ignoreResolver) {
            FacesUtil.getContext().getAttributes().put("com.zaldator.ui.application.ignoreResourceResolver", Boolean.TRUE);
        }
        Resource resource = resourceHandler.createResource(name, library, contentType);
        if (ignoreResolver) {
            FacesUtil.getContext().getAttributes().remove("com.zaldator.ui.application.ignoreResourceResolver");
        }
        return resource;
    }
}
