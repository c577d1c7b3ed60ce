package com.zaldator.core.share.qebi;

import java.io.Serializable;

/**
 * An output field of a quick report: the report field and its caption; a lookup field also shows
 * its lookup's fields.
 */
public class QEBIField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fieldKey;
    private String messcode;
    /**
     * False by default. When true, the lookup's fields are shown along with this field.
     */
    private boolean lookup;

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getMesscode() {
        return messcode;
    }

    public void setMesscode(String messcode) {
        this.messcode = messcode;
    }

    public boolean isLookup() {
        return lookup;
    }

    public void setLookup(boolean lookup) {
        this.lookup = lookup;
    }
}
