/*
 * Bean for a text pattern whose constructor fixes the type to "text". Trimming is on by default,
 * and every other flag and size starts off or zero. Values are only stored here; applying mask,
 * regex or case is left to callers.
 */
package com.zaldator.core.share.meta.pattern;

/**
 * Pattern of text fields. A length of -1 means unlimited text.
 */
public class TextPattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0; the class comment gives -1 the meaning of unlimited.
     */
    private int length;
    private boolean html;
    /**
     * Defaults to true, so input is trimmed unless the pattern sets trim to false.
     */
    private boolean trim = true;
    private boolean upperCase;
    private String mask;
    private String regex;
    /** Lookup type whose codes the field may offer. */
    private String lookup;

    public TextPattern() {
        // Sets the type on every new instance, matching the "text" case of CawPattern.classOf.
        setType("text");
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public boolean isTrim() {
        return trim;
    }

    public void setTrim(boolean trim) {
        this.trim = trim;
    }

    public boolean isUpperCase() {
        return upperCase;
    }

    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }
}
