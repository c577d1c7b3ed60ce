/*
 * Holds the layout of a name card: the template name, its settings as a JSON string and a width
 * and height.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * How a name card is laid out: the template ("original" keeps the card's own page) and the
 * template's settings as JSON.
 */
public class NamecardOption implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Each new option, including those from newDefault and getDefault, starts with this template
     * and a null templateOption.
     */
    private String template = "original";
    private String templateOption;
    /**
     * Width and height start at zero; nothing here checks their range.
     */
    private int width;
    private int height;

    public static NamecardOption newDefault() {
        return new NamecardOption();
    }

    public static NamecardOption getDefault() {
        return newDefault();
    }

    /**
     * A shallow copy is enough because every field is a String or an int.
     */
    @Override
    public NamecardOption clone() {
        try {
            return (NamecardOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplateOption() {
        return templateOption;
    }

    public void setTemplateOption(String templateOption) {
        this.templateOption = templateOption;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
