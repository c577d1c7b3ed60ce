/*
 * Reads, saves, creates and deletes rows of a named SQL table through the sqlTableData web
 * services. The table name and the fastjson text of SqlTable data go as query parameters. A read
 * returns a SqlTable or null. save and delete return null on success or the service's CheckMsg
 * list on failure, while create returns a number.
 */
package com.zaldator.bean.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.rfws.WsFactory;

import java.util.List;

import org.apache.http.HttpResponse;

public class SqlTableDataUtil {

    public static SqlTable read(final String table, final long id, final String simpleCond) {
        return read(table, id, simpleCond, null);
    }

    /**
     * The fields list is sent as a JSON array only when it is given, so null leaves that parameter
     * out. Returns null both when the call fails and when the body is empty.
     */
    public static SqlTable read(final String table, final long id, final String simpleCond, final List<String> fields) {
        final WsParameter p = WsLib.createWsParam("sqlTableData/read", WsType.get);
        p.addQueryParam("table", table);
        p.addQueryParam("dataId", String.valueOf(id));
        p.addQueryParam("simpleCond", simpleCond);
        if (fields != null) p.addQueryParam("fields", JSON.toJSONString(fields));

        HttpResponse response = WsLib.callWs(p);

        if (WsLib.isResponseOK(response)) {
            String dataJson = WsFactory.resolveResponse(response);
            if (!StringLib.isEmpty(dataJson)) {
                return JSON.parseObject(dataJson, SqlTable.class);
            }
        }

        return null;
    }

    public static List<CheckMsg> save(final String table, final SqlTable data) {
        final WsParameter p = WsLib.createWsParam("sqlTableData/save", WsType.put);
        p.addQueryParam("table", table);
        // The whole SqlTable is serialized into a query parameter rather than sent as a request
        // body.
        p.addQueryParam("sqlTable", JSON.toJSONString(data));

        HttpResponse response = WsLib.callWs(p);
        if (!WsLib.isResponseOK(response)) {
            return WsLib.getError(response);
        }

        return null;
    }

    /**
     * Returns the number parsed from the response on success and -99 on failure, so callers must
     * check for -99 before using the result as an id.
     */
    public static long create(final String table, final SqlTable data) {
        final WsParameter p = WsLib.createWsParam("sqlTableData/create", WsType.put);
        p.addQueryParam("table", table);
        p.addQueryParam("sqlTable", JSON.toJSONString(data));

        HttpResponse response = WsLib.callWs(p);
        if (WsLib.isResponseOK(response)) {
            return ConvertLib.toLong(WsLib.resolveResponse(response));
        }

        return -99;
    }

    public static List<CheckMsg> delete(String table, long id) {
        final WsParameter p = WsLib.createWsParam("sqlTableData/delete", WsType.delete);
        p.addQueryParam("table", table);
        p.addQueryParam("dataId", ConvertLib.toString(Long.valueOf(id)));

        HttpResponse response = WsLib.callWs(p);
        if (WsLib.isResponseOK(response)) {
            return null;
        } else {
            return WsLib.getError(response);
        }
    }
}
