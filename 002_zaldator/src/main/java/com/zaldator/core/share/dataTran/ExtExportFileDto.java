package com.zaldator.core.share.dataTran;

import java.io.Serializable;

/**
 * An attachment of an exported record: the stored file, its name, the record's code and the
 * sub-folder it goes in (empty for none).
 */
public class ExtExportFileDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so an unset file reads 0.
     */
    private long fileId;
    private String fileName;
    private String entityCode;
    /**
     * Starts empty rather than null, so joining it into a path adds nothing when there is no
     * sub-folder. The setter can still store null.
     */
    private String preFolder = "";

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getPreFolder() {
        return preFolder;
    }

    public void setPreFolder(String preFolder) {
        this.preFolder = preFolder;
    }
}
