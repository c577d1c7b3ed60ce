/*
 * Holds a task activity's control settings: importData takes the given pojo, or creates one with
 * an "hour" due interval unit when given null.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.workflow.data.ActivityTaskCtrlPojo;

public class ActivityTaskCtrl {
	

	private ActivityTaskCtrlPojo pojo;

	public void importData(ActivityTaskCtrlPojo cpojo) {
		if (cpojo == null) {
			this.pojo = new ActivityTaskCtrlPojo();
			this.pojo.setDueIntervalUnit("hour");
		} else {
			this.pojo = cpojo;
		}
		
		
	}
	
	/**
	 * Needs importData or setPojo first. It clears proxy data when auto proxy is off and the
	 * schedule when cycle due is off, then returns the same pojo.
	 */
	public ActivityTaskCtrlPojo exportData() {
		if(!pojo.isAutoProxy()) {
			pojo.setProxyUid(0l);
			pojo.setProxyUser(new StLookupDto());
		}
		
		if(!pojo.isCycleDue()) {
			pojo.setSchDto(new TimeScheduleDto());
		}
		return pojo;
	}


	public ActivityTaskCtrlPojo getPojo() {
		return pojo;
	}


	public void setPojo(ActivityTaskCtrlPojo pojo) {
		this.pojo = pojo;
	}
	


}
