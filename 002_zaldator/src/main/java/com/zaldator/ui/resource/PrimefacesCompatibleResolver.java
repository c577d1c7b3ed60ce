package com.zaldator.ui.resource;

import javax.faces.application.Resource;

/**
 * Compatibility resolver for PrimeFaces components: a request for
 * "jquery/jquery.js" is redirected to "sizzle.js" in the "js/main" library.
 */
public class PrimefacesCompatibleResolver extends AbstractResourceResolver {

    @Override
    public Resource resolveResource(final String resourceName, final String libraryName, final String contentType) {
        // Only this exact name is redirected; the library asked for is ignored. A null name
        // throws.
        if (resourceName.equals("jquery/jquery.js")) {
            String redirectName = "sizzle.js";
            String redirectLibrary = "js/main";
            return createResource(true, redirectName, redirectLibrary, contentType);
        }
        return null;
    }
}
