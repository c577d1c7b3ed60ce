package com.zaldator.core.share.dto;

import java.io.Serializable;

import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.search.StLookupDto;

/**
 * A difference between two versions of a record: where it is (table, column, row), whether the
 * row or value was added, deleted or modified, and the other version's value (with its lookup
 * description when the column is a lookup).
 */
public class EntityDiffDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ADD and DEL mark a row or value found in only one version. MOD marks one found in both with
     * different values.
     */
    public enum DiffMode {
        ADD, DEL, MOD
    }

    private MsgLocator locator;
    private DiffMode diffMode;
    /**
     * The other version's value, typed as the column holds it. The descValue beside it is only
     * filled for lookup columns.
     */
    private Object value;
    private StLookupDto descValue;

    public MsgLocator getLocator() {
        return locator;
    }

    public void setLocator(MsgLocator locator) {
        this.locator = locator;
    }

    public DiffMode getDiffMode() {
        return diffMode;
    }

    public void setDiffMode(DiffMode diffMode) {
        this.diffMode = diffMode;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public StLookupDto getDescValue() {
        return descValue;
    }

    public void setDescValue(StLookupDto descValue) {
        this.descValue = descValue;
    }
}
