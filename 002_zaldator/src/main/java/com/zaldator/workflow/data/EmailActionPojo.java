package com.zaldator.workflow.data;

/**
 * An action that sends an email to the recipients and to the addresses in "to".
 */
public class EmailActionPojo extends RecepActionPojo {
    private static final long serialVersionUID = 1L;

    /**
     * A single string, not a list; it is kept apart from the recipients inherited from
     * RecepActionPojo.
     */
    private String to;
    private String subject;
    private String content;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
