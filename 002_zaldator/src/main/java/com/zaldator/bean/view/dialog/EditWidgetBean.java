/*
 * Backs a dialog that shows one desktop widget with its plugin. postConstruct takes the DeskWidget
 * from the "widget" dialog parameter and resolves its plugin by app and name. OK closes the dialog
 * with that DeskWidget object as the result, and CANCEL returns null.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.app.WidgetPlugin;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.WidgetUtil;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "editWidget")
@ViewScoped
public class EditWidgetBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	private WidgetPlugin widget;
	private DeskWidget deskWidget;

	@PostConstruct
	public void postConstruct() {
		DialogController controller = (DialogController) WebUtil.getViewController();
		deskWidget = (DeskWidget) controller.getParam("widget");
		widget = WidgetUtil.getWidgetPlugin(deskWidget.getApp(), deskWidget.getName());
	}

	public DeskWidget getDeskWidget() {
		return deskWidget;
	}

	public WidgetPlugin getWidget() {
		return widget;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		if ("OK".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, deskWidget);
		} else if ("CANCEL".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}
}
