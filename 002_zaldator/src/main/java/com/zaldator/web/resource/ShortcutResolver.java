/*
 * Returns a ShortcutResource when ShortcutResource.isShortcutResource accepts the name and
 * library, and null otherwise; the content type is never read.
 */
package com.zaldator.web.resource;

import com.zaldator.ui.resource.ResourceResolver;

import javax.faces.application.Resource;

public class ShortcutResolver implements ResourceResolver {

	@Override
	public Resource resolveResource(String resourceName, String lib, String ct) {
		if(ShortcutResource.isShortcutResource(resourceName, lib)) {
			 return new ShortcutResource(resourceName, lib);
		}else {
			return null;
		}
	}

}
