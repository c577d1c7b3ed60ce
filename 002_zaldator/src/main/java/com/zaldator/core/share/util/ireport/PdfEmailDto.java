/*
 * Adds the recipient lists and the sender account id of an e-mail carrying printed PDFs to the
 * MacEmail fields, through plain getters and setters.
 */
package com.zaldator.core.share.util.ireport;

import com.zaldator.core.share.email.MacEmail;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail that sends printed PDF files: also its recipients and the sender account (its id).
 */
public class PdfEmailDto extends MacEmail {

    private static final long serialVersionUID = 1L;

    /**
     * The three lists start empty, so on a new object the getters return a list that can be added
     * to, never null.
     */
    private List<String> to = new ArrayList<>();
    private List<String> cc = new ArrayList<>();
    private List<String> bcc = new ArrayList<>();
    private long emailSender;

    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        // Stores the list given, null included, so later getTo calls can return null.
        this.to = to;
    }

    public List<String> getCc() {
        return cc;
    }

    public void setCc(List<String> cc) {
        this.cc = cc;
    }

    public List<String> getBcc() {
        return bcc;
    }

    public void setBcc(List<String> bcc) {
        this.bcc = bcc;
    }

    public long getEmailSender() {
        return emailSender;
    }

    public void setEmailSender(long emailSender) {
        this.emailSender = emailSender;
    }
}
