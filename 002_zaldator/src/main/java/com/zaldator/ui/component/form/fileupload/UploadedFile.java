package com.zaldator.ui.component.form.fileupload;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source of an uploaded file's name, size, type and content. FileUploadUtil uses only the name and
 * the stream; the name may be null or carry a client path.
 */
public interface UploadedFile {

  /**
   * <p>
   * Get File Name of uploaded file.
   * </p>
   * 
   * @return {@code String}
   */
  public String getFileName();

  /**
   * <p>
   * Get size of uploaded file.
   * </p>
   * 
   * @return size of uploaded file.
   */
  public long getSize();

  /**
   * <p>
   * Get Content Type of uploaded file.
   * </p>
   * 
   * @return {@code String}
   */
  public String getContentType();

  /**
   * <p>
   * Get inputstream of uploaded file.
   * </p>
   * 
   * @return {@code InputStream}
   */
  public InputStream getInputstream() throws IOException;
}
