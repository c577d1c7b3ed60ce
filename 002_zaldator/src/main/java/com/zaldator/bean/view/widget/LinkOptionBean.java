/*
 * Backs the options dialog of the link widget: initialized takes the LinkOption of the widget
 * passed as the dialog's "widget" parameter, or creates a new one when none is passed.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.widget.LinkOption;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "linkOption")
@ViewScoped
public class LinkOptionBean extends ViewBean implements WidgetOptionBean {

	private static final long serialVersionUID = -3677034789209977474L;

	/**
	 * Stays null until initialized runs, since the empty constructor leaves it unset.
	 */
	private LinkOption option;

	public LinkOptionBean() {}

	@Override
	public String getApp() {
		return "caw";
	}

	@Override
	public String getName() {
		return "linkWidget";
	}

	@Override
	protected void initialized() {
		DeskWidget widget = (DeskWidget) ((DialogController)this.controller).getParam("widget");
		if (widget == null) {
			option = new LinkOption();
		} else {
			option = (LinkOption) widget.getOption();
		}
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void setOption(Object option) {
		this.option = (LinkOption) option;
	}
}
