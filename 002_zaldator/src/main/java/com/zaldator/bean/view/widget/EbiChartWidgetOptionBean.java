/*
 * Backs the options dialog of the chart widget, editing an EbiChartWidgetOption through the bean's
 * getters and setters. initialized takes the widget passed to the dialog as its "widget" parameter
 * and edits that widget's option in place, or starts a new option when none is passed. The chosen
 * menu lives in menuLookupDto. lookupParameter narrows the menu and format lookups to chart
 * formats and to that menu, and valueChange copies a newly chosen menu into the option and clears
 * the format.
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
import com.zaldator.web.widget.EbiChartWidgetOption;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiChartWidgetOption")
@ViewScoped
public class EbiChartWidgetOptionBean extends ViewBean implements WidgetOptionBean {

	private static final long serialVersionUID = -3677034789209977474L;

	private EbiChartWidgetOption option;
	private StLookupDto menuLookupDto;

	@Override
	protected void initialized() {
		this.menuLookupDto = new StLookupDto();
		DeskWidget widget = (DeskWidget) ((DialogController)this.controller).getParam("widget");
		if (widget == null) {
			option = new EbiChartWidgetOption();
		} else {
			option = (EbiChartWidgetOption) widget.getOption();
			// The lookup is prefilled with the code and message text only when the stored menu
			// code still names a navigation menu; otherwise it stays empty while the option keeps
			// its code.
			MenuItemConfig menu = CawGlobal.getNavMenu(option.getMenuCode());
			
			if (menu != null) {
				menuLookupDto.setCode(option.getMenuCode());
				menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
			}
		}
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		super.lookupParameter(event);
		
		if ("ebiMenu".equals(event.getLookupAction().getLookupType())) {
			StParameter param = (StParameter)event.getSource();
			param.addParam("formatType", "chart");
			param.addParam("checkRight", true);
		} else if ("ebiFormatWithCreateUser".equals(event.getLookupAction().getLookupType())) {
			StParameter param = (StParameter)event.getSource();
			FormatCond cond = null;
			
			cond = new FormatCond();
			cond.setLeftField("formatType");
			cond.setRightField("chart");
			param.getAppendConds().add(cond);
			
			cond = new FormatCond();
			cond.setLeftField("menuCode");
			// The format lookup reads the menu code at lookup time, so it lists the formats of
			// whatever menu is currently chosen in the dialog.
			cond.setRightField(menuLookupDto.getCode());
			param.getAppendConds().add(cond);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		if ("ebiMenuLookup".equals(vce.getComponent().getId())) {
			option.setMenuCode(menuLookupDto.getCode());
			// Each format is tied to one menu through the condition above, so changing the menu
			// resets the format id to 0 and refreshes ebiChartLookup to show the cleared value.
			option.setFormatId(0L);
			WebUtil.update("ebiChartLookup");
		}
	}
	
	@Override
	public String getApp() {
		return "caw";
	}

	@Override
	public String getName() {
		return "ebiChartWidget";
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void setOption(Object option) {
		this.option = (EbiChartWidgetOption) option;
	}

	public StLookupDto getMenuLookupDto() {
		return menuLookupDto;
	}

	public void setMenuLookupDto(StLookupDto menuLookupDto) {
		this.menuLookupDto = menuLookupDto;
	}

	/**
	 * Format id, interval and interval type are read and written straight on the option, so
	 * initialized must run before these accessors are used.
	 */
	public long getFormatId() {
		return option.getFormatId();
	}

	public void setFormatId(long formatId) {
		option.setFormatId(formatId);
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
}
