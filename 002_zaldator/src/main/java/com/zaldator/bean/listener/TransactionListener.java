/*
 * Sets the view variable "revDisabled". It starts as true and is cleared only when a module
 * controller has a non-empty module type and the version service answers OK with the type
 * "ManualUpdate". The service is called as a PUT on "version/getModuleString", with the entity id
 * as a path parameter and the module type as a query parameter.
 */
package com.zaldator.bean.listener;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.dto.VersionType;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import org.apache.http.HttpResponse;

public class TransactionListener extends ViewListenerBase {
    private static final long serialVersionUID = -7290769552836217479L;

    @Override
    protected void initialized() {
        // The default is set first, so a non-module controller, an empty module, a failed call or
        // any other version type all leave revisions disabled.
        controller.setVariable("revDisabled", true);
        if(!(controller instanceof ModuleController)){
            return;
        }
        ModuleController mc = (ModuleController) controller;
        String moduleType = mc.getModule();
        long beId = mc.getBeId();
        if(!StringLib.isEmpty(moduleType)) {
            RestfulWs ws = WsFactory.createWS("version/getModuleString", WsType.put);
            ws.addPathParam(beId);
            ws.addQueryParam("moduleType", moduleType);
            HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                VersionType versionType = JSON.parseObject(WsFactory.resolveResponse(response), VersionType.class);
                if ("ManualUpdate".equals(versionType.getType())) {
                    controller.setVariable("revDisabled", false);
                }
            }
        }
    }
}
