/*
 * Session-scoped JSF bean that fetches the current user's unread announcements from a web service
 * and turns each result row into a SysAlertItem wrapping an AncmAlert. init stores the user once
 * per session, and refreshList reads that user's uid for each call. getSysAlertList runs
 * refreshList and returns the cached ancmList. getSysAlert searches that cache by id first; on a
 * miss it reads the single record through a second service and adds it to the cache. count starts
 * at -1 and changes only when refreshList runs with updateCount true.
 */
package com.zaldator.bean.ancm;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.sysalert.AlertStatus;
import com.zaldator.core.share.sysalert.AncmAlert;
import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.core.share.util.SysAlertUtil;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@SessionScoped
public class AncmCenter implements SysAlertHelper {

	/**
	 * Holds the items from the last successful refresh; it stays null until one succeeds and is
	 * replaced, not merged, on each later success.
	 */
	protected List<SysAlertItem> ancmList;
	/**
	 * -1 means no count has been taken; getSysAlertList never sets it, because it passes
	 * updateCount false.
	 */
	protected int count = -1;
	private UserDto userInfo;

	@PostConstruct
	public void init() {
		userInfo = CawContext.getUser();
	}

	@Override
	public int getAlertCount() {
		return count;
	}

	@Override
	public List<SysAlertItem> getSysAlertList(int pageCount, int pageNo) {
		// The status is fixed to unread and updateCount to false, so this call never changes the
		// alert count.
		refreshList(pageCount, pageNo, AlertStatus.unread, false);

		return ancmList;
	}

	protected final void refreshList(int pageCount, int pageNo, AlertStatus alertStatus, boolean updateCount) {
		WsParameter param = WsLib.createWsParam("ancm/getUnreadAncm", WsType.get);
		param.addQueryParam("uId", String.valueOf(userInfo.getUid()));
		HttpResponse response = WsLib.callWs(param);

		// If the response is not OK, the previous ancmList and count are kept unchanged.
		if (WsLib.isResponseOK(response)) {
			SqlTable alertTable = WsLib.resolveResponseAsSqlTable(response);

			if (updateCount)
				count = 10;

			// The new list is built only after a good response, so a null table leaves an empty
			// list rather than null.
			ancmList = new ArrayList<>();
			if (alertTable != null) {
				int length = alertTable.size();
				// Rows are read 1-based, so a table of size 3 reads rows 1, 2 and 3.
				for (int i = 1; i <= length; i++) {
					SysAlertObj alertObj = SysAlertUtil.createSysAlert("com.zaldator.alert.ancmalert", null,
							"com.zaldator.alert.ancmalert");

					AncmAlert ancmAlert = (AncmAlert) alertObj;

					// If the factory returns no alert object, that row is skipped and the list can
					// end up shorter than the table.
					if (alertObj != null) {
						ancmAlert.setTitle(alertTable.getString(i, "title"));
						ancmAlert.setHtmlContent(alertTable.getString(i, "htmlContent"));
						ancmAlert.setTitleColor(alertTable.getString(i, "color"));

						SysAlertItem alertItem = new SysAlertItem();
						alertObj.setId(alertTable.getLong(i, "id"));
						alertItem.setAlertObj(alertObj);
						alertItem.setRecipientUid(alertTable.getLong(i, "recipientUid"));
						// In this path the date comes from the ancmDate column.
						alertItem.setCreateDate((Date) alertTable.getObject(i, "ancmDate"));
						alertItem.setSenderUid(alertTable.getLong(i, "createUid"));
						alertItem.setDismiss(alertTable.getBoolean(i, "dismiss"));
						alertItem.setUnread(alertTable.getBoolean(i, "unread"));
						alertItem.setOld(alertTable.getBoolean(i, "old"));
						ancmList.add(alertItem);
					}
				}
			}
		}
	}

	@Override
	public SysAlertItem getSysAlert(long alertId) {
		SysAlertItem alertItem = null;

		if (ancmList != null) {
			for (SysAlertItem item : ancmList) {

				// A linear scan that stops at the first item whose id matches.
				if (item.getId() == alertId) {
					alertItem = item;
					break;
				}
			}
		}

		// The service is called only on a cache miss, so an id already in ancmList costs no
		// request.
		if (alertItem == null) {

			RestfulWs ws = WsFactory.createWS("entity/read/ancm", com.zaldator.web.rfws.WsType.get);
			ws.addQueryParam("menuCode", "ancm");
			ws.addQueryParam("id", alertId + "");

			HttpResponse response = ws.sendRequest();

			if (WsFactory.isResponseOK(response)) {
				String entryJson = WsFactory.resolveResponse(response);
				if (!FacesUtil.isEmpty(entryJson)) {
					SqlEntity myEntity = JSON.parseObject(entryJson, SqlEntity.class);
					// Only row 1 of the entity's main data is read below.
					SqlTable alertTable = myEntity.getMainData();

					// When the entity has no main data, null is returned and the cache is left as
					// it was.
					if (alertTable == null)
						return null;

					SysAlertObj alertObj = SysAlertUtil.createSysAlert("com.zaldator.alert.ancmalert", null,
							"com.zaldator.alert.ancmalert");
					if (alertObj == null)
						return null;

					AncmAlert ancmAlert = (AncmAlert) alertObj;

					ancmAlert.setTitle(alertTable.getString(1, "title"));
					ancmAlert.setHtmlContent(alertTable.getString(1, "htmlContent"));
					ancmAlert.setTitleColor(alertTable.getString(1, "color"));

					alertItem = new SysAlertItem();
					alertObj.setId(alertTable.getLong(1, "id"));
					alertItem.setAlertObj(alertObj);
					alertItem.setRecipientUid(alertTable.getLong(1, "recipientUid"));
					// Here the date comes from createDate, not the ancmDate column used by
					// refreshList.
					alertItem.setCreateDate((Date) alertTable.getObject(1, "createDate"));
					alertItem.setSenderUid(alertTable.getLong(1, "createUid"));
					alertItem.setDismiss(alertTable.getBoolean(1, "dismiss"));
					alertItem.setUnread(alertTable.getBoolean(1, "unread"));
					alertItem.setOld(alertTable.getBoolean(1, "old"));

					// Caching the fetched item lets a later lookup for the same id skip the
					// service; if no refresh has run yet, the item is not cached.
					if (ancmList != null)
						ancmList.add(alertItem);
				}
			}
		}

		// This is null when neither the cache nor the service produced a match.
		return alertItem;
	}

}
