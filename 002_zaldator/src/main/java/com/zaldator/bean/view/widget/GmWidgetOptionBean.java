/*
 * Backs the options dialog of the graph menu widget: initialized edits the GmWidgetOption of the
 * widget passed as the dialog's "widget" parameter, or a new one when none is passed, and
 * getOption and setOption expose it.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.widget.GmWidgetOption;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "gmOption")
@ViewScoped
public class GmWidgetOptionBean extends ViewBean implements WidgetOptionBean {

	private static final long serialVersionUID = 2709066533945101539L;

	private GmWidgetOption option;

	@Override
	protected void initialized() {
		// The controller must be a DialogController, and a passed widget must hold a
		// GmWidgetOption, or the casts throw ClassCastException.
		DeskWidget widget = (DeskWidget) ((DialogController)this.controller).getParam("widget");
		if (widget == null) {
			option = new GmWidgetOption();
		} else {
			option = (GmWidgetOption) widget.getOption();
		}
	}

	@Override
	public String getApp() {
		return "caw";
	}

	@Override
	public String getName() {
		return "graphmenuWidget";
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void setOption(Object option) {
		this.option = (GmWidgetOption) option;
	}

}
