/*
 * Shows a column as a checkbox state and writes edits back in the column's own storage type, so
 * numeric, text and boolean model columns can all drive one checkbox. toJSON reads the cell value
 * and the model's declared class to pick a rule. toObject uses the same class to convert the
 * incoming state back.
 */
package com.zaldator.web.component.edittable.convert;

import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;

public class CheckboxConverter extends DefaultColumnConverter {

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		return toJSON(withRight, rowIndex, columnName, column, table, true);
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		// Without right, the placeholder text replaces the value and is quoted only in JSON mode.
		// Checked states below are always bare true/false.
		if (!withRight) {
			if (!jsonformat) {
				return noRight;
			} else {
				return "\"" + noRight + "\"";
			}
		}

		Object obj = table.getModel().getValueAt(rowIndex, columnName, column);
		Class<?> columnClass = table.getModel().getClass(columnName);

		// Numeric columns count as checked only when the value equals 1, so 1 and 1.0 give true
		// while 2 or null give false.
		if (Number.class.isAssignableFrom(columnClass)) {
			return String.valueOf(obj instanceof Number && ((Number) obj).doubleValue() == 1);
		}
		if (String.class.isAssignableFrom(columnClass)) {
			// Case-insensitive "true" is checked; any other text, or null, gives false.
			return Boolean.valueOf((String) obj).toString();
		}

		return String.valueOf(Boolean.TRUE.equals(obj));
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
		Class<?> columnClass = table.getModel().getClass(columnName);
		if (Number.class.isAssignableFrom(columnClass)) {
			// Numeric columns expect a Boolean here and store 1 for true and 0 for false.
			table.getModel().setValueAt(Boolean.valueOf((Boolean) jsonObject) ? 1 : 0, rowIndex, columnName, column);
		} else if (String.class.isAssignableFrom(columnClass)) {
			table.getModel().setValueAt((jsonObject.toString()), rowIndex, columnName, column);
		} else {
			table.getModel().setValueAt(jsonObject, rowIndex, columnName, column);
		}
	}

}
