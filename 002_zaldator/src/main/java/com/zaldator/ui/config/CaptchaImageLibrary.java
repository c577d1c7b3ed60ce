package com.zaldator.ui.config;

import java.util.Collection;

/**
 * Implement this interface to provide the captcha image keys and the captcha image library.
 */
public interface CaptchaImageLibrary {

    /**
     * Returns the keys offered to choose from in a captcha.
     */
    Collection<CaptchaImageKey> getImageKeys();

    /**
     * Returns the images a captcha can be built from.
     */
    Collection<CaptchaImage> getImageLibrary();
}
