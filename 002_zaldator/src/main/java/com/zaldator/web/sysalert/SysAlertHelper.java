/*
 * Read access to a user's alert count, alert pages and single alerts.
 */
package com.zaldator.web.sysalert;

import java.util.List;

public interface SysAlertHelper {

	int getAlertCount();

	List<SysAlertItem> getSysAlertList(int pageCount, int pageNo);

	SysAlertItem getSysAlert(long alertId);

}
