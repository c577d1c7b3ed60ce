package com.zaldator.core.share.guard;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.logging.CawLog;
import com.zaldator.web.rfws.WsType;

import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Fills the field lists of the guard settings (data guard, EBI guard, field rights), which the
 * core server derives from the modules' data dictionaries: POST moduleGuard/{kind} with the record
 * as the body answers the record with its tables filled; kind is dataGuardSkipField, ebiGuardField,
 * fgRightSetting or moduleGuardField.
 */
public class ModuleGuardLib {

    public static void initDataGuardSkipFieldTable(SqlEntity entity) {
        fill("dataGuardSkipField", entity);
    }

    public static void initEbiGuardField(SqlEntity entity) {
        fill("ebiGuardField", entity);
    }

    public static void initFgRightSettingData(SqlEntity entity) {
        fill("fgRightSetting", entity);
    }

    public static void initModuleGuardField(SqlEntity entity) {
        fill("moduleGuardField", entity);
    }

    /** Replaces the record's tables by the ones the server filled; a failure leaves them as they were. */
    private static void fill(String kind, SqlEntity entity) {
        // A null record is ignored and no call is made.
        if (entity == null) {
            return;
        }
        WsParameter param = WsLib.createWsParam("moduleGuard/" + kind, WsType.post);
        // The record itself goes as the body, and the server answers with the same record filled.
        param.setSendEntity(entity);
        HttpResponse response = WsLib.callWs(param);
        // A non-OK response and an unreadable body are treated alike: both are logged and leave
        // the record unchanged.
        SqlEntity filled = WsLib.isResponseOK(response) ? WsLib.resolveResponseAsEntity(response) : null;
        if (filled == null) {
            CawLog.error("guard fields (" + kind + ") not filled");
            return;
        }
        // The main data is replaced only when the server sent some.
        if (filled.getMainData() != null) {
            entity.setMainData(filled.getMainData());
        }
        // Sub-tables the server returned overwrite those of the same name. Those it did not return
        // stay in place.
        for (Map.Entry<String, SqlTable> table : filled.getSubDatas().entrySet()) {
            entity.getSubDatas().put(table.getKey(), table.getValue());
        }
    }
}
