/*
 * Describes one access rule as a serializable bean. It holds the rule's row position, module name,
 * a use flag for each of the four user and role lists, the lists themselves, and a SqlTable of
 * further access rows. The flags and the lists are separate fields, so a list can hold ids while
 * its flag is false. Every collection is created on construction, so getters return a non-null
 * list or table until a setter is given null.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.data.SqlTable;

/**
 * An access rule of a module: which lists it uses, the lists, and the relations (smartAccess)
 * that give access.
 */
public class AccessRuleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Int position of the rule, 0 until set.
     */
    private int rowIndex;
    private String moduleName;
    private boolean useAccess;
    /**
     * Each of these four flags says whether the matching list below is used. All four start false.
     */
    private boolean useUserWhiteList;
    private boolean useRoleWhiteList;
    private boolean useUserBlackList;
    private boolean useRoleBlackList;
    /**
     * The lists start empty, keep insertion order and may hold the same id more than once.
     */
    private List<Long> userWhiteList = new ArrayList<>();
    private List<Long> roleWhiteList = new ArrayList<>();
    private List<Long> userBlackList = new ArrayList<>();
    private List<Long> roleBlackList = new ArrayList<>();
    /**
     * Starts as an empty SqlTable built by its no-argument constructor.
     */
    private SqlTable smartAccess = new SqlTable();

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isUseAccess() {
        return useAccess;
    }

    public void setUseAccess(boolean useAccess) {
        this.useAccess = useAccess;
    }

    public boolean isUseUserWhiteList() {
        return useUserWhiteList;
    }

    public void setUseUserWhiteList(boolean useUserWhiteList) {
        this.useUserWhiteList = useUserWhiteList;
    }

    public boolean isUseRoleWhiteList() {
        return useRoleWhiteList;
    }

    public void setUseRoleWhiteList(boolean useRoleWhiteList) {
        this.useRoleWhiteList = useRoleWhiteList;
    }

    public boolean isUseUserBlackList() {
        return useUserBlackList;
    }

    public void setUseUserBlackList(boolean useUserBlackList) {
        this.useUserBlackList = useUserBlackList;
    }

    public boolean isUseRoleBlackList() {
        return useRoleBlackList;
    }

    public void setUseRoleBlackList(boolean useRoleBlackList) {
        this.useRoleBlackList = useRoleBlackList;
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

    public SqlTable getSmartAccess() {
        return smartAccess;
    }

    /**
     * Replaces the table reference outright, and the previous table is no longer held.
     */
    public void setSmartAccess(SqlTable smartAccess) {
        this.smartAccess = smartAccess;
    }
}
