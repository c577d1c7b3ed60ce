package com.zaldator.core.share.udflogic;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A component to re-render after the user-defined logic ran, and the rows of it that changed.
 */
public class UlUpdateCompDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private boolean updated;
    /**
     * A LinkedHashSet keeps each row once, in the order it was first added.
     */
    private Set<Integer> rowSet = new LinkedHashSet<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public Set<Integer> getRowSet() {
        return rowSet;
    }

    public void setRowSet(Set<Integer> rowSet) {
        this.rowSet = rowSet;
    }
}
