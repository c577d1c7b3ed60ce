/*
 * Backs a dialog that creates one schedule event per day across date ranges passed in as JSON. On
 * initialization it splits each range into day-long slices and seeds the color and time variables;
 * the editInfo action opens a sub-dialog whose result is kept in jsonData. On APPLY, each slice
 * with a user or user_self receiver gets a new entity from the web service, filled with the
 * slice's dates combined with the chosen times and stored in entityMap by slice index. batchSave
 * then saves each mapped entity between the event handler's before and after hooks, reports
 * conflicts or success, and closes the dialog with OK.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "multiDaySchEditorBean")
@ViewScoped
public class MultiDaySchEditorBean extends ViewBean {

	private static final long serialVersionUID = -7375774287547368882L;

	/**
	 * Zone of the passed dates, defaulting to this value when the caller passes no "timeZone" param;
	 * saved events get this zone.
	 */
	String userTimeZone = "Asia/Shanghai";

	/**
	 * Keyed by index into dateRangeData. It holds only slices whose entity was created and whose
	 * receiver was found, so gaps are expected.
	 */
	private Map<Integer, SqlEntity> entityMap = new HashMap<Integer, SqlEntity>();
	/**
	 * One JSON row per day slice: a clone of the input range row with start and end replaced by
	 * that slice's bounds.
	 */
	private List<JSONObject> dateRangeData = new ArrayList<JSONObject>();
	/**
	 * Filled from the info editor's close object and written unchanged into every saved entity.
	 */
	private String jsonData = "";
	
	private boolean isAutoGenCode = false;

	@Override
	public void initialized() {
		super.initialized();
		this.parseDateRangeJSON();
		this.initValue();
	}

	private void initValue() {
		UserDto userInfo = CawContext.getUser();
		long uid = userInfo.getUid();
		String defaultColor = SchEventUtil.getEventDefaultColor(uid);
		// Defaults shown in the dialog: the user's event color and a whole-day span from 00:00:00
		// to 23:59:59.
		this.getController().setVariable("color", defaultColor);
		this.getController().setVariable("startTime", "00:00:00");
		this.getController().setVariable("endTime", "23:59:59");
		GenCodeSetting gcs = ModuleUtil.getGenCodeSetting("schEvent");
		// Only switches auto code generation on; no setting, or one without it, leaves it false.
		if(gcs != null && gcs.isUseAutoGen()) {
			this.setAutoGenCode(true);
		};
	}

	public DialogController getController() {
		return (DialogController) controller;
	}

	@SuppressWarnings("unchecked")
	private void parseDateRangeJSON() {
		// The dialog params dateRanges and timeZone are read here; a missing timeZone keeps the
		// field's existing value.
		String dateRangeJSONStr = (String) this.getController().getParam("dateRanges");
		String utz = (String) this.getController().getParam("timeZone");
		if(utz == null){
			utz = userTimeZone;
		}
		userTimeZone = utz;
		Calendar cal = Calendar.getInstance();
		if (dateRangeJSONStr != null) {
			JSONArray dateRanges = JSON.parseArray(dateRangeJSONStr);
			if (dateRanges != null && dateRanges.size() > 0) {

				for (int i = 0; i < dateRanges.size(); i++) {
					JSONObject row = (JSONObject) dateRanges.get(i);
					String startDateStr = row.getString("start");
					String endDateStr = row.getString("end");
					// Each input row must carry string start and end values; both are parsed in
					// the chosen zone.
					Date startDate = CalendarUtil.parseFCRequestDate(startDateStr, utz,true);
					Date endDate = CalendarUtil.parseFCRequestDate(endDateStr, utz,false);
					cal.setTime(startDate);
					// myEndDate starts at the range start and, after each slice, marks the start
					// of the next day.
					Date myEndDate = cal.getTime();
					// split the range into one-day slices
					while(myEndDate.compareTo(endDate)<0) {
						Date myStartDate = myEndDate;
						
						// A slice ends one second before the next 24-hour mark and is clamped to
						// the range end. Example: from day 1 00:00:00 to day 3 12:00:00 the slices
						// are day 1 00:00:00–23:59:59, day 2 00:00:00–23:59:59 and day 3
						// 00:00:00–12:00:00; after the third slice the next start, day 4 00:00:00,
						// is past the end and the loop stops.
						cal.add(Calendar.HOUR,24);
						cal.add(Calendar.SECOND,-1);
						myEndDate = cal.getTime();
						
						long diff1 = myEndDate.getTime() - myStartDate.getTime();
						long diff2 = endDate.getTime()- myStartDate.getTime();
						if(diff1>diff2){
							myEndDate = endDate;
						}
						JSONObject myData = row.clone();
						myData.put("start", ConvertLib.toString(myStartDate));
						myData.put("end",ConvertLib.toString(myEndDate));
						dateRangeData.add(myData);
						// Moving forward one second lands on the next slice's start, because the
						// calendar stayed at the unclamped end.
						cal.add(Calendar.SECOND,1);
						myEndDate = cal.getTime();
					}
				}
			}
		}
	}

	public SqlEntity createRecord() {

		// Returns a new empty schEvent entity from the service, or null when the response is not
		// OK or its body is empty.
		RestfulWs ws = WsFactory.createWS("entity/create/schEvent", WsType.post);
		ws.addQueryParam("menuCode", "schEvent");
		HttpResponse response = ws.sendRequest();
		SqlEntity entity = null;
		if (WsFactory.isResponseOK(response)) {
			String entryJson = WsFactory.resolveResponse(response);
			if (!FacesUtil.isEmpty(entryJson)) {
				entity = JSON.parseObject(entryJson, SqlEntity.class);

			}
		}
		return entity;
	}

	@Override
	public void valueChange(final ValueChangeEvent vce) {
		
		super.valueChange(vce);
		String id = vce.getComponent().getId();
		if(id.equals("schEventType")) {
			// Picking an event type with a positive id loads it. Its defColor, when present,
			// replaces the color variable, and the main panel is redrawn.
			long typeId = ConvertLib.toLong(vce.getNewValue());
			if(typeId>0) {
				SqlTable type = getSchEventTypeById(typeId);
				if(type!=null) {
					type.getBoolean(1, "timeZoneRequired");
					String defColor =type.getString(1, "defColor");
					if(defColor!=null) {
						this.getController().setVariable("color", defColor);
					}
					WebUtil.update(new String[] { "main_panel"});
				}
			}
		}		
	}
	
	private SqlTable getSchEventTypeById(Long eId) {
		SqlTable tbl = null;
		// Returns null for an id that is not positive, a failed response or an empty body.
		if(eId>0) {
			RestfulWs ws = WsFactory.createWS("entity/read/schEventType", WsType.get);
			ws.addQueryParam("menuCode", "schEventType");
			ws.addQueryParam("id", eId+"");
			HttpResponse response = ws.sendRequest();
			if (WsFactory.isResponseOK(response)) {
				String entryJson = WsFactory.resolveResponse(response);
				if(!FacesUtil.isEmpty(entryJson)) {
					SqlEntity myEntity = JSON.parseObject(entryJson, SqlEntity.class);
					tbl = myEntity.getMainData();
				}
			}
		}
		return tbl;
	}

	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		// APPLY saves all slices. BACK closes as cancelled. editInfo opens the info sub-dialog.
		// GOTOCF opens the autoGenCode frame and then closes this dialog as cancelled.
		if ("APPLY".equals(vae.getActionCommand())) {
			this.batchSaveRecords();
		}else if ("BACK".equals(vae.getActionCommand())){
			this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}else if("editInfo".equals(vae.getActionCommand())){
			CawDialog dialog = new CawDialog("/view/dialog/multiDaySchInfoEditor.faces");
			long typeId = ConvertLib.toLong(this.getController().getVariable("typeId"));
			String desc = (String) this.getController().getVariable("desc");
			String stStr = (String) this.getController().getVariable("startTime");
			String etStr = (String) this.getController().getVariable("endTime");
			String color =(String) this.getController().getVariable("color");
			dialog.addParam("typeId", typeId);
			dialog.addParam("startTime", stStr);
			dialog.addParam("endTime", etStr);
			dialog.addParam("desc", desc);
			dialog.addParam("color", color);
			dialog.addParam("dateRangeData", dateRangeData);
			dialog.addParam("jsonData", jsonData);
			// Only an OK close updates jsonData; cancelling keeps the earlier value.
			dialog.setCallback(new DialogCallback() {
					@Override
					public void processAction(CawDialog dialog) {
						if (dialog.getCloseStatus() == DialogObject.DialogStatus.OK) {
							dialog.getReturn().getResult();
							JSONObject res = (JSONObject) dialog.getCloseObject();
							jsonData = res.getString("jsonData");
						}
					}
			});
			
			WebUtil.showDialog(dialog);
			
		}else if("GOTOCF".equals(vae.getActionCommand())){
			WebUtil.openFrame("autoGenCode");
			this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
		
	}

	private void batchSaveRecords() {
		String desc = (String) this.getController().getVariable("desc");
		String stStr = (String) this.getController().getVariable("startTime");
		String etStr = (String) this.getController().getVariable("endTime");
		String color =(String) this.getController().getVariable("color");
		long typeId = ConvertLib.toLong(this.getController().getVariable("typeId"));
		// Each slice asks the service for its own entity; if none comes back, the slice is skipped
		// and never saved.
		for (int i = 0; i < dateRangeData.size(); i++) {
			JSONObject row = dateRangeData.get(i);
			String startStr = row.getString("start");
			String endStr = row.getString("end");
			String erId = row.getString("erId");
			String erType = row.getString("erType");

			SqlEntity entity = this.createRecord();
			if (entity != null) {
				
				// Only user and user_self receivers are handled. For user_self the receiver id is
				// replaced by the current user's uid.
				if(erType.equals("user") || erType.equals("user_self")){
					
					if(erType.equals("user_self")){
						erId = CawContext.getUser().getUid()+"";
					}
					// The date part comes from the slice and the time part from the shared
					// startTime/endTime variables. Example: slice day 1, startTime 22:00:00 and
					// endTime 02:00:00 give a start of day 1 22:00 and an end of day 1 02:00, so
					// the end is moved 24 hours to day 2 02:00.
					Date start = createDateFromStr(startStr);
					start = setDateTime(stStr, start);
					Date end = createDateFromStr(endStr);
					end = setDateTime(etStr, end);
					if(start.compareTo(end)>0){
						Calendar cal = Calendar.getInstance();
						cal.setTime(end);
						cal.add(Calendar.HOUR_OF_DAY, 24);
						end = cal.getTime();
					}
					entity.getMainData().setString(1, "desc", desc);
					entity.getMainData().setString(1, "startTime", stStr);
					entity.getMainData().setString(1, "endTime", etStr);
					entity.getMainData().setObject(1, "startDate", start);
					entity.getMainData().setObject(1, "endDate", end);
					entity.getMainData().setLong(1, "schEventTypeId", typeId);
					entity.getMainData().setString(1, "color", color);
					entity.getMainData().setString(1, "sdTimeZone", userTimeZone);
					entity.getMainData().setString(1, "edTimeZone", userTimeZone);
					entity.getMainData().setString(1, "jsonData",jsonData);
					
					//receiver
					long userId = Long.parseLong(erId);
					// The receiver must resolve through the user lookup. Otherwise the entity is
					// not put in entityMap and batchSave skips it.
					StLookupDto dto = StLookupLib.getDto("user", userId);
					if(dto!=null) {
						SqlTable att = entity.getSubDatas().get("scheventatt");
						att.addRow();
						// The main data uses row 1, so after addRow, size() addresses the row that
						// was just added.
						att.setLong(att.size(), "attandeeUid", dto.getId());
						entityMap.put(i, entity);
					}
				}
			}
		}
		this.batchSave();
	}

	private Date createDateFromStr(String dateTimeStr) {
		// Accepts "date time" split at a space and passes both parts on. With no space, the time
		// 00:00:00 is used. Text with a space that still yields only one part gives null.
		if(dateTimeStr.contains(" ")){
			String[] strArray = dateTimeStr.split(" ");
			if(strArray.length>1){
				return DateLib.createDate(strArray[0], strArray[1]);
			}else{
				return null;
			}
		}else{
			return DateLib.createDate(dateTimeStr, "00:00:00");
		}
		
	}

	/**
	 * Needs at least three colon-separated parts; otherwise the date comes back unchanged, so
	 * "08:30" changes nothing. A part that is not a number throws. Milliseconds of the target are
	 * kept.
	 */
	private Date setDateTime(String dtStr,Date targetDate) {
		String sdtStr =  dtStr;
		Calendar cal = Calendar.getInstance();
		cal.setTime(targetDate);
		String[] timeStr = sdtStr.split(":");
		if(timeStr !=null && timeStr.length>=3){
			int hr = 0;
			int min = 0;
			int sec = 0;
			try{
				hr = Integer.parseInt(timeStr[0]);
				min = Integer.parseInt(timeStr[1]);
				sec = Integer.parseInt(timeStr[2]);
			}catch(Exception e){
				throw e;
			}
			cal.set(Calendar.HOUR_OF_DAY, hr);
			cal.set(Calendar.MINUTE,min);
			cal.set(Calendar.SECOND, sec);
			return cal.getTime();
		}else{
			return targetDate;
		}
	}

	public void batchSave() {
		List<CheckMsg> conflictMsg = new ArrayList<CheckMsg>();
		// Walks every slice index; a slice without a map entry is skipped.
		for (int i = 0; i < dateRangeData.size(); i++) {
			SqlEntity myEntity = entityMap.get(i);
			if (myEntity == null) {
				continue;
			}
			SchEventHandler handler = CalendarUtil.getSchEventHandler(myEntity);
			if (handler != null){
				handler.editorBeforeAction(myEntity, "save", controller);
			}
			// The second argument of saveSchEventEntity is passed as true for every slice.
			CheckResult ckResult = SchEventUtil.saveSchEventEntity(myEntity, true);
			if (handler != null){
				handler.editorAfterAction(myEntity, "save", controller);
			}
			parseCheckResult(ckResult, conflictMsg);
		}
		//提示处理错误或者提醒
		if (conflictMsg.size() > 0) {
			handleConflictMsg(conflictMsg);
		} else {
			MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_INFO,
					CawGlobal.getMess("saveSuccess"), null);
		}
		// The dialog closes with OK and asks for an event refresh even when some saves failed or
		// hit conflicts.
		JSONObject returnJson = new JSONObject();
		returnJson.put("needRefreshEvent",true);
		this.getController().closeDialog(DialogObject.DialogStatus.OK, returnJson);
	}

	private void handleConflictMsg(List<CheckMsg> conflictMsg) {
		if (conflictMsg != null && conflictMsg.size() > 0) {
			// The conflict dialog's callback takes no action on close.
			CalendarUtil.openConflictDialog(conflictMsg, new DialogCallback() {

				private static final long serialVersionUID = 1L;

				@Override
				public void processAction(CawDialog dialog) {

				}
			});
		}
	}

	/**
	 * Returns true when the check passed. Otherwise, messages keyed as schedule conflicts are
	 * added to conflictMsg, and the first message is posted as an error notice, unless the only
	 * message is the empty-access one.
	 */
	private boolean parseCheckResult(CheckResult ckResult, List<CheckMsg> conflictMsg) {
		boolean isAccessError = false;
		if (!ckResult.isPass()) {
			StringBuilder message = new StringBuilder();
			List<CheckMsg> msgs = ckResult.getMsgs();
			if (msgs != null && msgs.size() > 0) {
				for (CheckMsg msg : msgs) {
					message.append(msg.getInfo_desc()).append(" \n");
					if (msg.getKey().equals(CawError.SCHEVENT_CONFLICT.getMsgKey())) {
						conflictMsg.add(msg);
					}
					if (msg.getKey().equals(CawError.ACCESS_EMPTY.getMsgKey()) && msgs.size() == 1) {
						isAccessError = true;
					}
				}
				if(!isAccessError) {
					MessageUtil.postNotice(WebMessage.MessageType.ERROR, msgs.get(0).getInfo_desc());
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isAutoGenCode() {
		return isAutoGenCode;
	}

	public void setAutoGenCode(boolean isAutoGenCode) {
		this.isAutoGenCode = isAutoGenCode;
	}

}
