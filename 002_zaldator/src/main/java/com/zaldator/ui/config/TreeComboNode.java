/*
 * Combo-tree node that extends ZTreeSimpleNode with an arbitrary payload value and a folder flag.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

public class TreeComboNode extends ZTreeSimpleNode implements Serializable {
    private static final long serialVersionUID = 8758218289467660364L;

    private Object value;

    /**
     * False unless setFolder is called; the four-argument constructor leaves it false and only
     * passes key, parent key and name to the superclass.
     */
    private boolean folder = false;


    public TreeComboNode(){};
    public TreeComboNode(String key, String parentKey, String name,Object value){
        super(key,parentKey,name);
        this.value = value;
    }


    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }


}
