/*
 * Renders notice alerts with a font icon and the notice's escaped title as item content, and opens
 * the notice in the "noticeView" frame on click. Content rendering replaces the base class output
 * rather than adding to it, so only the title is written.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.sysalert.NoticeAlert;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.notice")
public class NoticeAlertRender extends AbstractAlertRender {

    @Override
    protected ImageObject getIcon(SysAlertItem item) {
        ImageImpl icon = new ImageImpl("font/cawIcon", "cicon-fm");
        icon.setStyle("font-size: 3rem;margin-left: 10px;");
        icon.setStyleClass("text-info");
        return icon;
    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/noticeAlertView.faces";
    }

    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
        if ("click".equals(action)) {
            FrameRight right = WebUtil.getFrameRight("noticeView", 0L);
            // Both conditions must hold: the renderer is not inside the alert view, and the user
            // may visit "noticeView"; the notice id is passed as the frame's "id" parameter.
            if(!isAlertView() && right.isVisit()) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", ((NoticeAlert)alert.getAlertObj()).getNoticeId());
                WebUtil.openFrame("noticeView",params);
            }
        }
    }

    @Override
    protected void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem alert) {
        NoticeAlert noticeAlert = (NoticeAlert) alert.getAlertObj();
        // The style attribute is set only for a non-empty title color; for example, "red" gives
        // "color:red".
        if(StringLib.isNotEmpty(noticeAlert.getTitleColor())) {
            builder.setAttribute("style", "color:" + noticeAlert.getTitleColor());
        }

        String itemContent = WebUtil.encodeHtmlText(noticeAlert.getTitle());
        builder.write(itemContent);
    }
}
