/*
 * Contract for resolvers that map a requested name, library and content type to a Resource.
 */
package com.zaldator.ui.resource;

import javax.faces.application.Resource;

public interface ResourceResolver {
    Resource resolveResource(String resourceName, String libraryName, String contentType);
}
