package com.zaldator.core.share.meta.pattern;

/**
 * Pattern of fields that hold a colour.
 */
public class ColorPattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    /**
     * Sets the type, so a color pattern made in code still names its kind.
     */
    public ColorPattern() {
        setType("color");
    }
}
