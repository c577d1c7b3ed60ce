/*
 * Backs a dialog that lists an entity's revisions so the user can pick one to compare. initialized
 * takes the revision table from the oldVersions dialog parameter, or else fetches it from the
 * entity/getOldVersionList service for the module and id. It also marks the latest row and records
 * three controller variables: the module's isUseBe flag, the latest revision number, and the row
 * to disable. The table is wrapped in TableData with a listener that locks the compare cell of the
 * disabled row. A compare action returns the chosen row's revision, modifier and date through
 * closeDialog.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "versionCompare")
@ViewScoped
public class VersionCompareBean extends ViewBean {

	private static final long serialVersionUID = 8005308665039232750L;

	private TableData tableData;
	/**
	 * Revision rows, indexed from 1 as the loops use them. The latest row's iRev text is replaced
	 * by a localized label, so its real number survives only in the latestIRev variable.
	 */
	private SqlTable oldVersions;

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	@Override
	public void initialized() {
		DialogController dController = (DialogController) controller;
		String moduleName = (String) dController.getParam("moduleName");
		Module module = CawGlobal.getModule(moduleName);
		// useBe is false both when the module is unknown and when the module does not use it.
		if (module != null) {
			if (module.isUseBe()) {
				controller.setVariable("useBe", true);
			} else {
				controller.setVariable("useBe", false);
			}
		} else {
			controller.setVariable("useBe", false);
		}

		// A table passed by the opener takes precedence, and the service is called only without
		// one. A failed response leaves oldVersions null, so it becomes the empty table below.
		if (((DialogController) controller).getParam("oldVersions") != null) {
			oldVersions = (SqlTable) ((DialogController) controller).getParam("oldVersions");
		} else {
			RestfulWs ws = WsFactory.createWS("entity/getOldVersionList/" + moduleName, WsType.get);
			ws.addQueryParam("id", ConvertLib.toString(dController.getParam("id")));
			HttpResponse resp = ws.sendRequest();
			if (WsFactory.isResponseOK(resp)) {
				String jsonString = WsFactory.resolveResponse(resp);
				oldVersions = JSON.parseObject(jsonString, SqlTable.class);
			}
		}
		if (oldVersions != null) {
			int latestIRev = -1;
			// Only the first row flagged latest is handled: its iRev is saved as an int and as a
			// controller variable, then overwritten with the display label.
			for (int i : oldVersions) {
				if (ConvertLib.toBoolean(oldVersions.getValue(i, "latest"))) {
					latestIRev = ConvertLib.toInteger(oldVersions.getString(i, "iRev"));
					controller.setVariable("latestIRev", oldVersions.getString(i, "iRev"));
					oldVersions.setString(i, "iRev", CawGlobal.getMess("core.latestVersion"));
					break;
				}
			}

			// When the dialog opens on an older revision, for example iRev 3 with latest 5, the
			// row whose intIRev is 3 becomes disabledIndex so it cannot be compared with itself.
			// When iRev equals the latest, or either value is not positive, no row is disabled.
			int iRev = (int) dController.getParam("iRev");
			if (latestIRev > 0 && iRev > 0 && iRev != latestIRev) {
				for (int i : oldVersions) {
					if (iRev == oldVersions.getInteger(i, "intIRev")) {
						controller.setVariable("disabledIndex", i);
						break;
					}
				}
			}
		} else {
			oldVersions = new SqlTable();
		}
		// The table is built from the empty table too, so the page always has a model.
		tableData = new TableData(oldVersions);
		tableData.addListener(new ActionListener());
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();

		if (StringLib.isEqual("compare", actionCommand)) {
			EditTable eTable = (EditTable) vae.getComponent();
			EditTableModel tableModel = (EditTableModel) eTable.getModel();
			// Maps the clicked cell's row id to the matching row index in oldVersions.
			int rowIndex = tableModel.getRowIndex(eTable.getCellRowid());
			JSONObject returnObj = new JSONObject();
			// On the latest row the iRev column holds the label, so the number is taken from
			// latestIRev instead.
			if (ConvertLib.toBoolean(oldVersions.getValue(rowIndex, "latest"))) {
				returnObj.put("iRev", controller.getVariable("latestIRev"));
			} else {
				returnObj.put("iRev", oldVersions.getString(rowIndex, "iRev"));
			}
			returnObj.put("modifyUser", oldVersions.getString(rowIndex, "lastModifyUser"));
			returnObj.put("modifyDate", oldVersions.getValue(rowIndex, "lastModifyDate"));
			returnObj.put("latestIRev", controller.getVariable("latestIRev"));
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, returnObj);
		} else if ("langChanged".equals(actionCommand)) {
			// After a language switch the label on the latest row is localized again; the stored
			// latestIRev number is not touched.
			for (int i = 1; i <= oldVersions.size(); i++) {
				if (ConvertLib.toBoolean(oldVersions.getValue(i, "latest"))) {
					oldVersions.setString(i, "iRev", CawGlobal.getMess("core.latestVersion"));
					break;
				}
			}
		}

	}

	/**
	 * Reads disabledIndex from the enclosing bean's controller on each call, and is Serializable
	 * because the TableData of this view-scoped bean holds it.
	 */
	class ActionListener implements TableActionListener, Serializable {

		private static final long serialVersionUID = -7574795085013654898L;

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {

			if (controller.getVariable("disabledIndex") != null) {
				// Only the compare column of the oldVersions table at that index is locked; every
				// other cell stays editable.
				if ("oldVersions".equals(tableName) && "compare".equals(columnName)
						&& rowIndex == (int) controller.getVariable("disabledIndex")) {
					return false;
				}
			}

			return true;
		}
	}
}
