/*
 * Converts between model cell values and their text or JSON form, and subclasses share it through
 * convertJSON and convertObject. toJSON reads the cell and the model's declared column class and
 * lets convertJSON pick quoting and encoding. toObject coerces incoming values to that class with
 * the private number and boolean helpers, which turn NaN or infinite results into zero.
 */
package com.zaldator.web.component.edittable.convert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.ColumnConverter;

public class DefaultColumnConverter implements ColumnConverter {
	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		return toJSON(withRight, rowIndex, columnName, column, table, true);
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		return convertJSON(table.getModel().getValueAt(rowIndex, columnName, column),
				table.getModel().getClass(columnName), jsonformat, withRight);
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
		table.getModel().setValueAt(convertObject(jsonObject, table.getModel().getClass(columnName)), rowIndex,
				columnName, column);
	}

	/**
	 * Primitive double, int, boolean and long are coerced. Other primitives fall through and, not
	 * being Number or Boolean classes, come back unchanged. Integer and Long wrappers get whole
	 * numbers and every other Number subclass gets a double, so a BigDecimal column receives a
	 * Double.
	 */
	public static Object convertObject(Object obj, Class<?> columnClass) {
		// primitive
		if (columnClass.isPrimitive()) {
			if (columnClass.equals(double.class)) {
				return toDouble(obj);
			}
			if (columnClass.equals(int.class)) {
				return toInt(obj);
			}
			if (columnClass.equals(boolean.class)) {
				return toBoolean(obj);
			}
			if (columnClass.equals(long.class)) {
				return toLong(obj);
			}
		}
		// wrapper
		if (Number.class.isAssignableFrom(columnClass)) {
			if (Integer.class.isAssignableFrom(columnClass)) {
				return toInt(obj);
			}
			if (Long.class.isAssignableFrom(columnClass)) {
				return toLong(obj);
			}
			return toDouble(obj);
		}
		if (Boolean.class.isAssignableFrom(columnClass)) {
			return toBoolean(obj);
		}
		if (String.class.isAssignableFrom(columnClass)) {
			return ConvertLib.toString(obj);
		}
		return obj;
	}

	protected String convertJSON(Object obj, Class<?> columnClass, boolean jsonFormat, boolean withRight) {
		// Null gives an empty string. This is checked before the right test, so a null cell never
		// shows the no-right placeholder.
		if (obj == null) {
			if (!jsonFormat) {
				return "";
			}
			return "\"\"";
		}
		if (!withRight) {
			obj = ColumnConverter.noRight;
			if (!jsonFormat) {
				return encode(ConvertLib.toString(obj));
			} else {
				return "\"" + encodeHtml(ConvertLib.toString(obj)) + "\"";
			}
		}
		// With no declared class the runtime type decides: numbers and booleans go out bare, and
		// anything else goes out as encoded text.
		if (columnClass == null) {
			if (Number.class.isInstance(obj)) {
				return obj + "";
			}
			if (Boolean.class.isInstance(obj)) {
				return ConvertLib.toString(obj);
			}
			if (!jsonFormat) {
				return encode(ConvertLib.toString(obj));
			} else {
				return "\"" + encodeHtml(ConvertLib.toString(obj)) + "\"";
			}
		}
		// Primitives and booleans are written bare because they form valid JSON literals.
		if (columnClass.isPrimitive() || Boolean.class.isAssignableFrom(columnClass)) {
			return ConvertLib.toString(obj);
		} else if (Number.class.isAssignableFrom(columnClass)) {
			// Numbers are normalized to the column type first, so an Integer column holding the
			// text "1,234" is sent as 1234. Number types other than Double, Integer and Long keep
			// their own toString.
			return toNumber(obj, columnClass) + "";
		} else {
			if (!jsonFormat) {
				return encode(ConvertLib.toString(obj));
			} else {
				return "\"" + encodeHtml(ConvertLib.toString(obj)) + "\"";
			}
		}
	}

	private static Object toNumber(Object obj, Class<?> columnClass) {
		if (Double.class.isAssignableFrom(columnClass)) {
			return toDouble(obj);
		} else if (Integer.class.isAssignableFrom(columnClass)) {
			return toInt(obj);
		} else if (Long.class.isAssignableFrom(columnClass)) {
			return toLong(obj);
		} else {
			return obj;
		}
	}

	private static long toLong(Object obj) {
		long retValue = 0;
		if (obj instanceof Number) {
			retValue = ((Number) obj).longValue();
		} else if (obj instanceof String) {
			retValue = ConvertLib.toLong(obj);
		}
		if (Double.isNaN(retValue) || Double.isInfinite(retValue)) {
			retValue = 0;
		}
		return retValue;
	}

	private static double toDouble(Object obj) {
		// Anything that is neither Number nor String, including null, yields 0.0.
		double retValue = 0.0;
		if (obj instanceof Number) {
			retValue = ((Number) obj).doubleValue();
		} else if (obj instanceof String) {
			// Thousands separators are removed before parsing, so "1,234.5" becomes 1234.5.
			retValue = ConvertLib.toDouble(((String) obj).replace(",", ""));
		}
		if (Double.isNaN(retValue) || Double.isInfinite(retValue)) {
			retValue = 0.0;
		}
		return retValue;
	}

	private static int toInt(Object obj) {
		int retValue = 0;
		if (obj instanceof Number) {
			// Number.intValue truncates, so 3.9 becomes 3.
			retValue = ((Number) obj).intValue();
		} else if (obj instanceof String) {
			retValue = ConvertLib.toInteger(((String) obj).replace(",", ""));
		}
		if (Double.isNaN(retValue) || Double.isInfinite(retValue)) {
			retValue = 0;
		}
		return retValue;
	}

	private static boolean toBoolean(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof Boolean) {
			return (boolean) obj;
		} else if (obj instanceof String) {
			return ConvertLib.toBoolean(obj);
		}
		// Types other than Boolean and String count as false.
		return false;
	}
}
