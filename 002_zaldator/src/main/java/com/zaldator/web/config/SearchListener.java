package com.zaldator.web.config;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.search.StParameter;

/**
 * Listens to a search grid and decorates the search parameter and search data.
 * @see SearchGridModel
 */
public interface SearchListener {
	/**
	 * Called before each search; the returned parameter replaces the one passed in.
	 */
	StParameter paramDecorator(StParameter param);
	/**
	 * Called after data arrives; may change the rows and the parameter's result total.
	 */
	SqlTable dataDecorator(SqlTable data, StParameter param);

	default void dataJSONDecorator(JSONObject data, StParameter param) {

	}
}
