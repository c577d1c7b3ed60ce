/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Data synchronisation: the stand-in has no external data sources to sync with.
 */
package com.zaldator.stubs.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.SyncDataLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.ServiceBase;

/**
 * SyncDataLocal: the logs are the rows of "syncRunningLog", "syncOperLog" and "syncDataLog" (with the
 * columns that the sync screens read); a run
 * is refused, and no data source has tables, since the stand-in registers none.
 */
@Stateless(name = "SyncDataEJB")
public class SyncDataEJB implements SyncDataLocal {

    @Override
    public SqlTable getSyncRunningLog(long syncId, String syncKey) {
        return ServiceBase.table("syncRunningLog", CoreStore.get().find("syncRunningLog", r -> r.getLongValue("syncId") == syncId
                && String.valueOf(syncKey).equals(r.getString("syncKey"))), "id", "syncId", "syncKey", "settingId", "moduleName",
                "menuCode", "status", "syncCount", "errorInfo", "logDate");
    }

    @Override
    public SqlTable getSyncOperLog(long syncId, String syncKey, long settingId, int page, int size) {
        List<com.alibaba.fastjson.JSONObject> found = CoreStore.get().find("syncOperLog", r -> r.getLongValue("syncId") == syncId
                && String.valueOf(syncKey).equals(r.getString("syncKey")) && r.getLongValue("settingId") == settingId);
        return ServiceBase.table("syncOperLog", ServiceBase.page(found, page, size),
                "id", "syncId", "syncKey", "settingId", "entityId", "operType", "info", "logDate");
    }

    @Override
    public CheckMsg runSynData(long id) {
        CheckMsg msg = new CheckMsg();
        msg.setPass(false);
        msg.setKey("noDataSource");
        msg.setInfo_desc("The stand-in core server has no external data source to sync with");
        return msg;
    }

    @Override
    public SqlTable getSyncDataLog(long id, int size) {
        List<com.alibaba.fastjson.JSONObject> found = CoreStore.get().find("syncDataLog", r -> r.getLongValue("settingId") == id);
        return ServiceBase.table("syncDataLog", found.subList(Math.max(0, found.size() - size), found.size()),
                "id", "settingId", "syncId", "syncKey", "status", "logDate");
    }

    @Override
    public List<String> getTables(long dsId) {
        return new ArrayList<>();
    }

    @Override
    public List<String> getTableCols(long dsId, String tableName) {
        return new ArrayList<>();
    }

    @Override
    public List<String> getSqlCols(long dsId, String sql) {
        return new ArrayList<>();
    }
}
