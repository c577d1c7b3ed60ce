package com.zaldator.web.resource;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.web.userdata.UserData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The shortcut keys that the current user set for a view, for the pages' scripts: resource
 * "&lt;key&gt;.json" of library "shortcut", the user data of type "shortcut" saved under that key
 * (a JSON list of Shortcut), or an empty list.
 */
public class ShortcutResource extends WebResource {

	public static final String LIBRARY = "shortcut";
	private static final String SUFFIX = ".json";

	/**
	 * The user data in which the shortcut keys are kept.
	 */
	static final UserData SHORTCUT_DATA = () -> LIBRARY;

	public static boolean isShortcutResource(String resourceName, String lib) {
		// Same rule as MessResource: "view.json" passes, ".json" fails.
		return LIBRARY.equals(lib) && resourceName != null && resourceName.length() > SUFFIX.length()
				&& resourceName.endsWith(SUFFIX);
	}

	public ShortcutResource(String resourceName, String lib) {
		super(resourceName, lib, "application/json");
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// "order.json" gives key "order".
		String key = getResourceName().substring(0, getResourceName().length() - SUFFIX.length());
		UserDto user = CawContext.getUser();
		// Without a logged-in user nothing is read, and the answer is "[]".
		Object shortcuts = user == null ? null : SHORTCUT_DATA.readData(user.getUid(), key);
		String json = shortcuts == null ? "[]" : JSON.toJSONString(shortcuts);
		return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
	}
}
