/*
 * JSF view-scoped bean backing the edit page of a scheduled EBI job record, with a grid of run
 * logs for the open record. It keeps a menu lookup and a time schedule in step with the record's
 * main row. A request may carry ebiMenu and ebiFormatId: initialized opens the existing record for
 * that pair, or otherwise keeps the values so init can prefill a new record. init runs after
 * create, read and refresh to build the lookups from the row, and updateData runs before each kind
 * of save to write them back. As search listener of the log grid, it filters logs to the current
 * id and translates error codes.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.VersionCompareUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.JqGridColumn;
import com.zaldator.web.config.SearchGridModel;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "qebiBean")
@ViewScoped
public class QEBIBean extends ModuleBean implements VersionCompareDecorator, SearchListener {

	private static final long serialVersionUID = 7412619667950153540L;

	/**
	 * Its code is what updateData writes to ebiCode; id -1 with an empty code marks that no known
	 * menu is selected.
	 */
	private StLookupDto menuLookupDto;
	/**
	 * Edited schedule; it is serialized into schJson on save only while schRun is on.
	 */
	private TimeScheduleDto schDto;
	private SearchGridModel logTable;
	/**
	 * Pending request parameters; each is cleared once used so later reads and refreshes rely on
	 * stored data.
	 */
	private String ebiMenuParam;
	private long ebiFormatIdParam;

	@Override
	protected void initialized() {
		// The status, percent and error columns are not sortable; error is filled by dataDecorator
		// rather than read from stored data.
		logTable = new SearchGridModel("qebilog", new ArrayList<>());
		logTable.addListener(this);
		logTable.addColumn("beginTime");
		logTable.addColumn("endTime");
		JqGridColumn col = logTable.addColumn("status", "core.status", 150, null);
		col.setSortable(false);
		col = logTable.addColumn("percent", "qebiLog.percent", 170, null);
		col.setSortable(false);
		col = logTable.addColumn("error", "errorInfo", 300, null);
		col.setSortable(false);

		ebiMenuParam = FacesUtil.getRequestParamMap().get("ebiMenu");
		ebiFormatIdParam = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("ebiFormatId"));
		if (StringLib.isNotEmpty(ebiMenuParam) && ebiFormatIdParam > 0 && CawGlobal.getNavMenu(ebiMenuParam) != null) {
			// the menu code comes from the request, so only codes of known menus are looked up and quotes are
			// escaped before it goes into the condition
			SqlTable data = SqlTableDataUtil.read("qebi", 0,
					"ebiCode = '" + ebiMenuParam.replace("'", "''") + "' and ebiFormatId = " + ebiFormatIdParam);
			// The controller opens the found record by id, and the params are cleared so init does
			// not overwrite its stored values. If no record exists, the params remain to prefill a
			// new one.
			if (data != null && data.size() > 0) {
				((ModuleController) controller).setId(data.getLong(1, "id"));
				ebiMenuParam = null;
				ebiFormatIdParam = 0;
			}
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		// Re-resolves the menu description in the new language; this relies on menuLookupDto
		// already being built by init.
		if ("langChanged".equals(vae.getActionCommand())) {
			MenuItemConfig menu = CawGlobal.getNavMenu(menuLookupDto.getCode());
			if (menu != null) {
				menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
			}
		} else if ("excute".equals(vae.getActionCommand())) {
			WsParameter param = WsLib.createWsParam("qebi/excute", "get");
			param.addQueryParam("qebiId", ConvertLib.toString(getModuleController().getId()));
			WsLib.callLongRequestWs(param);
			MessageUtil.postMessage(MessageUtil.createMessage(WebMessage.MessageType.INFO,
					CawGlobal.getMess("qebi.manualRunInfo"), false, true));
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		// Toggling scheduling re-renders the schedule panel.
		if ("qebi_schRun".equals(vce.getComponent().getId())) {
			WebUtil.update("schPanel");
		} else if ("ebiMenu".equals(vce.getComponent().getId())
				&& !StringLib.isEqual(getMainData().getString(1, "ebiCode"), menuLookupDto.getCode())) {
			getMainData().setString(1, "ebiCode", menuLookupDto.getCode());
			getMainData().setLong(1, "ebiFormatId", 0);
			WebUtil.update("qebi_ebiFormatId");
		}
	}

	@Override
	public void afterCreated(ModuleAction action) {
		init();
	}

	@Override
	public void afterRead(ModuleAction action) {
		init();
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		init();
	}

	@Override
	public void beforeSave(ModuleAction action) {
		updateData();
	}

	@Override
	public void beforeSaveDraft(ModuleAction action) {
		updateData();
	}

	@Override
	public void beforeSaveTemplate(ModuleAction action) {
		updateData();
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		// The menu lookup is limited to the current user's uid with a rights check.
		if ("ebiMenu".equals(event.getComponentId())) {
			StParameter param = (StParameter) event.getSource();
			param.addParam("uid", CawContext.getUser().getUid());
			param.addParam("checkRight", true);
		} else if ("qebi_ebiFormatId".equals(event.getComponentId())) {
			StParameter param = (StParameter) event.getSource();
			FormatCond menuCond = new FormatCond();
			menuCond.setLeftField("menuCode");
			menuCond.setRightField(menuLookupDto.getCode());
			param.getAppendConds().add(menuCond);

			FormatCond typeCond = new FormatCond();
			typeCond.setLeftField("formatType");
			typeCond.setRightField("ebiFormat");
			param.getAppendConds().add(typeCond);
			
			FormatCond groupbySetupCond = new FormatCond();
			groupbySetupCond.setCondString("#ebiformat#.groupbySetup != '' and #ebiformat#.groupbySetup != '{}'");
			param.getAppendConds().add(groupbySetupCond);
		}
	}

	/**
	 * Does nothing until an entity is loaded. The pending ebiFormatId is written once and then
	 * cleared, so a later refresh keeps the user's choice.
	 */
	private void init() {
		if (getEntity() != null) {
			initEbiMenuDto();
			initTimeScheduleDto();
			if (ebiFormatIdParam > 0) {
				getMainData().setLong(1, "ebiFormatId", ebiFormatIdParam);
				ebiFormatIdParam = 0;
			}
		}
	}

	private void initEbiMenuDto() {
		if (menuLookupDto == null) {
			menuLookupDto = new StLookupDto();
		}

		String menuCode = null;
		// A pending menu parameter takes precedence over the stored ebiCode, but only for the
		// first init after the request.
		if (StringLib.isEmpty(ebiMenuParam)) {
			menuCode = getMainData().getString(1, "ebiCode");
		} else {
			menuCode = ebiMenuParam;
			ebiMenuParam = null;
		}

		MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
		// No matching nav menu resets the lookup to id -1 with empty code and description.
		if (menu == null) {
			menuLookupDto.setId(-1);
			menuLookupDto.setCode("");
			menuLookupDto.setDesc("");
		} else {
			menuLookupDto.setId(1);
			menuLookupDto.setCode(menuCode);
			menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
		}
	}

	private void initTimeScheduleDto() {
		String schJson = getMainData().getString(1, "schJson");
		// An empty schJson gives a default schedule, so schDto is always set after init.
		if (StringLib.isEmpty(schJson)) {
			schDto = new TimeScheduleDto();
		} else {
			schDto = JSON.parseObject(schJson, TimeScheduleDto.class);
		}
	}

	private void updateData() {

		// Without an entity there is no main row to write to.
		if (getEntity() == null) {
			return;
		}

		getMainData().setString(1, "ebiCode", menuLookupDto.getCode());

		// When scheduling is off, schJson is blanked so no stale schedule is kept.
		if (getMainData().getBoolean(1, "schRun")) {
			getMainData().setString(1, "schJson", JSON.toJSONString(schDto));
		} else {
			getMainData().setString(1, "schJson", "");
		}
	}

	public StLookupDto getMenuLookupDto() {
		return menuLookupDto;
	}

	public void setMenuLookupDto(StLookupDto menuLookupDto) {
		this.menuLookupDto = menuLookupDto;
	}

	public TimeScheduleDto getSchDto() {
		return schDto;
	}

	public void setSchDto(TimeScheduleDto schDto) {
		this.schDto = schDto;
	}

	@Override
	public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
		List<FieldLocator> result = ListLib.newList();
		SqlTable mainData = entity.getMainData();
		SqlTable oldMainData = comparedEntity.getMainData();
		if (mainData.getBoolean(1, "schRun") && oldMainData.getBoolean(1, "schRun")) {
			String schJson = mainData.getString(1, "schJson");
			TimeScheduleDto dto = null;
			if (StringLib.isEmpty(schJson)) {
				dto = new TimeScheduleDto();
			} else {
				dto = JSON.parseObject(schJson, TimeScheduleDto.class);
			}

			schJson = oldMainData.getString(1, "schJson");
			TimeScheduleDto comparedDto = null;
			if (StringLib.isEmpty(schJson)) {
				comparedDto = new TimeScheduleDto();
			} else {
				comparedDto = JSON.parseObject(schJson, TimeScheduleDto.class);
			}

			FieldLocator locator = VersionCompareUtil.compareTimeSchedule(dto, comparedDto, "timeSchedule.remark");

			if (locator != null) {
				result.add(locator);
			}
		}
		return result;
	}

	@Override
	public StParameter paramDecorator(StParameter param) {
		FormatCond cond = new FormatCond();
		cond.setLeftField("qebiId");
		cond.setOperator(Operators.EQUAL.getValue());
		cond.setRightField(ConvertLib.toString(getModuleController().getId()));
		param.getAppendConds().add(cond);
		return param;
	}

	@Override
	public SqlTable dataDecorator(SqlTable data, StParameter param) {
		data.addField(new SqlTableField("error", String.class));
		for (int row : data) {
			String errorMess = data.getString(row, "errorMess");
			if (!StringLib.isEmpty(errorMess)) {
				data.setString(row, "error", CawGlobal.getMess(errorMess));
			}
		}
		return data;
	}

	public SearchGridModel getLogTable() {
		return logTable;
	}
}
