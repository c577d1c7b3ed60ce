/*
 * Shows a column's value as a message key resolved through CawGlobal.getMess. The column is
 * read-only because toObject ignores edits.
 */
package com.zaldator.web.component.edittable.convert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.ColumnConverter;

public class MessColumnConverter implements ColumnConverter {

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		return toJSON(withRight, rowIndex, columnName, column, table, true);
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		// With no right, the placeholder is returned and the key is not resolved.
		if (!withRight) {
			if (!jsonformat) {
				return noRight;
			} else {
				return "\"" + noRight + "\"";
			}
		}
		Object value = table.getModel().getValueAt(rowIndex, columnName, column);
		String retValue = CawGlobal.getMess(ConvertLib.toString(value));
		if (!jsonformat) {
			return retValue;
		} else {
			// Only the JSON form is encoded; the plain form returns the resolved text as is.
			return "\"" + encodeHtml(retValue) + "\"";
		}
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
		// disable editable
	}

}
