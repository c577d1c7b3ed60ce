package com.zaldator.core.share.lang.enums;

/**
 * How an access rule relates the record's owner to the user: same department, department tree,
 * or as the manager of either.
 */
public enum AccessPatorRelation {
    Dept, DeptTree, DeptManager, DeptManagerTree;

    /** The value that access rules store, e.g. "deptManagerTree". */
    public String getName() {
        // Only the first letter is lower-cased: DeptManagerTree gives "deptManagerTree". Renaming
        // a constant changes the stored values.
        return Character.toLowerCase(name().charAt(0)) + name().substring(1);
    }

    public String getMess() {
        // For example "access.relation.deptTree".
        return "access.relation." + getName();
    }
}
