/*
 * Holds the access control settings of one module as a serializable bean of flags, a revision
 * number and a set of user ids. The class only stores values. Nothing here relates the flags to
 * each other, so useAccess being false does not clear the list flags. Every boolean starts false,
 * irev starts at 0 and superUsers starts as an empty set.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The access control of a module: whether it is on, which lists it uses and who is never
 * restricted.
 */
public class AccessControl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String module;
    /**
     * Plain int revision, 0 until set.
     */
    private int irev;
    /**
     * Each use flag is independent of the others and defaults to false.
     */
    private boolean useAccess;
    private boolean useWhiteListUser;
    private boolean useWhiteListRole;
    private boolean useBlackListUser;
    private boolean useBlackListRole;
    private boolean useRightRule;
    private boolean allowInput;
    /**
     * Kept as a HashSet, so adding the same user id twice keeps one entry and iteration order is
     * not fixed.
     */
    private Set<Long> superUsers = new HashSet<>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getIrev() {
        return irev;
    }

    public void setIrev(int irev) {
        this.irev = irev;
    }

    public boolean isUseAccess() {
        return useAccess;
    }

    public void setUseAccess(boolean useAccess) {
        this.useAccess = useAccess;
    }

    public boolean isUseWhiteListUser() {
        return useWhiteListUser;
    }

    public void setUseWhiteListUser(boolean useWhiteListUser) {
        this.useWhiteListUser = useWhiteListUser;
    }

    public boolean isUseWhiteListRole() {
        return useWhiteListRole;
    }

    public void setUseWhiteListRole(boolean useWhiteListRole) {
        this.useWhiteListRole = useWhiteListRole;
    }

    public boolean isUseBlackListUser() {
        return useBlackListUser;
    }

    public void setUseBlackListUser(boolean useBlackListUser) {
        this.useBlackListUser = useBlackListUser;
    }

    public boolean isUseBlackListRole() {
        return useBlackListRole;
    }

    public void setUseBlackListRole(boolean useBlackListRole) {
        this.useBlackListRole = useBlackListRole;
    }

    public boolean isUseRightRule() {
        return useRightRule;
    }

    public void setUseRightRule(boolean useRightRule) {
        this.useRightRule = useRightRule;
    }

    public boolean isAllowInput() {
        return allowInput;
    }

    public void setAllowInput(boolean allowInput) {
        this.allowInput = allowInput;
    }

    public Set<Long> getSuperUsers() {
        return superUsers;
    }

    /**
     * Keeps the caller's set by reference, so later changes to that set show here.
     */
    public void setSuperUsers(Set<Long> superUsers) {
        this.superUsers = superUsers;
    }
}
