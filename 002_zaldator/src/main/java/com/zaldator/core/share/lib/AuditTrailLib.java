package com.zaldator.core.share.lib;

import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.logging.CawLog;
import com.zaldator.web.rfws.WsType;

import java.util.List;

import org.apache.http.HttpResponse;

/**
 * Records what users did (POST auditTrail/add with the list as the body).
 */
public class AuditTrailLib {

    /** Sends the entries; a failure is logged, not thrown, so the user's action stands. */
    public static boolean addAuditTrail(List<AuditTrailData> trails) {
        // Nothing to send counts as success, and no request is made.
        if (trails == null || trails.isEmpty()) {
            return true;
        }
        WsParameter param = WsLib.createWsParam("auditTrail/add", WsType.post);
        param.setSendEntity(trails);
        HttpResponse response = WsLib.callWs(param);
        // The error text comes from the response's error-description header. The false result lets
        // a caller react without an exception.
        if (!WsLib.isResponseOK(response)) {
            CawLog.error("audit trail not recorded: " + WsLib.resolveResponseHeader(response, WsLib.HEADER_ERROR_DESC));
            return false;
        }
        return true;
    }
}
