/*
 * Serializable pair of a name and a renderer type set by the constructor; the fields are public,
 * so they can also be changed directly.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

public class ComponentStructure implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String rendererType;

    public ComponentStructure(String name, String rendererType) {
        this.name = name;
        this.rendererType = rendererType;
    }

    public String getName() {
        return name;
    }

    public String getRendererType() {
        return rendererType;
    }

}
