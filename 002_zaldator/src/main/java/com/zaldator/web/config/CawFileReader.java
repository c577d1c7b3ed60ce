/*
 * A file input helper that keeps files local: uploadFile returns the given File itself instead of
 * storing it. getInstance lazily creates and returns one shared instance.
 */
package com.zaldator.web.config;

import com.zaldator.ui.config.FileInputHelper;

import java.io.File;
import java.io.Serializable;

public class CawFileReader implements FileInputHelper, Serializable {

	private static final long serialVersionUID = 1884456348351549863L;

	private static volatile CawFileReader instance = null;

	public static CawFileReader getInstance() {
		if (instance == null) {
			synchronized (CawFileReader.class) {
				if (instance == null) {
					instance = new CawFileReader();
				}
			}
		}
		return instance;
	}

	@Override
	public Object uploadFile(File file, String fileName) {
		return file;
	}

	@Override
	public void removeFile(Object fileObj) {
	}

}
