/*
 * FileInputHelper that works on local files. uploadFile wraps the given File in a FileInfo with
 * the file as key, the given name, its length and its absolute path, and does not copy the file.
 */
package com.zaldator.web.config;

import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;

import java.io.File;
import java.io.Serializable;

public class SimpleFileInputHelper implements FileInputHelper, Serializable {
    private static final long serialVersionUID = 8981417269287369512L;

    /**
     * A shared instance is available through getInstance, though the public default constructor
     * still allows others.
     */
    private static final SimpleFileInputHelper instance = new SimpleFileInputHelper();

    @Override
    public Object uploadFile(File file, String fileName) {
        FileInfo info = new FileInfo();
        info.setKey(file);
        info.setName(fileName);
        info.setSize(file.length());
        info.setPath(file.getAbsolutePath());
        return info;
    }

    @Override
    public FileInfo getFileInfo(Object fileObj) {
        // Any other object, null included, yields null.
        if(fileObj instanceof FileInfo) {
            return (FileInfo)fileObj;
        }
        return null;
    }

    @Override
    public void removeFile(Object fileObj) {

    }

    public static SimpleFileInputHelper getInstance() {
        return instance;
    }
}
