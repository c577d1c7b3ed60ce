/*
 * Getter and setter pairs for a locale-sensitive flag and a locale language.
 */
package com.zaldator.web.component;

public interface LocaleSensitive {

    public boolean isLocaleSensitive();

    public void setLocaleSensitive(boolean localeSensitive);

    public String getLocaleLang();

    public void setLocaleLang(String localeLang);
}
