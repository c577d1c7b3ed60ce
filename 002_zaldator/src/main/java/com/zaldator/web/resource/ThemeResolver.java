/*
 * Maps resource requests to ThemeResource wrappers. For names prefixed "theme/", the theme code
 * comes from the session, then a cookie, then "green", and only ".dynamic.css" names are wrapped.
 * Other names are wrapped only when request parameters ask for dynamic CSS with a theme.
 */
package com.zaldator.web.resource;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.resource.AbstractResourceResolver;
import com.zaldator.ui.util.FacesUtil;

import javax.faces.application.Resource;

public class ThemeResolver extends AbstractResourceResolver {

	@Override
	public Resource resolveResource(String resourceName, String libraryName, String contentType) {
		if (resourceName.startsWith("theme/")) {
			// Drops the six characters of "theme/", so "theme/main.dynamic.css" becomes
			// "main.dynamic.css".
			resourceName = resourceName.substring(6);
			String themeCode = (String) FacesUtil.getSessionMap(FacesUtil.getContext()).get("theme");
			if (StringLib.isEmpty(themeCode)) {
				themeCode = FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "themeCode");
			}

			if (StringLib.isEmpty(themeCode)) {
				themeCode = "green";
			}

			if (libraryName == null) {
				// A null library falls back to the green theme folder even when another theme code
				// was found.
				libraryName = "themes/green";
			} else if (!libraryName.startsWith("themes/")) {
				// For example, theme "blue" and library "css" give "themes/blue/css"; libraries
				// already under "themes/" stay as they are.
				libraryName = "themes/" + themeCode + "/" + libraryName;
			}

			if (resourceName.endsWith(".dynamic.css")) {
				if (themeCode.equals("custom")) {
					long themeId = ConvertLib.toLong(FacesUtil.getSessionMap(FacesUtil.getContext()).get("themeId"));
					if (themeId == 0) {
						themeId = ConvertLib
								.toLong(FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "themeId"));
					}
					if (themeId > 0) {
						return new ThemeResource(createResource(true, resourceName, libraryName, contentType), themeId);
					} else {
						// A custom theme without a positive id from the session or the cookie is
						// served as green.
						themeCode = "green";
					}
				}
				return new ThemeResource(createResource(true, resourceName, libraryName, contentType), themeCode);
			}

		} else {
			String dynamicType = FacesUtil.getRequestParamMap().get("dynamic");
			String theme = FacesUtil.getRequestParamMap().get("theme");
			if ("css".equals(dynamicType) && !StringLib.isEmpty(theme)) {
				if (theme.equals("custom")) {
					long themeId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("themeId"));
					return new ThemeResource(createResource(true, resourceName, libraryName, contentType), themeId);
				} else {
					theme = StringLib.removeHtml(theme);
					return new ThemeResource(createResource(true, resourceName, libraryName, contentType), theme);
				}
			}
		}
		return null;
	}

}
