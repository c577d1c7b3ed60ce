/*
 * Handles the calendar component's AJAX actions. processEvent reads the action from a
 * CalendarEvent, attaches a view config built from the component's schedule helper, and lets that
 * helper veto the action. It then dispatches to a handler and notifies both the helper and the
 * component. Create, edit, filter and save-default actions call CalendarUtil directly inside the
 * request. Refresh and export run their work on a background thread and answer at once with a
 * long-request key; the client then sends refreshGetData or exportGetData with that key to fetch
 * the stored JSON string.
 */
package com.zaldator.web.component.fullcalender;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.dto.SchViewConfig;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.schevent.EventResource;
import com.zaldator.core.share.schevent.EventResourceField;
import com.zaldator.core.share.schevent.EventResourceSupField;
import com.zaldator.core.share.schevent.SchEvent;
import com.zaldator.core.share.schevent.SchUDFHeaderRow;
import com.zaldator.core.share.schevent.SchUDFHeaderRowSet;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebMessage;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;
import com.zaldator.web.schevent.SchEventItem;
import com.zaldator.web.util.MessageUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.ResponseWriter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

import lombok.SneakyThrows;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * JSF listener with no fields of its own; the state it works with comes from the request
 * parameters, the FullCalendar component and its UserScheduleHelper value, or the long-request
 * cache addressed by a generated key.
 */
public class CalendarListener implements FacesListener {

    /**
     * Dispatches on the action name. A null action does nothing. An unrecognised name runs no
     * handler but still reaches calendarActionPerformed and boardcastToView.
     */
    public void processEvent(CalendarEvent event) throws AbortProcessingException {
        String action = event.getAction();
        if (action != null) {
            FullCalendar fc = (FullCalendar) event.getComponent();
            UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();

            SchFilter userFilter = ush.getFilterData("user");
            SchFilter eventFilter = ush.getFilterData("schEvent");
            SchViewConfig viewConfig = new SchViewConfig();
            viewConfig.setUserFilter(userFilter);
            viewConfig.setEventFilter(eventFilter);

            // The view config must be on the event before beforeCalendarActionPerformed, so that
            // hook and onSaveDef both see the current user and event filters.
            event.setViewConfig(viewConfig);

            // If the helper returns false the method stops here, so neither the after-action hook
            // nor the broadcast to the view runs.
            if (!ush.beforeCalendarActionPerformed(event)) {
                return;
            }

            if (action.equals("create")) {
                onCreate(event);
            } else if ((action.equals("refresh"))) {
                onRefresh(event);
            } else if ((action.equals("edit"))) {
                onEdit(event);
            } else if ((action.equals("editFilter"))) {
                onEditFilter(event);
            } else if ((action.equals("batchCreate"))) {
                onBatchCreate(event);
            } else if ((action.equals("saveDef"))) {
                onSaveDef(event);
            } else if ((action.equals("refreshGetData"))) {
                onRefreshGetData(event);
            } else if ((action.equals("export"))) {
                onExport(event);
            } else if ((action.equals("exportGetData"))) {
                onExportGetData(event);
            }
            ush.calendarActionPerformed(event);
            fc.boardcastToView(event);
        }
    }

    /**
     * Creates schedule events for the selected range. When the slot belongs to a user resource
     * (erType "user"), the event goes to that resource's erId. Otherwise it goes to the logged-in
     * user's uid, or to a null user id when nobody is logged in.
     */
    protected void onCreate(CalendarEvent event) {
        Map<String, String> params = FacesUtil.getRequestParamMap();
        FullCalendar fc = (FullCalendar) event.getComponent();
        Date sdate = new Date();
        Date edate = new Date();
        String sDatetime = params.get("start");
        String eDatetime = params.get("end");
        String timeZone = params.get("timeZone");
        String erType = params.get("erType");

        String userId = null;
        if (erType != null && erType.equals("user")) {
            userId = params.get("erId");
        } else {
            if (CawContext.getUser() != null) {
                userId = CawContext.getUser().getUid() + "";
            }
        }

        // parseFCRequestDate gets true for the range start and false for the range end; every call
        // in this class uses that same pairing.
        sdate = CalendarUtil.parseFCRequestDate(sDatetime, timeZone, true);
        edate = CalendarUtil.parseFCRequestDate(eDatetime, timeZone, false);
        CalendarUtil.createSchEvents(fc, sdate, edate, timeZone, userId);
    }

    /**
     * Handles a click or an immediate change on an existing event, identified by the eventId
     * parameter. A missing or empty id posts the "empty data" warning.
     */
    protected void onEdit(CalendarEvent event) {
        Map<String, String> params = FacesUtil.getRequestParamMap();
        FullCalendar fc = (FullCalendar) event.getComponent();
        String eId = params.get("eventId");
        String eType = params.get("eventType");
        if (eId != null && !eId.isEmpty()) {
            long eventId = 0l;
            try {
                eventId = Long.parseLong(eId);
            } catch (Exception e) {
                MessageUtil.clearMessage();
                MessageUtil.postMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("empty data"));
            }
            if (eventId > 0l) {
                // Events of type moduleSource are left alone here.
                if (eType != null && eType.equals("moduleSource")) {
                    return;
                } else {
                    // With immediate=true, the new start and end come from sDatetime and eDatetime
                    // and the event is updated directly. Otherwise the event row is loaded and its
                    // handler runs its click action; nothing happens if no handler is found.
                    if (params.get("immediate") != null && params.get("immediate").equals("true")) {
                        Date sdate = new Date();
                        Date edate = new Date();
                        String sDatetime = params.get("sDatetime");
                        String eDatetime = params.get("eDatetime");
                        String timeZone = params.get("timeZone");
                        sdate = CalendarUtil.parseFCRequestDate(sDatetime, timeZone, true);
                        edate = CalendarUtil.parseFCRequestDate(eDatetime, timeZone, false);
                        CalendarUtil.editSchEvents(fc, eventId, true, sdate, edate, timeZone);
                    } else {
                        SqlEntity entity = CalendarUtil.getSchEventSQLById(eventId);
                        SchEventHandler handler = CalendarUtil.getSchEventHandler(entity);
                        if (handler != null) {
                            handler.eventOnClickAction(entity, fc);
                        }
                    }
                }
            }
        } else {
            MessageUtil.clearMessage();
            MessageUtil.postMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("empty data"));
        }

    }

    /**
     * First half of the long-request pattern. It registers a cache key, computes the refresh
     * result on a new thread, and returns only the key as the partial response. The request
     * parameters, the helper and the shared flag are read here on the request thread and captured
     * by the worker.
     */
    protected void onRefresh(CalendarEvent event) {
        String longReqKey = LongRequestLib.addLrCache();
        Map<String, String> params = FacesUtil.getRequestParamMap();
        FullCalendar fc = (FullCalendar) event.getComponent();
        UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();
        boolean isSharedSch = fc.isSharedSchedule();

        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String eventResult = refresh(event, params, ush, isSharedSch);
                LongRequestLib.putResult(longReqKey, eventResult);
            }
        });
        waitThread.start();
        // responseComplete stops normal JSF rendering, so the raw key is the whole response body;
        // the client sends it back in a later refreshGetData request.
        ResponseWriter resWriter = FacesUtil.getContext().getPartialViewContext().getPartialResponseWriter();
        try {
            resWriter.write(longReqKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FacesUtil.getContext().responseComplete();
    }

    /**
     * Builds the JSON string for a calendar refresh. The result always has eventSource, its size
     * and the echoed fcContextKey. Shared schedules also add eventResource, resCol, resSupCol,
     * resFreezeSupCol, udfHeaderSetting, resourceUDFHeader and calendarUDFHeader.
     */
    protected String refresh(CalendarEvent event, Map<String, String> params, UserScheduleHelper ush,
                             boolean isSharedSchedule) {
        boolean isQuickSearch = false;
        String quickSearchText = "";
        // A non-empty searchText switches to quick search. Events then come from the helper's
        // cache instead of a new date-range query, and the resource list is filtered by the text.
        if (params.containsKey("searchText")) {
            quickSearchText = params.get("searchText");
            if (!StringLib.isEmpty(quickSearchText)) {
                isQuickSearch = true;
            }
        }

        JSONObject resultJson = new JSONObject();
        boolean isRefreshAll = params.get("refreshAll").equals("true");

        List<SchEventItem> schEvents = null;
        if (!isQuickSearch) {
            // fromDate and toDate are passed on as raw request strings, and refreshAll as a
            // boolean.
            schEvents = ush.getSchEvents(params.get("fromDate"), params.get("toDate"), isRefreshAll);
        } else {
            schEvents = ush.getCachedSchEvent();
        }

        JSONArray jArray = new JSONArray();
        // sharedSchedule attributes description instantiate
        if (isSharedSchedule) {
            SharedScheduleHelper ssh = (SharedScheduleHelper) ush;
            // get eventResourceList
            List<EventResource> ers = null;
            if (!isQuickSearch) {
                ers = ssh.getResourceList();
            } else {
                ers = ssh.getResourceList(quickSearchText);
            }
            JSONArray eventResourceJson = CalendarUtil.eventResList2Json(ers);
            resultJson.put("eventResource", eventResourceJson);
            // get schEventItem & assign to resource
            if (schEvents != null && schEvents.size() > 0) {
                for (SchEventItem e : schEvents) {
                    ssh.assignResource(e);
                }
            }

            // resource attributes description
            List<EventResourceField> erfs = ssh.getResourceFieldList();
            JSONArray resAttr = new JSONArray();
            // Resource column descriptions. headerClass and cellClass are written only when
            // non-empty, so the client sees those keys only when a class is set.
            for (EventResourceField erf : erfs) {
                JSONObject obj = new JSONObject();
                obj.put("name", erf.getName());
                obj.put("mess", erf.getDesc());
                obj.put("width", erf.getWidth());
                if (!StringLib.isEmpty(erf.getHeaderClass())) {
                    obj.put("headerClass", erf.getHeaderClass());
                }
                if (!StringLib.isEmpty(erf.getCellClass())) {
                    obj.put("cellClass", erf.getCellClass());
                }
                resAttr.add(obj);
            }
            resultJson.put("resCol", resAttr);

            // sup resource attributes
            List<EventResourceSupField> ersfs = ssh.getResourceSupFieldList();
            JSONArray supAttr = new JSONArray();
            // Supplementary columns are split by their freeze flag into two arrays, resSupCol and
            // resFreezeSupCol; each array keeps the list order.
            for (EventResourceSupField erf : ersfs) {
                if (!erf.isFreeze()) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", erf.getName());
                    obj.put("mess", erf.getDesc());
                    obj.put("width", erf.getWidth());
                    if (!StringLib.isEmpty(erf.getHeaderClass())) {
                        obj.put("headerClass", erf.getHeaderClass());
                    }
                    if (!StringLib.isEmpty(erf.getCellClass())) {
                        obj.put("cellClass", erf.getCellClass());
                    }
                    supAttr.add(obj);
                }
            }

            JSONArray supFreezeAttr = new JSONArray();
            for (EventResourceSupField erf : ersfs) {
                if (erf.isFreeze()) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", erf.getName());
                    obj.put("mess", erf.getDesc());
                    obj.put("width", erf.getWidth());
                    if (!StringLib.isEmpty(erf.getHeaderClass())) {
                        obj.put("headerClass", erf.getHeaderClass());
                    }
                    if (!StringLib.isEmpty(erf.getCellClass())) {
                        obj.put("cellClass", erf.getCellClass());
                    }
                    supFreezeAttr.add(obj);
                }
            }

            resultJson.put("resSupCol", supAttr);
            resultJson.put("resFreezeSupCol", supFreezeAttr);

            // udf setting
            // date
            String startDatetime = params.get("fromDate");
            String endDatetime = params.get("toDate");
            String timeZone = params.get("timeZone");
            Date startDate = CalendarUtil.parseFCRequestDate(startDatetime, timeZone, true);
            Date endDate = CalendarUtil.parseFCRequestDate(endDatetime, timeZone, false);

            List<SchUDFHeaderRowSet> udfSets = ssh.getSchUDFHeader(startDate, endDate);
            List<SchUDFHeaderRow> resourceUDFHeader = new ArrayList<SchUDFHeaderRow>();
            List<SchUDFHeaderRow> calendarUDFHeader = new ArrayList<SchUDFHeaderRow>();

            JSONArray udfHeaderJSON = new JSONArray();

            if (udfSets != null) {
                // Each UDF set adds one row to the resource header, one row to the calendar
                // header, and its id, row and description to udfHeaderSetting.
                for (SchUDFHeaderRowSet udfSet : udfSets) {
                    // add to UDF header
                    resourceUDFHeader.add(udfSet.getEvResourceRow());
                    calendarUDFHeader.add(udfSet.getEventRow());

                    // add to udf header setting
                    JSONObject headerSetting = new JSONObject();
                    headerSetting.put("id", udfSet.getId());
                    headerSetting.put("row", udfSet.getRow());
                    headerSetting.put("desc", udfSet.getDesc());
                    udfHeaderJSON.add(headerSetting);
                }
            }

            resultJson.put("udfHeaderSetting", udfHeaderJSON);

            // Both header lists get one row per set, so maxRow equals the number of UDF sets; with
            // no sets, both arrays are built with zero rows.
            if (resourceUDFHeader != null || calendarUDFHeader != null) {
                int resRows = resourceUDFHeader == null ? 0 : resourceUDFHeader.size();
                int calRows = calendarUDFHeader == null ? 0 : calendarUDFHeader.size();
                int maxRow = Math.max(resRows, calRows);
                JSONArray resUDFJson = CalendarUtil.schUDFHeaderRow2Json(resourceUDFHeader, maxRow);
                JSONArray calUDFJson = CalendarUtil.schUDFHeaderRow2Json(calendarUDFHeader, maxRow);
                resultJson.put("resourceUDFHeader", resUDFJson);
                resultJson.put("calendarUDFHeader", calUDFJson);
            }

        }

        // With no events, jArray stays empty, which gives size 0 and an empty eventSource.
        if (schEvents != null && schEvents.size() > 0) {
            jArray = CalendarUtil.convertEventListToJson(schEvents);
        }
        resultJson.put("size", jArray.size());
        resultJson.put("eventSource", jArray);
        // fcContextKey is echoed back unchanged so the client can tell which calendar the response
        // belongs to.
        resultJson.put("fcContextKey", params.get("fcContextKey"));

        return resultJson.toString();
    }

    /**
     * Passes the type request parameter on to CalendarUtil.editSCHFilter for this component.
     */
    protected void onEditFilter(CalendarEvent event) {
        Map<String, String> params = FacesUtil.getRequestParamMap();
        CalendarUtil.editSCHFilter((FullCalendar) event.getComponent(), params.get("type"));
    }

    /**
     * Creates several events in one call from the dateRanges JSON string and the client time zone.
     */
    protected void onBatchCreate(CalendarEvent event) {
        Map<String, String> params = FacesUtil.getRequestParamMap();
        String timeZone = params.get("timeZone");
        String dateRangesJSONStr = params.get("dateRanges");
        FullCalendar fc = (FullCalendar) event.getComponent();

        CalendarUtil.createSchEvents(fc, dateRangesJSONStr, params.get("timeZone"));
    }

    /**
     * Saves the view config built in processEvent, holding the current user and event filters,
     * under the logged-in user's uid.
     */
    protected void onSaveDef(CalendarEvent event) {
        SchViewConfig viewConfig = event.getViewConfig();
        if (viewConfig != null) {
            CalendarUtil.saveUserViewConfig(viewConfig, CawContext.getUser().getUid());
        }
    }

    /**
     * Second half of the refresh long request. It looks up the key sent as longReqKey and writes
     * the stored JSON as the partial response. For an unknown key nothing is written and the
     * response is not completed.
     */
    private void onRefreshGetData(CalendarEvent event) {
        Map<String, String> params = FacesUtil.getRequestParamMap();
        String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
        LongRequestCache longReqCache = LongRequestLib.get(longReqKey);
        if (longReqCache != null) {
            String chartData = (String) longReqCache.getResult();
            ResponseWriter resWriter = FacesUtil.getContext().getPartialViewContext().getPartialResponseWriter();
            try {
                resWriter.write(chartData);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FacesUtil.getContext().responseComplete();
        }
    }

    /**
     * Same long-request pattern as onRefresh, except the worker runs export and the client
     * collects the result through exportGetData.
     */
    protected void onExport(CalendarEvent event) {
        String longReqKey = LongRequestLib.addLrCache();
        Map<String, String> params = FacesUtil.getRequestParamMap();
        FullCalendar fc = (FullCalendar) event.getComponent();
        UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();
        boolean isSharedSch = fc.isSharedSchedule();

        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String eventResult = export(event, params, ush, isSharedSch);
                LongRequestLib.putResult(longReqKey, eventResult);
            }
        });
        waitThread.start();
        ResponseWriter resWriter = FacesUtil.getContext().getPartialViewContext().getPartialResponseWriter();
        try {
            resWriter.write(longReqKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FacesUtil.getContext().responseComplete();
    }

    /**
     * Exports the shared schedule as an xlsx sheet with one column per day. It returns JSON with
     * success, the file path and the file name, plus fcContextKey. For a non-shared schedule, or
     * when either date fails to parse, only fcContextKey is returned. SneakyThrows lets checked
     * exceptions leave the method without a throws clause.
     */
    @SneakyThrows
    protected String export(CalendarEvent event, Map<String, String> params, UserScheduleHelper ush,
                            boolean isSharedSch) {
        List<SchEventItem> schEvents = ush.getSchEvents(params.get("fromDate"), params.get("toDate"));
        JSONObject resultJson = new JSONObject();
        if (isSharedSch) {
            SharedScheduleHelper ssh = (SharedScheduleHelper) ush;
            List<EventResource> ers = ssh.getResourceList();
            // Only resources of type "user" are exported, and each gets the events whose attendee
            // uid equals its resource id. Because this is a HashMap, the sheet's row order follows
            // hash order, not the order of the resource list.
            Map<EventResource, List<SchEventItem>> expMap = new HashMap<EventResource, List<SchEventItem>>();
            for (EventResource er : ers) {
                if (er.getResourceType() != null && er.getResourceType().equals("user")) {
                    List<SchEventItem> assignItem = new ArrayList<SchEventItem>();
                    for (SchEventItem se : schEvents) {
                        if (se.getAttUid() == er.getResourceId()) {
                            assignItem.add(se);
                        }
                    }
                    expMap.put(er, assignItem);
                }
            }

            String startDatetime = params.get("fromDate");
            String endDatetime = params.get("toDate");
            String timeZone = params.get("timeZone");
            Date startDate = CalendarUtil.parseFCRequestDate(startDatetime, timeZone, true);
            Date endDate = CalendarUtil.parseFCRequestDate(endDatetime, timeZone, false);
            if (startDate != null && endDate != null) {
                // Day columns run from one day after the parsed start to two days before the
                // parsed end, inclusive. For a range parsed as day 1 to day 8, the columns are day
                // 2 through day 6: five columns after attendee.
                Date fd = DateLib.dateAdd(startDate, 1, DatePart.Day);
                Date td = DateLib.dateAdd(endDate, -2, DatePart.Day);
                SqlTable expTable = new SqlTable();
                expTable.addField(new SqlTableField("attendee", String.class));

                // The loop advances a clone, so fd keeps its value for the overlap test below.
                Date cloneFd = (Date) fd.clone();
                while (cloneFd.compareTo(td) <= 0) {
                    expTable.addField(new SqlTableField(DateLib.dateToString(cloneFd), Object.class));
                    cloneFd = DateLib.dateAdd(cloneFd, 1, DatePart.Day);
                }

                for (Map.Entry<EventResource, List<SchEventItem>> entry : expMap.entrySet()) {
                    // The first event of a resource writes into the row holding the attendee name.
                    // Each later event that passes the overlap test gets a new row, so events of
                    // one resource never share a row.
                    int rec = expTable.addRow();
                    expTable.setValue(rec, "attendee", entry.getKey().getResourceDesc());
                    List<SchEventItem> seiList = entry.getValue();

                    if (ListLib.isNotEmpty(seiList)) {
                        for (int i = 0; i < seiList.size(); i++) {
                            SchEventItem sei = seiList.get(i);
                            if (sei.getSchEvent() != null) {
                                Date eSd = sei.getSchEvent().getStartDate();
                                Date eTd = sei.getSchEvent().getEndDate();
                                // An event is kept when it has both dates and overlaps the column
                                // window, meaning it starts no later than td and ends no earlier
                                // than fd.
                                if (!DateLib.isEmptyDate(eSd) && !DateLib.isEmptyDate(eTd) && eSd.compareTo(td) <= 0
                                        && eTd.compareTo(fd) >= 0) {
                                    // Dates are shifted into the client time zone before cells are
                                    // filled, so they land on the calendar days of that zone.
                                    Date adjEsd = adjTimeZoneDate(eSd, timeZone);
                                    Date adjEtd = adjTimeZoneDate(eTd, timeZone);
                                    if (i > 0) {
                                        rec = expTable.addRow();
                                    }
                                    // Writes the event into each day from the adjusted start
                                    // onward, one day at a time, until dateDiff against the
                                    // adjusted end turns negative. Days outside the window are
                                    // skipped by isFieldExist; this works because the column names
                                    // and the lookups both come from DateLib.dateToString.
                                    while (DateLib.dateDiff(adjEsd, adjEtd, DatePart.Day) >= 0) {
                                        if (expTable.isFieldExist(DateLib.dateToString(adjEsd))) {
                                            expTable.setValue(rec, DateLib.dateToString(adjEsd), sei.getSchEvent());
                                        }
                                        adjEsd = DateLib.dateAdd(adjEsd, 1, DatePart.Day);
                                    }

                                }
                            }
                        }
                    }

                }

                Workbook wb = ExcelLib.newWorkbook();
                Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("schEvent.sharedSchedule"));
                Row headerRow = sheet.createRow(0);
                int colIndex = 0;
                CellStyle headerStyle = ExcelLib.createCellStyle(wb, null, false, ExcelLib.row_header_code);

                // In the header row, the attendee field gets its localised title and each day
                // column shows its date string; every column is set to width 20.
                for (String fieldTitle : expTable.getFieldsName()) {
                    Cell headerCell = headerRow.createCell(colIndex);
                    if (fieldTitle.equals("attendee")) {
                        headerCell.setCellValue(CawGlobal.getMess("schEvent.attendee"));
                    } else {
                        headerCell.setCellValue(fieldTitle);
                    }
                    headerCell.setCellStyle(headerStyle);
                    ExcelLib.setColumnWidth(sheet, colIndex, 20);
                    colIndex++;
                }

                // Freezes the first column and the first row, so attendee names and dates stay
                // visible while scrolling.
                sheet.createFreezePane(1, 1);

                CellStyle footerStyle = ExcelLib.createCellStyle(wb, null, false, ExcelLib.row_footer_row1);
                int rowIndex = 1;
                // The table iterator yields row indexes, which are then used to read values back
                // by field name.
                for (Iterator<?> iterator = expTable.iterator(); iterator.hasNext();) {
                    int i = (Integer) iterator.next();
                    Row row = sheet.createRow(rowIndex++);
                    colIndex = 0;
                    for (String fieldName : expTable.getFieldsName()) {
                        Cell c = row.createCell(colIndex++);
                        if (fieldName.equals("attendee")) {
                            c.setCellValue(expTable.getString(i, fieldName));
                            c.setCellStyle(footerStyle);
                        } else {
                            // Empty day cells stay blank. Filled ones show the event description
                            // in white on the event's colour, and each of these cells gets a newly
                            // created style.
                            if (expTable.getObject(i, fieldName) != null) {
                                SchEvent se = (SchEvent) expTable.getObject(i, fieldName);
                                c.setCellValue(se.getDesc());
                                IndexedColors fontColor = IndexedColors.WHITE;
                                Color color = stringToColor(se.getColor());
                                CellStyle tempStyle = createEventCellStyle(wb, fontColor, color);
                                c.setCellStyle(tempStyle);
                            }
                        }
                    }
                }

                wb.setSelectedTab(0);

                // Each export goes into its own folder named by a unique key, so separate exports
                // do not share a file path.
                String path = CawLib.getPath_Jboss() + File.separator + CawLib.getUqKey();

                FileLib.createFolder(path);

                // write to file
                File exportFile = new File(path + File.separator + "SharedSchedule.xlsx");
                // An IOException while writing is logged and not rethrown.
                try (FileOutputStream fos = new FileOutputStream(exportFile)) {
                    wb.write(fos);
                } catch (IOException e) {
                    CawLog.logException(e);
                }
                resultJson.put("success", true);
                // The path returned is the full server-side location of the written file.
                resultJson.put("path", path + File.separator + "SharedSchedule.xlsx");
                resultJson.put("fileName", "SharedSchedule.xlsx");
            }
        }

        resultJson.put("fcContextKey", params.get("fcContextKey"));
        return resultJson.toString();
    }

    /**
     * Second half of the export long request. Like onRefreshGetData, it writes the stored JSON for
     * longReqKey and does nothing when the key is unknown.
     */
    protected void onExportGetData(CalendarEvent event) {
        String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
        LongRequestCache longReqCache = LongRequestLib.get(longReqKey);
        if (longReqCache != null) {
            String jsonStr = (String) longReqCache.getResult();
            ResponseWriter resWriter = FacesUtil.getContext().getPartialViewContext().getPartialResponseWriter();
            try {
                resWriter.write(jsonStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FacesUtil.getContext().responseComplete();
        }
    }

    /**
     * Turns an event colour string into an AWT Color. Color.decode handles numeric forms such as
     * "#FF0000" or "0xFF0000". If that fails, the string is looked up as a public static field of
     * Color, so "red" or "RED" works. Null, or any value matching neither, gives black.
     */
    public Color stringToColor(String value) {
        if (value == null) {
            return Color.black;
        }

        try {
            return Color.decode(value);
        } catch (NumberFormatException nfe) {
            try {
                Field f = Color.class.getField(value);
                return (Color) f.get(null);
            } catch (Exception ce) {
                return Color.black;
            }
        }
    }

    /**
     * Builds a left-aligned, wrapped, locked style with a 10-point Calibri font in the given
     * indexed colour and a solid fill. For xlsx styles the fill uses the exact RGB colour. For xls
     * styles it uses the index of the closest colour that findSimilarColor finds in the palette of
     * a separate HSSFWorkbook.
     */
    private CellStyle createEventCellStyle(Workbook wb, IndexedColors fontColor, Color color) {
        org.apache.poi.ss.usermodel.CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.LEFT);
        org.apache.poi.ss.usermodel.Font f = wb.createFont();
        f.setFontName("Calibri");
        if (fontColor != null) {
            f.setColor(fontColor.index);
        }
        f.setFontHeightInPoints((short) 10);
        cellStyle.setFont(f);
        cellStyle.setLocked(true);
        cellStyle.setWrapText(true);
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        if (cellStyle instanceof org.apache.poi.xssf.usermodel.XSSFCellStyle) {
            org.apache.poi.xssf.usermodel.XSSFCellStyle xssf = (org.apache.poi.xssf.usermodel.XSSFCellStyle) cellStyle;
            org.apache.poi.xssf.usermodel.XSSFColor myColor = new org.apache.poi.xssf.usermodel.XSSFColor(color);
            xssf.setFillForegroundColor(myColor);
        } else if (cellStyle instanceof org.apache.poi.hssf.usermodel.HSSFCellStyle) {
            org.apache.poi.hssf.usermodel.HSSFWorkbook hwb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
            org.apache.poi.hssf.usermodel.HSSFPalette palette = hwb.getCustomPalette();
            HSSFColor myColor = palette.findSimilarColor(color.getRed(), color.getGreen(),
                    color.getBlue());
            short palIndex = myColor.getIndex();
            cellStyle.setFillForegroundColor(palIndex);
        } else {
            cellStyle.setFillBackgroundColor((short) 0);
        }
        return cellStyle;
    }

    /**
     * Reads the date's year, month, day, hour and minute as a UTC wall-clock time and converts it
     * to the given zone. It returns that zone's wall-clock time read in the JVM default zone,
     * dropping seconds. With timeZone "+08:00", a stored 10:00 becomes a Date showing 18:00 in the
     * default zone. Null input returns null.
     */
    private Date adjTimeZoneDate(Date date, String timeZone) {
        if (date == null) {
            return null;
        }

        LocalDateTime localDateTime = LocalDateTime.of(ConvertLib.toInteger(DateLib.dateValue(date, DatePart.Year)),
                ConvertLib.toInteger(DateLib.dateValue(date, DatePart.Month)),
                ConvertLib.toInteger(DateLib.dateValue(date, DatePart.Day_Month)),
                ConvertLib.toInteger(DateLib.dateValue(date, DatePart.Hour)),
                ConvertLib.toInteger(DateLib.dateValue(date, DatePart.Minute)));

        ZonedDateTime utcTime = ZonedDateTime.of(localDateTime, ZoneId.of("Z"));
        ZonedDateTime zdt = utcTime.withZoneSameInstant(ZoneId.of(timeZone));
        return Date.from(zdt.toLocalDateTime().atZone(ZoneId.systemDefault()).toInstant());
    }
}
