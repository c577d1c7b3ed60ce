/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The users' system alerts.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.restful.SysAlertRestful;
import com.zaldator.stubs.service.AlertService;

/** SysAlertRestful over the stand-in's AlertService. */
@Stateless(name = "SysAlertEJB")
public class SysAlertEJB implements SysAlertRestful {

    private AlertService alerts() {
        return EjbSupport.service(AlertService.class);
    }

    @Override
    public Response getAlertList(long uid, int pageCount, int pageNo, String status, boolean showCount) {
        return EjbSupport.response(alerts().getAlertList(uid, pageCount, pageNo, status, showCount));
    }

    @Override
    public Response getAlertCount(long uid, String status) {
        return EjbSupport.response(alerts().getAlertCount(uid, status));
    }

    @Override
    public Response getAlert(long uid, long alertId) {
        return EjbSupport.response(alerts().getAlert(uid, alertId));
    }

    @Override
    public Response batchUpdateAlertStatus(long uid, String alertIds, boolean unread) {
        return EjbSupport.response(alerts().setUnread(uid, alertIds, unread));
    }

    @Override
    public Response batchDeleteAlertStatus(long uid, String alertIds, boolean restore) {
        return EjbSupport.response(alerts().dismiss(uid, alertIds, !restore));
    }

    @Override
    public Response markAllAsRead(long uid) {
        return EjbSupport.response(alerts().markAllAsRead(uid));
    }
}
