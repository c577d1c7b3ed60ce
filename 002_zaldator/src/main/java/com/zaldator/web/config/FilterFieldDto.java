package com.zaldator.web.config;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ZTreeSimpleNode;

import java.io.Serializable;

/**
 * One entry of the filter field tree: a group (key, parent key and message), or a field with its
 * column size or its sub-field type ("code", "desc").
 */
public class FilterFieldDto extends ZTreeSimpleNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean group;
	private final String messCode;
	/**
	 * 0 for groups and typed fields.
	 */
	private int size;
	/**
	 * Empty rather than null for groups and sized fields; only the type constructor sets it.
	 */
	private String type = "";

	/**
	 * A group entry.
	 */
	public FilterFieldDto(String key, String groupKey, String messCode) {
		// The message code is also passed as the parent's name, so the parent's getName would give
		// the raw code.
		super(key, groupKey, messCode);
		this.messCode = messCode;
		this.group = true;
	}

	public FilterFieldDto(String key, String groupKey, String messCode, int size) {
		super(key, groupKey, messCode);
		this.messCode = messCode;
		this.group = false;
		this.size = size;
	}

	public FilterFieldDto(String key, String groupKey, String messCode, String type) {
		super(key, groupKey, messCode);
		this.messCode = messCode;
		this.group = false;
		this.type = type;
	}

	public boolean isGroup() {
		return group;
	}

	/**
	 * The message of the entry's message code, in the current language.
	 */
	@Override
	public String getName() {
		// With a message code the translated message is shown; without one the parent's name is
		// used.
		if (!StringLib.isEmpty(messCode)) {
			return CawGlobal.getMess(messCode);
		}
		return super.getName();
	}

	public String getMessCode() {
		return messCode;
	}

	public int getSize() {
		return size;
	}

	public String getType() {
		return type;
	}
}
