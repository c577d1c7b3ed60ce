/*
 * Serializable ZTreeSimpleData subtype that adds no fields or behaviour of its own.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

public class TreeComboData extends ZTreeSimpleData implements Serializable {
    private static final long serialVersionUID = -6961050321687730492L;

}
