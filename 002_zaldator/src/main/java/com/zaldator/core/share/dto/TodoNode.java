/*
 * Describes one pending task for a user: taskId and the atvty members identify it, each show flag
 * switches one action on, and extendAction holds further named actions. The class keeps no rule
 * between the flags, so any mix can be set.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A workflow task waiting for the user, with the actions the user may take on it.
 */
public class TodoNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private long taskId;
    private String atvtyId;
    private String atvtyKey;
    private String prevAtvtyKey;
    /**
     * Every show flag starts false, so a newly built node offers no action until its setters turn
     * the wanted ones on.
     */
    private boolean showPass;
    private boolean showReject;
    private boolean showComment;
    private boolean showAddApprover;
    private boolean showAssignApprover;
    private boolean showReverseToCreator;
    private boolean showReverseToHere;
    private boolean showInviteComment;
    private boolean showAddAttachment;
    /**
     * Starts as an empty HashMap, so getExtendAction returns a non-null map on a new node; the map
     * has no defined key order, and putting an existing key replaces its value.
     */
    private Map<String, String> extendAction = new HashMap<>();

    /**
     * taskId is 0 until set, and this class does not tell a missing task from one whose id is 0.
     */
    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getAtvtyId() {
        return atvtyId;
    }

    public void setAtvtyId(String atvtyId) {
        this.atvtyId = atvtyId;
    }

    public String getAtvtyKey() {
        return atvtyKey;
    }

    public void setAtvtyKey(String atvtyKey) {
        this.atvtyKey = atvtyKey;
    }

    public String getPrevAtvtyKey() {
        return prevAtvtyKey;
    }

    public void setPrevAtvtyKey(String prevAtvtyKey) {
        this.prevAtvtyKey = prevAtvtyKey;
    }

    public boolean isShowPass() {
        return showPass;
    }

    public void setShowPass(boolean showPass) {
        this.showPass = showPass;
    }

    public boolean isShowReject() {
        return showReject;
    }

    public void setShowReject(boolean showReject) {
        this.showReject = showReject;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public boolean isShowAddApprover() {
        return showAddApprover;
    }

    public void setShowAddApprover(boolean showAddApprover) {
        this.showAddApprover = showAddApprover;
    }

    public boolean isShowAssignApprover() {
        return showAssignApprover;
    }

    public void setShowAssignApprover(boolean showAssignApprover) {
        this.showAssignApprover = showAssignApprover;
    }

    public boolean isShowReverseToCreator() {
        return showReverseToCreator;
    }

    public void setShowReverseToCreator(boolean showReverseToCreator) {
        this.showReverseToCreator = showReverseToCreator;
    }

    public boolean isShowReverseToHere() {
        return showReverseToHere;
    }

    public void setShowReverseToHere(boolean showReverseToHere) {
        this.showReverseToHere = showReverseToHere;
    }

    public boolean isShowInviteComment() {
        return showInviteComment;
    }

    public void setShowInviteComment(boolean showInviteComment) {
        this.showInviteComment = showInviteComment;
    }

    public boolean isShowAddAttachment() {
        return showAddAttachment;
    }

    public void setShowAddAttachment(boolean showAddAttachment) {
        this.showAddAttachment = showAddAttachment;
    }

    /**
     * Returns the live map, so entries a caller adds or removes change this node directly.
     */
    public Map<String, String> getExtendAction() {
        return extendAction;
    }

    /**
     * Stores the given map reference as is; after passing null, getExtendAction returns null
     * instead of an empty map.
     */
    public void setExtendAction(Map<String, String> extendAction) {
        this.extendAction = extendAction;
    }
}
