package com.zaldator.ui.component.file;

import java.io.Serializable;

/**
 * What a file input submitted: files added (their keys), a file removed (its key) or all files
 * cleared. FileInput turns it into the new value of the component.
 */
public class FileSubmitValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SubmitMode mode;
    private final Object value;

    /**
     * Package-private: only code of this package builds submit values.
     */
    FileSubmitValue(SubmitMode mode, Object value) {
        this.mode = mode;
        this.value = value;
    }

    SubmitMode getMode() {
        return mode;
    }

    /**
     * The key of the added or removed file, the list of keys added in multiple mode, or null.
     */
    public Object getValue() {
        return value;
    }
}
