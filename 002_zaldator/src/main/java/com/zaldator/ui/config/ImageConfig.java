/*
 * Adapts an IconInfo to ImageObject by passing name, library and URL straight through to it, while
 * style and style class are always null. A null info makes the three delegating getters throw
 * NullPointerException.
 */
package com.zaldator.ui.config;

import com.zaldator.core.share.meta.IconInfo;

import java.io.Serializable;

public class ImageConfig implements ImageObject, Serializable {

    private static final long serialVersionUID = 765189720832248991L;

    private IconInfo info;

    public ImageConfig(IconInfo info) {
        this.info = info;
    }

    @Override
    public String getName() {
        return info.getName();
    }

    @Override
    public String getLibrary() {
        return info.getLibrary();
    }

    @Override
    public String getUrl() {
        return info.getUrl();
    }

    @Override
    public String getStyle() {
        return null;
    }

    @Override
    public String getStyleClass() {
        return null;
    }
}
