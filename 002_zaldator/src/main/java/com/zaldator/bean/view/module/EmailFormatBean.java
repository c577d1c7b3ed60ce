/*
 * Extends a module bean for editing email formats so that choosing a template type fills the
 * entity's HTML content from the server. Both the "ftype" selector and the "useSysEmailFormat"
 * switch end in loadFormat, which fetches the template text from a web service and refreshes the
 * htmlContent component.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EmailFormatBean extends ModuleBean {

    private static final long serialVersionUID = 1L;

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        String id = vce.getComponent().getId();
        if("ftype".equals(id)) {
            String ftype = getEntity().getMainData().getString(1,"ftype");
            // Only types beginning with "format" have a server template. Other values leave the
            // HTML unchanged.
            if(!StringLib.isEmpty(ftype) && ftype.startsWith("format")) {
                this.loadFormat(ftype);
            }
        } else if("useSysEmailFormat".equals(id)) {
            // Turning the switch on selects "format1" and loads it, while turning it off clears
            // the HTML content.
            if((Boolean)vce.getNewValue()) {
                getEntity().getMainData().setString(1, "ftype", "format1");
                this.loadFormat("format1");
            } else {
            	getEntity().getMainData().setString(1, "htmlContent", "");
                WebUtil.update("htmlContent");
            }
            WebUtil.update( "ftypeContainer");
        }
    }

    public void loadFormat(String key) {
        // The key is appended to the "email/loadDefaultFormat/" path and sent as a GET. The
        // response body becomes row 1's htmlContent.
        RestfulWs ws = WsFactory.createWS("email/loadDefaultFormat/" + key, WsType.get);
        HttpResponse response = ws.sendRequest();
        if(WsFactory.isResponseOK(response)) {
            String format = WsFactory.resolveResponse(response);
            getEntity().getMainData().setString(1, "htmlContent", format);
            WebUtil.update("htmlContent");
        } else {
            // On failure the current content is left untouched and only an error message is
            // posted.
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("failed"), false, true);
        }
    }

    public boolean isApDug() {
        return CawLib.isApDebug();
    }

    public void htmlImg() {
        String html = getEntity().getMainData().getString(1, "htmlContent");
        // Writes row 1's current HTML content to the info log.
        CawLog.info(html);
    }
}
