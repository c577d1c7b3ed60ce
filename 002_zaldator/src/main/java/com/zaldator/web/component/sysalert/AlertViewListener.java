/*
 * Handles AlertEvents raised on a SysAlertView by dispatching on the action string to paging,
 * selection, read-status or delete handlers. Each handler works on the component's current alert
 * item and, where the server must change, posts to the sysAlert web service with the recipient uid
 * and the alert id. Only after a successful response does it re-render parts of the component and
 * run client script that refreshes top.sysAlert.controller.
 */
package com.zaldator.web.component.sysalert;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.List;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

import org.apache.http.HttpResponse;

public class AlertViewListener implements FacesListener {

	public void processAlertEvent(AlertEvent event) throws AbortProcessingException {
        // Actions are compared in this order. Every action beginning with "page", including
        // "pageChange", goes to onPageChange, and an unknown action does nothing.
        if (event.getAction().equals("toggleUnread")) {
            onToggleUnread(event);
        } else if (event.getAction().equals("click")) {
            onClick(event);
        }  else if (event.getAction().equals("toggleSelect")) {
            onToggleSelect(event);
        } else if (event.getAction().equals("toggleSelectAll")) {
            onToggleSelectAll(event);
        } else if (event.getAction().startsWith("page")) {
            onPageChange(event);
        } else if (event.getAction().equals("delete")) {
            onDelete(event);
        }
	}

	/**
	 * Works the new page number out from the current one. From page 3, "page-pre" gives 2 and
	 * "page-next" gives 4. No bound is applied here, so the result goes to setPageNo as is, and
	 * any other "page" action leaves the number unchanged but still re-renders the component.
	 */
	private void onPageChange(AlertEvent event) {
		SysAlertView alertComponent = (SysAlertView) event.getComponent();
        int pageNo = alertComponent.getPageNo();
        int maxPage = alertComponent.getPageCount();

        if (event.getAction().equals("page-first")) {
            pageNo = 1;
        } else if (event.getAction().equals("page-last")) {
            pageNo = maxPage;
        } else if (event.getAction().equals("page-pre")) {
            pageNo--;
        } else if(event.getAction().equals("page-next")) {
            pageNo++;
        } else if(event.getAction().equals("pageChange")) {
            // "pageChange" takes the target page from the request parameter "page".
            pageNo = ConvertLib.toInteger(FacesUtil.getRequestParamMap().get("page"));
        }
        alertComponent.setPageNo(pageNo);
        WebUtil.update(alertComponent);
	}

	private void onDelete(AlertEvent event) {
        SysAlertView alertComponent = (SysAlertView) event.getComponent();
        SysAlertItem alertItem = alertComponent.getAlertItem();

        // Without a current item there is nothing to delete, so no call is made.
        if(alertItem == null)
            return;

        WsParameter param = WsLib.createWsParam("sysAlert/delete", WsType.post);
        param.addQueryParam("uid", String.valueOf(alertItem.getRecipientUid()));
        param.addQueryParam("alertId", String.valueOf(alertItem.getId()));
        HttpResponse response = WsLib.callWs(param);
        // Re-rendering and the refresh script run only when the service reports success.
        if(WsLib.isResponseOK(response)) {
            WebUtil.update(alertComponent);
            FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
        }
    }

    private void onToggleUnread(AlertEvent event) {
        SysAlertView alertComponent = (SysAlertView) event.getComponent();
        SysAlertItem alertItem = alertComponent.getAlertItem();

        if (alertItem == null)
            return;

        // The "status" parameter is the item's current unread state, and it is inverted before
        // sending, so an unread item (true) is sent unread=false.
        boolean status = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("status"));
        boolean success = toggleUnread(alertItem, !status);
        if (success) {
            // Only the list row keyed by this alert id is re-rendered.
            WebUtil.partialUpdate(alertComponent.getFacet("list"), String.valueOf(alertItem.getId()));
            FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
        }
    }

    @SuppressWarnings("unchecked")
    private void onToggleSelect(AlertEvent event) {
        SysAlertView alertComponent = (SysAlertView) event.getComponent();
        SysAlertItem alertItem = alertComponent.getAlertItem();

        if (alertItem == null)
            return;

        // The "selected" parameter is the current state, and negating it gives the new state: an
        // unselected item becomes selected.
        boolean status = !ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("selected"));

        if (status) {
            alertComponent.addSelectedItem(alertItem.getId());
        } else {
            alertComponent.removeSelectedItem(alertItem.getId());
        }

        WebUtil.partialUpdate(alertComponent.getFacet("list"), String.valueOf(alertItem.getId()));
    }

    @SuppressWarnings("unchecked")
    private void onToggleSelectAll(AlertEvent event) {
        SysAlertView alertComponent = (SysAlertView) event.getComponent();

        boolean status = !ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("selected"));
        // "selectedIds" is a JSON array of ids; for example, "[3,7]" gives the ids 3 and 7.
        List<Long> ids = JSON.parseArray(FacesUtil.getRequestParamMap().get("selectedIds"), Long.class);
        // The reset runs before the ids are added or removed.
        alertComponent.resetSelectedItem();
        if (status) {
            for (Long id : ids)
                alertComponent.addSelectedItem(id);
        } else {
            for (Long id : ids)
                alertComponent.removeSelectedItem(id);
        }

        // The client receives the new state as a literal true or false.
        FacesUtil.getAssistant().execute("window.alertView.toggleAll(" + status + ");");
    }

    @SuppressWarnings("unchecked")
    private void onClick(AlertEvent event) {
        SysAlertView alertComponent = (SysAlertView) event.getComponent();
        SysAlertItem alertItem = alertComponent.getAlertItem();

        // A click always marks the item as read. Only on success does it become the active item
        // and get its page facet and list row re-rendered.
        boolean success = toggleUnread(alertItem, false);
        if (success) {
            alertComponent.setActiveItem(alertItem.getId());
            WebUtil.update(alertComponent.getFacet("page"));
            WebUtil.partialUpdate(alertComponent.getFacet("list"), String.valueOf(alertItem.getId()));
            FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
        }
    }

    /**
     * Posts the new unread flag. The local item is changed only after an OK response, so it keeps
     * the server's value when the call fails, and the false result tells callers to skip
     * re-rendering.
     */
    private boolean toggleUnread(SysAlertItem alertItem, boolean status) {
        WsParameter param = WsLib.createWsParam("sysAlert/updateStatus", WsType.post);
        param.addQueryParam("uid", String.valueOf(alertItem.getRecipientUid()));
        param.addQueryParam("alertId", String.valueOf(alertItem.getId()));
        param.addQueryParam("unread", String.valueOf(status));
        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            alertItem.setUnread(status);
            return true;
        }
        return false;
    }
}
