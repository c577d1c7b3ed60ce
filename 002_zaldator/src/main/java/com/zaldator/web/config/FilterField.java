/*
 * Tree node that represents either a filter field or a group of fields. createGroup stores both
 * the resolved message text and its code and sets the group flag. getName prefers the message code
 * and resolves it through CawGlobal.getMess on every call, so the name reflects the current
 * message rather than the stored text.
 */
package com.zaldator.web.config;

import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ZTreeSimpleNode;

import java.io.Serializable;

public class FilterField extends ZTreeSimpleNode implements Serializable {
	private static final long serialVersionUID = 4898963666342901872L;

	private boolean isGroup = false;
	private String pattern;
	private String messCode;

	public FilterField() {
	}

	/**
	 * The field, group key and name are passed to the tree node; the pattern is kept here.
	 */
	public FilterField(String field, String groupKey, String name, String pattern) {
		super(field, groupKey, name);
		this.pattern = pattern;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public String getPattern() {
		return pattern;
	}

	public static FilterField createField(String field, String groupKey, String mess, String patternKey) {
		// Creates a field through FilterFieldUtil, passing null for the last two arguments.
		return FilterFieldUtil.createField(field, groupKey, mess, patternKey, null, null);
	}

	public static FilterField createGroup(String field, String groupKey, String mess) {
		FilterField myField = new FilterField(field, groupKey, CawGlobal.getMess(mess), "");
		myField.setMessCode(mess);
		// This is the only place the group flag is set; nodes built any other way stay non-groups.
		myField.isGroup = true;

		return myField;
	}

	@Override
	public String getName() {
		// resolve the name from the message code when one is set
		if (!StringLib.isEmpty(this.messCode)) {
			return CawGlobal.getMess(this.messCode);
		}

		return super.getName();
	}

	public String getMessCode() {
		return messCode;
	}

	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}

}
