package com.zaldator.ui.config;

import java.io.Serializable;
import java.util.Objects;

/**
 * A script or style sheet that a component needs only in some configurations, added to the
 * request when the component is built. Two resources are equal when library and name are.
 */
public class DynamicResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String library;
    private final String name;

    public DynamicResource(String library, String name) {
        this.library = library;
        this.name = name;
    }

    public String getLibrary() {
        return library;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DynamicResource)) {
            return false;
        }
        DynamicResource other = (DynamicResource) obj;
        // Objects.equals allows null library or name. Two resources with null library and the same
        // name are equal.
        return Objects.equals(library, other.library) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so a set or map keeps one entry for each
        // library and name.
        return Objects.hash(library, name);
    }
}
