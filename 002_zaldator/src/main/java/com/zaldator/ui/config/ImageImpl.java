package com.zaldator.ui.config;

import java.io.Serializable;

/**
 * An image or icon given by its properties: a resource (library and name; a "font/..." library
 * names a font icon class) or a URL, with the style and style class it is shown with.
 */
public class ImageImpl implements ImageObject, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String library;
    private String url;
    private String style;
    private String styleClass;

    /**
     * For setting properties one by one, for example a URL image. All fields start null.
     */
    public ImageImpl() {
    }

    /**
     * For a resource image. url, style and styleClass stay null.
     */
    public ImageImpl(String library, String name) {
        this.library = library;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }
}
