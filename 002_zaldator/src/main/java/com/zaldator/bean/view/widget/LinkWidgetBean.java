/*
 * Resolves one field of a link widget's data for the current user. The first lookup for a widget
 * name in a request fetches the widget's table from the "linkWidget/read" web service and caches
 * it in the FacesContext attributes under that name, so later lookups in the same request skip the
 * call.
 */
package com.zaldator.bean.view.widget;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;

@ManagedBean(name = "linkWidget")
@ApplicationScoped
public class LinkWidgetBean implements Serializable {
    private static final long serialVersionUID = 3413263276004942182L;

    public String getField(String widgetName, String field) {
        String out = null;
        FacesContext context = FacesUtil.getContext();
        // The cache key is the bare widget name, so two widgets with the same name share one table
        // within a request.
        SqlTable table = (SqlTable) context.getAttributes().get(widgetName);
        if (table == null) {
            RestfulWs ws = WsFactory.createWS("linkWidget/read", WsType.get);
            ws.addQueryParam("widgetName", widgetName);
            ws.addQueryParam("uid", ConvertLib.toString(CawContext.getUser().getUid()));
            HttpResponse response = ws.sendRequest();
            // On a failed response nothing is cached, so this call returns null and the next call
            // for the widget repeats the request.
            if (WsFactory.isResponseOK(response)) {
                String jsonString = WsFactory.resolveResponse(response);
                table = JSON.parseObject(jsonString, SqlTable.class);
                context.getAttributes().put(widgetName, table);
            }
        }

        if (table != null && table.size() > 0) {
            // For "src", the row's imgCode is turned into a thumbnail image URL instead of being
            // returned as stored.
            if (StringLib.isEqual("src", field)) {
                out = RenderUtil.getResourceURL(context, table.getString(1, "imgCode"), ImageResource.ImageType.thumbnail.getLibrary());
            } else {
                out = table.getString(1, field);
            }
        }

        return out;
    }
}
