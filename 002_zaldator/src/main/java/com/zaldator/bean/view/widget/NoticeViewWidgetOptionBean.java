/*
 * Holds the options object edited in the notice view widget's option dialog. Initialization takes
 * the "widget" parameter from the dialog controller and adopts that widget's option, or starts a
 * fresh NoticeViewOption when no widget is passed.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.widget.NoticeViewOption;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "noticeViewWidgetOption")
@ViewScoped
public class NoticeViewWidgetOptionBean extends ViewBean implements WidgetOptionBean {
    private static final long serialVersionUID = 1L;
    private NoticeViewOption option;

    @Override
    protected void initialized() {
        super.initialized();

        // Assumes the controller is a DialogController; any other controller fails here with a
        // ClassCastException.
        DeskWidget widget = (DeskWidget) ((DialogController) controller).getParam("widget");
        if (widget == null) {
            option = new NoticeViewOption();
        } else {
            option = (NoticeViewOption) widget.getOption();
        }
    }

    @Override
    public String getApp() {
        // Together with getName this forms the temporary key "caw_noticeViewWidget".
        return "caw";
    }

    @Override
    public String getName() {
        return "noticeViewWidget";
    }

    @Override
    public Object getOption() {
        return option;
    }

    @Override
    public void setOption(Object option) {
        this.option = (NoticeViewOption) option;
    }
}
