/*
 * Holds the user and role id lists a record uses for access, plus a flag saying whether access
 * control applies, as a serializable bean. All four lists start empty rather than null, so readers
 * can iterate them before any setter runs.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The access lists a record uses: who may (white lists) and who may not (black lists) see it.
 */
public class AccessRightDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * False until set, and independent of whether the lists hold ids.
     */
    private boolean useAccess;
    /**
     * ArrayLists keep insertion order and allow the same id more than once.
     */
    private List<Long> userWhiteList = new ArrayList<>();
    private List<Long> roleWhiteList = new ArrayList<>();
    private List<Long> userBlackList = new ArrayList<>();
    private List<Long> roleBlackList = new ArrayList<>();

    public boolean isUseAccess() {
        return useAccess;
    }

    public void setUseAccess(boolean useAccess) {
        this.useAccess = useAccess;
    }

    public List<Long> getUserWhiteList() {
        return userWhiteList;
    }

    public void setUserWhiteList(List<Long> userWhiteList) {
        this.userWhiteList = userWhiteList;
    }

    public List<Long> getRoleWhiteList() {
        return roleWhiteList;
    }

    public void setRoleWhiteList(List<Long> roleWhiteList) {
        this.roleWhiteList = roleWhiteList;
    }

    public List<Long> getUserBlackList() {
        return userBlackList;
    }

    public void setUserBlackList(List<Long> userBlackList) {
        this.userBlackList = userBlackList;
    }

    public List<Long> getRoleBlackList() {
        return roleBlackList;
    }

    public void setRoleBlackList(List<Long> roleBlackList) {
        this.roleBlackList = roleBlackList;
    }
}
