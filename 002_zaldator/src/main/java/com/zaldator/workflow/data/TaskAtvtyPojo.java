/*
 * Holds the switches of one user task as independent boolean properties with plain getters and
 * setters and no logic. WfTpltActivityPojo owns one per activity in its taskCfg field, so these
 * values travel with the activity's stored settings.
 */
package com.zaldator.workflow.data;

import java.io.Serializable;

/**
 * What the participants of a user task may do: who may amend the record, and which approval
 * actions are offered.
 */
public class TaskAtvtyPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All eleven flags are primitive booleans that default to false, so a new instance grants no
     * amend right and offers no action until each is set. allowAmendByAll is stored apart from the
     * three narrower amend flags, and nothing here makes it set them.
     */
    private boolean allowAmendByAll;
    private boolean allowAmendByCreator;
    private boolean allowAmendByParticipant;
    private boolean allowAmendBySupervisor;
    /**
     * From here on the flags switch single approval actions on or off, and no setter here changes
     * any other flag.
     */
    private boolean allowReject;
    private boolean allowApplovalPlus;
    private boolean allowApprovalAgent;
    private boolean allowBackToStart;
    private boolean allowBackToPrevious;
    private boolean allowInviteComment;
    private boolean allowAddAttachment;

    /**
     * fastjson names each property after its accessors, so renaming a getter or setter changes the
     * stored key, and settings saved under the old name would no longer fill it.
     */
    public boolean isAllowAmendByAll() {
        return allowAmendByAll;
    }

    public void setAllowAmendByAll(boolean allowAmendByAll) {
        this.allowAmendByAll = allowAmendByAll;
    }

    public boolean isAllowAmendByCreator() {
        return allowAmendByCreator;
    }

    public void setAllowAmendByCreator(boolean allowAmendByCreator) {
        this.allowAmendByCreator = allowAmendByCreator;
    }

    public boolean isAllowAmendByParticipant() {
        return allowAmendByParticipant;
    }

    public void setAllowAmendByParticipant(boolean allowAmendByParticipant) {
        this.allowAmendByParticipant = allowAmendByParticipant;
    }

    public boolean isAllowAmendBySupervisor() {
        return allowAmendBySupervisor;
    }

    public void setAllowAmendBySupervisor(boolean allowAmendBySupervisor) {
        this.allowAmendBySupervisor = allowAmendBySupervisor;
    }

    public boolean isAllowReject() {
        return allowReject;
    }

    public void setAllowReject(boolean allowReject) {
        this.allowReject = allowReject;
    }

    public boolean isAllowApplovalPlus() {
        return allowApplovalPlus;
    }

    public void setAllowApplovalPlus(boolean allowApplovalPlus) {
        this.allowApplovalPlus = allowApplovalPlus;
    }

    public boolean isAllowApprovalAgent() {
        return allowApprovalAgent;
    }

    public void setAllowApprovalAgent(boolean allowApprovalAgent) {
        this.allowApprovalAgent = allowApprovalAgent;
    }

    public boolean isAllowBackToStart() {
        return allowBackToStart;
    }

    public void setAllowBackToStart(boolean allowBackToStart) {
        this.allowBackToStart = allowBackToStart;
    }

    public boolean isAllowBackToPrevious() {
        return allowBackToPrevious;
    }

    public void setAllowBackToPrevious(boolean allowBackToPrevious) {
        this.allowBackToPrevious = allowBackToPrevious;
    }

    public boolean isAllowInviteComment() {
        return allowInviteComment;
    }

    public void setAllowInviteComment(boolean allowInviteComment) {
        this.allowInviteComment = allowInviteComment;
    }

    public boolean isAllowAddAttachment() {
        return allowAddAttachment;
    }

    public void setAllowAddAttachment(boolean allowAddAttachment) {
        this.allowAddAttachment = allowAddAttachment;
    }
}
