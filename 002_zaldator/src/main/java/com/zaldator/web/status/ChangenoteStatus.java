/*
 * Builds the status line for a changenote. When updateFeedback is set, the line reports a failed
 * overwrite followed by that feedback. Otherwise it shows the changenote code and the last modify
 * date. The fields come from the constructor or setters and are read each time getStatusText is
 * called.
 */
package com.zaldator.web.status;

import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.config.StatusObject;

import java.util.Date;

public class ChangenoteStatus implements StatusObject {
	private static final long serialVersionUID = 156493984771133749L;

	/**
	 * Starts as an empty string so an instance made with the no-argument constructor does not
	 * print "null" for the code.
	 */
	private String changenoteCode = "";

	private Date lastModifyDate;
	private String updateFeedback;

	public ChangenoteStatus() {
	}

	public ChangenoteStatus(String changenoteCode, Date lastModifyDate, String updateFeedback) {
		super();
		this.setChangenoteCode(changenoteCode);
		this.lastModifyDate = lastModifyDate;
		this.updateFeedback = updateFeedback;
	}

	public Date getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(Date lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	@Override
	public String getStatusText() {
		StringBuilder sb = new StringBuilder();
		// Feedback takes precedence: the code and date are shown only when updateFeedback is
		// empty.
		if (!StringLib.isEmpty(updateFeedback)) {
			sb.append(CawGlobal.getMess("changenoteOverWriteOriginFail")).append(":").append(updateFeedback);
		} else {
			sb.append(CawGlobal.getMess("core.changenote")).append(":").append(changenoteCode);
			sb.append("  ").append(CawGlobal.getMess("core.lastModifyDate")).append(":")
					.append(DateLib.dateTimeToString(lastModifyDate));
		}
		return sb.toString();
	}

	public String getChangenoteCode() {
		return changenoteCode;
	}

	public void setChangenoteCode(String changenoteCode) {
		this.changenoteCode = changenoteCode;
	}

	public String getUpdateFeedback() {
		return updateFeedback;
	}

	public void setUpdateFeedback(String updateFeedback) {
		this.updateFeedback = updateFeedback;
	}

}
