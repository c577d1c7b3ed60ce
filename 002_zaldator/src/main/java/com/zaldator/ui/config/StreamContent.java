/*
 * Named, typed binary content: a file name, an input stream, a content type and an encoding.
 */
package com.zaldator.ui.config;

import java.io.IOException;
import java.io.InputStream;

public interface StreamContent {

    public String getName();

    public InputStream getInputStream() throws IOException;

    public String getContentType();

    public String getContentEncoding();
}
