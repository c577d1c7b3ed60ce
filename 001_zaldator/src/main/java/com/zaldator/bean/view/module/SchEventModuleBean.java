/*
 * Edits one scheduled event, or a batch of single-day events built from a list of date ranges
 * passed in the request as "dateRanges". In batch (multi) mode, parseDateRangeJSON splits each
 * range into days. dateRangeCombo, dateRangeData and entityMap share one index per day, and the
 * "dateRange" controller variable picks the day whose entity is shown. Module life-cycle hooks
 * load and save attendees, time zones, all-day flags and type-specific handler data around the
 * current entity. Save checks turn conflict messages into a dialog, and batchSave and applyCommon
 * push edits across the other days' entities.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.naming.NamingException;

import org.apache.http.HttpResponse;

@ManagedBean(name = "schEventModule")
@ViewScoped
public class SchEventModuleBean extends ModuleBean implements Serializable, VersionCompareDecorator {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default view path, returned by getEventView when the type-view map has no entry for the
	 * requested type.
	 */
	protected final String DefNoticeView = "/view/dialog/eventView/noticeEvent.xhtml";
	
	/**
	 * Main row of the currently chosen event type. loadSchEventType and valueChange set it, and
	 * beforeSave reads its "timeZoneRequired" flag.
	 */
	SqlTable o_type;
	
	/**
	 * Falls back to this zone until updateUserTimeZone reads the user's own option.
	 * setDefaultTimeZone and validateDateRange's restore value use it.
	 */
	String userTimeZone = "Asia/Shanghai";
	/**
	 * One combo option per batch day. Its value is the position in dateRangeData, and a non-empty
	 * list is what isMultiMode tests.
	 */
	private List<ComboOption> dateRangeCombo = new ArrayList<ComboOption>();
	private List<JSONObject> dateRangeData = new ArrayList<JSONObject>();
	
	/**
	 * Batch entity per day index. An index has no entry until initBatchSch creates one, and
	 * updateDayRanges replaces it after a save.
	 */
	private Map<Integer, SqlEntity> entityMap = new HashMap<Integer, SqlEntity>();
	
	@Override
	protected void initialized() {
		super.initialized();
		
		// The attendee list lives in a controller variable rather than on the entity, so it
		// survives entity swaps until a load or clear refills it.
		controller.setVariable("attandeeList", new ArrayList<StLookupDto>());
	}
	
	private void parseDateRangeJSON() {
		
		// The request may carry a JSON array of objects with "start" and "end" strings plus
		// optional "erId" and "erType"; the optional keys are read later by initBatchSch.
		String dateRangeJSONStr = FacesUtil.getRequestParamMap().get("dateRanges");
		String utz = FacesUtil.getRequestParamMap().get("timeZone");
		if(StringLib.isEmpty(utz)) utz = userTimeZone;
		
		Calendar cal = Calendar.getInstance();
		
		if(dateRangeJSONStr != null) {
			JSONArray dateRanges =  JSON.parseArray(dateRangeJSONStr);
			
			int count = 0;
			if(dateRanges != null && dateRanges.size() > 0) {
				for(int i=0; i<dateRanges.size(); i++) {
					JSONObject row = (JSONObject)dateRanges.get(i);
					String startDateStr = row.getString("start");
					String endDateStr = row.getString("end");
					
					// The last argument differs for start and end, so CalendarUtil can parse the
					// two bounds differently.
					Date startDate = CalendarUtil.parseFCRequestDate(startDateStr, utz, true);
					Date endDate = CalendarUtil.parseFCRequestDate(endDateStr, utz, false);
					
					// split the range into one option per day
					cal.setTime(startDate);
					// Each pass ends a day at start plus 24 hours minus one second and clips it to
					// endDate. For a range from 00:00:00 on day one to 12:00:00 on day two, this
					// gives two pieces: 00:00:00–23:59:59, then 00:00:00–12:00:00.
					Date myEndDate = cal.getTime();
					while(myEndDate.compareTo(endDate) < 0) {
						Date myStartDate = myEndDate;
						cal.add(Calendar.HOUR, 24);
						cal.add(Calendar.SECOND, -1);
						myEndDate = cal.getTime();
						
						long diff1 = myEndDate.getTime() - myStartDate.getTime();
						long diff2 = endDate.getTime() - myStartDate.getTime();
						// diff1 greater than diff2 means the full day would run past endDate, so
						// this day is cut short at endDate.
						if(diff1 > diff2) myEndDate = endDate;
						
						String dateFormat = CawGlobal.getGlobalOption().getDateFormat();
						
						String sdStr = DateLib.formatDate(myStartDate, dateFormat);
						String edStr = DateLib.formatDate(myEndDate, dateFormat);
						
						ComboOption option = new ComboOption();
						// count is declared outside the range loop, so values run on across all
						// ranges and always equal the matching index in dateRangeData.
						option.setValue(String.valueOf(count));
						option.setLabel(sdStr);
						option.setType("option");

						dateRangeCombo.add(option);
						
						// Each day keeps a copy of the source row, so "erId" and "erType" stay
						// available per day.
						JSONObject myData = row.clone();
						myData.put("start", ConvertLib.toString(myStartDate));
						myData.put("end", ConvertLib.toString(myEndDate));
						myData.put("saved", false);
						dateRangeData.add(myData);
						
						// Adding back the one second moves cal to the next midnight, which is the
						// start of the next day and the loop test value.
						cal.add(Calendar.SECOND, 1);
						myEndDate = cal.getTime();
						
						count++;
					}
					

				}
				
				// Entities are built for every day first, then day 0 is made current. Date inputs
				// are locked because each day's dates come from its range.
				initBatchSch();
				
				controller.setVariable("dateRange", "0");
				dateRangeChanged();
				
				WebUtil.setDisabled(true,new String[] {"startDate", "endDate"});
				WebUtil.update(new String[] {"userForm"});
				
			}

		}
	}
	
	/**
	 * Returns the selected day index, or -1 when the variable is missing, of another type or not
	 * an integer. Callers check the result against dateRangeData's size.
	 */
	private int getDateRangeIndex() {
		String idxStr = "-1";
		
		Object val = controller.getVariable("dateRange");
		if(val instanceof String) {
			idxStr = (String)val;
		}
		else if(val instanceof ComboOption) {
			idxStr = (String)((ComboOption)val).getValue();
		}
		
		int i = -1;
		try {
			i = Integer.parseInt(idxStr);
		}
		catch(Exception e) {
		}
		return i;
	}
	
	/**
	 * Switching days first runs a before-save pass with "batchToggle" so the handler can write the
	 * editor state into the outgoing entity. Then it swaps in the stored entity and runs an
	 * after-read pass so the handler loads the incoming one.
	 */
	protected void dateRangeChanged() {
		int i = getDateRangeIndex();
		
		if(i >= 0 && dateRangeData.size() > i) {
			JSONObject dr = dateRangeData.get(i);
			if(dr != null) {
				
				// "batchToggle" is the same flag that makes beforeSaveAction and
				// beforeSaveAsDraftAction skip their SchEventUtil save call.
				ModuleAction act = new ModuleAction(ModuleAction.ActionType.save, ModuleAction.EventType.before);
				act.setData("batchToggle", true);
				beforeAction(act);
				
				SqlEntity myEntity = entityMap.get(i);
				getModuleController().setEntity(myEntity);
				
				afterAction(new ModuleAction(ModuleAction.ActionType.read, ModuleAction.EventType.after));
				
				boolean saved = dr.getBoolean("saved");
				// A day already saved keeps its event code locked.
				WebUtil.setDisabled(saved, new String[] {"schevent_code"});
				
			}
		}
	}

	/**
	 * The handler of the entity's current type validates first. If the changed component is the
	 * type selector, the handler for the newly chosen type validates too, and its result replaces
	 * the first one.
	 */
	public boolean validateValue(ValidateEvent ve) {
		boolean result = true;
		SqlEntity entity = getEntity();
		if(entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if(handler != null) {
				result = handler.editorValidateValue(entity, ve, controller);
			}
			
			if(ve.getComponent().getId().equals("schEventType")) {
				// The new value of the type selector is expected to be a Long id.
				long eventTypeId = (Long)ve.getNewValue();
				
				StLookupDto typeDto = StLookupLib.getDto("schEventType", eventTypeId);
				String myEventType = typeDto.getCode();
				handler = CalendarUtil.getSchEventHandler(myEventType);
				if(handler != null) {
					result = handler.editorValidateValue(entity, ve, controller);
				}
			}
		}
		return result;
	}

	@Override
	public boolean beforeAction(ModuleAction action) {
		boolean result = true;
		
		result = super.beforeAction(action);
		
		// Handler hooks run only when the base check passed; a false from super is returned
		// unchanged.
		if(result) {
			SqlEntity entity = getEntity();
			if(entity != null) {
				SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
				if(handler != null) {
					handler.editorBeforeAction(entity, action.getActionType().name(), controller);
				}
			}
		}
		return result;
	}

	@Override
	public void afterAction(ModuleAction action) {
		super.afterAction(action);

		SqlEntity entity = getEntity();
		if(entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if(handler != null) {
				handler.editorAfterAction(entity, action.getActionType().name(), controller);
			}
		}
	}

	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
		
		if(o_type != null) {
			boolean tzRequired = o_type.getBoolean(1, "timeZoneRequired");
			if(!tzRequired) {
				setDefaultTimeZone();
			}
		}
		else {
			setDefaultTimeZone();
		}
	}
	
	public boolean beforeSaveAction(ModuleAction action) {
		
		// Writing the attendee list into the entity's "scheventatt" sub-table must happen before
		// the save call, so the save sees the current attendees.
		saveAttendee();
		
		if(action.getData("batchToggle") == null) {
			SqlEntity myEntity = getEntity();
			// A passing result returns true. A conflict opens the conflict dialog and blocks the
			// save. Any other failure blocks and is posted as one notice joining every message.
			CheckResult ckResult = SchEventUtil.saveSchEventEntity(myEntity, false);
			
			boolean hasConflict = false;
			boolean isAccessError = false;
			
			if(!ckResult.isPass()) {
				StringBuilder message = new StringBuilder();
				List<CheckMsg> msgs = ckResult.getMsgs();
				List<CheckMsg> conflictMsg = new ArrayList<CheckMsg>();
			
				if(msgs != null && msgs.size() > 0 ) {
					for(CheckMsg msg : msgs) {
						message.append(msg.getInfo_desc()).append(" \n");
						if(msg.getKey().equals(CawError.SCHEVENT_CONFLICT.getMsgKey())) {
							conflictMsg.add(msg);
							hasConflict = true;
						}
						// An access error counts only when it is the only message. It does not
						// block the save here, and it is not shown.
						if(msg.getKey().equals(CawError.ACCESS_EMPTY.getMsgKey()) && msgs.size() == 1) {
							isAccessError = true;
						}
					}
			
				}
			
				handleConflictMsg(conflictMsg);
			
			
				if(hasConflict) {
					return false;
				}
				// Any other failed check is shown and stops the save.
				if(!isAccessError) {
					MessageUtil.postNotice(WebMessage.MessageType.ERROR, message.toString());
					return false;
				}
		
			}
		}
		
		return true;
	}

	@Override
	protected boolean beforeSaveAsDraftAction(ModuleAction action) {
		
		saveAttendee();
		
		if(action.getData("batchToggle") == null) {
			SqlEntity myEntity = getEntity();
			CheckResult ckResult = SchEventUtil.saveSchEventEntity(myEntity, false);
			
			boolean hasConflict = false;
			
			if(!ckResult.isPass()) {
				StringBuilder message = new StringBuilder();
				List<CheckMsg> msgs = ckResult.getMsgs();
				List<CheckMsg> conflictMsg = new ArrayList<CheckMsg>();
				
				if(msgs != null && msgs.size() > 0 ) {
					for(CheckMsg msg : msgs) {
						message.append(msg.getInfo_desc()).append(" \n");
						if(msg.getKey().equals(CawError.SCHEVENT_CONFLICT.getMsgKey())) {
							conflictMsg.add(msg);
							hasConflict = true;
						}
					}
					
				}
				
				handleConflictMsg(conflictMsg);
		
				if(hasConflict) {
					return false;
				}
			
			}
			
		}
		
		return super.beforeSaveAsDraftAction(action);
	}	
	
	@Override
	public void afterRead(ModuleAction action) {
		loadAttendee();
		loadSchEventType();
		loadAllDayEvent();
		
		checkIsToggleMultiMode();
		
		WebUtil.update(new String[] {"mainView"});
	}
	
	@Override
	public void afterReadAction(ModuleAction action) {
		super.afterReadAction(action);
		
		loadAttendee();
		loadSchEventType();
		loadAllDayEvent();
		WebUtil.update(new String[] {"mainView"});
	}
	
	public void afterSaved(ModuleAction action) {
		
		long id = 0;
		if (action.getData(ModuleAction.ActionParam.id) != null) {
			id = ConvertLib.toLong(action.getData(ModuleAction.ActionParam.id));
		}
		
		updateDayRanges(id);
	}
	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);
		
		loadAttendee();
	}
	@Override
	public void afterCreated(ModuleAction action) {
		initData();
		
		if(entityMap.size() == 0) {
			String dateRangeJSONStr = FacesUtil.getRequestParamMap().get("dateRanges");
			if(!StringLib.isEmpty(dateRangeJSONStr)) {
				parseDateRangeJSON();
			}
		}
		else {
			checkIsToggleMultiMode();
		}
		
	}
	

	
	public void afterSaveAction(ModuleAction action) {
		
		long id = 0;
		if(action.getData("id") != null) {
			id = ConvertLib.toLong(action.getData("id"));
		}
		
		updateDayRanges(id);
	}
	
	@Override
	public void afterCreateAction(ModuleAction action) {
		super.afterCreateAction(action);
		
		initData();
		WebUtil.update(new String[] {"mainView"});
	}
	
	private void initData() {
		// The user's zone is fetched before setDefaultTimeZone so that the fetched zone, not the
		// fallback, is written into the new entity.
		updateUserTimeZone();
		setDefaultTimeZone();
		loadSchEventType();
		getAttandeeList().clear();
		loadAllDayEvent();
		setDefaultEventColor();
		
		SqlEntity entity  = getEntity();
		if(entity != null) {
			// New events default to ending at the last second of the end day.
			entity.getMainData().setString(1, "endTime", "23:59:59");
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		
		UIComponent component = vce.getRootEvent().getComponent();
		SqlEntity entity = CawBeanUtil.getModuleEntity();
		
		String id = component.getId();
		if(id.equals("startTime") || id.equals("startDate") || id.equals("sdTimeZone")) {
			boolean valid = validateDateRange(id, "startTime", "startDate", "sdTimeZone", vce);
			if(!valid) {
				if(isMultiMode() ) {
					MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("schEvent.incDate"));
				}
				else {
					MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("schEvent.invalidDate"));
				}
			}
		}
		else if(id.equals("endTime") || id.equals("endDate") || id.equals("edTimeZone")) {
			boolean valid = validateDateRange(id, "endTime", "endDate", "edTimeZone", vce);
			if(!valid) {
				if(isMultiMode() ) {
					MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("schEvent.incDate"));
				}
				else {
					MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("schEvent.invalidDate"));
				}
			}
		}
		else if("schEventType".equals(id)) {
			long typeId = ConvertLib.toLong(vce.getNewValue());
			String defColor = "";
			boolean tzRequired = false;
			// A type id of 0 or an unknown type leaves tzRequired false, so the zone inputs are
			// hidden and reset to the user's zone. o_type changes only when a type is found.
			if(typeId > 0) {
				SqlTable type = getSchEventTypeById(typeId);
				if(type != null) {
					defColor = type.getString(1, "defColor");
					tzRequired = type.getBoolean(1, "timeZoneRequired");
					
					// The type's default colour replaces whatever colour the event had.
					if(defColor != null) entity.getMainData().setString(1, "color", defColor); 
					
					o_type = type;
				}
			}
			
			WebUtil.setVisible(tzRequired, new String[] {"sdTimeZone"});
			WebUtil.setVisible(tzRequired, new String[] {"edTimeZone"});
			
			if(!tzRequired) setDefaultTimeZone();
			
			WebUtil.update(new String[] {"mainView"});
			WebUtil.update(new String[] {"eventView"});
		}
		else if(id.equals("allDayEvent")){
			loadAllDayEvent();
		}
		else if(id.equals("dateRanges")) {
			dateRangeChanged();
			
			WebUtil.update(new String[] {"mainView"});
		}
		if(entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if(handler != null) {
				handler.editorValueChanged(entity, vce, controller);
			}
		}
	}
	
	private void saveAttendee() {
		SqlEntity entity = getEntity();
		if(entity == null) return;
		
		// The sub-table is rebuilt from an empty copy each time, so attendees removed in the UI do
		// not survive. Every row gets the main row's "iRev".
		SqlTable sqlTable = entity.getData("scheventatt").genEmptyTable();
		for(StLookupDto attandee: getAttandeeList()) {
			int newRow = sqlTable.addRow();
			sqlTable.setLong(newRow, "attandeeUid", attandee.getId());
			sqlTable.setLong(newRow, "iRev", entity.getMainData().getLong(1, "iRev"));
		}
		entity.getSubDatas().put("scheventatt", sqlTable);
	}
	
	
	/**
	 * Expects a current entity. Both zones are set to the user's zone and the inputs are hidden,
	 * so the event is read in that zone.
	 */
	private void setDefaultTimeZone() {
		SqlEntity entity = getEntity();
		
		entity.getMainData().setString(1, "sdTimeZone", userTimeZone);
		entity.getMainData().setString(1, "edTimeZone", userTimeZone);
		
		WebUtil.setVisible(false,new String[] {"sdTimeZone"});
		WebUtil.setVisible(false,new String[] {"edTimeZone"});
	}
	
	private void loadSchEventType() {
		SqlEntity entity = getEntity();
		if(entity != null) {
			 
			// Also refreshes o_type, so later saves use the type of the entity just loaded.
			o_type = getSchEventTypeById(entity.getMainData().getLong(1, "schEventTypeId"));
			boolean isTimeZoneVisible = o_type != null && o_type.getBoolean(1, "timeZoneRequired");
			
			WebUtil.setVisible(isTimeZoneVisible, new String[] {"sdTimeZone"});
			WebUtil.setVisible(isTimeZoneVisible, new String[] {"edTimeZone"});
			
		}
	}
	
	/**
	 * Returns the type's main table, or null when eId is not positive, the GET reply is not OK, or
	 * the body is empty.
	 */
	private SqlTable getSchEventTypeById(Long eId) {
		SqlTable tbl = null;
		
		if(eId > 0) {
			RestfulWs ws = WsFactory.createWS("entity/read/schEventType", WsType.get);
			ws.addQueryParam("menuCode", "schEventType");
			ws.addQueryParam("id", String.valueOf(eId));
			
			HttpResponse response = ws.sendRequest();
			
			if (WsFactory.isResponseOK(response)) {
				String entryJson = WsFactory.resolveResponse(response);
				
				if (!FacesUtil.isEmpty(entryJson)) {
					SqlEntity myEntity = JSON.parseObject(entryJson, SqlEntity.class);
					tbl = myEntity.getMainData();
				}
			}

		
		}
		
		return tbl;
	}
	
	private void loadAttendee() {
		
		// Rebuilds the shared attendee list from the entity's "scheventatt" rows, which are
		// 1-based. User ids with no lookup entry are skipped.
		SqlEntity myEntity  = getEntity();
		SqlTable att = myEntity.getSubDatas().get("scheventatt");
		
		getAttandeeList().clear();
		for(int i=1; i<= att.size(); i++) {
			StLookupDto dto = StLookupLib.getDto("user", att.getLong(i,"attandeeUid"));
			if(dto != null) {
				getAttandeeList().add(dto);
			}
		}
	}
	
	/**
	 * An all-day event is forced to 00:00:00–23:59:59 and its time inputs are hidden. A timed
	 * event keeps its times and shows the inputs.
	 */
	private void loadAllDayEvent() {
		SqlEntity entity = getEntity();
		boolean newValue = entity.getMainData().getBoolean(1, "allDayEvent");
		
		if(newValue) {
			entity.getMainData().setString(1, "startTime", "00:00:00");
			entity.getMainData().setString(1, "endTime", "23:59:59");
		}
		
		WebUtil.setVisible(!newValue,new String[] {"startTime"});
		WebUtil.setVisible(!newValue,new String[] {"endTime"});
		
		WebUtil.update(new String[] {"mainView"});
	}
	
	/**
	 * Applies an "HH:mm:ss" string to the date in the JVM's zone; for example, "09:30:00" moves
	 * the date to 09:30:00 that day. A null, empty or short string returns target unchanged, and a
	 * non-numeric part throws NumberFormatException.
	 */
	private Date setDateTime(String src , Date target) {
		String sdtStr = src;
		String[] timeStr = null;
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(target);
		if(!StringLib.isEmpty(sdtStr)) {
			timeStr = sdtStr.split(":");
		}
		if(timeStr != null && timeStr.length >= 3) {
			int hr =0;
			int min =0;
			int sec =0;
			try {			
				hr = Integer.parseInt(timeStr[0]);
				min = Integer.parseInt(timeStr[1]);
				sec = Integer.parseInt(timeStr[2]);
			}
			catch(Exception e) {
				throw e;
			}
			cal.set(Calendar.HOUR_OF_DAY, hr);
			cal.set(Calendar.MINUTE, min);
			cal.set(Calendar.SECOND, sec);
			
			return cal.getTime();
		}
		return target;
	}

	/**
	 * Builds the proposed start and end from the stored values, with the one changed field taken
	 * from the event. Restore values default to now, "00:00:00" and the user zone, but only the
	 * changed field's old value is used.
	 */
	private boolean validateDateRange(String id, String timeField, String dateField, String timeZoneField, ValueChangeEvent vce) {
		SqlEntity myEntity = getEntity();
		Date startDate = (Date)myEntity.getMainData().getObject(1, "startDate");
		Date endDate = (Date)myEntity.getMainData().getObject(1, "endDate");
		String startTime = myEntity.getMainData().getString(1, "startTime");
		String endTime = myEntity.getMainData().getString(1, "endTime");
		String startTimeZone = myEntity.getMainData().getString(1, "sdTimeZone");
		String endTimeZone = myEntity.getMainData().getString(1, "edTimeZone");
		
		// Parse failures in time strings are not caught here and reach the caller.
		Date restoreDate = new Date();
		String restoreTime = "00:00:00";
		String restoreTimeZone = userTimeZone;
		
		
		if(id.equals(dateField)) {
			Date newDate = (Date)vce.getNewValue();
			restoreDate = (Date)vce.getOldValue();
			if(id.equals("startDate")) startDate = newDate;
			else endDate = newDate;
			
		}
		if(id.equals(timeField)) {
			String newTime = (String)vce.getNewValue();
			restoreTime = (String)vce.getOldValue();
			if(id.equals("startTime")) startTime = newTime;
			else endTime = newTime;
		}
		if(id.equals(timeZoneField)) {
			String newTimeZone = (String)vce.getNewValue();
			restoreTimeZone = (String)vce.getOldValue();
			if(id.equals("sdTimeZone")) startTimeZone = newTimeZone;
			else endTimeZone = newTimeZone;
		}
		
		Date testStartDate = setDateTime(startTime, startDate);
		
		// in multi mode each range covers a single day
		if(isMultiMode()) endDate = startDate;
		Date testEndDate = setDateTime(endTime, endDate);
		
		try {
			// Both ends are moved into a common UTC-based form, so they compare correctly across
			// zones. For example, a start of 10:00 in Asia/Shanghai (UTC+8) becomes 02:00, which
			// is before an end of 09:00 in UTC.
			testStartDate = zonedDate2DbDate(testStartDate, startTimeZone);
			testEndDate = zonedDate2DbDate(testEndDate, endTimeZone);
		} catch (Exception e) {	
			// A time-zone conversion failure rejects the change without restoring any field.
			return false;
		}
		boolean testResult = true;
		if(testStartDate.compareTo(testEndDate) > 0) testResult = false;
		
		if(testResult) {
			// Only a date change is written back here; time and zone values are left to the normal
			// field binding.
			if(id.equals(dateField)) {
				if(id.equals("startDate")) myEntity.getMainData().setObject(1, "startDate", startDate);
				else myEntity.getMainData().setObject(1, "endDate", endDate);
			}
			if(isMultiMode() ) {
				// In multi mode the stored end date always follows the start date, keeping each
				// day's entity on one day.
				myEntity.getMainData().setObject(1, "endDate", endDate);
				WebUtil.update(new String[] {"endDate"});
			}
		}
		else {
			// In multi mode an invalid range is repaired by pushing the end date one day past the
			// start. In single mode the changed field is rolled back to its old value.
			if(isMultiMode()) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(startDate);
				cal.add(Calendar.HOUR, 24);
				Date myEndDate = cal.getTime();
				
				myEntity.getMainData().setObject(1, "endDate", myEndDate);
				WebUtil.update(new String[] {"endDate"});
			}
			else {
				if(id.equals(dateField)) {
					if(id.equals("startDate")) myEntity.getMainData().setObject(1, "startDate", restoreDate);
					else myEntity.getMainData().setObject(1, "endDate", restoreDate);
				}
				if(id.equals(timeField)) {
					if(id.equals("startTime")) myEntity.getMainData().setString(1, "startTime", restoreTime);
					else myEntity.getMainData().setString(1, "endTime", restoreTime);
				}
				
				if(id.equals(timeZoneField)) {
					if(id.equals("sdTimeZone")) myEntity.getMainData().setString(1, "sdTimeZone", restoreTimeZone);
					else myEntity.getMainData().setString(1, "edTimeZone", restoreTimeZone);
				}
			
				WebUtil.update(new String[] {"mainView"});
			}
		}
		
		return testResult;
	}

	
	/**
	 * Reads the date's wall-clock text (JVM zone) as a time in timeZone, then rewrites that
	 * moment's UTC wall clock as a JVM-zone Date. Two results compare in true UTC order.
	 */
	private Date zonedDate2DbDate(Date zonedDate,String timeZone) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String myZonedDateStr = sdf.format(zonedDate);
		
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		
		Date jvmDateTime = sdf.parse(myZonedDateStr);
		
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcDateStr = sdf.format(jvmDateTime);
		
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.parse(utcDateStr);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<StLookupDto> getAttandeeList() {
		return (ArrayList<StLookupDto>) controller.getVariable("attandeeList");
	}

	public void setAttandeeList(ArrayList<StLookupDto> list) {
		controller.setVariable("attandeeList", list);
	}

	public String[] getSysEventTypes() {
		return CalendarUtil.getTypeViewMap().keySet().toArray(new String[0]);
	}

	/**
	 * Only "multiSch" and "schEvent" modules render anything. The type-specific view renders when
	 * the entity's type code has a registered view; in every other case only "notice" renders.
	 */
	public boolean shouldRender(String type) {
		SqlEntity entity = getEntity();
		String module = entity.getModuleType();
		
		if( !module.equals("multiSch") && !module.equals("schEvent") ) return false;

		long eventTypeId = entity.getMainData().getLong(1, "schEventTypeId");
		if(eventTypeId > 0 ) {
			
			StLookupDto typeDto = StLookupLib.getDto("schEventType", eventTypeId);
			String myEventType = typeDto.getCode();
			
			String view = CalendarUtil.getTypeViewMap().get(myEventType);
			
			if( myEventType != null && view != null) {
				return myEventType.equals(type);
			}
		}
		
		return type.equals("notice");
	}

	public String getEventView(String type) {
		String view = CalendarUtil.getTypeViewMap().get(type);
		if( view == null) {
			view = DefNoticeView;
		}
		
		return view;
	}
	
	/**
	 * Fills the colour from the user's default only when no colour is set, so a type default or
	 * user choice is kept.
	 */
	private void setDefaultEventColor() {
		SqlEntity entity = getEntity();
		SqlTable mainTable = entity.getMainData();
		
		if(mainTable != null) {
			UserDto userInfo = CawContext.getUser();
			long uid = userInfo.getUid();
			String defaultColor = SchEventUtil.getEventDefaultColor(uid);
			
			String inputColor = mainTable.getString(1, "color");
			if(StringLib.isEmpty(inputColor) ) mainTable.setString(1, "color", defaultColor);
		}
	}

	/**
	 * Parses "date time" or date-only text into the date field and its time field. For a date-only
	 * end, 00:00:00 minus one second gives the previous day with time "23:59:59". Start fields
	 * default to "00:00:00".
	 */
	private void setDateTimeFromString(String dateTimeStr,String var, String field) {
		
		String defTimePattern = "00:00:00";
		if(field.startsWith("end")) defTimePattern = "23:59:59";
		
		SqlEntity entity = getEntity();
		if (entity == null) {
			return;
		}
			
		if(dateTimeStr != null) {
			try {
				
				if(dateTimeStr.contains(" ")) {
					String[] strArray = dateTimeStr.split(" ");
					if(strArray.length > 1) {
						// Only the first two space-separated parts are used.
						Date sdt = DateLib.createDate(strArray[0], strArray[1]);
						entity.getMainData().setString(1, var,strArray[1]);
						entity.getMainData().setObject(1, field, sdt);
					}
				}
				else {
					Date sdt = DateLib.createDate(dateTimeStr,"00:00:00");
					// a date-only end value is exclusive, so step back one second
					if(field.startsWith("end")) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(sdt);
						cal.add(Calendar.SECOND, -1);
						sdt = cal.getTime();
					}
						
					entity.getMainData().setString(1, var, defTimePattern);
					entity.getMainData().setObject(1, field, sdt);
				}
				
			} catch (Exception e) {
				entity.getMainData().setString(1, var, defTimePattern);
				// With no usable text, the default time string is applied to the date held in the
				// controller variables named var and field.
				setDateTime(var, field);
			}
		}
		else {
			entity.getMainData().setString(1, var, defTimePattern);
			setDateTime(var, field);
		}

	}
	
	/**
	 * Works on controller variables rather than the entity. It needs a time string under src and a
	 * Date under target, and writes the adjusted Date back under target.
	 */
	private void setDateTime(String src , String target) {
		SqlEntity entity = getEntity();
		if (entity == null) {
			return;
		}

		String sdtStr = (String)controller.getVariable(src);
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date)controller.getVariable(target));
		
		String[] timeStr = sdtStr.split(":");
		if(timeStr != null && timeStr.length >= 3) {
			int hr =0;
			int min =0;
			int sec =0;
			try {			
				hr = Integer.parseInt(timeStr[0]);
				min = Integer.parseInt(timeStr[1]);
				sec = Integer.parseInt(timeStr[2]);
			}
			catch(Exception e) {
				throw e;
			}
			cal.set(Calendar.HOUR_OF_DAY, hr);
			cal.set(Calendar.MINUTE, min);
			cal.set(Calendar.SECOND, sec);
			
			controller.setVariable(target, cal.getTime());
		}
	}
	
	/**
	 * Marks the selected day as saved, adding the saved suffix to its label only once, and stores
	 * the current entity under that day. A positive id is copied onto it, so later batch saves
	 * update rather than create.
	 */
	private void updateDayRanges(long id) {
		int i = getDateRangeIndex();
		
		if(i >= 0 && dateRangeData.size() > i) {
			JSONObject dr = dateRangeData.get(i);
			if(!dr.getBoolean("saved")) {
				dr.put("saved", true);
				
				ComboOption option = dateRangeCombo.get(i);
				String label = option.getLabel() + "(" + CawGlobal.getMess("schEvent.dateRangeSaved")+ ")";
				option.setLabel(label);
			}
			
			SqlEntity myEntity = getEntity();
			if(id > 0 ) myEntity.getMainData().setLong(1, "id", id);
			
			entityMap.put(i, myEntity);
			
			WebUtil.setDisabled(true,new String[] {"schevent_code"});
			WebUtil.update(new String[] {"dateRanges","schevent_code"});
		}
		
	}
	
	public void initBatchSch() {
		
		// Each day without an entity gets a new one from the entity/create/schEvent service. A day
		// whose request fails or returns an empty body is skipped and keeps no entityMap entry.
		for(int i=0; i< dateRangeData.size(); i++) {
			JSONObject dr = dateRangeData.get(i);
			if(dr != null) {
				
				SqlEntity curEntity = getEntity();
				if(curEntity != null) {
					// The before-save pass with "batchToggle" lets the handler write the editor
					// state into the entity currently shown, before it is replaced.
					ModuleAction act = new ModuleAction(ModuleAction.ActionType.save, ModuleAction.EventType.before);
					act.setData("batchToggle", true);
					beforeAction(act);
				}
				
				SqlEntity myEntity = entityMap.get(i);
				if(myEntity == null) {
					beforeAction(new ModuleAction(ModuleAction.ActionType.create, ModuleAction.EventType.before));
					
					SqlEntity entity = null;
					
					RestfulWs ws = WsFactory.createWS("entity/create/schEvent", WsType.post);
					ws.addQueryParam("menuCode", "schEvent");
					
					HttpResponse response = ws.sendRequest();
					if (!WsFactory.isResponseOK(response)) {
						continue;
					}
			
					String entryJson = WsFactory.resolveResponse(response);
					if (!FacesUtil.isEmpty(entryJson)) {
						entity = JSON.parseObject(entryJson, SqlEntity.class);
					}
					else {
						continue;
					}
					
					
					if(entity == null) continue;
					
					entityMap.put(i, entity);
					
					String erId = dr.getString("erId");
					String erType = dr.getString("erType");
					long userId = 0;
					
					// The new entity becomes current before the after-create pass, so its defaults
					// and attendee list belong to it.
					getModuleController().setEntity(entity);
					getAttandeeList().clear();
					
					afterAction(new ModuleAction(ModuleAction.ActionType.create, ModuleAction.EventType.after));
					if(StringLib.isEmpty(erId) || StringLib.isEmpty(erType)) {
						StLookupDto dto = StLookupLib.getDto("user", userId);
						if(dto != null) {
							getAttandeeList().add(dto);
						}
					}
					else if(erType.equals("user")) {
						userId = 0;
						try {
							userId = Long.parseLong(erId);
							
							StLookupDto dto = StLookupLib.getDto("user", userId);
							if(dto != null) {
								getAttandeeList().add(dto);
							}
						}
						catch (Exception e) {
							
						}
					}
					
					
				}
				
				String start = dr.getString("start");
				String end = dr.getString("end");
				
				// The day's own start and end strings are applied to the current entity, which for
				// a new day is the one just created.
				setDateTimeFromString(start, "startTime", "startDate");
				setDateTimeFromString(end, "endTime", "endDate");
			}
		}
	}
	
	/**
	 * Saves every other day's entity first, recording its new id and saved label. Then it saves
	 * the selected one and, on success, clicks the page's save button. Conflicts from all days are
	 * gathered into one dialog at the end.
	 */
	public void batchSave() {
		
		List<CheckMsg> conflictMsg = new ArrayList<CheckMsg>();
		
		int selectedIndex = getDateRangeIndex();
		
		for(int i=0; i< dateRangeData.size(); i++) {
			
			if(i != selectedIndex) {
				SqlEntity myEntity = entityMap.get(i);
				if(myEntity == null) continue;
				
				// Other days pass true as the second argument, while the selected day and the
				// single-event checks pass false.
				CheckResult ckResult = SchEventUtil.saveSchEventEntity(myEntity, true);
				
				boolean isAccessError = false;
				if(parseCheckResult(ckResult, conflictMsg)) {
					
					myEntity.getMainData().setLong(1, "id", ckResult.getEntityId());
					
					JSONObject dr = dateRangeData.get(i);
					if(!dr.getBoolean("saved")) {
						dr.put("saved", true);
						
						ComboOption option = dateRangeCombo.get(i);
						String label = option.getLabel() + "(" + CawGlobal.getMess("schEvent.dateRangeSaved")+ ")";
						option.setLabel(label);
					}
				}
			}
			
		}
		
		SqlEntity myEntity = getEntity();
		CheckResult ckResult = SchEventUtil.saveSchEventEntity(myEntity, false);
		if(parseCheckResult(ckResult,conflictMsg)) {
			// The script runs only if a save button is on the page.
			FacesAssistant.getCurrentInstance().execute("if( $(\"[data-action='save']\").length>0 ){$(\"[data-action='save']\")[0].click() }");
			JSONObject dr = dateRangeData.get(selectedIndex);
			if(!dr.getBoolean("saved")) {
				dr.put("saved", true);
				ComboOption option = dateRangeCombo.get(selectedIndex);
				String label = option.getLabel() + "(" + CawGlobal.getMess("schEvent.dateRangeSaved")+ ")";
				option.setLabel(label);
			}
		}
		
		handleConflictMsg(conflictMsg);
		
		WebUtil.update(new String[] {"mainView"});
	}

	/**
	 * Returns true when the check passed. On failure, conflicts are added to conflictMsg and the
	 * first message is posted, except when the only message is an access error.
	 */
	private boolean parseCheckResult(CheckResult ckResult, List<CheckMsg> conflictMsg) {
		boolean isAccessError = false;
		if(!ckResult.isPass()) {
			StringBuilder message = new StringBuilder();
			List<CheckMsg> msgs = ckResult.getMsgs();
			
			if(msgs != null && msgs.size() > 0 ) {
				for(CheckMsg msg : msgs) {
					message.append(msg.getInfo_desc()).append(" \n");
					if(msg.getKey().equals(CawError.SCHEVENT_CONFLICT.getMsgKey())) {
						conflictMsg.add(msg);
					}
					if(msg.getKey().equals(CawError.ACCESS_EMPTY.getMsgKey()) && msgs.size() == 1) {
						isAccessError = true;
					}
				}
				if(!isAccessError)
					MessageUtil.postNotice(WebMessage.MessageType.ERROR, msgs
							.get(0).getInfo_desc());    
			} 
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Opens the conflict dialog only for a non-empty list. If the dialog returns a table, its
	 * "cfUserId" users replace the attendee list and a save action re-runs on the current entity.
	 */
	private void handleConflictMsg(List<CheckMsg> conflictMsg) {
		if(conflictMsg!= null && conflictMsg.size()>0) {
			// Captured as final for the callback; it is the list object held in the controller at
			// the time the dialog opens.
			final List<StLookupDto> attList = getAttandeeList();
			CalendarUtil.openConflictDialog(conflictMsg, new DialogCallback() {
				
				private static final long serialVersionUID = 1L;

				@Override
				public void processAction(CawDialog dialog) {
					Object result = dialog.getReturn().getResult();
					
					if(result instanceof SqlTable) {
						attList.clear();
						
						SqlTable partialSave = (SqlTable)result;
						for(int i=1; i<= partialSave.size(); i++) {
							StLookupDto dto = StLookupLib.getDto("user", partialSave.getLong(i,"cfUserId"));
							if(dto != null) {
								attList.add(dto);
							}
						}
						
						ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.save, null);
						action.setData(ModuleAction.ActionParam.entity, getEntity());
						action.setData(ModuleAction.ActionParam.actionCommand, "save");
						
						getModuleController().runModuleAction(action);
						
						WebUtil.update(new String[] {"userForm"});
					}
				}
			});
		}
	}
	
	/**
	 * Flushes the editor state into the current entity, then copies every non-system column except
	 * startDate and endDate to all other day entities. Days with no entity are skipped.
	 */
	public void applyCommon() {
		
		SqlEntity entity = getEntity();
		if(entity == null) return;
		
		ModuleAction act = new ModuleAction(ModuleAction.ActionType.save, ModuleAction.EventType.before);
		act.setData("batchToggle", true);
		beforeAction(act);
		
		Date startDate = (Date)entity.getMainData().getObject(1, "startDate");
		Date endDate = (Date)entity.getMainData().getObject(1, "endDate");
		boolean addOneDay = false;
		
		Calendar myCal = Calendar.getInstance();
		myCal.setTime(endDate);
		myCal.set(Calendar.HOUR_OF_DAY, 0);
		myCal.set(Calendar.MINUTE, 0);
		myCal.set(Calendar.SECOND, 0);
		// addOneDay holds when the start falls before midnight of the end day. For example, 22:00
		// to 02:00 the next day crosses midnight, so every day entity's end becomes its own start
		// plus 24 hours.
		if(startDate.compareTo(myCal.getTime()) <0 ) addOneDay = true;
		
		int selectedIndex = getDateRangeIndex();
		
		DdTable dd = CawGlobal.getDDTable("schevent");
		Map<String, DdColumn> cols = dd.getColumn();
		
		for(DdColumn col : cols.values()) {
			if(!col.isSys() && !col.getName().equals("startDate")
					 && !col.getName().equals("endDate")  ) {
				for(int i=0; i< dateRangeData.size(); i++) {
					if(selectedIndex != i) {
						SqlEntity myEntity = entityMap.get(i);
						if(myEntity == null) continue;
						
						myEntity.getMainData().setValue(1, col.getName(), entity.getMainData().getValue(1, col.getName()));
					}
				}
				
			}
		}
		
		// This loop also covers the selected day's entity.
		for(int i=0; i< dateRangeData.size(); i++) {
			SqlEntity myEntity = entityMap.get(i);
			if(myEntity == null) continue;
			
			if(!addOneDay) continue;
			
			Date myStartDate = (Date)myEntity.getMainData().getObject(1, "startDate");
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(myStartDate);
			cal.add(Calendar.HOUR, 24);
			Date myEndDate = cal.getTime();
			myEntity.getMainData().setObject(1, "endDate", myEndDate);
		}
	}
	
	/**
	 * Runs only when the request has no ranges. Batch data is kept when the current entity's
	 * non-zero id matches a batch entity; otherwise all three lists are cleared and the date
	 * inputs re-enabled.
	 */
	private void checkIsToggleMultiMode() {
		String dateRangeJSONStr = FacesUtil.getRequestParamMap().get("dateRanges");
		
		if(dateRangeJSONStr == null) {
			SqlEntity myEntity = getEntity();
			long id = myEntity.getMainData().getLong(1, "id");
			
			// keep the batch data when the current entity belongs to it
			for(SqlEntity e: entityMap.values()) {
				long eid = e.getMainData().getLong(1, "id");
				if(eid == id && id != 0) {
					return ;
				}
			}
			
			dateRangeCombo.clear();
			dateRangeData.clear();
			entityMap.clear();
			WebUtil.setDisabled(false, new String[] {"startDate","endDate"});
		}
	}
	
	public List<ComboOption> getDateRangeCombo() {
		return dateRangeCombo;
	}

	public void setDateRangeCombo(List<ComboOption> dateRangeCombo) {
		this.dateRangeCombo = dateRangeCombo;
	}
	
	public List<JSONObject> getDateRangeData() {
		return dateRangeData;
	}

	public void setDateRangeData(List<JSONObject> dateRangeData) {
		this.dateRangeData = dateRangeData;
	}

	/**
	 * Multi mode is defined only by the combo having options, so clearing dateRangeCombo ends it.
	 */
	public boolean isMultiMode() {
		if(dateRangeCombo != null && dateRangeCombo.size() > 0) return true;
		return false;
	}

	/**
	 * Attendees differ when the counts differ or any row's uid differs at the same position, so
	 * reordering alone counts as a change. Handler field diffs are appended after the attendee
	 * entry.
	 */
	public List<FieldLocator> versionCompare(SqlEntity entity,
			SqlEntity comparedEntity) {
		List<FieldLocator> fls = new ArrayList<FieldLocator>();
		
		SqlTable att = entity.getSubDatas().get("scheventatt");
		SqlTable o_att = comparedEntity.getSubDatas().get("scheventatt");
		
		
		boolean userDiff = false;
		if(att.size() != o_att.size() ) {
			userDiff = true;
		}
		if(!userDiff) {
			for(int i=1; i<=att.size(); i++) {
				if(att.getLong(i, "attandeeUid") != o_att.getLong(i, "attandeeUid")) {
					userDiff = true;
				}
			}
		}
		
		String origUser ="";
		// The old names are joined with commas. DEL is used when the new list is empty, MOD when
		// both have names, and ADD when no old name could be resolved.
		if(userDiff) {
			if(o_att.size() > 0) {
				for(int i=1; i<=o_att.size(); i++) {
					StLookupDto dto = StLookupLib.getDto("user", o_att.getLong(i, "attandeeUid"));
					if(dto != null) {
						if(!StringLib.isEmpty(origUser)) {
							origUser += (",");
						}
						origUser += dto.getDesc();
					}
				}
			}
			
			FieldLocator fl = new FieldLocator("schevent.attendee");
			if(!StringLib.isEmpty(origUser)) {
				fl.setData("value", origUser);
				if(att.size() == 0) {
					fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
				}
				else {
					fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
				}
			}
			else {
				fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
			}
			
			fls.add(fl);
		}
		
		long newId = entity.getMainData().getLong(1, "schEventTypeId");
		long oldId = comparedEntity.getMainData().getLong(1, "schEventTypeId");
		
		SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
		
		if(handler != null) {
			fls.addAll(handler.versionCompare(entity, comparedEntity));
		}
		
		
		return fls;
	}
	
	/**
	 * Looks up the user's time-zone option through the search EJB. A lookup failure leaves the
	 * zone unchanged, and an empty value falls back to Asia/Shanghai.
	 */
	private void updateUserTimeZone() {
		UserDto user = CawContext.getUser();
		if(user != null) {
			long uId = user.getUid();
			
			if(uId > 0) {
				SearchLocal search = null;
				try {
					search = JNDILocator.getInstance().lookupEJB("SearchEJB",
							SearchLocal.class);
				} catch (NamingException e) {
					e.printStackTrace();
				}
				
				if(search != null) {
					StParameter stParam = new StParameter();
					stParam.setStSearch("user");
					stParam.addExtraField("user.id.useroption.timeZone");
					
					FormatCond fcond = new FormatCond();
					fcond.setLeftField("id");
					fcond.setOperator("=");
					fcond.setRightField(String.valueOf(uId));
					stParam.getAppendConds().add(fcond);
					
					SearchResult stResult = search.searchData(stParam);
					if(stResult != null) {
						SqlTable userInfo = stResult.getResultTable();
						// Only an exact single-row result updates the zone.
						if(userInfo != null && userInfo.size() == 1) {
							userTimeZone = userInfo.getString(1,"user.id.useroption.timeZone");
						}
						if(StringLib.isEmpty(userTimeZone)) userTimeZone = "Asia/Shanghai";
						
					}
				}
			}
		
		
		
		}
	}
	
	
}
