/*
 * Sends a column's text without HTML encoding and only escapes it into a JSON string literal in
 * JSON mode. Edits are stored unchanged.
 */
package com.zaldator.web.component.edittable.convert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.ColumnConverter;

public class HtmlConverter implements ColumnConverter {

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		return toJSON(withRight, rowIndex, columnName, column, table, true);
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		String value = ConvertLib.toString(table.getModel().getValueAt(rowIndex, columnName, column));
		// Values containing a double quote are logged with the table name and row. The check runs
		// on the real value, before any no-right replacement.
		if (value.contains("\"")) {
			CawLog.error("EditTable(tableName:" + table.getTableName() + ";rowIndex:" + rowIndex + "):" + value);
		}
		if (!withRight) {
			value = ColumnConverter.noRight;
		}
		if (!jsonformat) {
			return value;
		} else {
			// Backslashes are escaped before quotes so the backslashes added for quotes are not
			// doubled: a"b\ becomes "a\"b\\".
			return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
		table.getModel().setValueAt(jsonObject, rowIndex, columnName, column);
	}

}
