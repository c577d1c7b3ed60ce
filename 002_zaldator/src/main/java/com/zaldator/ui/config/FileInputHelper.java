package com.zaldator.ui.config;

import java.io.File;

/**
 * FileInputHelper is using for define the FileInputHelper
 */
public interface FileInputHelper<T> {

    /**
     * Upload the file if needed.
     * @param file the file need to upload
     * @param fileName the name of the file
     * @return the uploaded file object
     */
    Object uploadFile(File file, String fileName);

    /**
     * Remove the file.
     * @param fileObj the object which refers to the file
     */
    void removeFile(Object fileObj);

    /**
     * Download the file.
     * @param fileObj the object which contain the file
     * @return the file
     */
    default File downloadFile(Object fileObj) {
        // The default returns null, meaning nothing to download, until an implementation overrides
        // it.
        return null;
    }

    /**
     * The method to get the file information to show in the UI.
     * @param fileObj the object which contain the file
     * @return the file info for the file record
     */
    default FileInfo getFileInfo(Object fileObj) {
        // The default returns null, so there is no file info unless overridden.
        return null;
    }

    /**
     * The method to convert the file object to string.
     * @param fileObj the object which contain the file record
     * @return the string of the file object
     */
    default String convertToString(Object fileObj) {
        // The default returns null. Implementations should override this together with
        // convertToObject so the two round-trip.
        return null;
    }

    /**
     * The method to convert the string to file object.
     * @param fileString the string of the file object
     * @return the file object
     */
    default Object convertToObject(String fileString) {
        return null;
    }

    /**
     * Get the new empty file object.
     * @return file object
     */
    default Object emptyFile() {
        // The default returns null, meaning no empty file object.
        return null;
    }

}
