/*
 * Maps resource names that start with "captchaImage/" to real image resources and wraps each
 * result in a CaptchaImageResource that keeps the requested name and library. The library carries
 * a session key for a CaptchaImageOption, and the name carries an index into that option's image
 * list. Without such a library, a fixed default image is used instead.
 */
package com.zaldator.ui.resource;

import com.zaldator.ui.config.CaptchaImage;
import com.zaldator.ui.config.CaptchaImageOption;
import com.zaldator.ui.util.FacesUtil;

import java.util.List;
import java.util.Map;

import javax.faces.application.Resource;

public class CaptchaImageResolver extends AbstractResourceResolver {

    private static final String prefix = "captchaImage/";

    @Override
    public Resource resolveResource(String name, String library, String contentType) {
        if (name == null) {
            return null;
        }
        if (!name.startsWith(prefix)) {
            return null;
        }
        // Example: name "captchaImage/2" with library "captchaImage/login" gives key "login" and
        // index 2. A null library, or one without the prefix, returns the default image instead.
        if (library == null || !library.startsWith(prefix)) {
            // no captch option key, fall back to the default captcha image
            Resource resource = createResource(true, "captcha-23.jpg", "img/captcha", null);
            if (resource != null) {
                return new CaptchaImageResource(name, library, resource);
            }
            return null;
        }
        // library is captcha image option key
        String key = library.substring(prefix.length());
        String sIndex = name.substring(prefix.length());
        // The name suffix must be a decimal integer, because Integer.parseInt throws
        // NumberFormatException on anything else.
        int index = Integer.parseInt(sIndex);
        Map<String, Object> sessionMap = FacesUtil.getSessionMap(FacesUtil.getContext());
        if (sessionMap != null) {
            CaptchaImageOption captchaImageOption = (CaptchaImageOption) sessionMap.get(key);
            if (captchaImageOption != null) {
                List<CaptchaImage> imageOption = captchaImageOption.getImageOption();
                if (index < imageOption.size()) {
                    CaptchaImage captchaImage = imageOption.get(index);
                    Resource resource = createResource(true, captchaImage.getName(), captchaImage.getLibrary(), null);
                    if (resource != null) {
                        return new CaptchaImageResource(name, library, resource);
                    }
                }
            }
        }
        return null;
    }
}
