package com.zaldator.core.share.util.ireport;

/**
 * The file types that reports are exported to.
 */
public enum JRFileType {
    /**
     * The constant names are the type names that getType matches, ignoring case.
     */
    pdf, html, rtf, xlsx;

    /** The type of that name (any case); pdf when unknown. */
    public static JRFileType getType(String type) {
        // A null or unknown name never matches and falls through to pdf, not to an exception.
        for (JRFileType fileType : values()) {
            if (fileType.name().equalsIgnoreCase(type)) {
                return fileType;
            }
        }
        return pdf;
    }
}
