/*
 * Serializable StatusObject holding one mutable status text; the constructor sets it and the
 * setter replaces it, with no null checks.
 */
package com.zaldator.ui.config;

import com.zaldator.web.config.StatusObject;

import java.io.Serializable;

public class TextStatus implements StatusObject, Serializable {
    private static final long serialVersionUID = -1031984911445355962L;
    private String text;

    public TextStatus(String text) {
        this.text = text;
    }

    public void setStatusText(String text){
        this.text = text;
    }

    public String getStatusText(){
        return text;
    }

}
