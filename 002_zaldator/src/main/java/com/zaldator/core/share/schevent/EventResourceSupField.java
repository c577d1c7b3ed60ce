package com.zaldator.core.share.schevent;

/**
 * A column of the resource list that may be frozen at the left.
 */
public class EventResourceSupField extends EventResourceField {

    private static final long serialVersionUID = 1L;

    /**
     * False unless set, so a column is not frozen by default.
     */
    private boolean freeze;

    public boolean isFreeze() {
        return freeze;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }
}
