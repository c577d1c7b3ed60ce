/*
 * Holds one e-mail book entry as a plain serializable bean: a display name and an address, both
 * read and written only through the getters and setters.
 */
package com.zaldator.core.share.email;

import java.io.Serializable;

/**
 * An address in a user's e-mail book.
 */
public class EmailBookDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
