/*
 * Loads the current user's system alerts through the SysAlertRestful EJB and caches them for the
 * web layer. Subclasses supply the user through getUserInfo. getAlertCount and getSysAlertList
 * return -1 and null until refreshList or refreshCount has filled the shared count and alertList
 * fields. Each result row becomes a SysAlertItem whose typed alert object SysAlertUtil builds from
 * the alertType, jsonData and renderType columns. getSysAlert first searches the cached list and
 * only asks the server for the single alert when it is not there.
 */
package com.zaldator.web.sysalert;

import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.restful.SysAlertRestful;
import com.zaldator.core.share.sysalert.AlertStatus;
import com.zaldator.core.share.sysalert.MessageAlert;
import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.core.share.util.SysAlertUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ws.rs.core.Response;

public abstract class AbstractAlertHelper implements SysAlertHelper {

	/**
	 * Stays -1 until a successful refresh reads a count, so callers can tell "never loaded" apart
	 * from zero alerts.
	 */
	protected int count = -1;
	protected List<SysAlertItem> alertList;
	@EJB(beanName = "SysAlertEJB")
	protected SysAlertRestful alertEJB;

	public abstract UserDto getUserInfo();

	/**
	 * Replaces alertList only on an OK response; on failure the previous list and count are kept.
	 * The count is updated only when showCount is true, and it is read from the "count" response
	 * header, not from the table.
	 */
	protected final void refreshList(int pageCount, int pageNo, AlertStatus alertStatus, boolean showCount) {
		UserDto user = getUserInfo();
		Response resp = alertEJB.getAlertList(user.getUid(), pageCount, pageNo, alertStatus.getValue(), showCount);
		if (RestFulLib.isResponseOK(resp)) {
			SqlTable table = RestFulLib.resolveResponseAsSqlTable(resp);
			if (showCount) {
				count = ConvertLib.toInteger(resp.getHeaderString("count"));
			}
			// A fresh list is made even when the table is null, so an OK response with no table
			// yields an empty list rather than null.
			alertList = new ArrayList<>(); 
			if (table != null) {
				int c = table.size(); 
				// SqlTable rows are indexed from 1 to size inclusive; a table of size 3 reads rows
				// 1, 2 and 3.
				for (int i = 1; i <= c; i ++) {
					SysAlertObj obj = SysAlertUtil.createSysAlert(table.getString(i, "alertType"), 
							table.getString(i, "jsonData"), table.getString(i, "renderType"));
					// An unknown alert type becomes a MessageAlert whose text names the type, so
					// the row still appears in the list instead of being dropped.
					if (obj == null) {
						obj = new MessageAlert();
						((MessageAlert)obj).setMessage("Error Data");
						((MessageAlert)obj).setMessage("Error: \"" + table.getString(i, "alertType") + "\" is not exist!");
					}
					SysAlertItem alert = new SysAlertItem();
					obj.setId(table.getLong(i, "id"));
					alert.setAlertObj(obj);
					alert.setRecipientUid(table.getLong(i, "recipientUid"));
					alert.setCreateDate((Date) table.getObject(i, "createDate"));
					alert.setSenderUid(table.getLong(i, "createUid"));
					alert.setDismiss(table.getBoolean(i, "dismiss"));
					alert.setUnread(table.getBoolean(i, "unread"));
					alert.setOld(table.getBoolean(i, "old"));
					alertList.add(alert); 
				} 
			}

		}
	}

	/**
	 * Reads the count from the response body; a non-OK response leaves the count unchanged.
	 */
	protected final void refreshCount(AlertStatus alertStatus) {
		UserDto user = getUserInfo();
		Response resp = alertEJB.getAlertCount(user.getUid(), alertStatus.getValue());
		if (RestFulLib.isResponseOK(resp)) {
			count = ConvertLib.toInteger(RestFulLib.resolveResponse(resp));
		}
	}

	@Override
	public int getAlertCount() {
		return count;
	}

	@Override
	public List<SysAlertItem> getSysAlertList(int pageCount, int pageNo) {
		return alertList;
	}

	@Override
	public SysAlertItem getSysAlert(long alertId) {
		// look in the loaded list first
		SysAlertItem alert = null;
		if (alertList != null) {
			for (SysAlertItem item : alertList) {
				// Matches on the id of the wrapped alert object; an item without one reports id 0.
				if (item.getId() == alertId) {
					alert = item;
					break;
				}
			}
		}
		if (alert == null) {// not loaded, fetch it from the server
			UserDto user = getUserInfo();
			Response resp = alertEJB.getAlert(user.getUid(), alertId);
			if (RestFulLib.isResponseOK(resp)) {
				SqlTable table = RestFulLib.resolveResponseAsSqlTable(resp);
				// Unlike refreshList, an empty result or an unknown alert type returns null here
				// instead of a MessageAlert. A fetched item is not added to alertList, and a
				// non-OK response leaves the result null.
				if (table == null || table.size() == 0) {
					return null;
				}
				SysAlertObj obj = SysAlertUtil.createSysAlert(table.getString(1, "alertType"), table.getString(1, "jsonData"), table.getString(1, "renderType"));
				if (obj == null) {
					return null;
				}
				alert = new SysAlertItem();
				obj.setId(table.getLong(1, "id"));
				alert.setAlertObj(obj);
				alert.setCreateDate((Date) table.getObject(1, "createDate"));
				alert.setSenderUid(table.getLong(1, "createUid"));
				alert.setRecipientUid(table.getLong(1, "recipientUid"));
				alert.setDismiss(table.getBoolean(1, "dismiss"));
				alert.setUnread(table.getBoolean(1, "unread"));
				alert.setOld(table.getBoolean(1, "old"));
			}
		}
		return alert;
	}

}
