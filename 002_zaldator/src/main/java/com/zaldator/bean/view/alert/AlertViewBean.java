/*
 * Backs the current user's alert list as the view-scoped bean alertView, with init caching the
 * user from CawContext. readMode chooses the filter passed to the inherited refreshCount and
 * refreshList, which fill the inherited count and alertList fields that the two list getters
 * return, so each getter call reloads. Batch actions send the user's uid to alertEJB. Only when
 * the response is OK do they re-render the alertView component and run
 * top.sysAlert.controller.refresh() in the browser.
 */
package com.zaldator.bean.view.alert;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.sysalert.AlertStatus;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.sysalert.SysAlertView;
import com.zaldator.web.sysalert.AbstractAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.ws.rs.core.Response;

@ManagedBean(name="alertView")
@ViewScoped
public class AlertViewBean extends AbstractAlertHelper implements Serializable{

	private static final long serialVersionUID = 4713446811475886898L;
	private int pageCount = 10;
	/**
	 * Filter selector read by getStatus; the default 2 selects unread alerts.
	 */
	private int readMode = 2;
	private UserDto userInfo;

	@PostConstruct
	public void init(){
		userInfo = CawContext.getUser();
	}
	

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getReadMode() {
		return readMode;
	}


	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}


	private AlertStatus getStatus(){
		// 0 maps to all, 1 to read, 2 to unread; any other value, such as 5, falls through to all.
		switch(readMode){
			case 0: return AlertStatus.all;
			case 1: return AlertStatus.read;
			case 2: return AlertStatus.unread;
		}
		return AlertStatus.all;
	}

	public void refresh(){
		WebUtil.update("alertView");
	}
	
	public void delete(){
		// The ids string is forwarded unparsed; a non-OK response leaves the view and page
		// unchanged.
		String selectedIds = FacesUtil.getRequestParamMap().get("selectedIds");
		Response resp = alertEJB.batchDeleteAlertStatus(userInfo.getUid(), selectedIds, false);
		if(RestFulLib.isResponseOK(resp)){
			WebUtil.update("alertView");
			FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
		}
	}
	
	public void markAsUnread(){
		String selectedIds = FacesUtil.getRequestParamMap().get("selectedIds");
		// Same as markRead except the flag passed to batchUpdateAlertStatus is true.
		Response resp = alertEJB.batchUpdateAlertStatus(userInfo.getUid(), selectedIds, true);
		if(RestFulLib.isResponseOK(resp)){
			WebUtil.update("alertView");
			FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
		}
	}
	
	public void markRead(){
		String selectedIds = FacesUtil.getRequestParamMap().get("selectedIds");
		Response resp = alertEJB.batchUpdateAlertStatus(userInfo.getUid(), selectedIds, false);
		if(RestFulLib.isResponseOK(resp)){
			WebUtil.update("alertView");
			FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
		}
	}
	
	public void markAllRead(){
		Response resp = alertEJB.markAllAsRead(userInfo.getUid());
		if(RestFulLib.isResponseOK(resp)){
			WebUtil.update("alertView");
			FacesUtil.getAssistant().execute("top.sysAlert.controller.refresh();");
		}
	}
	
	public void changeFilter(){
		SysAlertView alertView = (SysAlertView)WebUtil.findComponent("alertView");
		if(alertView != null){
			// Returns to page 1 so the changed filter is shown from its start. If the component is
			// not found, only the re-render happens.
			alertView.setPageNo(1);
		}
		WebUtil.update("alertView");
	}

	@Override
	public int getAlertCount() {
		refreshCount(getStatus());
		return count;
	}

	@Override
	public List<SysAlertItem> getSysAlertList(int pageCount, int pageNo) {
		refreshList(pageCount, pageNo, getStatus(), false);
		return alertList;
	}

	@Override
	public UserDto getUserInfo() {
		return userInfo;
	}

}
