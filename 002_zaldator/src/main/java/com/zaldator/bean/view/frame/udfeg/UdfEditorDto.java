package com.zaldator.bean.view.frame.udfeg;

import java.io.Serializable;

/**
 * What the UDF editor guide has gathered so far: the editor record (id, code, description), the
 * menu built for it, and the business entity in which the user may open that menu.
 */
public class UdfEditorDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it reads 0 while not set; the same holds for beId.
	 */
	private long id;
	private String code;
	private String description;
	private String menuCode;
	private String menuDescription;
	/**
	 * Goes with rightGranted: the right applies to the menu in this business entity only.
	 */
	private long beId;
	private boolean rightGranted;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuDescription() {
		return menuDescription;
	}

	public void setMenuDescription(String menuDescription) {
		this.menuDescription = menuDescription;
	}

	public long getBeId() {
		return beId;
	}

	public void setBeId(long beId) {
		this.beId = beId;
	}

	/**
	 * Whether the user may open the menu (in the business entity beId).
	 */
	public boolean isRightGranted() {
		return rightGranted;
	}

	public void setRightGranted(boolean rightGranted) {
		this.rightGranted = rightGranted;
	}
}
