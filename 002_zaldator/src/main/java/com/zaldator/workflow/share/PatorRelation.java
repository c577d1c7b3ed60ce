package com.zaldator.workflow.share;

/**
 * The built-in relations of a dynamic participant condition: which users, related to the source,
 * take part. Extended relations from the entity handlers are stored with {@link #ExtendPrefix}
 * before their key.
 */
public enum PatorRelation {
    /** The source user himself. */
    Self("self", "wf.pator.self"),
    /** The members of the source user's department. */
    DeptMember("deptMember", "wf.pator.deptMember"),
    /** The manager of the source user's department. */
    DeptManager("deptManager", "wf.pator.deptManager"),
    /** The managers up the department tree; the relation filter chooses the manager type. */
    DeptManagerTree("deptManagerTree", "wf.pator.deptManagerTree");

    /** Prefix of the relations that entity handlers add. */
    public static final String ExtendPrefix = "ex@";

    /**
     * Stored values differ in case from the constants (DeptMember against "deptMember"), so
     * valueOf cannot read them back; match on getName. Renaming a value breaks conditions already
     * saved with it.
     */
    private final String name;
    private final String mess;

    PatorRelation(String name, String mess) {
        this.name = name;
        this.mess = mess;
    }

    /** The value stored in a condition. */
    public String getName() {
        return name;
    }

    /** The message code shown for this relation. */
    public String getMess() {
        return mess;
    }
}
