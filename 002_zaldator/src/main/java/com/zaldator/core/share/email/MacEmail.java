/*
 * Gathers everything needed to send one mail as a serializable bean: the server settings of the
 * sender, the recipient addresses, the subject, the content and a list of attachments. The nested
 * attachment type describes each attached file by its name in the mail, its path and its content
 * type. The getters hand out the live collections, so callers add addresses and attachments in
 * place.
 */
package com.zaldator.core.share.email;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An e-mail to send: sender, addresses, subject, content and attached files.
 */
public class MacEmail implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A file attached to an e-mail: its name in the mail, where it lies and its content type. */
    public static class MacEmailAttachment implements Serializable {

        private static final long serialVersionUID = 1L;

        private String fileName;
        /**
         * Where the file is read from; fileName, not this path, is the name shown in the mail.
         */
        private String filePath;
        private String contentType;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
    }

    private EmailServerCfg sender;
    /**
     * A LinkedHashSet keeps addresses in the order they were added. A repeated address, matched as
     * an exact case-sensitive string, is stored only once.
     */
    private Set<String> addressSet = new LinkedHashSet<>();
    private String subject;
    private String content;
    /**
     * Starts empty, so a new mail has no attachments and the getter never returns null unless the
     * setter was given null.
     */
    private List<MacEmailAttachment> attachments = new ArrayList<>();

    public EmailServerCfg getSender() {
        return sender;
    }

    public void setSender(EmailServerCfg sender) {
        this.sender = sender;
    }

    public Set<String> getAddressSet() {
        return addressSet;
    }

    /**
     * Replaces the whole set, not its contents, so the order and duplicate rules hold only if the
     * given set keeps them.
     */
    public void setAddressSet(Set<String> addressSet) {
        this.addressSet = addressSet;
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

    public List<MacEmailAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<MacEmailAttachment> attachments) {
        this.attachments = attachments;
    }
}
