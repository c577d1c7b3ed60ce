/*
 * Renders the calendar component and turns its client requests into events. decode reads request
 * parameters and, when fcAction is present, builds a CalendarEvent with the client view name
 * mapped back to a server one. It queues the event for the apply-request-values phase, so
 * FullCalendar.broadcast hands it to CalendarListener. encodeEnd checks the user's frame right,
 * then writes either the calendar container, registration script and widget filters, or a
 * no-permission message. createOption emits the JSON options the client script reads, using the
 * reverse of the view mapping in decode.
 */
package com.zaldator.web.component.fullcalender;

import com.alibaba.fastjson.JSON;
import com.zaldator.UserDto;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.widget.SchWidgetOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.FacesRenderer;

import org.apache.http.HttpResponse;

/**
 * Renderer of the FullCalendar UIComponent: decodes calendar requests into
 * <b>CalendarEvent</b> and renders the calendar markup and options
 */
@FacesRenderer(
        componentFamily = "com.webfaces.component",
        rendererType = "com.zaldator.web.fullCalendar")
public class FullCalendarRenderer extends CawCoreRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        final Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        String action = params.get("fcAction");
        // A request without fcAction queues nothing, so the listener is not called for it.
        if (action != null) {
            CalendarEvent event = new CalendarEvent(component);
            event.setAction(action);

            // The init and uistat flags override fcAction. When both are present, refreshComplete
            // wins because it is set last.
            String initStat = params.get("init");
            if (initStat != null && initStat.equals("success")) {
                event.setAction("initSuccess");
            }

            String schUiStat = params.get("uistat");
            if (schUiStat != null && schUiStat.equals("refreshComplete")) {
                event.setAction("refreshComplete");
            }

            // set sch event id
            event.setSchEventId(ConvertLib.toLong(params.get("eventId")));

            // A missing or empty eventType leaves the event's type null.
            String schEventType = params.get("eventType");
            if (!StringLib.isEmpty(schEventType)) {
                event.setSchEventType(schEventType);
            }

            String schView = params.get("view");
            if (!StringLib.isEmpty(schView)) {
                String view = null;
                // Client names collapse to server views: timeline and month become month,
                // timelineweek and agendaWeek become week, timelineday and agenda become day, and
                // year stays year. An unknown name still calls setSchView with null.
                switch (schView) {
                    case "timeline":
                        view = "month";
                        break;
                    case "timelineday":
                        view = "day";
                        break;
                    case "timelineweek":
                        view = "week";
                        break;
                    case "month":
                        view = "month";
                        break;
                    case "agendaWeek":
                        view = "week";
                        break;
                    case "agenda":
                        view = "day";
                        break;
                    case "year":
                        view = "year";
                        break;
                    default:
                        break;
                }
                event.setSchView(view);
            }
            // Marking this phase makes the event broadcast at the end of apply request values, not
            // at the default phase.
            event.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);
            component.queueEvent(event);
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

        // Writes nothing when the component must not render, or when another component type uses
        // this renderer type.
        if (!shouldEncode(component) || !(component instanceof FullCalendar)) {
            return;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        boolean isShared = ((FullCalendar) component).isSharedSchedule();

        // The frame name selects the permission key to check, and frameMess selects the text for
        // the no-permission message.
        String frameName = "fullCalender";
        String frameMess = "schEvent.personalSchedule";

        if (isShared) {
            frameName = "sharedSchedule";
            frameMess = "schEvent.sharedSchedule";
        }

        // The right is looked up by frame name with id 0.
        FrameRight frameRight = WebUtil.getUserConfig().getFrameRight(frameName, 0l);
        SchWidgetOption swo = ((FullCalendar) component).getWidgetOption();

        // The calendar is drawn when the user has visit right, when there is no widget option, or
        // when the widget is not a system widget. Only a system widget without visit right falls
        // through to the message. For example, a null widget option always draws the calendar.
        if (frameRight.isVisit() || swo == null || !swo.isSys()) {
            String clientId = component.getClientId(context);

            // render the div in panel
            this.createComponentDiv(builder, context, component);
            // The client script locates the calendar container by clientId + ":fc".
            builder.startElement("div")
                    .setAttribute("id", clientId + ":fc")
                    .addClass("caw-full-calender");
            {
                // command addon container
                builder.startElement("div").addClass("caw-fc-command-addon-container");
                {
                    // get the create view config command facet
                    UIComponent commandAddon = component.getFacet("commandAddon");
                    if (commandAddon != null) {
                        builder.build();
                        commandAddon.encodeAll(context);
                    }
                }
                builder.endElement("div");
            }
            // Closes the container with id ":fc"; the next line closes the div opened by
            // createComponentDiv.
            builder.endElement("div");
            builder.endElement("div");

            builder.flush();

            // The registration script and the widget filter loading happen only in the permitted
            // branch.
            encodeScript(context, component);
            renderWidgetOption(context, component);
        } else {
            // render the div in panel
            this.createComponentDiv(builder, context, component);
            builder.startElement("p")
                    .append(CawGlobal.getMess("schEvent.noFrameRight") + " " + CawGlobal.getMess(frameMess))
                    .endElement("p");
            // Closes the div opened by createComponentDiv after the message paragraph.
            builder.endElement("div");
            builder.flush();
        }
    }

    private void renderWidgetOption(FacesContext context, UIComponent component) {
        FullCalendar fc = (FullCalendar) component;
        // The value must be a UserScheduleHelper. It is used only when a widget option exists.
        UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();
        SchWidgetOption swo = fc.getWidgetOption();

        if (swo != null) {


            // The keys "user" and "schEvent" are passed to setFilterData as the filter type, each
            // paired with the saved filter id from the widget option.
            HashMap<String, Long> filterOptions = new HashMap<>();
            long userFilter = swo.getUserFilterId();
            long eventFilter = swo.getEventFilterId();

            filterOptions.put("user", userFilter);
            filterOptions.put("schEvent", eventFilter);



            Set<String> filterTypes = filterOptions.keySet();
            for(String type : filterTypes) {
                long id = filterOptions.get(type);

                // A positive id loads the saved filter from the entity/read/schEventFilter
                // service. An id of 0 or less falls to the else branch.
                if(id > 0) {
                    RestfulWs ws = WsFactory.createWS("entity/read/schEventFilter", WsType.get);
                    ws.addQueryParam("menuCode", "");
                    ws.addQueryParam("id", String.valueOf(id));
                    // send the request and check the response
                    final HttpResponse response = ws.sendRequest();
                    // A non-OK response or an empty body leaves that filter type unset on the
                    // helper.
                    if (WsFactory.isResponseOK(response)) {
                        // resolve and handle your response result
                        String entryJson = WsFactory.resolveResponse(response);
                        if (!FacesUtil.isEmpty(entryJson)) {
                            SqlEntity myEntity = JSON.parseObject(entryJson, SqlEntity.class);

                            // All values come from row 1 of the main data. condition, cols and
                            // sort are JSON strings. A blank condition leaves the group null, and
                            // blank cols or sort leave empty lists.
                            String filterDataStr = myEntity.getMainData().getString(1, "condition");
                            FilterGroupDto filterData = null;
                            if (!StringLib.isEmpty(filterDataStr)) {
                                filterData = JSON.parseObject(filterDataStr, FilterGroupDto.class);
                            }

                            String cols = myEntity.getMainData().getString(1, "cols");
                            List<FormatCol> cloneCols = new ArrayList<>();
                            if (!StringLib.isEmpty(cols)) {
                                cloneCols = JSON.parseArray(cols, FormatCol.class);
                            }

                            String sorts = myEntity.getMainData().getString(1, "sort");
                            List<FormatSort> cloneSort = new ArrayList<>();
                            if (!StringLib.isEmpty(sorts)) {
                                cloneSort = JSON.parseArray(sorts, FormatSort.class);
                            }

                            SchFilter schFilter = new SchFilter();
                            schFilter.setId(myEntity.getMainData().getLong(1, "id"));
                            schFilter.setCode(myEntity.getMainData().getString(1, "code"));
                            schFilter.setDesc(myEntity.getMainData().getString(1, "desc"));
                            schFilter.setShared(myEntity.getMainData().getBoolean(1, "shared"));
                            schFilter.setCols(cloneCols);
                            schFilter.setSort(cloneSort);
                            schFilter.setFilterGroupDto(filterData);

                            ush.setFilterData(type, schFilter);
                        }
                    }
                } else {
                    // Without a saved user filter, a default is built that matches
                    // schEventUser.employeeId.employee.code to the current user's code, or to an
                    // empty string when no user is known. A schEvent type with no saved id gets no
                    // filter.
                    if(type.equals("user")) {
                        SchFilter schFilter = new SchFilter();
                        schFilter.setId(0);
                        schFilter.setCode("");
                        schFilter.setDesc("");

                        FilterGroupDto filterData = new FilterGroupDto();
                        filterData.setMode(FilterGroupDto.FilterMode.or);
                        FilterCriteriaDto crit = new FilterCriteriaDto();
                        crit.setField("schEventUser.employeeId.employee.code");
                        crit.setOperator(Operators.EQUAL);
                        UserDto user = WebUtil.getCurrentUserInfo();
                        if(user != null) {
                            crit.setValue(user.getUsercode());
                        } else {
                            crit.setValue("");
                        }
                        filterData.getCriterias().add(crit);

                        schFilter.setFilterGroupDto(filterData);

                        // reset the filter
                        ush.setFilterData(type, schFilter);
                    }
                }
            }
        }

    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // The base options are written first; the calendar-specific options below are added after
        // them.
        super.createOption(builder, context, component);
        String clientId = component.getClientId(context);

        // The option block is opened and closed with nothing in it, and its built result is sent
        // as fcOptions.
        final JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option(); //add own attributes option
        optionBuilder.endOption();
        builder.addOption("Id", clientId);
        builder.addOption("sharedSchedule", ((FullCalendar) component).isSharedSchedule());
        builder.addOption("timeLine", ((FullCalendar) component).isTimeLine());

        String view = ((FullCalendar) component).getInitView();
        String schView = "";
        // Shared calendars use timeline names and have no year view, so "year" gives an empty
        // initView there. Personal calendars map day to agenda and week to agendaWeek. For
        // example, shared with "week" gives "timelineweek".
        if (view != null) {
            if (((FullCalendar) component).isSharedSchedule()) {
                switch (view) {
                    case "month":
                        schView = "timeline";
                        break;
                    case "day":
                        schView = "timelineday";
                        break;
                    case "week":
                        schView = "timelineweek";
                        break;
                    default:
                        break;
                }
            } else {
                switch (view) {
                    case "month":
                        schView = "month";
                        break;
                    case "day":
                        schView = "agenda";
                        break;
                    case "week":
                        schView = "agendaWeek";
                        break;
                    case "year":
                        schView = "year";
                        break;
                    default:
                        break;
                }
            }
        }
        builder.addOption("initView", schView);
        builder.addOption("fcOptions", optionBuilder.build());
        // add current global date format
        builder.addOption("dateFormat", CawGlobal.getGlobalOption().getDateFormat());
        // Sent only when positive, so an unset width of 0 leaves the option out.
        int cellWidth = ((FullCalendar) component).getDateCellWidth();
        if (cellWidth > 0) {
            builder.addOption("dateCellWidth", cellWidth);
        }

        FullCalendar fc = (FullCalendar) component;
        UserScheduleHelper ush = (UserScheduleHelper) fc.getValue();
        SchWidgetOption swo = fc.getWidgetOption();

        // A new context key is generated each time options are rendered.
        builder.addOption("fcContextKey", CalendarUtil.genContextKey());

        // isWidget is sent only when a widget option is set; otherwise the option is absent.
        if (swo != null) {
            builder.addOption("isWidget", true);
        }


        builder.flush();
    }

    @Override
    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        // For this component, script encoding consists only of the register script.
        encodeRegisterScript(context, component);
    }

    /**
     * Accepts three shapes. With "T", the text is split into date and time, and any part from "+"
     * onward is cut from the time before DateLib.createDate is called; for example,
     * "10:30:00+02:00" becomes "10:30:00". Text longer than 10 characters without "T" uses
     * yyyy-MM-dd HH:mm:ss, and anything else uses yyyy-MM-dd. A "T" with nothing after it returns
     * the current time.
     */
    private Date fcDateStrParser(String dateStr) {
        Date myDate = new Date();
        if (dateStr.contains("T")) {
            String[] sdtArray = dateStr.split("T");
            if (sdtArray.length > 1) {
                String datePart = sdtArray[0];
                String timePart = sdtArray[1];
                if (timePart.contains("+")) {
                    timePart = timePart.substring(0, timePart.indexOf("+"));
                }
                myDate = DateLib.createDate(datePart, timePart);
            }
        } else if (dateStr.length() > 10) {
            myDate = DateLib.createDateWithFormat(dateStr, "yyyy-MM-dd HH:mm:ss");
        } else {
            myDate = DateLib.createDateWithFormat(dateStr, "yyyy-MM-dd");
        }
        return myDate;
    }
}
