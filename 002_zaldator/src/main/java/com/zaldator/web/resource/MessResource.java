package com.zaldator.web.resource;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.mess.MessLib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The messages of one language for the pages' scripts: resource "&lt;language&gt;.json" of
 * library "mess" (e.g. "en.json"), a JSON object from message code to text.
 */
public class MessResource extends WebResource {

	public static final String LIBRARY = "mess";
	private static final String SUFFIX = ".json";

	public static boolean isMessResource(String resourceName, String lib) {
		// The length test needs at least one character before the suffix: "en.json" passes,
		// ".json" fails.
		return LIBRARY.equals(lib) && resourceName != null && resourceName.length() > SUFFIX.length()
				&& resourceName.endsWith(SUFFIX);
	}

	public MessResource(String resourceName, String lib) {
		super(resourceName, lib, "application/json");
	}

	/**
	 * The language of the resource name; a language whose messages are not loaded gives the
	 * system (English) ones.
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		// "en.json" gives "en". Relies on isMessResource, since a name shorter than the suffix
		// would throw here.
		String lang = getResourceName().substring(0, getResourceName().length() - SUFFIX.length());
		Properties messages = (Properties) CawCache.getObject("messCache", lang);
		if (messages == null) {
			messages = (Properties) CawCache.getObject("messCache", MessLib.sys_en);
		}
		Map<String, String> result = new HashMap<>();
		// With neither language cached the result is an empty JSON object, "{}".
		if (messages != null) {
			// Only entries whose key and value are both strings are copied, including those from
			// the Properties defaults.
			for (String code : messages.stringPropertyNames()) {
				result.put(code, messages.getProperty(code));
			}
		}
		return new ByteArrayInputStream(JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
	}
}
