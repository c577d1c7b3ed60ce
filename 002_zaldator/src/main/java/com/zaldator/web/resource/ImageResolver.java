/*
 * Returns an ImageResource when ImageResource.isImageResource accepts the name and library, and
 * null otherwise; the content type argument is ignored.
 */
package com.zaldator.web.resource;

import com.zaldator.ui.resource.ResourceResolver;

import javax.faces.application.Resource;

public class ImageResolver implements ResourceResolver {

	@Override
	public Resource resolveResource(String resourceName, String lib, String ct) {
		// check if image
		if (ImageResource.isImageResource(resourceName, lib)) {
			return new ImageResource(resourceName, lib);
		} else {
			return null;
		}
	}

}
