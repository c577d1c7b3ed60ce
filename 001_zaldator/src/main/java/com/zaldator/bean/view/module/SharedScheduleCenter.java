/*
 * A view-scoped JSF bean that drives a shared schedule calendar, showing events against a list of
 * resources: people from the "schEventUser" lookup, plus module groups in timeline mode. On init
 * it registers the user filter fields and fills the shared resources list using the saved "user"
 * filter. A new user filter, a restored view config or a language change with the calendar present
 * runs that query again. After module sources are queried, their groups are merged into the same
 * list, and each event item is bound to a resource by matching attendee id or group id.
 */
package com.zaldator.bean.view.module;

import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.dto.SchModuleEventDto;
import com.zaldator.core.share.dto.SchViewConfig;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.modules.FormatLocal;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.schevent.EventResource;
import com.zaldator.core.share.schevent.EventResourceField;
import com.zaldator.core.share.schevent.EventResourceSupField;
import com.zaldator.core.share.schevent.ModuleEvent;
import com.zaldator.core.share.schevent.SchEvent;
import com.zaldator.core.share.schevent.SchUDFHeaderRowSet;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.CalendarEvent;
import com.zaldator.web.component.fullcalender.FullCalendar;
import com.zaldator.web.component.fullcalender.SharedScheduleHelper;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.schevent.SchEventItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.naming.NamingException;

@ManagedBean(name = "sharedScheduleCenter")
@ViewScoped
public class SharedScheduleCenter extends UserScheduleCenter implements SharedScheduleHelper, ViewListener {

  private static final long serialVersionUID = -514734367977212355L;
  /**
   * Tag values stored in each EventResource's resource type; they decide which resources count as
   * users, as module groups, or as name card types.
   */
  private static final String ResourceType_User = "user";
  private static final String ResourceType_Module = "moduleSource";

  /**
   * Holds user and module resources together; every rebuild clears and refills this one instance,
   * so lists handed out earlier by getResourceList reflect later updates.
   */
  private List<EventResource> resources = new ArrayList<EventResource>();

  @Override
  public String getDefaultView() {

    // Falls back to the month view when no stored user preference exists.
    String view = CalendarUtil.queryUserViewPref(true);
    if (view != null) {
      return view;
    } else {
      return "month";
    }

  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String command = vae.getActionCommand();
    if ("langChanged".equals(command)) {
      // The user list is only queried again when the calendar component is on the page.
      FullCalendar fc = (FullCalendar) WebUtil.findComponent("myFullCalendar");
      if (fc != null) {
        queryUserList(resources);
      }
    } else if ("downloadFile".equals(command)) {
      Map<String, String> params = FacesUtil.getRequestParamMap();
      // A download needs a "path" request parameter; the file is always sent under the fixed name
      // SharedSchedule.xlsx.
      if (params.containsKey("path")) {
        FileUtil.fileToRespStream(params.get("path"), "SharedSchedule.xlsx");
      }
    }
  }

  @Override
  public boolean beforeCalendarActionPerformed(CalendarEvent event) {

    return super.beforeCalendarActionPerformed(event);
  }

  @Override
  public void calendarActionPerformed(CalendarEvent event) {
    super.calendarActionPerformed(event);

    if (event.getAction().equals("initSuccess")) {
      // Once the calendar reports it has initialized, it is moved to today's date.
      CalendarUtil.naviToDay((FullCalendar) event.getComponent(), new Date());
    }
  }

  @PostConstruct
  @Override
  public void init() {

    // The superclass is set up first, then the "user" filter fields are registered, then resources
    // are loaded with the current filter.
    super.init();
    initUserFilterFields();
    queryUserList(resources);

  }

  @Override
  public void assignResource(SchEventItem item) {
    // Items that already carry a resource are left unchanged. Each resource is checked in turn and
    // later matches overwrite earlier ones, so the last matching resource wins. Because
    // getResourceList() is used, in timeline mode only module resources are considered.
    if (item.getEventRes() == null) {
      for (EventResource er : getResourceList()) {
        // A user resource matches when its id equals the item's attendee uid.
        if (er.getResourceId() == item.getAttUid()
            && er.getResourceType() != null && er.getResourceType().equals(
                ResourceType_User)) {
          item.setEventRes(er);
        }

        if (er.getResourceType().equals(ResourceType_Module)) {
          SchEvent event = item.getSchEvent();
          if (event instanceof ModuleEvent) {
            ModuleEvent me = (ModuleEvent) event;
            long gpId = er.getResourceId();
            // Module resources use the group id as their resource id (see afterQueryModuleSource),
            // so they match a ModuleEvent by its group id.
            if (gpId == me.getGpId()) {
              item.setEventRes(er);
            }
          }
        }
      }
      return;
    }

  }

  @Override
  public List<EventResource> getResourceList() {
    return getResourceList("");
  }

  @Override
  public List<EventResource> getResourceList(String searchText) {
    // In timeline mode a fresh list of only the module resources is returned, and the search text
    // is ignored.
    if (myFc != null && myFc.isTimeLine()) {
      List<EventResource> moduleResources = new ArrayList<EventResource>();
      resources.stream().filter(er -> er.getResourceType().equals(
          ResourceType_Module)).forEach(er -> moduleResources.add(er));
      return moduleResources;
    }
    // With no resources at all, the current user is added to the shared list itself, so the
    // calendar always has at least one row and this entry stays until the next rebuild.
    if (resources.size() == 0) {
      EventResource er = new EventResource();
      er.setResourceId(CawContext.getUser().getUid());
      er.getExtAttr().put("code", CawContext.getUser().getUsercode());
      er.setResourceDesc(CawContext.getUser().getUsername());
      er.setResourceType(ResourceType_User);
      resources.add(er);
    }
    // An empty search returns the live list, not a copy.
    if (StringLib.isEmpty(searchText)) {
      return resources;
    }
    // Matching is a case-insensitive substring test on each resource's search text. For example
    // "ann" matches "Joanne". Resources with empty search text never match.
    String searchTextLower = searchText.toLowerCase();
    List<EventResource> matchedResources = new ArrayList<EventResource>();
    for (EventResource res : resources) {
      String sText = res.getSearchText();
      if (!StringLib.isEmpty(sText)) {
        if (sText.toLowerCase().contains(searchTextLower)) {
          matchedResources.add(res);
        }
      }
    }
    return matchedResources;
  }

  protected void queryUserList(List<EventResource> resources) {
    // A missing saved filter is replaced by an empty one, which means no conditions and the
    // lookup's default columns and sorts.
    SchFilter schFilter = getFilterData("user");
    if (schFilter == null) {
      schFilter = new SchFilter();
    }
    List<FormatCond> conds = new ArrayList<FormatCond>();
    if (schFilter != null && schFilter.getFilterGroupDto() != null) {
      conds = CalendarUtil.userFilter2Conds(schFilter.getFilterGroupDto());
    }
    String lookupType = "schEventUser";
    StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
    StParameter stPara =
        StLookupLib.getParam(lookupType, 0l, null, conds, true, true);
    Format f = stPara.getFormat();
    if (f == null) {
      f = new Format();
    }
    // Saved columns and sorts replace the lookup's defaults only when non-empty.
    if (schFilter.getCols() != null && schFilter.getCols().size() > 0) {
      f.setCols(schFilter.getCols());
    }
    if (schFilter.getSort() != null && schFilter.getSort().size() > 0) {
      f.setSorts(schFilter.getSort());
    }
    // add desc col
    FormatCol descCol = new FormatCol();
    // The "desc" column is always appended so the display name comes back with each row.
    descCol.setColName("desc");
    f.getCols().add(descCol);

    stPara.setFormat(f);

    // showSetting is the set of columns checked for field rights: the saved columns, or only desc
    // when none are saved.
    List<FormatCol> showSetting = new ArrayList<FormatCol>();
    if (schFilter.getCols() != null && schFilter.getCols().size() > 0) {
      showSetting = schFilter.getCols();
    } else {
      showSetting.add(descCol);
    }
    Format tempFormat = new Format();
    tempFormat.setCols(showSetting);

    // The tables behind those columns decide below whether field rights have to be read.
    Set<String> tableSet = StLookupLib.getFormatTableSet(tempFormat, info);
    SearchResult result = StLookupLib.getStResult(stPara);
    SqlTable resultTbl = result.getResultTable();
    List<FormatCol> cols = schFilter.getCols();
    // Cleared only after the search has run, so the earlier list remains until results are
    // available.
    resources.clear();
    SqlTable globalSetting = getGlobalOption();
    // With no global setting row the limit stays 0, the loop adds nothing, and the next
    // getResourceList call adds the current user instead.
    int schMaxAttendeeCount = 0;

    if (globalSetting != null && globalSetting.size() > 0) {
      schMaxAttendeeCount =
          globalSetting.getInteger(1, "schMaxAttendeeCount");
    }
    // Rows are taken up to the smaller of the row count and the attendee limit. For example, 50
    // result rows with a limit of 20 gives resources for rows 1 to 20.
    for (int i = 1; i <= resultTbl.size() && ((schMaxAttendeeCount >= i)); i++) {
      long id = resultTbl.getLong(i, "id");
      // The localized description is preferred; the plain desc is used when it is empty.
      String userName = resultTbl.getString(i, "desc__lang");
      if (StringLib.isEmpty(userName)) {
        userName = resultTbl.getString(i, "desc");
      }
      EventResource er = new EventResource();
      er.setResourceId(id);
      er.setResourceType(ResourceType_User);
      er.setResourceDesc(userName);
      er.setNameCardType(ResourceType_User);
      er.setNameCardId(id);
      if (!tableSet.isEmpty()) {
        Map<String, Map<String, FieldRight>> frMap = null;
        try {
          FormatLocal fejb =
              JNDILocator.getInstance().lookupEJB("FormatEJB",
                  FormatLocal.class);
          // If the lookup throws, frMap stays null and is passed on as null to isfieldHidden.
          frMap = fejb.getFieldRightMap(1, tableSet);
        } catch (Exception e) {}
        // These hidden flags are set on showSetting's columns. When saved columns exist these are
        // the same objects iterated below, so hidden columns are skipped there.
        for (FormatCol col : tempFormat.getCols()) {
          boolean hidden =
              StLookupLib.isfieldHidden(col.getColName(), info, frMap);
          col.setHidden(hidden);
        }
      }

      if (cols != null) {
        for (FormatCol col : cols) {
          String colName = col.getColName();
          // Description columns are skipped because they already supply the resource description.
          if (!"desc".equals(colName)
              && !"desc__lang".equals(colName)
              && !col.isHidden()) {
            // By default the extra attribute is the raw cell value converted to a string.
            String extAttrName = colName, extAttrVal =
                ConvertLib.toString(resultTbl.getValue(i, extAttrName));
            Class<?> fieldClazz = resultTbl.getField(extAttrName).getFieldClass();
            // Long-typed columns are treated as record ids and replaced with that record's code.
            if (ClassLib.isLongClass(fieldClazz)) {
              String searchName = "schEventUser";
              String fieldName = extAttrName;
              // A dotted name splits into a search and a field. For example "dept.manager" gives
              // searchName "dept" and fieldName "manager". Without a dot, the search stays
              // "schEventUser" and the whole name is the field.
              if (extAttrName.contains(".")) {
                String[] strArray = extAttrName.split("\\.");
                if (strArray != null) {
                  fieldName = strArray[strArray.length - 1];
                  if (!StringLib.isEmpty(fieldName)) {
                    searchName = strArray[strArray.length - 2];
                  }
                }
              }
              if (!StringLib.isEmpty(searchName)) {
                StSearchInfo searchInfo = CawGlobal.getSearchInfo(searchName);
                if (searchInfo != null) {
                  // The search's source type leads to a data dictionary table, whose column
                  // definition can name a different search.
                  StInfo stInfo = CawGlobal.getStInfo(searchInfo.getSrcSt());
                  long extAttrId = resultTbl.getLong(i, extAttrName);
                  String moduleName = searchInfo.getAccessModule();
                  if (stInfo != null
                      && !StringLib.isEmpty(stInfo.getTable())) {
                    DdTable ddTable =
                        CawGlobal.getDDTable(stInfo.getTable());
                    String pattern = "";
                    if (ddTable != null && ddTable.getColumn() != null) {
                      // get column definition.
                      DdColumn column =
                          ddTable.getColumn().get(fieldName);
                      if (column != null) {
                        pattern = column.getDefPattern();
                      }
                    }

                    // When the column has a default pattern, that pattern is used as a search
                    // name, and its access module replaces the one from the first search.
                    if (!StringLib.isEmpty(pattern)) {
                      searchInfo = CawGlobal.getSearchInfo(pattern);
                      if (searchInfo != null) {
                        moduleName = searchInfo.getAccessModule();
                      }
                    }
                  }

                  // The module name is passed as both the module type and the menu code. The value
                  // is "" when no record is found.
                  extAttrVal =
                      getCodeById(0, moduleName, moduleName, extAttrId);
                }
              }
            }
            er.getExtAttr().put(extAttrName, extAttrVal);
          }
        }
      }
      resources.add(er);
    }
  }

  /**
   * Looks up the single record with the given id and returns its "code" column, or "" when nothing
   * matches.
   */
  private String getCodeById(long beId, String moduleType,
      String menuCode, long id) {
    String code = "";
    String stType = null;
    MenuItemConfig menu = null;

    SearchLocal search = null;
    try {
      search =
          JNDILocator.getInstance().lookupEJB("SearchEJB",
              SearchLocal.class);
    } catch (NamingException e1) {
      e1.printStackTrace();
    }

    // A menu code takes precedence: its lookup type is used, or else its module. Without one, the
    // module type itself is the search type.
    if (!StringLib.isEmpty(menuCode)) {
      menu = CawGlobal.getNavMenu(menuCode);
      stType = menu.getLookupType();
      if (StringLib.isEmpty(stType)) {
        stType = menu.getModule();
      }
    } else {
      stType = moduleType;
    }

    StParameter stParam = new StParameter();

    stParam.setStSearch(stType);
    stParam.setStartRow(1);
    // Only the first row is read, so the window is kept to rows 1 to 2 and no total count is
    // requested.
    stParam.setEndRow(2);
    stParam.setNeedCount(false);
    // Expiry, lock and access checks are turned off, so codes resolve for any record with that id.
    stParam.setCheckExpired(false);
    stParam.setCheckLocked(false);
    stParam.setBeId(beId);
    stParam.setSrcModule(moduleType);
    stParam.setCheckAccess(false);
    stParam.setModuleSearch(true);

    FormatCond cond = new FormatCond();
    cond.setLeftField("id");
    cond.setRightField(id + "");
    stParam.getAppendConds().add(cond);

    SearchResult sr = search.searchData(stParam);

    if (sr != null && sr.getTotalRows() > 0) {
      SqlTable table = sr.getResultTable();
      if (table != null && table.size() > 0) {
        code = table.getString(1, "code");
      }
    }

    return code;

  }

  public void initUserFilterFields() {
    FilterFieldData filter = CalendarUtil.getSchUserSearchFields();
    // Stored under the key "user", the same type that setFilterData uses to trigger a resource
    // requery.
    getSchFilterFieldMap().put("user", filter);

  }

  @Override
  protected List<Long> getUIds() {
    // Collects user resource ids through getResourceList(), so timeline mode yields an empty list,
    // and an empty resource list first adds the current user.
    List<Long> uIds = new ArrayList<Long>();
    for (EventResource er : getResourceList()) {
      if (er.getResourceType().equals(ResourceType_User)) {
        uIds.add(er.getResourceId());
      }
    }
    return uIds;
  }

  @Override
  public void setFilterData(String type, SchFilter filterData) {
    super.setFilterData(type, filterData);
    // Only the "user" filter rebuilds the resource list; other filter types are just stored by the
    // superclass.
    if (type.equals("user")) {
      queryUserList(resources);

    }
  }

  @Override
  public List<EventResourceField> getResourceFieldList() {

    // The attendee description column always comes first, followed by each saved filter column
    // except the two description columns.
    List<EventResourceField> fields = new ArrayList<EventResourceField>();
    EventResourceField erf =
        new EventResourceField("desc",
            CawGlobal.getMess("schEvent.attandee"));
    fields.add(erf);

    SchFilter schFilter = getFilterData("user");
    if (schFilter == null) {
      schFilter = new SchFilter();
    }
    List<FormatCol> cols = schFilter.getCols();
    if (cols != null) {
      for (FormatCol col : cols) {
        if (!col.getColName().equals("desc")
            && !col.getColName().equals("desc__lang")) {
          EventResourceField col_erf =
              new EventResourceField(col.getColName(), CawGlobal.getMess(col
                  .getColMess()));
          col_erf.setWidth(col.getWidth());
          fields.add(col_erf);
        }
      }
      return fields;
    }
    return fields;
  }

  @Override
  public List<SchUDFHeaderRowSet> getSchUDFHeader(Date start, Date end) {
    // No user-defined header rows are shown for any date range.
    return new ArrayList<SchUDFHeaderRowSet>();
  }

  @Override
  public List<EventResourceSupField> getResourceSupFieldList() {
    // No supplementary resource fields are provided.
    return new ArrayList<EventResourceSupField>();
  }

  @Override
  public void restoreUserViewConfig() {
    // Filters go through setFilterData, so a stored user filter also rebuilds the resource list.
    // restoreUserViewConfigJSON is called even when no config is stored.
    SchViewConfig svc =
        CalendarUtil.getUserViewConfig(CawContext.getUser().getUid());
    if (svc != null) {
      SchFilter eventFilter = svc.getEventFilter();
      if (eventFilter != null) {
        setFilterData("schEvent", eventFilter);
      }
      SchFilter userFilter = svc.getUserFilter();
      if (userFilter != null) {
        setFilterData("user", userFilter);
      }
    }

    restoreUserViewConfigJSON(svc);

  }

  /**
   * Empty hook that receives the stored config, which may be null.
   */
  public void restoreUserViewConfigJSON(SchViewConfig svc) {
  }

  @Override
  public void afterQueryModuleSource(List<SchModuleEventDto> dtos) {
    // Non-module resources keep their order, and any previous module resources are dropped, then
    // one module resource is appended per DTO.
    List<EventResource> newResources = new ArrayList<EventResource>();
    resources.stream().filter(
        er -> !er.getResourceType().equals(ResourceType_Module)).forEach(
            er -> newResources.add(er));

    for (SchModuleEventDto dto : dtos) {
      EventResource er = new EventResource();
      er.setResourceId(dto.getGroupId());
      er.getExtAttr().put("code", dto.getGroupCode());
      er.setResourceDesc(dto.getGroupDesc());
      er.setResourceType(ResourceType_Module);
      er.setNameCardType(dto.getGroupLookup());
      er.setNameCardId(dto.getGroupId());
      newResources.add(er);
    }

    // The same list instance is refilled instead of being replaced, so references held elsewhere
    // stay current.
    resources.clear();
    resources.addAll(newResources);
  }


  /**
   * Reads the global setting row by its id with the extra field schMaxAttendeeCount. Returns null
   * when the search bean can't be found or the search returns nothing.
   */
  private SqlTable getGlobalOption() {
    GlobalSetting gs = CawGlobal.getGlobalOption();
    long gsId = gs.getId();
    SqlTable table = null;
    SearchLocal search = null;
    try {
      search =
          JNDILocator.getInstance().lookupEJB("SearchEJB",
              SearchLocal.class);
    } catch (NamingException e1) {
      e1.printStackTrace();
    }
    if (search != null) {
      StParameter stParam = new StParameter();
      stParam.setStSearch("globalSetting");
      stParam.addExtraField("schMaxAttendeeCount");

      FormatCond fcond = new FormatCond();
      fcond.setLeftField("id");
      fcond.setOperator("=");
      fcond.setRightField(gsId + "");
      stParam.getAppendConds().add(fcond);

      SearchResult stResult = search.searchData(stParam);
      if (stResult != null) {
        table = stResult.getResultTable();
      }
    }
    return table;
  }

}
