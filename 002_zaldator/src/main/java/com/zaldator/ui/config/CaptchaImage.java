package com.zaldator.ui.config;

import java.io.Serializable;

/**
 * CaptchaImage is the class define the captcha image
 */
public class CaptchaImage implements Serializable {

    private static final long serialVersionUID = 684107638081888039L;
    private Serializable key;
    private String library;
    private String name;

    public CaptchaImage() {
    }

    public CaptchaImage(String name, String library) {
        this(null, name, library);
    }

    public CaptchaImage(Serializable key, String name, String library) {
        this.library = library;
        this.name = name;
        this.key = key;
    }

    /**
     * getter method of key
     * @return Serializable
     */
    public Serializable getKey() {
        return key;
    }

    /**
     * setter method of key
     * @param key the param with type Serializable
     */
    public void setKey(Serializable key) {
        this.key = key;
    }

    /**
     * getter method of library
     * @return string
     */
    public String getLibrary() {
        return library;
    }

    /**
     * setter method of hte library
     * @param library
     */
    public void setLibrary(String library) {
        this.library = library;
    }

    /**
     * GETTER method of the name
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * setter method of the name
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * hashCode method will generate hashcode of the key, name and library
     * @return return int
     */
    @Override
    public int hashCode() {
        // The sum of the field hashes, with null fields adding nothing. It matches equals, which
        // compares the same three fields.
        int hashCode = 0;

        if (key != null) {
            hashCode += key.hashCode();
        }
        if (name != null) {
            hashCode += name.hashCode();
        }
        if (library != null) {
            hashCode += library.hashCode();
        }
        return hashCode;
    }

    /**
     * equals method
     * @param obj
     * @return return boolean
     */
    @Override
    public boolean equals(Object obj) {
        // Two images are equal only when key, name and library are each equal or both null.
        if (obj == null) {
            return false;
        } else if (obj instanceof CaptchaImage) {
            CaptchaImage target = (CaptchaImage) obj;
            // A null key on just one side makes the images unequal.
            if (key != null && target.key != null) {
                if (!key.equals(target.key)) {
                    return false;
                }
            } else if (key == null && target.key == null) {
                // both keys are null
            } else {
                return false;
            }

            if (name != null && target.name != null) {
                if (!name.equals(target.name)) {
                    return false;
                }
            } else if (name == null && target.name == null) {
                // both names are null
            } else {
                return false;
            }

            if (library != null && target.library != null) {
                if (!library.equals(target.library)) {
                    return false;
                }
            } else if (library == null && target.library == null) {
                // both libraries are null
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

}
