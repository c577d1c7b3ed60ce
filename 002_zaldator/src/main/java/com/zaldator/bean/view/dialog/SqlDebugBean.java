/*
 * Lets a super user type an SQL statement in a dialog, run it through the query EJB and see the
 * result in a jqGrid whose columns follow the result's fields. A "runsql" action calls runsql,
 * which fills sqlresult and rows; the grid then pulls getColumns and getTableData from this same
 * bean, which getResultModel hands over as the model. Both grid methods read the shared sqlresult,
 * so they show nothing until a run has returned a table.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.query.QueryExecLocal;
import com.zaldator.fde.Ec;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.JqGridColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "sqldebug")
@ViewScoped
public class SqlDebugBean extends ViewBean implements JqGridModel, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Statement text bound to the dialog's input; the "limit 100;" default is what the field shows
	 * before the user edits it.
	 */
	private String sqlstr = "limit 100;";
	
	private int rows = 0;
	
	private SqlTable sqlresult = null;
	
	@EJB(beanName = "qQueryEJB")
	private QueryExecLocal queryEJB;

	
	@Override
	protected void initialized() {
		super.initialized();
	}
	
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String msgid = vae.getActionCommand();
		
		if ("cancel".equals(msgid)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
		else if ("runsql".equals(msgid)) {
			this.runsql();
		}
	}
	

	public void runsql() {
		
		// Clearing first means an early return on empty SQL or missing rights leaves the grid
		// empty rather than showing the previous result.
		sqlresult = null;
		rows = 0;
		
		if (StringLib.isEmpty(sqlstr)) {
			WebUtil.showMessage("Empty SQL");
			return ;
		}
		
		if (!Ec.isSuperUser(CawContext.getUser())) {
			WebUtil.showMessage("Not Super User!");
			return ;
		}
		
		// A non-empty table name is shown to the user as a message after the run.
		sqlresult = queryEJB.getQueryResult(sqlstr);
		
		if (sqlresult != null) {
			rows = sqlresult.size();
			if (!StringLib.isEmpty(sqlresult.getName())) {
				WebUtil.showMessage(sqlresult.getName());
			}
		}
	}
	

	public String getSqlstr() {
		return sqlstr;
	}


	public void setSqlstr(String sqlstr) {
		this.sqlstr = sqlstr;
	}


	public SqlTable getSqlresult() {
		return sqlresult;
	}

	public void setSqlresult(SqlTable sqlresult) {
		this.sqlresult = sqlresult;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	
	
	public JqGridModel getResultModel() {
		return this;
	}
	
	@Override
	public String getTableData(JqGrid grid) {
		// Without a result the grid gets an empty string instead of JSON.
		if (sqlresult == null) {
			return "";
		}
		
		JSONObject jsnobj = new JSONObject();
		
		// All rows go out as one page, so total and page are fixed at 1. For a two-row result with
		// fields id and name the output is
		// {"total":1,"records":2,"page":1,"rows":[{"id":"..","name":".."},{..}]}.
		jsnobj.put("total", 1);
		jsnobj.put("records", rows);
		jsnobj.put("page", 1);
		
		JSONArray vs = new JSONArray();
		
		for (int row : sqlresult) {
			JSONObject ro = new JSONObject();
			for (String field : sqlresult.getFieldsName()) {
				// Each cell is turned into a string, so the grid gets text for every value.
				ro.put(field, ConvertLib.toString(sqlresult.getValue(row, field)));
			}
			vs.add(ro);
		}
		
		jsnobj.put("rows", vs);
		
		return jsnobj.toJSONString();
	}
	
	@Override
	public Collection<JqGridCol> getColumns() {
		if (sqlresult == null) {
			// Returns null, not an empty list, while no query has run.
			return null;
		}
		
		List<JqGridCol> cols = new ArrayList<>();
		
		for (String field : sqlresult.getFieldsName()) {
			JqGridColumn col = new JqGridColumn();
			col.setName(field);
			col.setLabel(field);
			cols.add(col);
		}
		return cols;
	}
	
}
