/*
 * Backs a dialog for editing a multi-day schedule event whose entity is built in memory. On open,
 * initialized asks the web service for a blank schEvent entity and fills its first main-data row
 * from the dialog parameters. It then lets the type's handler adjust the entity and chooses the
 * sub-view to render from the event type's lookup code. On SAVEINFO the entity's jsonData goes
 * back to the caller as the dialog result; on CANCELINFO the dialog closes with no data.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "multiDaySchInfoEditor")
@ViewScoped
public class MultiDaySchInfoEditorBean extends ViewBean {

	private static final long serialVersionUID = 1L;
	/**
	 * getEventView falls back to this page when a type has no entry in the calendar type view map.
	 */
	protected final String DefNoticeView =  "/view/dialog/eventView/noticeEvent.xhtml";
	/**
	 * Blank schEvent entity filled in initialized; it stays null if the web service call fails or
	 * returns an empty body, and actionPerformed checks for that.
	 */
	private SqlEntity psudoEntity = null;
	/**
	 * Code of the sub-view shouldRender accepts; it stays notice unless the event type's lookup
	 * code is a key of the type view map.
	 */
	private String viewType = "notice";

	@Override
	public void initialized() {
		DialogController dc = (DialogController) this.controller;
		long typeId = ConvertLib.toLong(dc.getParam("typeId"));
		String desc = ConvertLib.toString(dc.getParam("desc"));
		String stStr = ConvertLib.toString(dc.getParam("startTime"));
		String etStr = ConvertLib.toString(dc.getParam("endTime"));
		String color = ConvertLib.toString(dc.getParam("color"));
		String jsonData = ConvertLib.toString(dc.getParam("jsonData"));
		ArrayList dateRangeData = (ArrayList)dc.getParam("dateRangeData");
		// Copies the parameters into dialog variables so the page can bind to them even when no
		// entity gets built.
		dc.setVariable("typeId",typeId);
		dc.setVariable("startTime", stStr);
		dc.setVariable("endTime", etStr);
		dc.setVariable("desc", desc);
		dc.setVariable("color", color);
		dc.setVariable("dateRangeData", dateRangeData);
		// Requests a new, empty schEvent entity from the server, giving the field layout that the
		// handler and editor work on.
		RestfulWs ws = WsFactory.createWS("entity/create/schEvent", WsType.post);
		ws.addQueryParam("menuCode", "schEvent");
		HttpResponse response = ws.sendRequest();
		if(WsFactory.isResponseOK(response)) {
			String entryJson = WsFactory.resolveResponse(response);
			if(!FacesUtil.isEmpty(entryJson)) {
				this.psudoEntity = JSON.parseObject(entryJson, SqlEntity.class);
				// Row 1 is the entity's main record; the caller's values overwrite its blanks
				// there.
				this.psudoEntity.getMainData().setLong(1, "schEventTypeId", typeId);
				this.psudoEntity.getMainData().setString(1, "startTime", stStr);
				this.psudoEntity.getMainData().setString(1, "endTime", etStr);
				this.psudoEntity.getMainData().setString(1, "desc", desc);
				this.psudoEntity.getMainData().setString(1, "color", color);
				this.psudoEntity.getMainData().setString(1, "jsonData", jsonData);
				// Lets the type-specific handler adjust the entity and dialog as it would after a
				// read.
				SchEventHandler handler = CalendarUtil.getSchEventHandler(psudoEntity);
			    if(handler != null) {
					handler.editorAfterAction(psudoEntity,"read",dc);	
			    }
			    // With a typeId of 0 or below no lookup is done, viewType stays notice and
			    // main_panel is not refreshed.
			    if(typeId > 0) {
			    	StLookupDto typeDto = StLookupLib.getDto("schEventType", typeId);
			    	if(CalendarUtil.getTypeViewMap().containsKey(typeDto.getCode()))
			    		this.viewType = typeDto.getCode();
				    WebUtil.update("main_panel");
			    }
			}
		}
	}
	
	public void actionPerformed(ViewActionEvent vae) {
		// No handler is looked up when initialized could not build the entity.
		SchEventHandler handler = psudoEntity != null ? CalendarUtil.getSchEventHandler(psudoEntity) : null;
		DialogController dc = (DialogController) this.controller;
		if ("SAVEINFO".equals(vae.getActionCommand())) {
		    if(handler != null) {
				handler.editorBeforeAction(psudoEntity,"save",this.controller);	
		    }	
		    // Without an entity this falls back to the raw jsonData parameter, so the caller gets
		    // back what it passed in.
		    String jsonData = psudoEntity != null ? psudoEntity.getMainData().getString(1, "jsonData")
		    		: ConvertLib.toString(dc.getParam("jsonData"));
			JSONObject returnJson = new JSONObject();
			returnJson.put("jsonData", jsonData);
			// The caller receives an object with a single key, jsonData.
			dc.closeDialog(DialogObject.DialogStatus.OK, returnJson);
		} else if ("CANCELINFO".equals(vae.getActionCommand())) {
			dc.closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}
	
	public String[] getSysEventTypes() {
		return CalendarUtil.getTypeViewMap().keySet().toArray(new String[0]);
	}
	
	public boolean shouldRender(String type) {
		return type.equals(this.viewType);
	}
	
	/**
	 * For example, a type missing from the map resolves to DefNoticeView.
	 */
	public String getEventView(String type) {
		String view = CalendarUtil.getTypeViewMap().get(type);
		if(view == null) {
			view = this.DefNoticeView;
		}
		return view;
	}
	
}
