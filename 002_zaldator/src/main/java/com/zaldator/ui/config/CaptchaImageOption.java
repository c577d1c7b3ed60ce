package com.zaldator.ui.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CaptchaImageOption display the option with images of captcha
 */
public class CaptchaImageOption implements Serializable {

    private static final long serialVersionUID = -7357291159697649212L;

    /**
     * Both lists keep insertion order and allow duplicates. The getters return the live lists, so
     * callers can change them.
     */
    List<CaptchaImage> imageOption = new ArrayList<>();
    List<CaptchaImageKey> captchaKey = new ArrayList<>();

    public void addImageOption(CaptchaImage image) {
        imageOption.add(image);
    }

    public void addCaptchaKey(CaptchaImageKey key) {
        captchaKey.add(key);
    }
    // return the key of the captchaImage...
    public List<CaptchaImageKey> getCaptchaKey() {
        return captchaKey;
    }
    // return the picture options..
    public List<CaptchaImage> getImageOption() {
        return imageOption;
    }

}
