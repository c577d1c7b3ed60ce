/*
 * Holds the participant settings of one workflow activity as a serializable bean. The add methods
 * append to three lists that start empty, and the setters replace those lists whole.
 */
package com.zaldator.workflow.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The participants of an activity: chosen users and roles (by id), dynamic conditions, and how
 * the creator and an empty participant list are treated.
 */
public class ActivityPatorPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean excludeCreator;
    private boolean skipCurAtvtyNoPator;
    private boolean excludeCreatorInFirstMatch;
    /**
     * Ids keep their insertion order and duplicates are not filtered, so calling addUser twice
     * with the same uid stores it twice; roleList behaves the same way.
     */
    private List<Long> userList = new ArrayList<>();
    private List<Long> roleList = new ArrayList<>();
    private List<PatorCond> dynamicCond = new ArrayList<>();

    public void addUser(long uid) {
        userList.add(uid);
    }

    public void addRole(long roleId) {
        roleList.add(roleId);
    }

    public void addPatorCond(PatorCond cond) {
        dynamicCond.add(cond);
    }

    public boolean isExcludeCreator() {
        return excludeCreator;
    }

    public void setExcludeCreator(boolean excludeCreator) {
        this.excludeCreator = excludeCreator;
    }

    public boolean isSkipCurAtvtyNoPator() {
        return skipCurAtvtyNoPator;
    }

    public void setSkipCurAtvtyNoPator(boolean skipCurAtvtyNoPator) {
        this.skipCurAtvtyNoPator = skipCurAtvtyNoPator;
    }

    public boolean isExcludeCreatorInFirstMatch() {
        return excludeCreatorInFirstMatch;
    }

    public void setExcludeCreatorInFirstMatch(boolean excludeCreatorInFirstMatch) {
        this.excludeCreatorInFirstMatch = excludeCreatorInFirstMatch;
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List<Long> getUserList() {
        return userList;
    }

    /**
     * Stores the given list itself rather than a copy. Later changes to the caller's list show
     * here, and setting null makes addUser throw NullPointerException; the other list setters
     * behave alike.
     */
    public void setUserList(List<Long> userList) {
        this.userList = userList;
    }

    public List<Long> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<Long> roleList) {
        this.roleList = roleList;
    }

    public List<PatorCond> getDynamicCond() {
        return dynamicCond;
    }

    public void setDynamicCond(List<PatorCond> dynamicCond) {
        this.dynamicCond = dynamicCond;
    }
}
