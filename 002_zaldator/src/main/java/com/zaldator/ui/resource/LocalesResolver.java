/*
 * Turns a request for a name ending in ".locales.js" into the minified file for the current
 * language, and returns null for any other name.
 */
package com.zaldator.ui.resource;

import com.zaldator.ui.util.RenderUtil;

import javax.faces.application.Resource;

public class LocalesResolver extends AbstractResourceResolver {

    @Override
    public Resource resolveResource(final String resourceName, final String libraryName, final String contentType) {
        if (resourceName.endsWith(".locales.js")) {
            String lang = RenderUtil.getLanguage();
            // Only zh-CN and zh-TW keep their own file; every other language falls back to "en",
            // so for French "grid.locales.js" becomes "grid.en.min.js".
            if (!lang.equals("zh-CN") && !lang.equals("zh-TW")) {
                lang = "en";
            }
            String newResourceName = resourceName.substring(0, resourceName.indexOf(".locales.js")) + "." + lang + ".min.js";
            return createResource(true, newResourceName, libraryName, contentType);
        }
        return null;
    }

}
