/*
 * Shows the rows that could not be deleted, taken from the view data under "message". For each row
 * carrying a foreign-key error, it asks the sqlErrorHandler/fkDetail web service for the
 * referencing record's id and menu code. initialized() fills those values in before it registers
 * the listener. The listener makes the "open" cell editable only for rows that got a positive id
 * and a menu code, and actionPerformed opens that menu's frame with the id.
 */
package com.zaldator.bean.view.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ebiFormatDeleteFailedBean")
@ViewScoped
public class EbiFormatDeleteFailedBean extends ViewBean {

	private static final long serialVersionUID = 6197834675757056659L;

	/**
	 * The table the view reads; initFkError adds the id and fkMenuCode columns to it in place.
	 */
	private SqlTable info;

	@SuppressWarnings("unchecked")
	@Override
	protected void initialized() {
		// The cast assumes the view data holds a SqlTable under "message". The listener is
		// attached after initFkError, so both added columns exist when cells are checked.
		this.info = (SqlTable) this.getViewData().get("message");
		this.initFkError();

		this.getTableModel("info").addListener(new ActionListener());
	}

	/**
	 * A row keeps id and fkMenuCode unset when its fkError is empty, when the referencing table's
	 * module is not registered, when the call fails, or when the reply lacks fkMenuCode.
	 */
	private void initFkError(){
		this.info.addField(new SqlTableField("id", Long.class));
		this.info.addField(new SqlTableField("fkMenuCode", String.class));

		for (int i : this.info) {
			String fkErrorJson = this.info.getString(i,"fkError");
			if(StringLib.isEmpty(fkErrorJson)) continue;
			JSONObject fkError = JSON.parseObject(fkErrorJson);
			String fkTable = fkError.getString("fk_table");
			String fkModuleName = EntityLib.getTableModule(fkTable);
			if(CawGlobal.getModule(fkModuleName) == null) continue;
			WsParameter wsParam = WsLib.createWsParam("sqlErrorHandler/fkDetail", WsType.post);
			wsParam.addQueryParam("fkStr", fkErrorJson);
			HttpResponse response = WsLib.callWs((wsParam));

			if(!WsLib.isResponseOK(response)) continue;
			SqlTable data = WsLib.resolveResponseAsSqlTable(response);
			// Only row 1, the reply's first row, is copied; any further rows in the reply are
			// ignored.
			if(data != null && data.size() > 0 && data.isFieldExist("fkMenuCode")) {
				this.info.setLong(i,"id", data.getLong(1, "id"));
				this.info.setString(i,"fkMenuCode", data.getString(1, "fkMenuCode"));
			}
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if("open".equals(vae.getActionCommand())) {
			EditTable eTable = (EditTable) vae.getComponent();
			// The row of the clicked cell indexes info directly, matching the rows filled by
			// initFkError.
			int rowIndex = eTable.getCellRow();
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("id", this.info.getLong(rowIndex, "id"));
			WebUtil.openFrame(this.info.getString(rowIndex, "fkMenuCode"),paras);
		}
	}

	class ActionListener implements TableActionListener,Serializable {

		private static final long serialVersionUID = 5810217059808333620L;

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			// Other tables and columns stay editable. For "open", a row whose id is 0 or less, or
			// whose menu code is empty, cannot be clicked.
			if("info".equals(tableName) && "open".equals(columnName)) {
				return EbiFormatDeleteFailedBean.this.info.getLong(rowIndex, "id") > 0 && StringLib.isNotEmpty(EbiFormatDeleteFailedBean.this.info.getString(rowIndex, "fkMenuCode"));
			}
			return true;
		}

	}

	public SqlTable getInfo() {
		return this.info;
	}

}
