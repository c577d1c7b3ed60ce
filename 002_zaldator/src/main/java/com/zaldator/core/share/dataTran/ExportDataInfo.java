package com.zaldator.core.share.dataTran;

import com.zaldator.core.share.message.CheckMsg;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of an export: the file, the attachment files to put beside it, or the message of
 * its failure.
 */
public class ExportDataInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * file and msg start null; only fileList begins non-null.
     */
    private File file;
    /**
     * Starts empty, so the attachments can be added to it without a null check.
     */
    private List<ExtExportFileDto> fileList = new ArrayList<>();
    private CheckMsg msg;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public List<ExtExportFileDto> getFileList() {
        return fileList;
    }

    public void setFileList(List<ExtExportFileDto> fileList) {
        this.fileList = fileList;
    }

    public CheckMsg getMsg() {
        return msg;
    }

    public void setMsg(CheckMsg msg) {
        this.msg = msg;
    }
}
