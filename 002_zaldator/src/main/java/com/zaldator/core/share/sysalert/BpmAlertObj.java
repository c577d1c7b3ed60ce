package com.zaldator.core.share.sysalert;

import java.util.HashMap;
import java.util.Map;

/**
 * An alert of the workflow; its data (module, wfInsId, atvtyId, rId, changenoteCode, beId,
 * viewCode ...) tells which task or record it is about.
 */
public class BpmAlertObj extends SysAlertObj {

    private static final long serialVersionUID = 1L;

    private String message;
    private Map<String, String> datas = new HashMap<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, String> datas) {
        // A null argument becomes a new empty map, so getDatas() never returns null.
        this.datas = datas == null ? new HashMap<String, String>() : datas;
    }

    @Override
    public String getMessageText() {
        return message;
    }
}
