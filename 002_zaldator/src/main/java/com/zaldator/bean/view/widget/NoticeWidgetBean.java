/*
 * Reads the widget title and the viewMode request parameter when the view initializes. The mode is
 * converted to an integer and used as the read mode of a notice view model that lives as long as
 * the view.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.module.notice.NoticeViewModel;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.util.FacesUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "noticeWidget")
@ViewScoped
public class NoticeWidgetBean extends ViewBean {
    private static final long serialVersionUID = -3430331166056200239L;

    private NoticeViewModel viewModel = new NoticeViewModel();
    private String title;

    @Override
    protected void initialized() {
        // A missing title parameter leaves title null.
        title = FacesUtil.getRequestParamMap().get("title");
        viewModel.setReadMode(ConvertLib.toInteger(FacesUtil.getRequestParamMap().get("viewMode")));
    }

    public NoticeViewModel getViewModel() {
        return viewModel;
    }

    public String getTitle() {
        return title;
    }

}
