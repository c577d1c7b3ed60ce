/*
 * Renders workflow (BPM) alerts and handles clicks on them. The title is a localized message code
 * found through the module's menu, or through a view code when the alert data holds both "beId"
 * and "viewCode". The body is the alert's message text, escaped for HTML. A click marks the alert
 * read and opens the record's frame with its id, "fromType" set to "bpm" and the change-note code;
 * for view alerts, record access is checked first. markRead posts a read status for one alert id
 * to a web service.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.CawContext;
import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sysalert.BpmAlertObj;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;

@SysAlertRenderer(rendererType = "com.zaldator.alert.bpm")
public class BpmAlertRender extends AbstractAlertRender {
    @Override
    protected ImageObject getIcon(SysAlertItem item) {
        return new ImageImpl("img/workflow", "workflow.png");
    }

    @Override
    protected void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
        super.encodeItemContent(context, builder, item);

        if(item.getAlertObj() instanceof BpmAlertObj) {

        }
    }

    @Override
    public String encodeAlertTitle(FacesContext context, SysAlertItem alert) {
        // The cast assumes the alert object is a BpmAlertObj; any other type throws
        // ClassCastException.
        BpmAlertObj cfg = (BpmAlertObj) alert.getAlertObj();
        String moduleName = cfg.getDatas().get("module");
        String menuCode = CawGlobal.getUdfMenu().getMenu(moduleName);
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        String menuMess = menuCode;
        if(menu != null) {
            menuMess = menu.getMessCode();
        }
        if( cfg.getDatas().containsKey("beId") && cfg.getDatas().containsKey("viewCode")) { //view alert
            String viewCode = cfg.getDatas().get("viewCode");
            if(StringLib.isEmpty(viewCode)) {
                // Example: a "viewCode" of "" falls back to the menu code resolved from "module",
                // so the title matches the one for a plain module alert.
                viewCode = menuCode;
            }
            menuMess = viewCode;
            menu = CawGlobal.getNavMenu(viewCode);
            if(menu != null) {
                menuMess = menu.getMessCode();
            }
            // Both branches return the same expression; the view branch only changes which message
            // code menuMess holds.
            return WebUtil.encodeHtmlText(CawGlobal.getMess(menuMess));
        } else {
            return WebUtil.encodeHtmlText(CawGlobal.getMess(menuMess));
        }
    }

    @Override
    public String encodeAlertContent(FacesContext context, SysAlertItem alert) {
        return WebUtil.encodeHtmlText(alert.getAlertObj().getMessageText());
    }

    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
        if("click".equals(action)) {
            // The alert is marked read before the type check, so even a non-BPM alert object loses
            // its unread flag on click.
            alert.setUnread(false);

            if(alert.getAlertObj() instanceof BpmAlertObj) {
                BpmAlertObj cfg = (BpmAlertObj) alert.getAlertObj();
                // "rId" must hold a decimal long; a missing or non-numeric value makes
                // Long.parseLong throw before any frame opens.
                long rId = Long.parseLong(cfg.getDatas().get("rId"));
                String module = cfg.getDatas().get("module");
                String changenoteCode = cfg.getDatas().get("changenoteCode");
                Map<String, Object> paras = new HashMap<>();
                paras.put("id", rId);
                paras.put("fromType", "bpm");
                paras.put("changenote", changenoteCode);
                if( cfg.getDatas().containsKey("beId") && cfg.getDatas().containsKey("viewCode")) { //view alert
                    String viewCode = cfg.getDatas().get("viewCode");
                    long beId = Long.parseLong(cfg.getDatas().get("beId"));
                    if(StringLib.isEmpty(viewCode)) {
                        // Unlike the title, an empty view code falls back to the module name
                        // itself, not to its resolved menu code.
                        viewCode = module;
                    }

                    if(UserLib.isRecordAccessible(viewCode, rId, beId)) {
                        WebUtil.openFrame(viewCode, paras);
                    } else {
                        // On refusal, the first "1%" in the localized text is replaced by the view
                        // code, and the message is shown under the "result" title.
                        String msg = CawGlobal.getMess("wf.accessRecordWithViewFailed").replaceFirst("1%", viewCode);
                        WebUtil.showMessage(msg, CawGlobal.getMess("result"));
                    }
                } else {
                    WebUtil.openFrame(module, paras);
                }
            }
        }
    }

    public void markRead(long id) {
        // The alert id is sent as a one-element bracket list, so id 42 becomes "[42]".
        WsParameter param = WsLib.createWsParam("sysAlert/batchUpdateStatus", WsType.post);
        param.addQueryParam("uid", ConvertLib.toString(CawContext.getUser().getUid()));
        param.addQueryParam("alertId", "["+id+"]");
        param.addQueryParam("unread", "false");

        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {

        }
    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/bpmAlertView.faces";
    }
}
