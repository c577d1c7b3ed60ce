/*
 * Stores and fetches per-user values through a web service, keyed by user id, the implementer's
 * getType() string and a caller key. saveData sends the value as JSON text, readData parses the
 * reply into getDataClass(), and generateKey builds composite keys for both.
 */
package com.zaldator.web.userdata;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.rfws.WsFactory;

import org.apache.http.HttpResponse;

public interface UserData {

	String getType();

	/**
	 * @return specific model that holds the data
	 */
	default Class<?> getDataClass() {
		return Object.class;
	}

	default boolean saveData(long userId, String key, Object data) {
		WsParameter param = WsLib.createWsParam("userData/save", WsType.put);
		param.addQueryParam("userId", String.valueOf(userId));
		param.addQueryParam("type", this.getType());
		param.addQueryParam("key", key);
		param.addQueryParam("data", JSON.toJSONString(data));

		HttpResponse response = WsLib.callWs(param);
		if (WsLib.isResponseOK(response)) {
			// Success needs an OK reply whose body converts to an id above zero; any other reply
			// gives false.
			long dataId = ConvertLib.toLong(WsFactory.resolveResponse(response));
			return dataId > 0;
		}
		return false;
	}

	default Object readData(long userId, String key) {
		WsParameter param = WsLib.createWsParam("userData/read", WsType.get);
		param.addQueryParam("userId", String.valueOf(userId));
		param.addQueryParam("type", this.getType());
		param.addQueryParam("key", key);

		HttpResponse response = WsLib.callWs(param);
		if (WsLib.isResponseOK(response)) {
			String dataJson = WsLib.resolveResponse(response);
			// An empty body gives null, the same as a failed call; without an override the JSON is
			// parsed as a plain Object.
			if (!StringLib.isEmpty(dataJson)) {
				return JSON.parseObject(dataJson, this.getDataClass());
			}
		}
		return null;
	}

	/**
	 * Joins the non-null keys with '#', so generateKey(5, null, "a") gives "5#a"; no keys or only
	 * nulls give an empty string.
	 */
	static String generateKey(Object... keys) {
		final StringBuilder builder = new StringBuilder();

		for (Object key : keys) {
			if (key != null) {
				if (builder.length() > 0) builder.append("#");
				builder.append(String.valueOf(key));
			}
		}

		return builder.toString();
	}

}
