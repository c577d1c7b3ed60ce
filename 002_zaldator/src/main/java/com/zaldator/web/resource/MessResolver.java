/*
 * Returns a MessResource for names and libraries that MessResource.isMessResource accepts, and
 * null for all others; the content type is unused.
 */
package com.zaldator.web.resource;

import com.zaldator.ui.resource.ResourceResolver;

import javax.faces.application.Resource;

public class MessResolver implements ResourceResolver {

	@Override
	public Resource resolveResource(String resourceName, String lib, String ct) {
		if (MessResource.isMessResource(resourceName, lib)) {
			return new MessResource(resourceName, lib);
		} else {
			return null;
		}
	}

}
