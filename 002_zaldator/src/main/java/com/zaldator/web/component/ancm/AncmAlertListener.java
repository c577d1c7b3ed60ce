package com.zaldator.web.component.ancm;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.sysalert.AlertEvent;
import com.zaldator.web.component.sysalert.AlertListener;

import java.io.IOException;

import javax.faces.context.ResponseWriter;
import javax.faces.event.AbortProcessingException;

import org.apache.http.HttpResponse;

public class AncmAlertListener extends AlertListener {

    @Override
    public void processAlertEvent(AlertEvent event) throws AbortProcessingException {
        // Actions not listed here are ignored. A null action throws NullPointerException.
        if (event.getAction().equals("checkUnread")) {
            checkUnread(event);
        } else if (event.getAction().equals("openView")) {
            openView();
        }
    }

    private void openView() {
        WebUtil.openFrame("ancmView");
    }

    /**
     * Answers the client poll by asking the web service for this user's unread announcements. It
     * replies with the JSON {"size": n} and ends the JSF lifecycle.
     */
    private void checkUnread(AlertEvent event) {

        AncmAlert aa = (AncmAlert)(event.getComponent());
        UserDto userInfo = CawContext.getUser();


        WsParameter param = WsLib.createWsParam("ancm/getUnreadAncm", WsType.get);
        param.addQueryParam("uId", String.valueOf(userInfo.getUid()));
        HttpResponse response = WsLib.callWs(param);

        JSONObject resultJson = new JSONObject();
        // If the service call fails or returns no table, the reply is a size of 0, not an error.
        int size = 0;
        if (WsLib.isResponseOK(response)) {
            SqlTable alertTable = WsLib.resolveResponseAsSqlTable(response);
            if (alertTable != null) {
                size = alertTable.size();
            }
        }

        resultJson.put("size", size);

        ResponseWriter resWriter = FacesUtil.getContext().getPartialViewContext().getPartialResponseWriter();
        try {
            resWriter.write(resultJson.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Ending the response here skips the later phases, so no page is rendered after the JSON.
        FacesUtil.getContext().responseComplete();
    }


}
