package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * System alerts of the users.
 */
@Local
public interface SysAlertRestful {

    /** One page of a user's alerts as a table; header count holds the total when showCount. */
    Response getAlertList(long uid, int pageCount, int pageNo, String status, boolean showCount);

    /** The number of a user's alerts in a status. */
    Response getAlertCount(long uid, String status);

    /** One alert as a one-row table. */
    Response getAlert(long uid, long alertId);

    /** Marks the alerts (ids as sent, e.g. "[1,2]") unread or read. */
    Response batchUpdateAlertStatus(long uid, String alertIds, boolean unread);

    /** Deletes the alerts (ids as sent) from the user's list; restore brings them back. */
    Response batchDeleteAlertStatus(long uid, String alertIds, boolean restore);

    /** Marks all the user's alerts read. */
    Response markAllAsRead(long uid);
}
