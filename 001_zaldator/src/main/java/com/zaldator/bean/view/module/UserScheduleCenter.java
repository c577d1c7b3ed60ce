/*
 * Feeds a calendar component with schedule events for the current user and keeps the filter state
 * the calendar's filter panel reads and writes. init builds the filter field definitions from
 * search metadata and loads the user's saved filters; getSchEvents then queries personal events in
 * normal views or module source events in timeline views, applying the stored "schEvent" filter.
 * The calendar component reference myFc is set by the calendar action callbacks; while it is null,
 * getSchEvents returns an empty list. The personal result is cached so a partial refresh can skip
 * events already shown, and the last full result is kept for getCachedSchEvent.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.dto.SchModuleSourceConfiguration;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.dto.SchModuleEventDto;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.schevent.ModuleEvent;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.fullcalender.CalendarEvent;
import com.zaldator.web.component.fullcalender.FullCalendar;
import com.zaldator.web.component.fullcalender.UserScheduleHelper;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.schevent.SchEventItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

@ManagedBean(name = "userScheduleCenter")
@ViewScoped
public class UserScheduleCenter extends ViewBean implements UserScheduleHelper, Serializable {

	private static final long serialVersionUID = -514734367977212355L;

	/**
	 * Captured in init; getUIds reads its uid directly.
	 */
	private UserDto userInfo;
	/**
	 * Personal events from the last full refresh; a partial refresh excludes their ids from the
	 * query and appends these items instead.
	 */
	private List<SchEventItem> cacheSchEventAtt;
	/**
	 * Filter field definitions keyed by filter type, filled by addStSearchFields.
	 */
	private HashMap<String, FilterFieldData> schFilterFieldMap = new HashMap<>();
	/**
	 * Selected filter per type, seeded from saved preferences and replaced through setFilterData.
	 */
	private HashMap<String, SchFilter> schFilterDataMap = new HashMap<>();
	
	/**
	 * Its isTimeLine flag decides which event source getSchEvents queries.
	 */
	protected FullCalendar myFc = null;

	private Date tDate = new Date();
	
	/**
	 * Keyed by a Long id; only the values are passed to the timeline module query.
	 * getModuleSourceConfigurations returns this live map, so entries put there by callers feed
	 * that query.
	 */
	private HashMap<Long, SchModuleSourceConfiguration> moduleSourceConfigurations = new HashMap<Long, SchModuleSourceConfiguration>();
	
	//cache result
	private List<SchEventItem> cacheSchEventResult;
	
	/**
	 * Uses the saved view preference when there is one, otherwise "month".
	 */
	public String getDefaultView() {
		String view = CalendarUtil.queryUserViewPref(false);
		if(view != null) {
			return view;
		}
		return "month";
	}

	/**
	 * Loads the user, then the filter fields and saved filters, and finally calls
	 * restoreUserViewConfig, which a subclass may override.
	 */
	@PostConstruct
	public void init() {
		userInfo = CawContext.getUser();
		initEventFilterField();
		initUserPrefFilter();
		restoreUserViewConfig();
	}
	
	@Override
	protected void initialized() {
		// Publishes today's date to the view controller as variable "tDate".
		this.controller.setVariable("tDate", DateLib.getCurDate());
	}

	public void actionPerformed(ViewActionEvent vae) {
	}

	@Override
	public List<SchEventItem> getSchEvents(String startDatetime, String endDatetime) {
		return this.getSchEvents(startDatetime, endDatetime, true);
	}

	@Override
	public List<SchEventItem> getSchEvents(String startDatetime, String endDatetime, boolean isRefreshAll) {
		// need to apply user filter
		List<Long> excludeEventIds = new ArrayList<Long>();
		if (isRefreshAll == false && cacheSchEventAtt != null) {
			for (SchEventItem sei : cacheSchEventAtt) {
				excludeEventIds.add(sei.getSchEvent().getId());
			}
		}
		
		// Only the current user by default; protected, so a subclass can return more ids.
		List<Long> uIds = getUIds();
		
		List<FormatCond> conds = null;
		
		SchFilter filter = getFilterData("schEvent");
		if(filter != null) {
			conds = StLookupLib.filter2Cond(filter.getFilterGroupDto());
			// need to add the prefix for filter
			if(conds != null) {
				// A stored condition on field "title" becomes "schEventAtt.hId.schEvent.title"
				// before the query.
				for(FormatCond cond : conds) {
					String lf = "schEventAtt.hId.schEvent." + cond.getLeftField();
					cond.setLeftField(lf);
				}
			}
		}

		// Falls back to "en" when there is no user or no language set.
		String myLang = "en";
		if(userInfo != null && userInfo.getLang() != null) {
			myLang = userInfo.getLang();
		}
		
		List<SchEventItem> eventItems = new ArrayList<>();
		if(this.myFc != null && !this.myFc.isTimeLine()) {
			eventItems = CalendarUtil.getSchEventList(startDatetime, endDatetime, uIds, excludeEventIds, conds, myLang);
		
			// A partial refresh leaves the cache unchanged, so later partial refreshes exclude the
			// same ids.
			if (isRefreshAll) {
				cacheSchEventAtt = eventItems;
			} else if (cacheSchEventAtt != null) {
				eventItems.addAll(cacheSchEventAtt);
			}
		}
		
		// Each module event is wrapped in its own SchEventItem; afterQueryModuleSource still
		// receives the whole list, including entries whose event list was null.
		if(this.myFc != null && this.myFc.isTimeLine()) {
			List<SchModuleEventDto> moduleEvents = CalendarUtil.getModuleSourceEventList(startDatetime, endDatetime, this.moduleSourceConfigurations.values());
			if(moduleEvents != null) {
				for(SchModuleEventDto dto : moduleEvents) {
					// no need to prepare any thing for empty events
					if(dto.getEvents() == null) {
						continue;
					}
					
					List<SchEventItem> eItems = new ArrayList<>();
					for(ModuleEvent event : dto.getEvents()) {
						SchEventItem eItem = new SchEventItem();
						eItem.setSchEvent(event);
						eItems.add(eItem);
					}
					eventItems.addAll(eItems);
				}
				
				afterQueryModuleSource(moduleEvents);
			}
		}
		
		// Stored whatever the branch, so getCachedSchEvent sees an empty list when myFc is null.
		cacheSchEventResult = eventItems;
		return eventItems;
	}

	@Override
	public FilterFieldData getFilterSearchFields(String type) {
		return schFilterFieldMap.get(type);
	}

	@Override
	public SchFilter getFilterData(String type) {
		// Copies the cols and sort lists so a caller can change them without touching the stored
		// filter; the filter group object itself is still shared. An unknown type yields null.
		SchFilter filter = schFilterDataMap.get(type);
		if(filter != null) {
			// clone the filter 
			// otherwise the filter below may affect the original one
			SchFilter cloneFilter = new SchFilter();
			List<FormatCol> cloneCols = new ArrayList<>();
			if(filter.getCols() != null) {
				cloneCols.addAll(filter.getCols());
			}
			List<FormatSort> cloneSort = new ArrayList<>();
			if(filter.getSort() != null) {
				cloneSort.addAll(filter.getSort());
			}
			
			cloneFilter.setCode(filter.getCode());
			cloneFilter.setCols(cloneCols);
			cloneFilter.setDesc(filter.getDesc());
			cloneFilter.setFilterGroupDto(filter.getFilterGroupDto());
			cloneFilter.setId(filter.getId());
			cloneFilter.setShared(filter.isShared());
			cloneFilter.setSort(cloneSort);
			cloneFilter.setSys(filter.isSys());
			return cloneFilter;
		} else {
			return schFilterDataMap.get(type);
		}
	}

	@Override
	public void setFilterData(String type, SchFilter filterData) {
		// Stored as given; the next getSchEvents call reads it back through getFilterData.
		schFilterDataMap.put(type, filterData);
	}
	
	protected void initEventFilterField() {
		// Registers the fields under type "schEvent", the key getSchEvents reads its filter from.
		this.addStSearchFields("schEvent", "schEvent");
	}
	
	protected List<Long> getUIds() {
		List<Long> uIds = new ArrayList<Long>();
		uIds.add(userInfo.getUid());
		return uIds;
	}
	
	/**
	 * Uses the menu's lookup type, or the menu code when there is no menu or its lookup type is
	 * empty. Folder fields become groups and the rest become plain fields with their pattern. An
	 * entry is always put, empty when no format source is found.
	 */
	protected void addStSearchFields(String menuCode, String filterType) {
		FilterFieldData fieldInfo = new FilterFieldData();
		String stSearchType = "";
		MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuCode);
		if(menuConfig != null) {
			stSearchType = menuConfig.getLookupType();
		}
		if(StringLib.isEmpty(stSearchType)) {
			stSearchType = menuCode;
		}
		
		SearchFormatSrc formatData = StLookupLib.getFormatSrc(stSearchType);		
		if(formatData != null) {
			List<SearchField> fields = formatData.getCondFields();
			if(fields != null && !fields.isEmpty()) {
				for(SearchField field : fields) {
					if(!field.getKey().equals("startTime") && !field.getKey().equals("endTime")) { //don't do time
						if(field.isFolder()) {
							fieldInfo.addField(
									FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess()));
						} else {
							fieldInfo.addField(
									FilterField.createField(field.getKey(), field.getParentKey(), field.getMess(), field.getPattern()));
						}		
					}
				}
			}

		}
		getSchFilterFieldMap().put(filterType, fieldInfo);
	}
	
	
	/**
	 * Rows are 1-based; only the first row for each filterType is used. The condition, cols and
	 * sorts columns hold JSON and stay null when empty. An exception is printed and stops loading,
	 * and filters already put are kept.
	 */
	private void initUserPrefFilter() {
		try {
			SqlTable userPref = CalendarUtil.queryUserFilterPref();
			if(userPref != null) {
				for(int i = 1; i <= userPref.size(); i++) {
					String type = userPref.getString(i, "filterType");
					if(!schFilterDataMap.containsKey(type)) {
						SchFilter ft = new SchFilter();
						ft.setCode(userPref.getString(i, "fcode"));
						ft.setDesc(userPref.getString(i, "fdesc"));
						ft.setId(userPref.getLong(i, "fId"));
						String cond = userPref.getString(i, "condition");
						if(!StringLib.isEmpty(cond)) {
							FilterGroupDto filterData = JSON.parseObject(cond, FilterGroupDto.class);
							ft.setFilterGroupDto(filterData);
						}
						
						String filterCols = userPref.getString(i, "cols");
						List<FormatCol> showSetting = null;
						if(!StringLib.isEmpty(filterCols)) {
							showSetting = JSON.parseArray(filterCols, FormatCol.class);
						}
						
						ft.setCols(showSetting);
						
						String sortCols = userPref.getString(i, "sorts");
						List<FormatSort> sortSetting = null;
						if(!StringLib.isEmpty(sortCols)) {
							sortSetting = JSON.parseArray(sortCols, FormatSort.class);
						}
						
						ft.setSort(sortSetting);
						
						schFilterDataMap.put(type, ft);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, SchFilter> getSchFilterDataMap() {
		return schFilterDataMap;
	}
	
	public void setSchFilterDataMap(HashMap<String, SchFilter> schFilterDataMap) {
		this.schFilterDataMap = schFilterDataMap;
	}

	public HashMap<String, FilterFieldData> getSchFilterFieldMap() {
		return schFilterFieldMap;
	}

	public void setSchFilterFieldMap(HashMap<String, FilterFieldData> schFilterFieldMap) {
		this.schFilterFieldMap = schFilterFieldMap;
	}

	protected List<SchEventItem> getCacheSchEventAtt() {
		return cacheSchEventAtt;
	}
	
	@Override
	public boolean beforeCalendarActionPerformed(CalendarEvent event) {
		UIComponent component = event.getComponent();
		
		if(component != null && component instanceof FullCalendar) {
			this.myFc = (FullCalendar)component;
		}
		return true;
	}
	
	@Override
	public void calendarActionPerformed(CalendarEvent event) {
		try {
			UIComponent component = event.getComponent();
			if(component != null && component instanceof FullCalendar) {
				this.myFc = (FullCalendar)component;
				CalendarUtil.saveUserSchViewHabit(event.getSchView(), ((FullCalendar)component).isSharedSchedule());
			}
		}catch (Exception e) {
			// saving the view habit is best effort
		}
	}
	
	public void restoreUserViewConfig() {
		
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		UIComponent component = vce.getRootEvent().getComponent();
		component.getId();
	}

	public Date gettDate() {
		return tDate;
	}

	public void settDate(Date tDate) {
		this.tDate = tDate;
	}
	
	@Override
	public Map<Long, SchModuleSourceConfiguration> getModuleSourceConfigurations() {
		return moduleSourceConfigurations;
	}
	
	/**
	 * Called after the timeline query with its raw result, only when that result is not null;
	 * subclasses can override it.
	 */
	public void afterQueryModuleSource(List<SchModuleEventDto> dtos) {
		
	}

	@Override
	public List<SchEventItem> getCachedSchEvent() {
		return cacheSchEventResult;
	}
}
