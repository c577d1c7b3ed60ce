/*
 * Shows a list of rows handed in through the dialog's "result" parameter and lets the user tick
 * some of them. initialized builds an empty four-column table with createEbiTableStru, then copies
 * id, code and desc from each incoming row. On "ok", actionPerformed joins the ids of the ticked
 * rows into a comma-separated string and closes the dialog with OK. On "cancel" it closes the
 * dialog with CANCEL and no result.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "removeEBIWithoutApp")
@ViewScoped
public class RemoveEBIWithoutAppBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	private SqlTable ebiTable;

	@Override
	protected void initialized() {
		super.initialized();
		// The columns must exist before any row is added. Only id, code and desc are copied over,
		// and the "select" column is left for the page to set.
		createEbiTableStru();
		SqlTable result = (SqlTable) ((DialogController) controller).getParam("result");
		if(result != null && result.size() > 0) {
			for (int i : result) {
				int row = ebiTable.addRow();
				ebiTable.setLong(row, "id", result.getLong(i, "id"));
				ebiTable.setString(row, "code", result.getString(i, "code"));
				ebiTable.setString(row, "desc", result.getString(i, "desc"));
			}
		}


	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {

		if (vae.getActionCommand().equals("ok")) {

			// Example: if the ticked rows hold ids 5 and 9, idStr becomes "5,9". If nothing is
			// ticked, an empty string is still returned with OK status.
			String idStr = "";
			if(ebiTable != null && ebiTable.size() > 0) {
				for (int i : ebiTable) {
					if(ebiTable.getBoolean(i, "select")) {
						// A comma is added only once idStr already holds an id, so the string
						// never starts with a comma.
						if(StringLib.isNotEmpty(idStr)) {
							idStr += ",";
						}
						idStr += ebiTable.getLong(i, "id");
					}
				}
			}

			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, idStr);
		}else if(vae.getActionCommand().equals("cancel"))  {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);	
		}

	}

	public void createEbiTableStru() {

		ebiTable = new SqlTable();
		ebiTable.addField(new SqlTableField("select", Boolean.class));
		ebiTable.addField(new SqlTableField("id", Long.class));
		ebiTable.addField(new SqlTableField("code", String.class));
		ebiTable.addField(new SqlTableField("desc", String.class));

	}

	public SqlTable getEbiTable() {
		return ebiTable;
	}

	public void setEbiTable(SqlTable ebiTable) {
		this.ebiTable = ebiTable;
	}

}
