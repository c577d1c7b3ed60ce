/*
 * Edits a data source's column definitions as a table and returns them to the opener as JSON.
 * initialized parses the "columnInfo" JSON string into a SqlTable and keeps the "rowIndex"
 * parameter so it can be echoed back. While editing, validateValue rejects empty names and the
 * "--" type, valueChange resets length and decimal when the type changes, and the listener limits
 * which cells are editable and supplies the type choices. On confirm, every row is checked again.
 * Any bad names or types are reported as errors and the dialog stays open; otherwise it closes
 * with a JSON object holding rowIndex and the re-serialized table.
 */
package com.zaldator.bean.view.module.ds;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.entities.DataSourceEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="dsColumnInfo")
@ViewScoped
public class DsColumnInfoBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	private SqlTable columnInfo;
	/**
	 * Supplied by the opener and returned unchanged in the OK result next to the edited table.
	 */
	private int rowIndex;

	@Override
	public void initialized() {
		String columnStr = (String) ((DialogController) controller).getParam("columnInfo");
		rowIndex =ConvertLib.toInteger(((DialogController) controller).getParam("rowIndex"));
		if(!StringLib.isEmpty(columnStr)) {
			// A null or empty string gives an empty SqlTable with no fields or rows instead of a
			// parse attempt.
			columnInfo = JSON.parseObject(columnStr, SqlTable.class);
		} else {
			columnInfo = new SqlTable();
		}
		getTableModel("columnInfo").addListener(new ActionListener());
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		if("confirm".equals(actionCommand)) {
			// Each builder collects failing column names separated by ", "; for example, failing
			// names A then B give "A, B".
			StringBuilder invalidFieldName = new StringBuilder();
			StringBuilder invalidType = new StringBuilder();

			for(Iterator iterator = columnInfo.iterator(); iterator.hasNext();) {
				// The iterator yields row indexes, which are then used to read that row's cells.
				int i = (Integer) iterator.next();
				String columName = columnInfo.getString(i, "columnName");

				// find() succeeds if the pattern matches anywhere in the name, unless the pattern
				// itself is anchored.
				if(!DataSourceEntity.FIELD_NAME_PATTERN.matcher(columName).find()) {
					if (invalidFieldName.length() > 0) {
						invalidFieldName.append(", ");
					}
					invalidFieldName.append(columName);
				}

				// "--" is the placeholder option added first in getComboOption, meaning no type
				// has been chosen.
				if("--".equals(columnInfo.getString(i, "columnType"))) {
					if (invalidType.length() > 0) {
						invalidType.append(", ");
					}
					invalidType.append(columName);
				}
			}

			// Both messages can be posted together; returning here skips the close, so the dialog
			// stays open for correction.
			if(invalidFieldName.length() > 0 || invalidType.length() > 0) {
				if(invalidFieldName.length() > 0) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess(CawError.DS_FIELDNAMEERROR.getMess()) + " [" + invalidFieldName.toString() + "]");
				}
				if(invalidType.length() > 0) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess(CawError.DS_FIELDTYPEERROR.getMess()) + " [" + invalidType.toString() + "]");
				}
				return;
			}

			JSONObject jo = new JSONObject();
			jo.put("rowIndex", rowIndex);
			// The table is stored as a JSON string inside the object, not as a nested JSON object.
			jo.put("columnInfo", JSON.toJSONString(columnInfo));

			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, jo);
		} else if("close".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		// Only cells of the "columnInfo" table are checked here; returning false rejects the new
		// cell value, and everything else is left to the base validation.
		if("columnInfo".equals(ve.getComponent().getId())) {
			EditTable editTable = (EditTable) ve.getComponent();
			if("columnName".equals(editTable.getCellColumnName()) && StringLib.isEmpty((String) ve.getNewValue())) {
				return false;
			}

			if("columnType".equals(editTable.getCellColumnName()) && "--".equals(ve.getNewValue())) {
				return false;
			}
		}
		return super.validateValue(ve);
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		if(vce.getComponent() instanceof EditTable) {
			EditTable editTable = (EditTable) vce.getComponent();
			// The row being edited, used below to reset that row's length and decimal.
			int row = editTable.getCellRow();

			if("columnType".equals(editTable.getCellColumnName())) {
				// only varchar and numeric keep a length, only numeric keeps decimals
				if("varchar".equals(vce.getNewValue()) || "numeric".equals(vce.getNewValue())) {
					// Switching to varchar clears decimal but keeps length; switching to numeric
					// keeps both. For example, changing numeric with decimal 2 to varchar sets
					// decimal to 0.
					if(!"numeric".equals(vce.getNewValue())) {
						columnInfo.setInteger(row, "decimal", 0);
					}
				} else {
					// Any other type, including "--", zeroes both fields, so they match the rule
					// in isCellEditable.
					columnInfo.setInteger(row, "length", 0);
					columnInfo.setInteger(row, "decimal", 0);
				}
			}

		}
	}

	class ActionListener implements TableActionListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			if(columnName.equals("length")) {
				String columnType = columnInfo.getString(rowIndex, "columnType");
				if(columnType.equals("varchar") || columnType.equals("numeric")) {
					return true;
				}
				return false;
			} else if(columnName.equals("decimal")) {
				String columnType = columnInfo.getString(rowIndex, "columnType");
				if(columnType.equals("numeric")) {
					return true;
				}
				return false;
			}
			return true;
		}

		@Override
		public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
			if("columnType".equals(columnName)) {
				List<OptionItem> result = ListLib.newList();
				ComboOption option = new ComboOption();
				option.setValue("--");
				option.setLabel("--");
				result.add(option);
				result.addAll(WebUtil.getComboOptions(CawGlobal.getPattern("columnType")));
				return result;
			}
			return null;
		}

	}

	public SqlTable getColumnInfo() {
		return columnInfo;
	}

	public void setColumnInfo(SqlTable columnInfo) {
		this.columnInfo = columnInfo;
	}

}
