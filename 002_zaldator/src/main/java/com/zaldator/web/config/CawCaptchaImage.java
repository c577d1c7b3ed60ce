/*
 * Builds the fixed library of picture captcha choices and hands it out as one lazily created
 * shared instance. Each choice is added as a pair: a key carrying a message code for its label and
 * an image record naming a file under img/captcha, both tied together by the same Serializable
 * key. getInstance runs createInstance once to register thirty choices and returns that same
 * object afterwards. getImageKeys and getImageLibrary return the live sets rather than copies.
 */
package com.zaldator.web.config;

import com.zaldator.ui.config.CaptchaImage;
import com.zaldator.ui.config.CaptchaImageKey;
import com.zaldator.ui.config.CaptchaImageLibrary;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CawCaptchaImage implements CaptchaImageLibrary {

    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see only a
     * fully built library, not a partly filled one.
     */
    private static volatile CawCaptchaImage instance = null;

    /**
     * HashSet keeps no insertion order, so callers must not rely on keys or images coming back in
     * the order createInstance adds them.
     */
    private Set<CaptchaImageKey> keys;
    private Set<CaptchaImage> images;

    public CawCaptchaImage() {
        keys = new HashSet<>();
        images = new HashSet<>();
    }

    public void addCaptchaKey(CaptchaImageKey key) {
        keys.add(key);
    }

    public void addCaptchaImage(CaptchaImage image) {
        images.add(image);
    }

    @Override
    public Collection<CaptchaImageKey> getImageKeys() {
        // Returns the live set, so anything added later with addCaptchaKey also shows up here,
        // including on the shared instance.
        return keys;
    }

    @Override
    public Collection<CaptchaImage> getImageLibrary() {
        return images;
    }

    private CaptchaImageKey createCaptchaKey(Serializable key, String messCode) {
        return new CawCaptchaImageKey(key, messCode);
    }

    private CaptchaImage createCaptchaImage(Serializable key, String name,
            String library) {
        return new CaptchaImage(key, name, library);
    }

    /**
     * Registers one choice by adding both halves under the same key. For example, "Rice" gets the
     * label code share.vc.01 and the image captcha-01.jpg in img/captcha. Adding only one half
     * would leave a label without a picture, or a picture without a label.
     */
    private void addCaptchaType(Serializable key, String messCode, String name,
            String library) {
        addCaptchaKey(createCaptchaKey(key, messCode));
        addCaptchaImage(createCaptchaImage(key, name, library));
    }

    private static CawCaptchaImage createInstance() {
        CawCaptchaImage captchaImage = new CawCaptchaImage();

        // Label codes and image numbers run in step from 01 to 30; keep that pairing when adding
        // entries.
        captchaImage.addCaptchaType("Rice", "share.vc.01", "captcha-01.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Bread", "share.vc.02", "captcha-02.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Chicken", "share.vc.03", "captcha-03.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Cow", "share.vc.04", "captcha-04.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Pig", "share.vc.05", "captcha-05.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Shark", "share.vc.06", "captcha-06.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Bird", "share.vc.07", "captcha-07.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Turtle", "share.vc.08", "captcha-08.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Rabbit", "share.vc.09", "captcha-09.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Cat", "share.vc.10", "captcha-10.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Dog", "share.vc.11", "captcha-11.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Golf", "share.vc.12", "captcha-12.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Bowling", "share.vc.13", "captcha-13.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Running", "share.vc.14", "captcha-14.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Bike", "share.vc.15", "captcha-15.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Swimming", "share.vc.16", "captcha-16.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("American Football", "share.vc.17",
                "captcha-17.jpg", "img/captcha");
        captchaImage.addCaptchaType("Tennis", "share.vc.18", "captcha-18.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Basketball", "share.vc.19",
                "captcha-19.jpg", "img/captcha");
        captchaImage.addCaptchaType("Football", "share.vc.20", "captcha-20.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Aeroplane", "share.vc.21",
                "captcha-21.jpg", "img/captcha");
        captchaImage.addCaptchaType("Ship", "share.vc.22", "captcha-22.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Car", "share.vc.23", "captcha-23.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Icecream", "share.vc.24", "captcha-24.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Strawberry", "share.vc.25",
                "captcha-25.jpg", "img/captcha");
        captchaImage.addCaptchaType("Grape", "share.vc.26", "captcha-26.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Lemon", "share.vc.27", "captcha-27.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Pineapple", "share.vc.28",
                "captcha-28.jpg", "img/captcha");
        captchaImage.addCaptchaType("Apple", "share.vc.29", "captcha-29.jpg",
                "img/captcha");
        captchaImage.addCaptchaType("Orange", "share.vc.30", "captcha-30.jpg",
                "img/captcha");
        return captchaImage;
    }

    public static CawCaptchaImage getInstance() {
        // The first check skips locking once the library exists; the second check inside the lock
        // stops two threads that both saw null from building it twice.
        if (instance == null) {
            synchronized (CawCaptchaImage.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }

        return instance;
    }

}
