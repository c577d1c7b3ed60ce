/*
 * Image settings for a diagram element: URL, pixel width and height, and the Faces resource name
 * and library. When name and library are both unset, getName and getLibrary work them out lazily
 * from a Faces resource URL the first time either is read.
 */
package com.zaldator.web.diagram;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageProperty extends ElementProperty {

	private static final long serialVersionUID = 83462710301237314L;
	/**
	 * Group 2 captures the value of the ln query parameter, up to the next &.
	 */
	private static final Pattern libPattern = Pattern
			.compile("(\\?|&)ln=([^&]+)(&){0,1}");
	private String url;
	private int width;
	private int height;
	private String name;
	private String library;

	public ImageProperty() {
		// -1 marks width and height as unset.
		width = -1;
		height = -1;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int imageWidth) {
		width = imageWidth;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int imageHeight) {
		height = imageHeight;
	}

	/**
	 * Derives the resource name and library from the URL when neither has been set.
	 */
	private void initResourceInfo() {
		// Runs only while name and library are both null, so values set explicitly are never
		// overwritten. A URL without "/javax.faces.resource" leaves both null. For example,
		// "/ctx/javax.faces.resource/logo.png.faces?ln=img" gives the name "logo.png" and the
		// library "img".
		if (this.url != null && this.name == null && this.library == null) {
			// Parses resource name and library.
			String paramStr;
			int resourceIndex = url
					.indexOf("/javax.faces.resource");
			if (resourceIndex >= 0) {
				int paramIndex = url.indexOf('?', resourceIndex);
				if (paramIndex > 0) {
					name = url.substring(resourceIndex
							+ "/javax.faces.resource"
							.length() + 1, paramIndex);
					if (name.endsWith(".faces")) {
						name = name.substring(0, name.length() - 6);
					}
					paramStr = url.substring(paramIndex);
					Matcher m = libPattern.matcher(paramStr);
					if (m.find()) {
						library = m.group(2);
					}
				} else {
					// With no query string the rest of the path becomes the name, and library
					// stays null.
					name = url
							.substring(resourceIndex
									+ "/javax.faces.resource"
									.length() + 1);
				}
			}
		}
	}

	public String getName() {
		initResourceInfo();
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLibrary() {
		initResourceInfo();
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

}
