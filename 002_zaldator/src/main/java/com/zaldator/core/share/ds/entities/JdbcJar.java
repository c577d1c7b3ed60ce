package com.zaldator.core.share.ds.entities;

import java.io.Serializable;

/**
 * A jar file of a JDBC driver (a row of "jdbcdriver_jars"), by its file id.
 */
public class JdbcJar implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only the file id is kept here. The jar's name and content are not part of this record.
     */
    private long fileId;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
