/*
 * Builds the foreign-key violation dialog from the message's JSON. The constructor turns fk_table
 * and fk_col into localized table, column and module labels. It then fills the lookup table either
 * straight from st_id, st_code and st_desc in the JSON or from the sqlErrorHandler/fkDetail web
 * service. initialized() adds a listener that shows the openButton column only when data has a
 * fkMenuCode field, and actionPerformed opens that menu's frame with the row id.
 */
package com.zaldator.bean.view.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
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

@ManagedBean(name = "fkHandler")
@ViewScoped
public class FkHandlerBean extends CawMessageBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty lookup table by default; it may be replaced by the service reply or get a fkMenuCode
	 * field added.
	 */
	private SqlTable data = StLookupLib.createEmptyLookupTable();
	private String tableInfo = "";
	private String fieldInfo = "";
	private String moduleInfo = "";
	/**
	 * Cleared when no module is found for the table, or when the service reply has rows but no
	 * fkMenuCode.
	 */
	private boolean showTable = true;

	/**
	 * Runs after the CawMessageBean constructor has set msg, so msg is not null here.
	 */
	public FkHandlerBean() {
		String fkStr = this.msg.getJsonStr();

		// With no JSON there is nothing to analyse, so the analyze-error text is shown and the
		// table, column and module labels stay empty.
		if (StringLib.isEmpty(fkStr)) {
			this.showAaalyzeError();
			return;
		}

		JSONObject fkInfo = JSON.parseObject(fkStr);
		String fk_table = fkInfo.getString("fk_table");
		String fk_col = fkInfo.getString("fk_col");
		DdTable ddTable = CawGlobal.getDDTable(fk_table);
		// Labels fall back step by step: localized table and column names when both are in the
		// data dictionary, and the raw column name when only the table is known. Otherwise both
		// are raw; for example, an unknown table X with column Y gives the tableName text plus " :
		// X" and the columnName text plus " : Y".
		if (ddTable != null) {
			DdColumn ddColumn = ddTable.getColumn().get(fk_col);
			if (ddColumn != null) {
				this.tableInfo = CawGlobal.getMess("tableName") + " : " + CawGlobal.getMess(ddTable.getMess());
				this.fieldInfo = CawGlobal.getMess("columnName") + " : " + CawGlobal.getMess(ddColumn.getMess());
			} else {
				this.tableInfo = CawGlobal.getMess("tableName") + " : " + CawGlobal.getMess(ddTable.getMess());
				this.fieldInfo = CawGlobal.getMess("columnName") + " : " + fk_col;
			}
		} else {
			this.tableInfo = CawGlobal.getMess("tableName") + " : " + fk_table;
			this.fieldInfo = CawGlobal.getMess("columnName") + " : " + fk_col;
		}

		// An empty module name and an unregistered module both give the not-found text and hide
		// the table.
		String fk_moduleName = EntityLib.getTableModule(fk_table);
		if (StringLib.isEmpty(fk_moduleName)) {
			this.moduleInfo = CawGlobal.getMess("not_found.module");
			this.showTable = false;
		} else {
			Module module = CawGlobal.getModule(fk_moduleName);
			if (module != null) {
				this.moduleInfo = CawGlobal.getMess("module") + " : " + CawGlobal.getMess(module.getMess());
			} else {
				this.moduleInfo = CawGlobal.getMess("not_found.module");
				this.showTable = false;
			}
		}

		// Without a module, data stays the empty lookup table and no web service call is made.
		if(!this.showTable) return;

		// When the JSON already carries st_id, st_code and st_desc, one row is built locally and
		// the service is not called. The values go into both the lookup columns (id, code, desc)
		// and the st_ columns.
		if(fkInfo.containsKey("st_id") && fkInfo.containsKey("st_code") && fkInfo.containsKey("st_desc")) {
			int i = this.data.addRow();
			this.data.setValue(i, "id", fkInfo.getLong("st_id"));
			this.data.setValue(i, "code", fkInfo.getString("st_code"));
			this.data.setValue(i, "desc", fkInfo.getString("st_desc"));
			this.data.setValue(i, "st_id", fkInfo.getLong("st_id"));
			this.data.setValue(i, "st_code", fkInfo.getString("st_code"));
			this.data.setValue(i, "st_desc", fkInfo.getString("st_desc"));

			// fkMenuCode is added as a field only on this path, so openButton shows here only when
			// the JSON carried a menu code.
			if(fkInfo.containsKey("fkMenuCode")) {
				this.data.addField(new SqlTableField("fkMenuCode", String.class));
				this.data.setValue(i, "fkMenuCode", fkInfo.getString("fkMenuCode"));
			}
		}else {
			WsParameter wsParam = WsLib.createWsParam("sqlErrorHandler/fkDetail", WsType.post);
			wsParam.addQueryParam("fkStr", fkStr);

			HttpResponse response = WsLib.callWs(wsParam);

			if (WsLib.isResponseOK(response)) {
				// The reply replaces data entirely, so the reply's own field set decides whether
				// openButton is visible.
				this.data = WsLib.resolveResponseAsSqlTable(response);
				if(this.data.getFieldsName().contains("fkMenuCode")) {
					this.setShowInfo(CawGlobal.getMess("msg.sql_fkInfo"));
				}else if(this.data.size() > 0){
					this.setShowInfo(this.data.getString(1, "st_desc"));
					this.showTable = false;
				}
			} else {
				// Both the failing fkStr and the service error are logged before the analyze-error
				// text is shown.
				CawLog.info("fk info : " + fkStr);
				CawLog.info("fk error info : " + JSON.toJSONString(WsLib.getError(response)));
				this.showAaalyzeError();
			}
		}

	}

	@Override
	protected void initialized() {
		// The listener reads data when it is asked, so it follows whatever table the constructor
		// left.
		super.initialized();
		this.getTableModel("fkInfoTable").addListener(new ActionListener());
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		// Only clicks from an EditTable are handled. The clicked cell's row indexes data, and that
		// row's id and fkMenuCode are passed to the frame.
		if(vae.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) vae.getComponent();
			int rowIndex = eTable.getCellRow();
			if("openButton".equals(vae.getActionCommand())) {
				Map<String,Object> paras = new HashMap<String,Object>();
				paras.put("id", this.data.getLong(rowIndex, "id"));
				WebUtil.openFrame(this.data.getString(rowIndex, "fkMenuCode"),paras);
			}
		}
	}

	class ActionListener implements TableActionListener,Serializable{

		private static final long serialVersionUID = 3421370843775386261L;

		@Override
		public boolean isCellVisible(String tableName, String columnName) {
			if("fkInfoTable".equals(tableName) && "openButton".equals(columnName)) {
				if(!FkHandlerBean.this.data.getFieldsName().contains("fkMenuCode")) {
					return false;
				}
			}

			return true;
		}

	}

	public String getTableInfo() {
		return this.tableInfo;
	}

	public SqlTable getData() {
		return this.data;
	}

	public void setData(SqlTable data) {
		this.data = data;
	}

	public String getModuleInfo() {
		return this.moduleInfo;
	}

	public void setModuleInfo(String moduleInfo) {
		this.moduleInfo = moduleInfo;
	}

	public boolean isShowTable() {
		return this.showTable;
	}

	public void setShowTable(boolean showTable) {
		this.showTable = showTable;
	}

	public String getFieldInfo() {
		return this.fieldInfo;
	}

	public void setFieldInfo(String fieldInfo) {
		this.fieldInfo = fieldInfo;
	}
}
