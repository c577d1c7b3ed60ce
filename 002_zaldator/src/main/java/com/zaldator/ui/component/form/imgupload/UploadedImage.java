/*
 * Each accessor reads the wrapped request part directly on every call, so nothing is cached here;
 * the stream from getInputstream is a fresh one that the caller must close.
 */
package com.zaldator.ui.component.form.imgupload;

import com.zaldator.ui.component.form.fileupload.UploadedFile;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.Part;

/**
 * An image uploaded in a multipart request, read from its request part.
 */
public class UploadedImage implements UploadedFile {

    private final Part part;

    public UploadedImage(Part part) {
        this.part = part;
    }

    @Override
    public String getFileName() {
        return part.getSubmittedFileName();
    }

    @Override
    public long getSize() {
        return part.getSize();
    }

    @Override
    public String getContentType() {
        return part.getContentType();
    }

    @Override
    public InputStream getInputstream() throws IOException {
        return part.getInputStream();
    }
}
