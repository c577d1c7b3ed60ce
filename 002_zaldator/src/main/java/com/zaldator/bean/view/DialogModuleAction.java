package com.zaldator.bean.view;

import java.io.Serializable;

/**
 * an enum for what action should be done.
 *
 */
public class DialogModuleAction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The values are written in lowercase.
     */
    public enum DialogActionType {create, read, save}

}
