/*
 * Turns the message's JSON array of import errors into a four-column SqlTable. Each array item
 * becomes one row with its column, row number and message key. getData fills errorInfo with the
 * localized text of each key every time it is called.
 */
package com.zaldator.bean.view.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.server.CawGlobal;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "importMessError")
@ViewScoped
public class ImportMessErrorBean extends CawMessageBean {

	private static final long serialVersionUID = 7196407728345614961L;

	private SqlTable data = null;

	@Override
	protected void initialized() {
		String errorJson = this.msg.getJsonStr();
		JSONArray error = JSON.parseArray(errorJson);

		this.data = new SqlTable();

		this.data.addField(new SqlTableField("errorCol", String.class));
		this.data.addField(new SqlTableField("rowNo", Integer.class));
		this.data.addField(new SqlTableField("errorMess", String.class));
		this.data.addField(new SqlTableField("errorInfo", String.class));

		// Rows are 1-based, so array item i goes into row i+1 right after addRow creates it.
		// errorInfo is left empty here and filled by getData.
		for(int i = 0;i < error.size();i++) {
			JSONObject item = error.getJSONObject(i);
			this.data.addRow();
			this.data.setString(i+1, "errorCol", item.getString("errorCol"));
			this.data.setInteger(i+1, "rowNo", item.getIntValue("rowNo"));
			this.data.setString(i+1, "errorMess", item.getString("errorMess"));
		}
	}

	public SqlTable getData() {

		// data stays null until initialized() runs. Each call translates every errorMess again and
		// overwrites errorInfo.
		if(this.data != null){
			for(int i : this.data) {
				this.data.setString(i,"errorInfo",CawGlobal.getMess(this.data.getString(i,"errorMess")));
			}
		}
		return this.data;
	}

}
