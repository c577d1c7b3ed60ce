/*
 * Holds one language's text for a message code, as shown in one row of the edit dialog: the
 * language key and description, the text itself, and whether the row may be edited. The language
 * key also serves as the column name when the text is written back to a table row.
 */
package com.zaldator.bean.view.dialog.editMess;

import java.io.Serializable;

public class MessItem implements Serializable {

	private static final long serialVersionUID = 3512669618951812522L;

	private String langKey;

	private String langDesc;

	private String mess;

	private boolean editable;

	public MessItem(String langKey, String langDesc, String mess, boolean editable) {
		this.langKey = langKey;
		this.langDesc = langDesc;
		this.mess = mess;
		this.editable = editable;
	}

	public String getLangDesc() {
		return langDesc;
	}

	public void setLangDesc(String langDesc) {
		this.langDesc = langDesc;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getLangKey() {
		return langKey;
	}

	public void setLangKey(String langKey) {
		this.langKey = langKey;
	}
}
