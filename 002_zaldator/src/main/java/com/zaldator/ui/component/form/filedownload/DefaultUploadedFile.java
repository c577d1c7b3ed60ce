/*
 * Adapts a servlet multipart Part to UploadedFile, passing the stream, size and content type
 * straight through and running the client-submitted file name through FileUtil.getFileName before
 * returning it.
 */
package com.zaldator.ui.component.form.filedownload;

import com.zaldator.bean.util.FileUtil;
import com.zaldator.ui.component.form.fileupload.UploadedFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.servlet.http.Part;

public class DefaultUploadedFile implements UploadedFile, Serializable {

	private static final long serialVersionUID = 1L;
	private Part part;

	public DefaultUploadedFile(Part part) {
		this.part = part;
	}

	@Override
	public String getFileName() {
		return FileUtil.getFileName(part.getSubmittedFileName());
	}

	@Override
	public InputStream getInputstream() throws IOException {
		return part.getInputStream();
	}

	@Override
	public long getSize() {
		return part.getSize();
	}

	@Override
	public String getContentType() {
		return part.getContentType();
	}
}
