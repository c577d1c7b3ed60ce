/*
 * Describes one file as a serializable bean: its numeric id, name, extension, path and size. The
 * extension starts as an empty string, while the name and path start as null.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * A file: its id, name, extension (with the dot), path and size in KB.
 */
public class FileInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long fileId;
    private String fileName;
    /**
     * Empty string rather than null, so callers can append or compare it without a null check.
     */
    private String extension = "";
    private String filePath;
    /**
     * A double, so the size can be fractional.
     */
    private double size;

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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
