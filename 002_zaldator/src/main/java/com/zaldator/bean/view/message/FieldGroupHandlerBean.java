/*
 * Parses the message's JSON into a SqlTable and labels it either as a role listing or as a
 * field-group listing, depending on whether the table has exactly three fields. The listener
 * applies the same three-field test and hides the tableName, ebiName, columnType, columnName and
 * myLink columns in the role case.
 */
package com.zaldator.bean.view.message;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "fieldGroupHandler")
@ViewScoped
public class FieldGroupHandlerBean extends CawMessageBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty lookup table; initialized() replaces it with the parsed message JSON.
	 */
	private SqlTable data = StLookupLib.createEmptyLookupTable();

	@Override
	protected void initialized() {
		super.initialized();

		String jsonStr = this.msg.getJsonStr();
		this.setData(JSON.parseObject(jsonStr,SqlTable.class));
		// Exactly three fields selects the role label; any other field count selects the
		// field-group label.
		if(this.data.getFieldCount() == 3) {
			this.setShowInfo(CawGlobal.getMess("#moduleName# : #role#"));
		}else {
			this.setShowInfo(CawGlobal.getMess("#moduleName# : #core.fieldGroup#"));
		}

		this.getTableModel("fgInfoTable").addListener(new ActionListener());
	}

	class ActionListener implements TableActionListener,Serializable{
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellVisible(String tableName, String columnName) {
			if (FieldGroupHandlerBean.this.data.getFieldCount() == 3 &&
					("tableName".equals(columnName) ||
							"ebiName".equals(columnName) ||
							"columnType".equals(columnName) ||
							"columnName".equals(columnName) ||
							"myLink".equals(columnName))) {
				return false;
			}
			return true;
		}

	}

	public SqlTable getData() {
		return this.data;
	}

	public void setData(SqlTable data) {
		this.data = data;
	}
}
