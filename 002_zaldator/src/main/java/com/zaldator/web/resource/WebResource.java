package com.zaldator.web.resource;

import com.zaldator.ui.util.FacesUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.faces.application.Resource;
import javax.faces.context.FacesContext;

/**
 * Base of the resources that the web layer makes on request (images of the core server,
 * messages, shortcut keys): they have no file, so no URL, and are always sent again.
 */
abstract class WebResource extends Resource {

	/**
	 * One map per instance. ImageResource adds the server's Content-disposition header here.
	 */
	private final Map<String, String> responseHeaders = new HashMap<>();

	/**
	 * The content type may be null. ImageResource sets it later from the server's answer.
	 */
	WebResource(String resourceName, String lib, String contentType) {
		setResourceName(resourceName);
		setLibraryName(lib);
		setContentType(contentType);
	}

	@Override
	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	@Override
	public String getRequestPath() {
		// The path is built from name and library alone, with no extra query parameters.
		return FacesUtil.getResourceURL(FacesUtil.getContext(), getResourceName(), getLibraryName(), null);
	}

	@Override
	public URL getURL() {
		// The content is made on request and has no file behind it, so there is no URL.
		return null;
	}

	/**
	 * The content may change at any time (a new image for the same code, edited messages), so the
	 * browser always asks again.
	 */
	@Override
	public boolean userAgentNeedsUpdate(FacesContext context) {
		return true;
	}
}
