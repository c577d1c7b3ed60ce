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
}
