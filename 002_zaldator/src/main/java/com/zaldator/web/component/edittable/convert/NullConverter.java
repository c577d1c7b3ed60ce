/*
 * Always renders an empty value for the cell and discards any edit.
 */
package com.zaldator.web.component.edittable.convert;

import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.ColumnConverter;

public class NullConverter implements ColumnConverter {

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		// Unlike the six-argument form, this always returns the quoted empty JSON string.
		return "\"\"";
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		if (!jsonformat) {
			return "";
		} else {
			return "\"\"";
		}
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
	}

}
