/*
 * Keeps a table's configuration in a fastjson JSONObject and exposes it through ITableConfig, plus
 * extra getters and setters. Every getter reads one key of that single object and every setter
 * writes one, so values set here and values already in the JSON at construction are read the same
 * way. The height, rows, langGroup and formatFooter getters fall back to fixed defaults when their
 * key is absent. The id, user, date and beId getters read their key directly.
 */
package com.zaldator.web.component.edittable.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.web.component.edittable.interfaces.ITableConfig;

import java.io.Serializable;
import java.util.Date;

public class TableConfigData implements ITableConfig, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * getJSONObject returns this same object, so edits made through it are visible to the getters.
	 */
	private JSONObject jsonData = new JSONObject();

	public TableConfigData() {}

	/**
	 * Keeps a reference to the given object rather than copying it. When the object has an id,
	 * that id is also stored under key, so getKey returns it as text: id 42 gives key "42".
	 */
	public TableConfigData(JSONObject jsonData) {

		this.jsonData = jsonData;
		if (this.jsonData.containsKey("id")) {
			this.setKey(this.jsonData.getLong("id"));
		}

	}

	public JSONObject getJSONObject() {

		return jsonData;
	}

	public long getId() {

		return jsonData.getLong("id");
	}

	@Override
	public String getKey() {

		return jsonData.getString("key");
	}

	@Override
	public String getLangGroup() {

		if (jsonData.containsKey("langGroup")) {
			return jsonData.getString("langGroup");
		}
		return "[]";
	}

	/**
	 * Reads format if present, otherwise colModel. The stored text must parse as a JSON array, and
	 * it is re-serialized, so the result is JSON text produced by fastjson whatever spacing it was
	 * stored with.
	 */
	@Override
	public String getFormat() {

		if (jsonData.containsKey("format")) {
			return JSON.parseArray(jsonData.getString("format")).toJSONString();
		}
		return JSON.parseArray(jsonData.getString("colModel")).toJSONString();
	}

	/**
	 * Always true, whatever the JSON holds.
	 */
	@Override
	public boolean isEditable() {

		return true;
	}

	@Override
	public int getHeight() {

		if (jsonData.containsKey("height")) {
			return jsonData.getInteger("height");
		}
		return 200;
	}

	@Override
	public int getRows() {

		if (jsonData.containsKey("rows")) {
			return jsonData.getInteger("rows");
		}
		return 0;
	}

	/**
	 * Backed by the formatFooter key, the same key setDefaultFooter writes.
	 */
	@Override
	public boolean isDefaultFooter() {

		if (jsonData.containsKey("formatFooter")) {
			return jsonData.getBoolean("formatFooter");
		}
		return false;
	}

	public void setiRev(final int iRev) {

		jsonData.put("iRev", iRev);
	}

	public void setRev(final int Rev) {

		jsonData.put("rev", Rev);
	}

	public void setRows(final int Rows) {

		jsonData.put("rows", Rows);
	}

	public void setHeight(final int height) {

		jsonData.put("height", height);
	}

	public Date getCreateDate() {

		return jsonData.getDate("createDate");
	}

	public long getCreateUid() {

		return jsonData.getLong("createUid");
	}

	public long getOwnerUid() {

		return jsonData.getLong("ownerUid");
	}

	public long getLastModifyUid() {

		return jsonData.getLong("lastModifyUid");
	}

	public Date getLastModifyDate() {

		return jsonData.getDate("lastModifyDate");
	}

	public long getBeId() {

		return jsonData.getLong("beId");
	}

	public void setBeId(final Long beId) {

		jsonData.put("beId", beId);
	}

	public void setCreateDate(final Date createDate) {

		jsonData.put("createDate", createDate);
	}

	public void setCreateUid(final long createUid) {

		jsonData.put("createUid", createUid);
	}

	public void setOwnerUid(final long ownerUid) {

		jsonData.put("ownerUid", ownerUid);
	}

	public void setLastModifyUid(final long lastModifyUid) {

		jsonData.put("lastModifyUid", lastModifyUid);
	}

	public void setLastModifyDate(final Date lastModifyDate) {

		jsonData.put("lastModifyDate", lastModifyDate);
	}

	public void setDefaultFooter(final boolean defaultFooter) {

		jsonData.put("formatFooter", defaultFooter);
	}

	public void setFormat(final String format) {

		jsonData.put("format", format);
	}

	public void setModule(final String module) {

		jsonData.put("module", module);
	}

	public void setTableName(final String tableName) {

		jsonData.put("tableName", tableName);
	}

	public void setLangGroup(final String langGroup) {

		jsonData.put("langGroup", langGroup);
	}

	public void setKey(final long key) {

		jsonData.put("key", key);
	}

	public void setId(final long id) {

		jsonData.put("id", id);
	}

}
