/*
 * Backs the options dialog of the table widget, editing an EbiTableWidgetOption whose format id is
 * kept in a field of its own. initialized loads the option of the widget passed as the dialog's
 * "widget" parameter, prefills the menu lookup and copies the format id into that field.
 * lookupParameter limits the menu and format lookups to ebiFormat formats and to the chosen menu.
 * valueChange writes the menu and format back to the option. Interval, interval type, auto load
 * and row count pass straight through to the option.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.widget.EbiTableWidgetOption;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiTableWidgetOption")
@ViewScoped
public class EbiTableWidgetOptionBean extends ViewBean implements WidgetOptionBean {

	private static final long serialVersionUID = 7323025626329327978L;

	/**
	 * Bound to the format lookup; its value reaches the option only through valueChange, so a
	 * value set by setFormatId alone is not stored in the option.
	 */
	private long formatId;
	private StLookupDto menuLookupDto = new StLookupDto();
	private EbiTableWidgetOption option = new EbiTableWidgetOption();

	@Override
	protected void initialized() {
		DeskWidget widget = (DeskWidget) ((DialogController)this.controller).getParam("widget");
		if (widget != null) {
			option = (EbiTableWidgetOption) widget.getOption();
			MenuItemConfig menu = CawGlobal.getNavMenu(option.getMenuCode());
			if (menu != null) {
				// Besides the code and description, the lookup is given id 1 here.
				menuLookupDto.setId(1L);
				menuLookupDto.setCode(option.getMenuCode());
				menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
			}
			formatId = option.getFormatId();
		}
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		String lookupType = event.getLookupAction().getLookupType();
		// Lookups other than the two below get no parameters from this method, and the superclass
		// handler is not called.
		StParameter param = (StParameter) event.getSource();

		if ("ebiMenu".equals(lookupType)) {
			param.addParam("formatType", "ebiFormat");
			param.addParam("checkRight", true);
		} else if ("ebiFormatWithCreateUser".equals(lookupType)) {
			List<FormatCond> conds = param.getAppendConds();
			FormatCond cond = null;
			cond = new FormatCond();
			cond.setLeftField("formatType");
			cond.setRightField("ebiFormat");
			conds.add(cond);

			cond = new FormatCond();
			cond.setLeftField("menuCode");
			// The menu condition reads menuLookupDto when the lookup opens, so the format list
			// follows the chosen menu.
			cond.setRightField(menuLookupDto.getCode());
			conds.add(cond);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		if ("menuLookup".equals(vce.getComponent().getId())) {
			option.setMenuCode(menuLookupDto.getCode());
			// Changing the menu clears the format both in the field and in the option, then
			// redraws formatLookup.
			formatId = 0;
			option.setFormatId(formatId);
			WebUtil.update("formatLookup");
		} else if ("formatLookup".equals(vce.getComponent().getId())) {
			// A newly chosen format is copied from the field into the option here.
			option.setFormatId(formatId);
		}
	}

	@Override
	public String getApp() {
		return "caw";
	}

	@Override
	public String getName() {
		return "ebiTableWidget";
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void setOption(Object option) {
		this.option = (EbiTableWidgetOption) option;
	}

	public long getFormatId() {
		return formatId;
	}

	public void setFormatId(long formatId) {
		this.formatId = formatId;
	}

	public StLookupDto getMenuLookupDto() {
		return menuLookupDto;
	}

	public void setMenuLookupDto(StLookupDto menuLookupDto) {
		this.menuLookupDto = menuLookupDto;
	}

	public int getInterval() {
		return option.getAutoRefreshInterval();
	}

	public void setInterval(int interval) {
		option.setAutoRefreshInterval(interval);
	}

	public String getIntervalType() {
		return option.getIntervalType();
	}

	public void setIntervalType(String intervalType) {
		option.setIntervalType(intervalType);
	}

	public boolean isAutoLoad() {
		return option.isAutoLoad();
	}

	public void setAutoLoad(boolean autoLoad) {
		option.setAutoLoad(autoLoad);
	}

	public int getRowNum() {
		return option.getRowNum();
	}

	public void setRowNum(int rowNum) {
		option.setRowNum(rowNum);
	}
}
