/*
 * Backs a view-scoped dialog that creates, edits, saves and deletes a scheduled event through REST
 * calls, keeping the form's dates, times, time zones, attendees and per-type extra fields in step
 * with the current entity. When the dialog opens with a list of date ranges, each range is cut
 * into 24-hour slices that fill a combo box. Each slice keeps its own entity in entityMap, so
 * choosing a slice swaps the form's entity. Save, create and read steps pass through beforeAction
 * and afterAction, which write attendees into the entity, set field visibility and mark saved
 * slices, then hand the entity to any handler found for it. The attendee list lives in a
 * controller variable, and methods reach it through getAttandeeList.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.bean.view.module.DialogModuleBaseBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.SchUdfTypeField;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Kept for the life of the view, so fields such as entityMap, o_type and needRefreshEvent persist
 * across the requests of one dialog.
 */
@ManagedBean(name = "schEventEditor")
@ViewScoped
public class SchEventEditorBean extends DialogModuleBaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Page returned by getEventView when the type-to-view map has no entry for the requested type.
	 */
	protected final String DefNoticeView = "/view/dialog/eventView/noticeEvent.xhtml";
	/**
	 * Main-data table of the event type last loaded or chosen; valueChange compares its
	 * timeZoneRequired flag with the newly chosen type's flag to decide whether the zone fields
	 * must change visibility.
	 */
	SqlTable o_type;
	/**
	 * Default zone when no timeZone parameter is given; setDefaultTimeZone replaces it with a
	 * non-empty parameter, and validateDateRange uses it as the restore value for a time-zone
	 * field.
	 */
	String userTimeZone = "Asia/Shanghai";
	/**
	 * One option per 24-hour slice; the option value is the slice index as text, matching
	 * positions in dateRangeData and keys in entityMap.
	 */
	private List<ComboOption> dateRangeCombo = new ArrayList<>();
	/**
	 * Per-slice copy of the source range object, holding its own start, end and saved flag,
	 * indexed like dateRangeCombo.
	 */
	private List<JSONObject> dateRangeData = new ArrayList<>();
	/**
	 * Entity per slice index; a missing key means the slice has not been visited yet, so
	 * dateRangeChanged creates a new record for it.
	 */
	private Map<Integer, SqlEntity> entityMap = new HashMap<>();
	private List<SchUdfTypeField> schUdfTypeFieldsList = new ArrayList<>();
	/**
	 * Set after a successful save or delete; beforeClose turns it into a result flag for the
	 * caller.
	 */
	private boolean needRefreshEvent = false;
	UserDto user;

	@Override
	public void initialized() {
		// Set first so that every later step that adds to or clears the list through
		// getAttandeeList finds a list in place.
		getController().setVariable("attandeeList", new ArrayList<StLookupDto>());
		user = CawContext.getUser();
		super.initialized();
		// Runs after super.initialized because the first slice stores the entity field as it
		// stands at that point under index 0.
		parseDateRangeJSON();
		parseUIdJSON();
	}

	/**
	 * Adds the user whose id arrives in the userId parameter as an attendee; an empty parameter,
	 * non-numeric text or a null lookup adds nothing, since the parse error is swallowed.
	 */
	private void parseUIdJSON() {
		String uId = (String) getController().getParam("userId");
		long userId = 0;

		if (StringLib.isEmpty(uId)) {
			return;
		}

		try {
			userId = Long.parseLong(uId);
			StLookupDto dto = StLookupLib.getDto("user", userId);
			if (dto != null) {
				getAttandeeList().add(dto);
			}
		} catch (Exception e) {}

	}

	/**
	 * Expands the dateRanges parameter, a JSON array of objects with start and end text, into day
	 * slices parsed in the timeZone parameter or userTimeZone. Each range is walked forward 24
	 * hours at a time while the slice start is not after the range end. Example: a range from day
	 * 1 00:00 to day 2 23:59:59 yields day 1 to day 2 and day 2 to day 3; the next start, day 3
	 * 00:00, is after the end, so the loop stops.
	 */
	private void parseDateRangeJSON() {
		String dateRangeJSONStr = (String) getController().getParam("dateRanges");
		String utz = (String) getController().getParam("timeZone");
		if (utz == null) {
			utz = userTimeZone;
		}

		Calendar cal = Calendar.getInstance();
		if (dateRangeJSONStr != null) {
			JSONArray dateRanges = JSON.parseArray(dateRangeJSONStr);
			// Numbers slices across all ranges, so combo values run 0, 1, 2 and so on without
			// restarting for each range.
			int count = 0;

			if (dateRanges != null && dateRanges.size() > 0) {
				for (int i = 0; i < dateRanges.size(); i++) {
					JSONObject row = (JSONObject) dateRanges.get(i);
					String startDateStr = row.getString("start");
					String endDateStr = row.getString("end");

					Date startDate = CalendarUtil.parseFCRequestDate(startDateStr, utz, true);
					Date endDate = CalendarUtil.parseFCRequestDate(endDateStr, utz, false);

					// The one Calendar is shared by all ranges and is reset here to each range's
					// start.
					cal.setTime(startDate);
					Date myEndDate = cal.getTime();

					// Using <= lets a slice that starts exactly at endDate still be added, so the
					// last slice can reach a day past endDate.
					while (myEndDate.compareTo(endDate) <= 0) {
						Date myStartDate = myEndDate;

						// Adds 24 elapsed hours, not one calendar day.
						cal.add(Calendar.HOUR, 24);
						myEndDate = cal.getTime();

						String dateFormat = CawGlobal.getGlobalOption().getDateFormat();
						String sdStr = DateLib.formatDate(myStartDate, dateFormat);
						String edStr = DateLib.formatDate(myEndDate, dateFormat);

						ComboOption option = new ComboOption();
						option.setValue("" + count);
						option.setLabel("" + sdStr + " - " + edStr);
						option.setType("option");
						dateRangeCombo.add(option);
						count++;

						// Cloning keeps the other keys of the source row, including erId and
						// erType that dateRangeChanged reads later; saved starts false and becomes
						// true in updateDayRanges.
						JSONObject myData = row.clone();
						myData.put("start", ConvertLib.toString(myStartDate));
						myData.put("end", ConvertLib.toString(myEndDate));
						myData.put("saved", false);
						dateRangeData.add(myData);

						// This block runs only for the first slice of the first range. It selects
						// slice "0", stores the current entity under key 0 and loads its dates
						// into the form.
						if (i == 0 && count == 1) {

							// i is 0 here, so the first option is selected and dateRangeChanged
							// finds the entity already mapped, re-reads it and writes the slice
							// bounds into the form; if the entity field is null, a new record is
							// created instead.
							getController().setVariable("dateRange", "" + i);
							entityMap.put(i, entity);
							dateRangeChanged();
							// The row's attendee is added after dateRangeChanged because its read
							// step reloads the list from the entity. With an empty erId or erType
							// the lookup is tried with user id 0; only erType user with a numeric
							// erId adds that user.
							String erId = row.getString("erId");
							String erType = row.getString("erType");
							long userId = 0;

							if (StringLib.isEmpty(erId) || StringLib.isEmpty(erType)) {
								StLookupDto dto = StLookupLib.getDto("user", userId);
								if (dto != null) {
									getAttandeeList().add(dto);
								}
							} else if (erType.equals("user")) {
								try {
									userId = Long.parseLong(erId);
									StLookupDto dto = StLookupLib.getDto("user", userId);
									if (dto != null) {
										getAttandeeList().add(dto);
									}
								} catch (Exception e) {}
							}
						}
					}

				}
				// One refresh of the combo after all ranges are expanded.
				WebUtil.update("dateRanges");
			}
		}
	}

	/**
	 * The dateRange variable may hold the plain text set in parseDateRangeJSON or a ComboOption
	 * chosen in the view; anything else, or non-numeric text, yields -1, which callers treat as no
	 * slice selected.
	 */
	private int getDateRangeIndex() {
		String idxStr = "-1";
		Object val = getController().getVariable("dateRange");
		if (val instanceof String) {
			idxStr = (String) val;
		} else if (val instanceof ComboOption) {
			idxStr = (String) ((ComboOption) val).getValue();
		}
		int i = -1;

		try {
			i = Integer.parseInt(idxStr);
		} catch (Exception e) {}

		return i;
	}

	/**
	 * Switches the form to the selected slice. Attendees are first written into the entity being
	 * left; a slice seen before gets its stored entity back and is re-read, while a new slice gets
	 * a freshly created record stored under its index. Last, the slice's start and end text
	 * overwrite the form's date and time fields.
	 */
	protected void dateRangeChanged() {
		int i = getDateRangeIndex();

		if (i >= 0) {
			JSONObject dr = dateRangeData.get(i);

			if (dr != null) {
				// Must run before the entity is swapped, or the attendees shown for the old slice
				// would be lost when the list is cleared or reloaded.
				beforeAction(DialogModuleAction.DialogActionType.save);
				SqlEntity myEntity = entityMap.get(i);

				if (myEntity == null) {
					beforeAction(DialogModuleAction.DialogActionType.create);
					createRecordAction();
					// entity is now the record createRecordAction just made; mapping it sends
					// later visits to this slice down the read branch.
					entityMap.put(i, entity);
					String erId = dr.getString("erId");
					String erType = dr.getString("erType");
					long userId = 0;

					if (StringLib.isEmpty(erId) || StringLib.isEmpty(erType)) {
						StLookupDto dto = StLookupLib.getDto("user", userId);
						if (dto != null) {
							getAttandeeList().add(dto);
						}
					} else if (erType.equals("user")) {
						try {
							userId = Long.parseLong(erId);
							StLookupDto dto = StLookupLib.getDto("user", userId);
							if (dto != null) {
								getAttandeeList().add(dto);
							}
						} catch (Exception e) {}
					}
				} else {
					setEntity(myEntity);
					afterAction(DialogModuleAction.DialogActionType.read);
					// afterAction(read) has just disabled the code field; a slice not yet saved
					// enables it again, while a saved one keeps it disabled.
					boolean saved = dr.getBoolean("saved");
					WebUtil.setDisabled(saved, "code");
				}

				String start = dr.getString("start");
				String end = dr.getString("end");

				// Runs in both branches, so each time a slice is chosen its bounds replace
				// whatever dates the stored entity held.
				setDateTimeFromString(start, "startTime", "startDate");
				setDateTimeFromString(end, "endTime", "endDate");
			}
		}
	}

	/**
	 * Only save adds work before the action: attendees are copied into the entity before it is
	 * serialised or swapped out. The handler hook runs for every action when the entity and a
	 * handler exist.
	 */
	@Override
	public void beforeAction(DialogModuleAction.DialogActionType action) {
		switch (action) {
			case save:
				saveAttendee();
				break;
		}

		// FOR CUSTOM
		SqlEntity entity = getEntity();
		if (entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if (handler != null) {
				handler.editorBeforeAction(entity, action.name(), this.controller);
			}
		}
	}

	/**
	 * Replaces the scheventatt sub-table with a fresh one holding one row per current attendee,
	 * each stamped with the iRev of main row 1; an empty list stores an empty sub-table.
	 */
	private void saveAttendee() {

		SqlEntity entity = getEntity();
		if (entity == null) {
			return;
		}

		SqlTable sqlTable = entity.getData("scheventatt").genEmptyTable();
		for (StLookupDto attandee : getAttandeeList()) {
			int newRow = sqlTable.addRow();
			sqlTable.setLong(newRow, "attandeeUid", attandee.getId());
			sqlTable.setLong(newRow, "iRev", entity.getMainData().getLong(1, "iRev"));
		}

		entity.getSubDatas().put("scheventatt", sqlTable);

	}

	@Override
	public void afterAction(DialogModuleAction.DialogActionType action) {
		switch (action) {
			case create:
				// Id 0 marks an unsaved record; isBtnDisabled uses it to require the save_new
				// right and to disable delete.
				setId(0);
				setDefaultTimeZone();
				// Start and end come from the startDatetime and endDatetime parameters, or fall
				// back to 00:00:00 and 23:59:59 on the existing dates.
				resetDateTime();
				loadSchEventType();
				// Cleared here so that callers such as parseUIdJSON and the range-row step add
				// their attendees to an empty list.
				resetAttandeeList();
				setDefaultEventColor();

				WebUtil.setDisabled(false, "code");
				WebUtil.update("mainView");
				break;
			case read:
				// The current slice is remapped to the entity just read before attendees, type and
				// all-day state are loaded from it.
				updateEntityMap();
				loadAttendee();
				loadSchEventType();
				loadAllDayEvent();

				WebUtil.setDisabled(true, "code");
				WebUtil.update("mainView", "mainForm");
				break;
			case save:
				// Marks the current slice saved and relabels it; needRefreshEvent makes
				// beforeClose report the change.
				updateDayRanges();
				WebUtil.setDisabled(true, "code");
				needRefreshEvent = true;
				break;
		}

		// FOR CUSTOM
		SqlEntity entity = getEntity();
		if (entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if (handler != null) {
				handler.editorAfterAction(entity, action.name(), this.controller);
			}
		}
	}

	private void resetAttandeeList() {
		getAttandeeList().clear();
	}

	/**
	 * Sets the current slice's saved flag, appends the localised schEvent.dateRangeSaved text in
	 * parentheses to its label and maps the saved entity to the slice.
	 */
	private void updateDayRanges() {
		int i = getDateRangeIndex();

		if (i >= 0) {
			JSONObject dr = dateRangeData.get(i);
			dr.put("saved", true);
			ComboOption option = dateRangeCombo.get(i);
			String label = "" + option.getLabel() + "(" + CawGlobal.getMess("schEvent.dateRangeSaved") + ")";
			option.setLabel(label);
			SqlEntity myEntity = getEntity();
			entityMap.put(i, myEntity);
			WebUtil.update("dateRanges");
		}
	}

	private void updateEntityMap() {
		int i = getDateRangeIndex();

		if (i >= 0) {
			SqlEntity myEntity = getEntity();
			entityMap.put(i, myEntity);
		}
	}

	/**
	 * Buttons on curdToolbar map to save, create and delete; any other component only reacts to
	 * BACK, which closes the dialog with CANCEL.
	 */
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String id = vae.getComponent().getId();
		if ("curdToolbar".equals(id)) {
			String action = vae.getActionCommand();
			if ("save".equals(action)) {
				saveRecordAction();
				WebUtil.update("mainView");
			} else if ("create".equals(action)) {
				createRecordAction();
				// Cleared after createRecordAction so attendees of the previous record do not
				// carry over to the new one.
				getAttandeeList().clear();
				WebUtil.update("mainView");
			} else if ("delete".equals(action)) {
				deleteRecordAction();
			}
		} else {
			String action = vae.getActionCommand();
			if ("BACK".equals(action)) {
				getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
			}
		}
	}

	/**
	 * The entity's own handler validates first; when the changed component is schEventType, the
	 * handler for the chosen type's code also runs and its result replaces the first. Without an
	 * entity every value is accepted.
	 */
	@Override
	public boolean validateValue(ValidateEvent ve) {
		boolean result = true;
		if (entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if (handler != null) {
				result = handler.editorValidateValue(entity, ve, this.controller);
			}
			if (ve.getComponent().getId().equals("schEventType")) {
				// The new value is unboxed as the type id and resolved to its code, the key under
				// which handlers are looked up.
				long eventTypeId = (long) ve.getNewValue();
				StLookupDto typeDto = StLookupLib.getDto("schEventType", eventTypeId);
				String myEventType = typeDto.getCode();
				handler = CalendarUtil.getSchEventHandler(myEventType);
				if (handler != null) {
					result = handler.editorValidateValue(entity, ve, this.controller);
				}
			}

		}
		return result;
	}

	/**
	 * The base class handles the change first; date, time and zone fields are then checked as
	 * start or end groups, and the custom handler runs last for every component.
	 */
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);

		String id = vce.getComponent().getId();

		// Each group passes its own field names so validateDateRange knows which of the six stored
		// values the event replaces.
		if (id.equals("startTime") || id.equals("startDate") || id.equals("sdTimeZone")) {
			boolean valid = validateDateRange(id, "startTime", "startDate", "sdTimeZone", vce);
			if (!valid) {
				MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("schEvent.invalidDate"));
			}
		} else if (id.equals("endTime") || id.equals("endDate") || id.equals("edTimeZone")) {
			boolean valid = validateDateRange(id, "endTime", "endDate", "edTimeZone", vce);
			if (!valid) {
				MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("schEvent.invalidDate"));
			}
		}

		else if (id.equals("schEventType")) {
			// A positive id copies the type's default colour, toggles the zone fields only when
			// the required flag differs from the previous type's, and rebuilds the extra-field
			// list; zero or less changes nothing.
			long typeId = (long) vce.getNewValue();
			if (typeId > 0)
			{
				SqlTable type = getSchEventTypeById(typeId);
				if (type != null) {
					boolean tzRequired = type.getBoolean(1, "timeZoneRequired");
					String defColor = type.getString(1, "defColor");
					if (defColor != null) {
						entity.getMainData().setString(1, "color", defColor);
					}

					// No previous type counts as not requiring a zone, so the first choice of a
					// zone-required type shows both fields.
					boolean o_tzRequired = o_type == null ? false : o_type.getBoolean(1, "timeZoneRequired");

					if (o_tzRequired != tzRequired) {
						if (tzRequired) {
							WebUtil.setVisible(true, "sdTimeZone");
							WebUtil.setVisible(true, "edTimeZone");
						} else {
							// Hiding the zone fields resets both columns to the default zone, so a
							// zone picked earlier does not stay in the hidden fields.
							setDefaultTimeZone();
							WebUtil.setVisible(false, "sdTimeZone");
							WebUtil.setVisible(false, "edTimeZone");
						}
					}

					if (defColor != null || o_tzRequired != tzRequired) {
						WebUtil.update("mainView");
					}
					// The chosen type becomes the baseline for the next comparison.
					o_type = type;
					WebUtil.update("eventView");
				}

				if (type != null)
				{
					SqlTable data = entity.getMainData();
					// Rebuilt for the new type, with values read from the current entity's main
					// row.
					schUdfTypeFieldsList = this.getSchUdfTypeFiled(typeId);
					WebUtil.update("fpAttTypeFields");
				}
			}
		}

		else if (id.equals("allDayEvent")) {
			loadAllDayEvent();
		} else if (id.equals("dateRanges")) {
			dateRangeChanged();
			WebUtil.update("mainView");
		}

		// FOR CUSTOM
		if (entity != null) {
			SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
			if (handler != null) {
				handler.editorValueChanged(entity, vce, this.controller);
			}
		}
	}

	/**
	 * Returns the controller variable itself, so adds and clears through it change the list the
	 * view shows.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<StLookupDto> getAttandeeList() {
		return (ArrayList<StLookupDto>) getController().getVariable("attandeeList");
	}

	public void setAttandeeList(ArrayList<StLookupDto> attendeeList) {
		getController().setVariable("attandeeList", attendeeList);
	}

	private void resetDateTime() {
		setDateTimeFromParam("startDatetime", "startTime", "startDate");
		setDateTimeFromParam("endDatetime", "endTime", "endDate");
	}

	private void setDateTimeFromParam(String paramName, String var, String field) {
		String dateTimeStr = (String) getController().getParam(paramName);
		setDateTimeFromString(dateTimeStr, var, field);
	}

	/**
	 * Text with a space is split into a date and a time. A bare date becomes midnight, and for end
	 * fields one second is taken off: end D becomes D minus one day at 23:59:59, with time text
	 * 23:59:59. Null or unparsable text sets the default time and applies it through setDateTime
	 * to the date already in the field.
	 */
	private void setDateTimeFromString(String dateTimeStr, String var, String field) {
		String defTimePattern = "00:00:00";
		// End fields default to the last second of the day, all others to midnight.
		if (field.startsWith("end"))
			defTimePattern = "23:59:59";
		else
			defTimePattern = "00:00:00";

		if (dateTimeStr != null) {
			try {
				if (dateTimeStr.contains(" ")) {
					String strArray[] = dateTimeStr.split(" ");
					if (strArray.length > 1) {
						Date sdt = DateLib.createDate(strArray[0], strArray[1]);
						entity.getMainData().setString(1, var, strArray[1]);
						entity.getMainData().setObject(1, field, sdt);
					}
				} else {
					Date sdt = DateLib.createDate(dateTimeStr, "00:00:00");
					if (field.startsWith("end")) {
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
				setDateTime(var, field);
			}
		} else {
			entity.getMainData().setString(1, var, defTimePattern);
			setDateTime(var, field);
		}
	}

	/**
	 * Combines the H:M:S text in column src with the date in column target and stores the result
	 * in the controller variable named target, not in the entity. Fewer than three parts stores
	 * nothing; non-numeric parts rethrow NumberFormatException.
	 */
	private void setDateTime(String src, String target) {
		if (entity == null) {
			return;
		}
		String sdtStr = entity.getMainData().getString(1, src);
		Date targetDate = (Date) entity.getMainData().getObject(1, target);

		Calendar cal = Calendar.getInstance();
		cal.setTime(targetDate);
		String timeStr[] = sdtStr.split(":");
		if (timeStr == null || timeStr.length < 3) {
			return;
		}
		int hr = 0;
		int min = 0;
		int sec = 0;

		try {
			hr = Integer.parseInt(timeStr[0]);
			min = Integer.parseInt(timeStr[1]);
			sec = Integer.parseInt(timeStr[2]);
		} catch (Exception e) {
			throw e;
		}

		cal.set(Calendar.HOUR_OF_DAY, hr);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, sec);

		getController().setVariable(target, cal.getTime());
	}

	/**
	 * Returns the combined value instead of storing it: 14:30:00 on day D gives D at 14:30:00 in
	 * the JVM default zone, and fewer than three parts returns target unchanged.
	 */
	private Date setDateTime(String src, Date target) {
		String sdtStr = src;
		Calendar cal = Calendar.getInstance();
		cal.setTime(target);
		String timeStr[] = sdtStr.split(":");
		if (timeStr == null || timeStr.length < 3) {
			return target;
		}
		int hr = 0;
		int min = 0;
		int sec = 0;

		try {
			hr = Integer.parseInt(timeStr[0]);
			min = Integer.parseInt(timeStr[1]);
			sec = Integer.parseInt(timeStr[2]);
		} catch (Exception e) {
			throw e;
		}

		cal.set(Calendar.HOUR_OF_DAY, hr);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, sec);

		return cal.getTime();
	}

	/**
	 * Rebuilds the attendee list from the entity's scheventatt rows, numbered from 1, skipping
	 * users whose lookup returns null.
	 */
	private void loadAttendee() {
		SqlEntity myEntity = getEntity();
		if (myEntity == null) {
			return;
		}
		SqlTable att = myEntity.getSubDatas().get("scheventatt");
		getAttandeeList().clear();
		for (int i = 1; i <= att.size(); i++) {
			StLookupDto dto = StLookupLib.getDto("user", att.getLong(i, "attandeeUid"));
			if (dto != null) {
				getAttandeeList().add(dto);
			}
		}
	}

	/**
	 * Fetches the entity's type, shows the zone fields only when it requires a zone, and rebuilds
	 * the extra fields; o_type becomes the baseline that valueChange compares against.
	 */
	private void loadSchEventType() {
		if (entity == null) {
			return;
		}

		o_type = getSchEventTypeById(entity.getMainData().getLong(1, "schEventTypeId"));
		if (o_type != null && o_type.getBoolean(1, "timeZoneRequired")) {
			WebUtil.setVisible(true, "sdTimeZone");
			WebUtil.setVisible(true, "edTimeZone");
		} else {
			WebUtil.setVisible(false, "sdTimeZone");
			WebUtil.setVisible(false, "edTimeZone");
		}
		schUdfTypeFieldsList = this.getSchUdfTypeFiled(entity.getMainData().getLong(1, "schEventTypeId"));
	}

	/**
	 * Adopts a non-empty timeZone parameter as userTimeZone, then writes the resulting zone to
	 * both the start and end zone columns.
	 */
	private void setDefaultTimeZone() {
		String utz = (String) getController().getParam("timeZone");
		if (utz != null && !utz.isEmpty()) {
			userTimeZone = utz;
		}

		entity.getMainData().setString(1, "sdTimeZone", userTimeZone);
		entity.getMainData().setString(1, "edTimeZone", userTimeZone);

	}

	/**
	 * Reads one event type through the REST service; an id of zero or less, a failed response or
	 * an empty body gives null, otherwise the main-data table of the returned entity.
	 */
	private SqlTable getSchEventTypeById(Long eId) {

		SqlTable tbl = null;
		if (eId > 0) {
			RestfulWs ws = WsFactory.createWS("entity/read/schEventType",
					WsType.get);
			ws.addQueryParam("menuCode", "schEventType");
			ws.addQueryParam("id", "" + eId);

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

	/**
	 * All-day hides the time inputs and forces the times to 00:00:00 and 23:59:59; turning it off
	 * shows the inputs again and keeps those values.
	 */
	private void loadAllDayEvent() {

		if (entity == null) {
			return;
		}

		boolean newValue = entity.getMainData().getBoolean(1, "allDayEvent");
		if (newValue) {
			WebUtil.setVisible(false, "startTime");
			WebUtil.setVisible(false, "endTime");
			entity.getMainData().setString(1, "startTime", "00:00:00");
			entity.getMainData().setString(1, "endTime", "23:59:59");
		} else {
			WebUtil.setVisible(true, "startTime");
			WebUtil.setVisible(true, "endTime");
		}
		WebUtil.update("mainView");
	}

	/**
	 * Sends a delete for the current id; on success it flags the refresh and closes with OK. The
	 * message call runs in both outcomes, with deleteFail as its key.
	 */
	@Override
	public void deleteRecordAction() {
		RestfulWs ws = WsFactory.createWS("entity/delete/" + getModule(), WsType.delete);
		ws.addQueryParam("module", getModule());
		ws.addQueryParam("menuCode", getMenuCode());
		ws.addQueryParam("id", String.valueOf(getId()));

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			needRefreshEvent = true;
			getController().closeDialog(DialogObject.DialogStatus.OK, null);
		}
		WebUtil.showMessageInfo(response, null, "deleteFail");
	}

	/**
	 * Attendees are written into the entity, then the whole entity is sent as JSON. On success the
	 * response body is the new id, stored before afterAction(save) and a re-read. On failure every
	 * server message is collected, required-field errors are rewritten to list missing captions,
	 * and conflict messages open a dialog. Returns true only on success.
	 */
	@Override
	public boolean saveRecordAction() {
		beforeAction(DialogModuleAction.DialogActionType.save);

		RestfulWs ws = WsFactory.createWS("entity/save/" + getModule(), WsType.put);
		ws.addQueryParam("menuCode", getMenuCode());
		ws.addQueryParam("entity", JSON.toJSONString(entity));

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			// Stored in both the bean and main row 1 so the following read loads the saved record.
			setId(Long.parseLong(WsFactory.resolveResponse(response)));
			entity.getMainData().setLong(1, "id", getId());

			afterAction(DialogModuleAction.DialogActionType.save);
			readRecordAction();

			MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_INFO,
					CawGlobal.getMess("saveSuccess"), null);
			return true;
		} else {
			StringBuilder message = new StringBuilder();
			List<CheckMsg> msgs = WsLib.getError(response);
			List<CheckMsg> conflictMsg = new ArrayList<CheckMsg>();
			if (msgs != null && msgs.size() > 0) {
				for (CheckMsg msg : msgs) {
					String detail = msg.getInfo_desc();

					// Example: locators for two columns whose captions are Title and Place give
					// core.requiredEmpty formatted with the text Title, Place.
					if (msg.getId() == CawError.REQUIRED_FIELD.getErrorId()) {
						List<MsgLocator> locators = msg.getLocators();
						if (locators != null) {
							List<String> emptyField = new ArrayList<>();
							for (MsgLocator locator : locators) {
								DdColumn col = WebUtil.getColumn(locator.getTableName(),
										locator.getColName());
								if (col != null) {
									emptyField.add(CawGlobal.getMess(col.getMess()));
								}
							}
							if (!emptyField.isEmpty()) {
								detail = String.format(CawGlobal.getMess("core.requiredEmpty"),
										StringLib.genUnionString(", ", emptyField));
							}
						}
					}
					message.append(detail).append(" \n");

					if (msg.getKey().equals(CawError.SCHEVENT_CONFLICT.getMsgKey())) {
						conflictMsg.add(msg);
					}
				}
			}
			if (msgs != null) {
				// A single required-field error gets the msg.requiredFieldMiss headline; any other
				// set of messages gets saveFail, with the collected details as the body.
				MessageUtil.postHtmlMessage(
						WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_ERROR,
						(msgs.size() == 1 && msgs.get(0).getId() == CawError.REQUIRED_FIELD.getErrorId() ? CawGlobal
								.getMess("msg.requiredFieldMiss") : CawGlobal.getMess("saveFail")),
						message.toString());
			}

			if (conflictMsg != null && conflictMsg.size() > 0) {
				// The same list object as the controller variable, so the callback's changes are
				// what saveAttendee writes on the retried save.
				final List<StLookupDto> attList = getAttandeeList();
				CalendarUtil.openConflictDialog(conflictMsg, new DialogCallback() {
					private static final long serialVersionUID = 1L;

					@Override
					public void processAction(CawDialog dialog) {
						Object result = dialog.getReturn().getResult();
						// A SqlTable result holds the kept users in cfUserId; the list is replaced
						// with them and the save is retried, which can open this dialog again. Any
						// other result leaves the record unsaved.
						if (result instanceof SqlTable) {
							attList.clear();
							SqlTable partialSave = (SqlTable) result;
							for (int i = 1; i <= partialSave.size(); i++) {
								StLookupDto dto = StLookupLib.getDto("user",
										partialSave.getLong(i, "cfUserId"));
								if (dto != null) {
									attList.add(dto);
								}
							}
							WebUtil.update("attandee");
							saveRecordAction();
						}
					}

				});
			}
		}
		return false;
	}

	/**
	 * Always lets the dialog close; the result object is only filled when a save or delete
	 * succeeded.
	 */
	public boolean beforeClose(DialogObject returnObject) {
		if (needRefreshEvent) {
			JSONObject returnJson = new JSONObject();
			returnJson.put("needRefreshEvent", true);
			returnObject.setResult(returnJson);
		}
		return true;
	}

	/**
	 * Reads the wall-clock digits of zonedDate as a time in timeZone, formats that instant as UTC
	 * text, then parses the text in the JVM default zone. Example with a UTC JVM: 10:00 read in a
	 * UTC+8 zone becomes 02:00. Unknown zone ids fall back to GMT, as TimeZone.getTimeZone does.
	 */
	private Date zonedDate2DbDate(Date zonedDate, String timeZone) throws ParseException {
		// convert zonedDate to DB date
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// format zoneDate string
		String myZonedDateStr = sdf.format(zonedDate);

		// parse date string with timezone
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Date jvmDateTime = sdf.parse(myZonedDateStr);

		// format UTC date string
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcDateStr = sdf.format(jvmDateTime);

		// set to JVM default time zone
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.parse(utcDateStr);
	}

	/**
	 * Builds start and end moments from the stored values, with the changed one taken from the
	 * event, converts each from its own zone, and rejects a start later than the end; equal
	 * moments pass. On success only a changed date is written back; on failure the changed date,
	 * time or zone is set back to its old value. A conversion error returns false without
	 * restoring.
	 */
	private boolean validateDateRange(String id, String timeField, String dateField,
			String timeZoneField, ValueChangeEvent vce) {
		SqlEntity myEntity = this.getEntity();
		Date startDate = (Date) myEntity.getMainData().getObject(1, "startDate");
		Date endDate = (Date) myEntity.getMainData().getObject(1, "endDate");
		String startTime = myEntity.getMainData().getString(1, "startTime");
		String endTime = myEntity.getMainData().getString(1, "endTime");
		String startTimeZone = myEntity.getMainData().getString(1, "sdTimeZone");
		String endTimeZone = myEntity.getMainData().getString(1, "edTimeZone");

		Date restoreDate = new Date();
		String restoreTime = "00:00:00";
		String restoreTimeZone = userTimeZone;

		if (id.equals(dateField)) {
			Date newDate = (Date) vce.getNewValue();
			restoreDate = (Date) vce.getOldValue();
			if (id.equals("startDate")) {
				startDate = newDate;
			} else {
				endDate = newDate;
			}
		}

		if (id.equals(timeField)) {
			String newTime = (String) vce.getNewValue();
			restoreTime = (String) vce.getOldValue();
			if (id.equals("startTime")) {
				startTime = newTime;
			} else {
				endTime = newTime;
			}
		}

		if (id.equals(timeZoneField)) {
			String newTimeZone = (String) vce.getNewValue();
			restoreTimeZone = (String) vce.getOldValue();
			if (id.equals("sdTimeZone")) {
				startTimeZone = newTimeZone;
			} else {
				endTimeZone = newTimeZone;
			}
		}
		// Times are applied to dates before conversion, so start 10:00 and end 09:00 on one day in
		// one zone fail.
		Date testStartDate = setDateTime(startTime, startDate);
		Date testEndDate = setDateTime(endTime, endDate);

		try {
			testStartDate = zonedDate2DbDate(testStartDate, startTimeZone);
			testEndDate = zonedDate2DbDate(testEndDate, endTimeZone);
		} catch (Exception e) {
			return false;
		}

		boolean testResult = true;
		if (testStartDate.compareTo(testEndDate) > 0) {
			testResult = false;
		}

		if (testResult) {
			if (id.equals(dateField)) {
				if (id.equals("startDate")) {
					myEntity.getMainData().setObject(1, "startDate", startDate);
				} else {
					myEntity.getMainData().setObject(1, "endDate", endDate);
				}
			}
		} else {
			if (id.equals(dateField)) {
				if (id.equals("startDate")) {
					myEntity.getMainData().setObject(1, "startDate", restoreDate);
				} else {
					myEntity.getMainData().setObject(1, "endDate", restoreDate);
				}
			}

			if (id.equals(timeField)) {
				if (id.equals("startTime")) {
					myEntity.getMainData().setString(1, "startTime", restoreTime);
				} else {
					myEntity.getMainData().setString(1, "endTime", restoreTime);
				}
			}

			if (id.equals(timeZoneField)) {
				if (id.equals("sdTimeZone")) {
					myEntity.getMainData().setString(1, "sdTimeZone", restoreTimeZone);
				} else {
					myEntity.getMainData().setString(1, "edTimeZone", restoreTimeZone);
				}
			}

			WebUtil.update("mainView");

		}
		return testResult;
	}

	/**
	 * The keys of the type-to-view map, that is, the type codes that have their own view.
	 */
	public String[] getSysEventTypes() {
		return CalendarUtil.getTypeViewMap().keySet().toArray(new String[0]);
	}

	/**
	 * For multiSch and schEvent modules, a chosen type with a registered view renders only its own
	 * code; with no type, or a type without a view, only notice renders, matching getEventView's
	 * fallback. Other modules render nothing.
	 */
	public boolean shouldRender(String type) {
		SqlEntity entity = getEntity();
		if (entity == null) {
			return false;
		}

		String module = entity.getModuleType();
		if (!module.equals("multiSch") && !module.equals("schEvent")) {
			return false;
		}

		long eventTypeId = entity.getMainData().getLong(1, "schEventTypeId");
		if (eventTypeId > 0) {
			StLookupDto typeDto = StLookupLib.getDto("schEventType", eventTypeId);
			String myEventType = typeDto.getCode();

			String view = CalendarUtil.getTypeViewMap().get(myEventType);

			if (myEventType != null && view != null) {
				return myEventType.equals(type);
			}
		}

		return type.equals("notice");
	}

	public String getEventView(String type) {
		String view = CalendarUtil.getTypeViewMap().get(type);
		if (view == null) {
			view = DefNoticeView;
		}

		return view;
	}

	public List<ComboOption> getDateRangeCombo() {
		return dateRangeCombo;
	}

	public void setDateRangeCombo(List<ComboOption> dateRangeCombo) {
		this.dateRangeCombo = dateRangeCombo;
	}

	/**
	 * Fills the colour from the current user's default only when it is empty, so a colour already
	 * set, such as a type default, is kept.
	 */
	private void setDefaultEventColor() {
		SqlEntity entity = this.getEntity();
		SqlTable mainTable = entity.getMainData();
		if (mainTable != null) {
			UserDto userInfo = CawContext.getUser();
			long uid = userInfo.getUid();
			String defaultColor = SchEventUtil.getEventDefaultColor(uid);
			String inputColor = mainTable.getString(1, "color");

			if (StringLib.isEmpty(inputColor)) {
				mainTable.setString(1, "color", defaultColor);
			}
		}
	}

	/**
	 * Rights come from the schEvent frame. Save is disabled without the save right, for a new
	 * record without save_new, for another user's record without save_other, or for an Approved
	 * record without save_apv; createUid 0 counts as one's own. Delete is also disabled for an
	 * unsaved record, and there createUid 0 counts as another user's. Unknown names stay enabled.
	 */
	public boolean isBtnDisabled(String name) {
		FrameRight frameRight = WebUtil.getUserConfig().getFrameRight("schEvent", 0L);
		switch (name) {
			case "save":
				SqlEntity entity = this.getEntity();
				if (entity == null) {
					return true;
				} else {
					if (!frameRight.isSave()) {
						return true;
					} else {
						long id = entity.getMainData().getLong(1, "id");
						if (id == 0 && !frameRight.isSave_new()) {
							return true;
						} else if (entity.getMainData().getLong(1, "createUid") != 0
								&& entity.getMainData().getLong(1, "createUid") != user.getUid()
								&& !frameRight.isSave_other()) {
							return true;
						} else {
							if (entity.getMainData().getString(1, "status")
									.equals(ApvStatus.Approved.getValue())
									&& !frameRight.isSave_apv()) {
								return true;
							}
						}
					}
					return false;
				}
			case "create":
				return !frameRight.isSave_new();
			case "delete":
				SqlEntity entity2 = this.getEntity();
				if (entity2 == null) {
					return true;
				} else {
					if (!frameRight.isDelete()) {
						return true;
					} else {
						long id = entity2.getMainData().getLong(1, "id");
						if (id == 0) {
							return true;
						} else if (entity2.getMainData().getLong(1, "createUid") != user.getUid()
								&& !frameRight.isDelete_other()) {
							return true;
						} else {
							if (entity2.getMainData().getString(1, "status")
									.equals(ApvStatus.Approved.getValue())
									&& !frameRight.isDelete_apv()) {
								return true;
							}
						}
					}
					return false;
				}
		}
		return false;
	}

	public List<SchUdfTypeField> getSchUdfTypeFieldsList() {
		return schUdfTypeFieldsList;
	}

	public void setSchUdfTypeFieldsList(List<SchUdfTypeField> schUdfTypeFieldsList) {
		this.schUdfTypeFieldsList = schUdfTypeFieldsList;
	}

	public void clearCurrentUdfData() {
		SqlTable mainData = entity.getMainData();
		if (mainData != null && schUdfTypeFieldsList != null) {
			int size = schUdfTypeFieldsList.size();
		}
	}

	/**
	 * Builds one descriptor per extra-field row of the type whose columnName exists in the
	 * schevent dictionary, skipping unknown columns, with the 1-based row position as its index.
	 * Values come from the current entity's main row by colType; an unlisted colType gets no
	 * value. No rows gives an empty list.
	 */
	private List<SchUdfTypeField> getSchUdfTypeFiled(long typeId) {

		SqlTable scheventtypeudf = SchEventUtil.getSchUdfTypeField(typeId);

		List<SchUdfTypeField> fields = new ArrayList<SchUdfTypeField>();
		if (scheventtypeudf == null || scheventtypeudf.size() <= 0) {
			return fields;
		}

		DdTable dd = CawGlobal.getDDTable("schevent");
		Map<String, DdColumn> cols = dd.getColumn();

		for (int i = 1; i <= scheventtypeudf.size(); i++) {

			long attTypeId = scheventtypeudf.getLong(i, "id");
			String attTypeCode = scheventtypeudf.getString(i, "columnName");
			String fieldName = attTypeCode;// for udf field

			// The column name is used both as field name and dictionary key, so a row whose column
			// is missing from the dictionary is skipped.
			DdColumn col = cols.get(fieldName);
			if (col == null) {
				continue;
			}

			boolean isI18n = col.isI18nField();
			String attTypeDesc = col.getMess();
			boolean required = scheventtypeudf.getBoolean(i, "required");
			String colType = scheventtypeudf.getString(i, "colType");
			int textLength = col.getLength();
			int numDecimal = col.getDecimal();
			// numPoint takes the column length, the same value as textLength.
			int numPoint = col.getLength();

			SchUdfTypeField field = new SchUdfTypeField(i, fieldName, "schevent",
					fieldName, attTypeDesc, required);
			field.setAttTypeId(attTypeId);
			field.setColType(colType);
			field.setTextLength(textLength);
			if (entity != null && entity.getMainData() != null) {
				switch (colType) {
					case "string":
						String textValue = entity.getMainData().getString(1, fieldName);
						field.setTextValue(textValue);
						break;
					case "text":
						field.setTextValue(entity.getMainData().getString(1, fieldName));
						break;
					case "number":
						double numValue = entity.getMainData().getValueNum(1, fieldName);
						field.setNumValue(numValue);
						field.setNumDecimal(numDecimal);
						field.setNumPoint(numPoint);
						break;
					case "lookup":
						long attTypeValue = entity.getMainData().getLong(1, fieldName);
						field.setFieldValue(attTypeValue);
						break;
					case "date":
						Date dateValue = (Date) entity.getMainData().getObject(1, fieldName);
						field.setDateValue(dateValue);
						break;
					case "boolean":
						field.setBooleanValue(entity.getMainData().getBoolean(1, fieldName));
						break;
					case "time":
						field.setTextValue(entity.getMainData().getString(1, fieldName));
						break;
					case "color":
						field.setTextValue(entity.getMainData().getString(1, fieldName));
						break;
					case "image":
						field.setTextValue(entity.getMainData().getString(1, fieldName));
						break;
				}
			}

			fields.add(field);
		}

		return fields;
	}

	/**
	 * The code stays editable unless auto-generation and system-only assignment are both on; with
	 * no setting it is editable.
	 */
	public boolean isCodeEditable() {
		boolean editable = true;
		GenCodeSetting gcs = ModuleUtil.getGenCodeSetting("schEvent");
		if (gcs != null) {
			editable = !(gcs.isUseAutoGen() && gcs.isSysAssignOnly());
		}
		return editable;
	}
}
