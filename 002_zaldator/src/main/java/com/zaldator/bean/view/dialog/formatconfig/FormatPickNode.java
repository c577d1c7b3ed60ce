/*
 * Holds one selectable entry of a format picker as a plain mutable bean. key and parentKey link an
 * entry to its parent, and the other fields carry display and search settings. Each default below
 * applies until a setter overrides it. Every accessor passes its value straight through except
 * getKeySearchType, which translates one value.
 */
package com.zaldator.bean.view.dialog.formatconfig;

public class FormatPickNode {

	private String key = null;
	private String parentKey = null;
	private String name = null;
	private String messCode = null;
	/**
	 * Both constructors leave the width at 150 until setWidth is called.
	 */
	private int width = 150;
	private String sort = "asc";
	private String orgName = null;
	private boolean useNamecard = false;
	private String styleClass = "";
	private boolean isDisabled = false;
	private String orgMessCode = null;
	/**
	 * The value is stored in its long form, but getKeySearchType reports it as "sub", so a reader
	 * never gets back the string "substring".
	 */
	private String keySearchType = "substring";
	private boolean caseSensitive = false;

	public FormatPickNode() {

	}

	/**
	 * Sets only the linking keys and orgName; name, messCode and the rest keep their declared
	 * defaults.
	 */
	public FormatPickNode(String key, String parentKey, String orgName) {
		this.key = key;
		this.parentKey = parentKey;
		this.orgName = orgName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessCode() {
		return messCode;
	}

	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public boolean isIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public String getOrgMessCode() {
		return orgMessCode;
	}

	public void setOrgMessCode(String orgMessCode) {
		this.orgMessCode = orgMessCode;
	}

	public String getKeySearchType() {
		// Example: the default "substring" comes back as "sub"; any other stored value, null
		// included, is returned unchanged.
		if ("substring".equals(this.keySearchType)) {
			return "sub";
		}
		return keySearchType;
	}

	public void setKeySearchType(String keySearchType) {
		this.keySearchType = keySearchType;
	}

	public boolean isUseNamecard() {
		return useNamecard;
	}

	public void setUseNamecard(boolean useNamecard) {
		this.useNamecard = useNamecard;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
}
