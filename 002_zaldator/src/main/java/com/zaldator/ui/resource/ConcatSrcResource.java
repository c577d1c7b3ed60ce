package com.zaldator.ui.resource;

import java.io.Serializable;

/**
 * A resource, by name and library, that is one part of a concatenated resource.
 */
public class ConcatSrcResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String library;

    /**
     * Name and library are fixed once the part is built, and the object never changes after that.
     */
    public ConcatSrcResource(String name, String library) {
        this.name = name;
        this.library = library;
    }

    public String getName() {
        return name;
    }

    public String getLibrary() {
        return library;
    }
}
