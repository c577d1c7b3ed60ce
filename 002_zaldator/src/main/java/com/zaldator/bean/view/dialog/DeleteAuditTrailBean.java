/*
 * Backs a dialog that deletes audit trail records between two dates through a REST DELETE call.
 * initialized proposes one whole calendar year and stores the range and its limits as controller
 * variables. Validation rejects a start date after today or an end date before the start, and
 * changing the start pulls the end date along. "delete" sends the range and closes the dialog with
 * OK.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.Calendar;
import java.util.Date;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="deleteAuditTrail")
@ViewScoped
public class DeleteAuditTrailBean extends ViewBean{
	
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void initialized() {
		super.initialized();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so only December (11) passes month > 10.
		int month = calendar.get(Calendar.MONTH);
		// default range: last year in December, otherwise the year before last
		if(month > 10) {
			year -= 1;
		}else {
			year -= 2;
		}
		Date dateFrom = DateFormatLib.createDate(year +"-01-01");
		controller.setVariable("dateFrom", dateFrom);
		controller.setVariable("dateTo", DateFormatLib.createDate(year + "-12-31"));
		// The start may not pass today, and the end may not precede the start; valueChange moves
		// minDateTo with dateFrom.
		controller.setVariable("maxDateFrom", DateLib.getCurDate());
		controller.setVariable("minDateTo", dateFrom);
	}
	
	@Override
	public boolean validateValue(ValidateEvent ve) {
		String id = ve.getComponent().getId();
		if("dateFrom".equals(id)) {
			Date newVal = (Date)ve.getNewValue();
			// Reading dateDiff(a, b) as positive when b is later than a, as the other checks also
			// use it, this rejects a start date after today.
			if(DateLib.dateDiff(DateLib.getCurDate(), newVal, "day") > 0) {
				return false;
			}
		}else if("dateTo".equals(id)) {
			Date newVal = (Date)ve.getNewValue();
			// Rejects an end date earlier than the current start date.
			if(DateLib.dateDiff(newVal, (Date)controller.getVariable("dateFrom"), "day") > 0) {
				return false;
			}
		}
		return super.validateValue(ve);
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		if("dateFrom".equals(id)) {
			Date newVal = (Date)vce.getNewValue();
			controller.setVariable("minDateTo", newVal);
			// If the new start is after the current end, the end is moved to the start, so the
			// range never becomes inverted.
			if(DateLib.dateDiff(newVal, (Date)controller.getVariable("dateTo"), "day") < 0) {
				controller.setVariable("dateTo", newVal);
			}
			WebUtil.update("dateTo");
		}
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		if("delete".equals(actionCommand)) {
			// Both dates are sent as query parameters converted by ConvertLib, and the dialog
			// closes with OK right after the request is sent.
			RestfulWs ws = WsFactory.createWS("auditTrail/deleteAuditTrail/", WsType.delete);
			ws.addQueryParam("startDate", ConvertLib.toString(controller.getVariable("dateFrom")));
			ws.addQueryParam("endDate", ConvertLib.toString(controller.getVariable("dateTo")));
			ws.sendRequest();
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, null);
			return;
		}else if("cancel".equals(actionCommand)) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			return;
		}
	}

}
