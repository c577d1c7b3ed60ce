package com.zaldator.core.share.message;

import java.io.Serializable;
import java.util.List;

/**
 * Whether a check passed, with its messages.
 */
public class CheckResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A new result passes until a check sets this to false, so a result nobody touched reads as
     * passed.
     */
    private boolean pass = true;
    /**
     * Stays null until setMsgs is called, so readers must allow for no list as well as an empty
     * one.
     */
    private List<CheckMsg> msgs;
    /** The id of the record that the checked action saved. */
    private long entityId;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public List<CheckMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<CheckMsg> msgs) {
        this.msgs = msgs;
    }
}
