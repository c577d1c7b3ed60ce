/*
 * Shows the message's info_desc as the dialog text and parses the message JSON into a SqlTable for
 * display.
 */
package com.zaldator.bean.view.message;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.StringLib;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "objectInstallCannotMappingCode")
@ViewScoped
public class ObjectInstallCannotMappingCode extends CawMessageBean {

	private static final long serialVersionUID = 1L;

	private SqlTable data = null;

	@Override
	protected void initialized() {
		super.initialized();
		this.setShowInfo(this.msg.getInfo_desc());
		String jsonStr = this.msg.getJsonStr();
		// An empty or missing JSON string gives an empty SqlTable, so getData returns a table
		// after initialized().
		if(!StringLib.isEmpty(jsonStr)){
			this.setData(JSON.parseObject(jsonStr,SqlTable.class));
		}else {
			this.setData(new SqlTable());
		}
	}

	public SqlTable getData() {
		return this.data;
	}

	public void setData(SqlTable data) {
		this.data = data;
	}


}
