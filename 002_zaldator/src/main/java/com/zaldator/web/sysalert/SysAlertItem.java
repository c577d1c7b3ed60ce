/*
 * Holds one alert for the web layer: the typed alert object plus sender, recipient, creation date
 * and the dismiss, unread and old flags. The id is not stored here and is read from the wrapped
 * alert object instead. A new item starts as not dismissed, unread and not old until a loader sets
 * these flags from the data.
 */
package com.zaldator.web.sysalert;

import com.zaldator.core.share.sysalert.SysAlertObj;

import java.util.Date;

public class SysAlertItem {
	
	private SysAlertObj alertObj;
	private Date createDate;
	private boolean dismiss = false;
	private boolean unread = true;
	private boolean old = false;
	private long senderUid;
	private long recipientUid;
	
	/**
	 * Returns 0 when no alert object is attached, so lookups by id work on incomplete items.
	 */
	public long getId() {
		if (alertObj != null) {
			return alertObj.getId();
		}
		return 0;
	}

	public SysAlertObj getAlertObj() {
		return alertObj;
	}

	public void setAlertObj(SysAlertObj alertObj) {
		this.alertObj = alertObj;
	}

	public boolean isDismiss() {
		return dismiss;
	}

	public void setDismiss(boolean dismiss) {
		this.dismiss = dismiss;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isOld() {
		return old;
	}

	public void setOld(boolean old) {
		this.old = old;
	}

	public long getSenderUid() {
		return senderUid;
	}

	public void setSenderUid(long senderUid) {
		this.senderUid = senderUid;
	}

	public long getRecipientUid() {
		return recipientUid;
	}

	public void setRecipientUid(long recipientUid) {
		this.recipientUid = recipientUid;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
