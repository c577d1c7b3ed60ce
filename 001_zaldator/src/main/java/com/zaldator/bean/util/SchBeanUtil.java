/*
 * Builds a lookup description from one row of a table and caches it under a lookup type; the
 * shorter overloads fill in an empty prefix and no suffixes.
 */
package com.zaldator.bean.util;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.util.SchUtil;

public class SchBeanUtil {

	public static void setLookupShow(boolean isFooter, String lookupType, SqlTable dataTable, int dataIndex) {
		setLookupShow(isFooter, lookupType, dataTable, dataIndex, "");
	}

	public static void setLookupShow(boolean isFooter, String lookupType, SqlTable dataTable, int dataIndex, String dataField) {
		// The dataField argument is passed on in the prefix position.
		setLookupShow(isFooter, lookupType, dataTable, dataIndex, dataField, null);
	}

	/**
	 * A null prefix becomes empty. Null suffixes select the generator overload that takes no
	 * suffixes.
	 */
	public static void setLookupShow(boolean isFooter, String lookupType, SqlTable dataTable, int dataIndex, String prefix, String[] suffixs) {
		StLookupDto dto = null;
		if(prefix == null)
			prefix = "";
		if (suffixs == null)
			dto = SchUtil.genLookupDto(isFooter, dataTable, dataIndex, prefix);
		else
			dto = SchUtil.genLookupDto(isFooter, dataTable, dataIndex, prefix, suffixs);
		StLookupLib.cacheDto(lookupType, dto);
	}

}
