/*
 * Turns a stored alert's type name and JSON text into an alert object. The static block fills a
 * fixed table from type name to class once, and afterwards it is only read. createSysAlert looks
 * up the class, then either instantiates it or parses the JSON into it, and finally stamps the
 * type and render type on the result.
 */
package com.zaldator.core.share.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.sysalert.AncmAlert;
import com.zaldator.core.share.sysalert.BpmAlertObj;
import com.zaldator.core.share.sysalert.EbiAlert;
import com.zaldator.core.share.sysalert.LoginDevRegAlert;
import com.zaldator.core.share.sysalert.MessageAlert;
import com.zaldator.core.share.sysalert.NoticeAlert;
import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.logging.CawLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the alert objects of stored system alerts: the alert type names the class, the JSON data
 * fills it.
 */
public class SysAlertUtil {

    /**
     * A plain HashMap is enough here: it is written only during class initialisation, which
     * completes before any other thread can read it.
     */
    private static final Map<String, Class<? extends SysAlertObj>> TYPES = new HashMap<>();

    static {
        TYPES.put("com.zaldator.alert.ancmalert", AncmAlert.class);
        TYPES.put("com.zaldator.alert.notice", NoticeAlert.class);
        TYPES.put("com.zaldator.alert.bpm", BpmAlertObj.class);
        TYPES.put("com.zaldator.alert.ebi", EbiAlert.class);
        TYPES.put("com.zaldator.alert.logindevreg", LoginDevRegAlert.class);
        TYPES.put("com.zaldator.alert.message", MessageAlert.class);
        // Several type names share MessageAlert; the alert type that createSysAlert stores on the
        // object keeps them apart.
        TYPES.put("com.zaldator.alert.backup", MessageAlert.class);
        TYPES.put("com.zaldator.alert.password", MessageAlert.class);
        TYPES.put("com.zaldator.alert.memory", MessageAlert.class);
    }

    /** The alert of the type, filled from the JSON data (when given); null for an unknown type. */
    public static SysAlertObj createSysAlert(String alertType, String jsonData, String renderType) {
        Class<? extends SysAlertObj> cls = TYPES.get(alertType);
        if (cls == null) {
            return null;
        }
        SysAlertObj alert;
        try {
            alert = StringLib.isEmptyStr(jsonData) ? cls.newInstance() : JSON.parseObject(jsonData, cls);
        } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
            CawLog.error("cannot read the " + alertType + " alert: " + e);
            return null;
        }
        alert.setAlertType(alertType);
        // Without a render type the alert renders as its own type; for example
        // "com.zaldator.alert.backup" renders as that same name.
        alert.setRenderType(StringLib.isEmpty(renderType) ? alertType : renderType);
        return alert;
    }
}
