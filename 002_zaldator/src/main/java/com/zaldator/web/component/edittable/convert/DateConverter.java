/*
 * Formats date columns through a date-time converter built from each column's "format" attribute,
 * falling back to the global web date format, and from the current UI language. getJavaFormat
 * translates that display pattern into a Java one, and getMinViewMode maps a view name to a
 * numeric picker level. Edits are stored unchanged.
 */
package com.zaldator.web.component.edittable.convert;

import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.converter.CawDateTimeConverter;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.component.edittable.EditTable;

import java.util.Locale;

import javax.faces.convert.Converter;

public class DateConverter extends DefaultColumnConverter {

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		return toJSON(withRight, rowIndex, columnName, column, table, true);
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		if (!withRight) {
			if (!jsonformat) {
				return noRight;
			} else {
				return "\"" + noRight + "\"";
			}
		}

		Object value = table.getModel().getValueAt(rowIndex, columnName, column);

		// If the converter throws, the raw value's toString is sent instead.
		try {
			if (!jsonformat) {
				return getConverter(column).getAsString(FacesUtil.getContext(), table, value);
			} else {
				return "\"" + getConverter(column).getAsString(FacesUtil.getContext(), table, value) + "\"";
			}
		} catch (Exception e) {
			if (!jsonformat) {
				return value.toString();
			} else {
				return "\"" + value.toString() + "\"";
			}
		}
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
		// No parsing happens here: the received value goes to the model as is.
		table.getModel().setValueAt(jsonObject, rowIndex, columnName, column);
	}

	public static Converter getConverter(Option column) {
		CawDateTimeConverter converter = new CawDateTimeConverter();
		converter.setPattern(getJavaFormat(
				column.getAttributeValue("format", getDefaultDateFormat()).toString()));
		converter.setTimeZone(null);
		converter.setLocale(Locale.forLanguageTag(RenderUtil.getLanguage()));
		return converter;
	}

	public static String getJavaFormat(String format) {
		// Only the date part before the first space is rewritten. The second part, such as a time
		// "HH:mm", is appended untouched so its "mm" stays minutes, and any further parts are
		// dropped.
		String[] formatA = format.split(" ");
		format = formatA[0];
		format = format.replaceAll("D{2}", "EEEEE");
		format = format.replaceAll("D{1}", "EEE");
		format = format.replaceAll("M{2}", "MMMMM");
		format = format.replaceAll("M{1}", "MMM");
		// Lowercase m becomes month M, so "dd/mm/yyyy" becomes "dd/MM/yyyy".
		format = format.replace("m", "M");
		if (formatA.length > 1) {
			format += " " + formatA[1];
		}
		return format;
	}

	public static String getDefaultDateFormat() {
		GlobalSetting gs = CawGlobal.getGlobalOption();
		return gs.getWebDateFormat();
	}

	/**
	 * Returns 2 for "2", "year" or "years" and 1 for "1", "month" or "months", ignoring case.
	 * Null, empty or anything else gives 0.
	 */
	public static int getMinViewMode(String view) {
		if (view == null || view.isEmpty()) {
			return 0;
		}
		view = view.toLowerCase();
		switch (view) {
		case "2":
		case "year":
		case "years":
			return 2;
		case "1":
		case "month":
		case "months":
			return 1;
		case "0":
		case "day":
		case "days":
		default:
			return 0;
		}

	}

}
