package com.zaldator.core.share.ebi;

import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.query.entities.CombInputParam;

/**
 * An input parameter of a report's query source, with the current user's right on it.
 */
public class EbiInputParam extends CombInputParam {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as editable, so a parameter with no right set can be edited.
     */
    private FieldRight fieldRight = FieldRight.editable;

    public FieldRight getFieldRight() {
        return fieldRight;
    }

    public void setFieldRight(FieldRight fieldRight) {
        this.fieldRight = fieldRight;
    }
}
