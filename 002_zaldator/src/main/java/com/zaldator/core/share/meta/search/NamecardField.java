/*
 * Holds one name card line, which names either a record field or a formula, together with a label
 * message code and an optional WebLink; it is cloneable so that whole cards can be copied deeply.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A line of a name card: a field of the record or a formula, with its label (message code) and
 * an optional link.
 */
public class NamecardField implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String fieldName;
    private String formula;
    private String mess;
    private WebLink fieldLink;

    public NamecardField() {
    }

    /**
     * Leaves formula and fieldLink null; NamecardInfo.newDefault builds its code and desc lines
     * this way.
     */
    public NamecardField(String fieldName, String mess) {
        this.fieldName = fieldName;
        this.mess = mess;
    }

    /**
     * super.clone copies the three strings by reference, which is enough because strings are
     * immutable; only the WebLink is cloned again so that a copy does not share its link with the
     * original.
     */
    @Override
    public NamecardField clone() {
        try {
            NamecardField copy = (NamecardField) super.clone();
            if (fieldLink != null) {
                copy.fieldLink = fieldLink.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; wrapping the checked exception
            // lets clone be declared without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public WebLink getFieldLink() {
        return fieldLink;
    }

    public void setFieldLink(WebLink fieldLink) {
        this.fieldLink = fieldLink;
    }
}
