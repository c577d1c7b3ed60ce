/*
 * Loads one system alert, identified by the alertId request parameter, while the controller is
 * being built. The constructor reads the id. initAlertData then posts the current user's uid and
 * the id to sysAlert/getAlert and turns the first result row into a SysAlertObj. That object is
 * wrapped, with the row's date, sender and flags, in a SysAlertItem published to the view data as
 * alertItem. If the id is not positive, the response is not OK, the table is empty or no alert
 * object is built, alertItem stays null and nothing is put into the view.
 */
package com.zaldator.bean.view;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.core.share.util.SysAlertUtil;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.Date;

import org.apache.http.HttpResponse;

public class AlertViewController extends ViewControllerImpl {

    private static final long serialVersionUID = 2018757803861483496L;

    private long alertId;
    /**
     * transient, so it is not serialized with the controller; a deserialized controller returns
     * null from getAlertItem.
     */
    private transient SysAlertItem alertItem;

    public AlertViewController(ViewData viewData) {
        // Loading happens only if this converts to a positive number; see the check in
        // initAlertData.
        alertId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("alertId"));
        initAlertData(viewData);
    }

    private void initAlertData(ViewData viewData) {
        if (alertId > 0) {
            UserDto userInfo = CawContext.getUser();
            WsParameter param = WsLib.createWsParam("sysAlert/getAlert", WsType.post);
            param.addQueryParam("uid", String.valueOf(userInfo.getUid()));
            param.addQueryParam("alertId", String.valueOf(alertId));
            HttpResponse response = WsLib.callWs(param);

            if (WsLib.isResponseOK(response)) {
                SqlTable alertTable = WsLib.resolveResponseAsSqlTable(response);
                // Only row 1 of the table is read below; any further rows are ignored.
                if (alertTable == null || alertTable.size() == 0) return;
                SysAlertObj alertObj = SysAlertUtil.createSysAlert(
                        alertTable.getString(1, "alertType"),
                        alertTable.getString(1, "jsonData"),
                        alertTable.getString(1, "renderType"));

                if (alertObj == null) return;
                alertItem = new SysAlertItem();
                // The row id goes onto the alert object itself, while the remaining columns fill
                // the item.
                alertObj.setId(alertTable.getLong(1, "id"));
                alertItem.setAlertObj(alertObj);
                alertItem.setCreateDate((Date) alertTable.getObject(1, "createDate"));
                alertItem.setSenderUid(alertTable.getLong(1, "createUid"));
                alertItem.setDismiss(alertTable.getBoolean(1, "dismiss"));
                alertItem.setUnread(alertTable.getBoolean(1, "unread"));
                alertItem.setOld(alertTable.getBoolean(1, "old"));
                // Published under alertItem for the page, and also kept in the field for
                // getAlertItem.
                viewData.putVariable("alertItem", alertItem);
            }
        }
    }

    public long getAlertId() {
        return alertId;
    }

    public SysAlertItem getAlertItem() {
        return alertItem;
    }
}
