/*
 * Backs the options dialog of the pivot widget, editing an EbiPivotWidgetOption through the bean's
 * accessors. The constructor sets up an empty lookup and a new option. initialized replaces that
 * option with the one held by the widget passed as the dialog's "widget" parameter, when there is
 * one. lookupParameter limits the menu and format lookups to pivot formats and to the chosen menu,
 * and valueChange moves a newly chosen menu into the option and clears its format.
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
import com.zaldator.web.widget.EbiPivotWidgetOption;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiPivotWidgetOption")
@ViewScoped
public class EbiPivotWidgetOptionBean extends ViewBean implements WidgetOptionBean {

	private static final long serialVersionUID = 4983883598381011843L;

	private StLookupDto menuLookupDto;
	private EbiPivotWidgetOption option;

	/**
	 * Creating both objects here lets the accessors work before initialized runs, and keeps a
	 * fresh option when no widget is passed.
	 */
	public EbiPivotWidgetOptionBean() {
		this.menuLookupDto = new StLookupDto();
		this.option = new EbiPivotWidgetOption();
	}

	@Override
	protected void initialized() {
		DeskWidget widget = (DeskWidget) ((DialogController)this.controller).getParam("widget");
		if (widget != null) {
			option = (EbiPivotWidgetOption) widget.getOption();
			// The menu lookup is prefilled only when the stored menu code still names a navigation
			// menu.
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
			param.addParam("formatType", "pivot");
			param.addParam("checkRight", true);
		} else if ("ebiFormatWithCreateUser".equals(event.getLookupAction().getLookupType())) {
			StParameter param = (StParameter)event.getSource();
			FormatCond cond = null;

			cond = new FormatCond();
			cond.setLeftField("formatType");
			cond.setRightField("pivot");
			param.getAppendConds().add(cond);

			cond = new FormatCond();
			cond.setLeftField("menuCode");
			// The menu condition uses the code held in menuLookupDto when the lookup opens, so the
			// format list follows the current menu choice.
			cond.setRightField(menuLookupDto.getCode());
			param.getAppendConds().add(cond);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		// This dialog reacts to the component id menuLookup; changing the menu resets the format
		// id to 0 and redraws formatLookup.
		if ("menuLookup".equals(vce.getComponent().getId())) {
			option.setMenuCode(menuLookupDto.getCode());
			option.setFormatId(0L);
			WebUtil.update("formatLookup");
		}
	}

	@Override
	public String getApp() {
		return "caw";
	}

	@Override
	public String getName() {
		return "ebiPivotWidget";
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void setOption(Object option) {
		this.option = (EbiPivotWidgetOption) option;
	}

	public StLookupDto getMenuLookupDto() {
		return menuLookupDto;
	}

	public void setMenuLookupDto(StLookupDto menuLookupDto) {
		this.menuLookupDto = menuLookupDto;
	}
	
	/**
	 * These accessors write straight through to the option, so the edited values are what
	 * getOption returns.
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
