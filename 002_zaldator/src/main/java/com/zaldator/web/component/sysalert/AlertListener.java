package com.zaldator.web.component.sysalert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

import org.apache.http.HttpResponse;

public class AlertListener implements FacesListener {

	/**
	 * Routes by action name. An unknown action falls through to a combined sync of the read status
	 * and the dismiss status. A null action throws.
	 */
	public void processAlertEvent(AlertEvent event) throws AbortProcessingException {
		if(event.getAction().equals("onAlert")) {
			onAlert(event);
		} else if(event.getAction().equals("toggleUnread")) {
		    onToggleUnread(event);
        } else if(event.getAction().equals("click")) {
            onClick(event);
        } else {
            boolean update = false;
            SysAlert alertComponent = (SysAlert) event.getComponent();
            SysAlertItem alertItem = alertComponent.getAlertItem();
            // Sends a request only when the status posted by the client differs from the item's
            // unread flag. The item's current value is sent to the server.
            if(alertComponent.getAlertStatus() != null && !alertComponent.getAlertStatus().equals(alertItem.isUnread())) {
                boolean success = toggleUnread(alertItem, alertItem.isUnread());
                if(success) {
                    update = true;
                }
            }

            if(alertItem.isDismiss()) {
                boolean success = dismiss(alertItem);
                if(success) {
                    update = true;
                }
            }

            // The "alertUpdate" attribute on the faces context forces a refresh even when no web
            // call succeeded.
            if(update || (Boolean) FacesUtil.getContext().getAttributes().getOrDefault("alertUpdate", false)) {
                WebUtil.update(alertComponent.getFacet("icon"));
                // Refreshes only the row of this alert in the list, keyed by the alert id.
                WebUtil.partialUpdate(alertComponent.getFacet("list"), String.valueOf(alertItem.getId()));
            }
        }
	}

	private void onAlert(AlertEvent event) {
		SysAlert alertComponent = (SysAlert) event.getComponent();
		// Both the icon and the popup are refreshed so the badge count and the popup content stay
		// in step.
		FacesUtil.getAssistant().update(alertComponent.getFacet("icon").getClientId());
		FacesUtil.getAssistant().update(alertComponent.getFacet("popup").getClientId());
	}

	@SuppressWarnings("unchecked")
    private void onToggleUnread(AlertEvent event) {
        SysAlert alertComponent = (SysAlert) event.getComponent();
        SysAlertItem alertItem = alertComponent.getAlertItem();

        // No alert item in this request means there is nothing to toggle.
        if(alertItem == null)
            return;

        // The request sends the current state and the item is set to its opposite, e.g.
        // status=true marks the item as read.
        boolean status = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("status"));

        boolean success = toggleUnread(alertItem, !status);
        if(success) {
            WebUtil.update(alertComponent.getFacet("icon"));
            WebUtil.partialUpdate(alertComponent.getFacet("list"), String.valueOf(alertItem.getId()));
        }
    }

    private void onClick(AlertEvent event) {
        SysAlert alertComponent = (SysAlert) event.getComponent();
        SysAlertItem alertItem = alertComponent.getAlertItem();

        boolean update = false;
        // Unboxes directly, so a null alert status throws here. When the status is true, a click
        // marks the item as read.
        if(alertComponent.getAlertStatus()) {
            boolean success = toggleUnread(alertItem, false);
            if(success) {
                update = true;
            }
        }

        if(alertItem.isDismiss()) {
            boolean success = dismiss(alertItem);
            if(success) {
                update = true;
            }
        }

        if(update || (Boolean) FacesUtil.getContext().getAttributes().getOrDefault("alertUpdate", false)) {
            WebUtil.update(alertComponent.getFacet("icon"));
        }
    }

    /**
     * The local flag is changed only after the server confirms, so a failed call leaves the item
     * unchanged.
     */
    private boolean toggleUnread(SysAlertItem alertItem, boolean status) {
        WsParameter param = WsLib.createWsParam("sysAlert/updateStatus", WsType.post);
        param.addQueryParam("uid", String.valueOf(alertItem.getRecipientUid()));
        param.addQueryParam("alertId", String.valueOf(alertItem.getId()));
        param.addQueryParam("unread", String.valueOf(status));
        HttpResponse response = WsLib.callWs(param);
        if(WsLib.isResponseOK(response)) {
            alertItem.setUnread(status);
            return true;
        }
        return false;
    }

    private boolean dismiss(SysAlertItem alertItem) {
        WsParameter param = WsLib.createWsParam("sysAlert/delete", WsType.post);
        param.addQueryParam("uid", String.valueOf(alertItem.getRecipientUid()));
        param.addQueryParam("alertId", String.valueOf(alertItem.getId()));
        HttpResponse response = WsLib.callWs(param);
        if(WsLib.isResponseOK(response)) {
            // Marks the item as dismissed locally only on success.
            alertItem.setDismiss(true);
            return true;
        }
        return false;
    }
}
