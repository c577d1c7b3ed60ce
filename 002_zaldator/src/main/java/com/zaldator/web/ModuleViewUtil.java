/*
 * Print helpers for module views. They decide whether printing is offered, cache the print setup
 * and default provider code as controller variables, and open the print-setting dialog with the
 * user's rights.
 */
package com.zaldator.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.core.share.util.PrintUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.rfws.WsFactory;

import java.util.Set;

import org.apache.http.HttpResponse;

public class ModuleViewUtil {
    /**
     * Requires view data offering the PRINT function and at least one of the print or preview
     * rights. With preview but no print right, it is false when the default provider's setup has
     * directPrint set; otherwise true.
     */
    public static boolean isPrintable(ModuleController controller) {
        ModuleData viewData = (ModuleData)controller.getVariable("com.zaldator.web.viewData");
        if(viewData != null && viewData.withFunc(ModuleFuncRight.PRINT.getValue())){
            if(!viewData.getRight().isPrint() && !viewData.getRight().isPreview())
                return false;
            if(!viewData.getRight().isPrint()){ // prinable, but no print rights
                JSONObject printSetup = getPrintSetup(controller);
                if(printSetup != null){
                    String defProvider = getDefProvider(controller);
                    // With setup {"P1":{"directPrint":true}} and default provider "P1", the result
                    // is false.
                    if(printSetup.containsKey(defProvider) &&
                            printSetup.getJSONObject(defProvider).getBooleanValue("directPrint")){
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Cached in the "printSetup" controller variable. On a miss it is fetched from
     * printSetting/getPrintSetup with menu code and beId. A failed call returns null and caches
     * nothing, so the next call fetches again.
     */
    private static JSONObject getPrintSetup(ModuleController controller){
        JSONObject printSetup = (JSONObject) controller.getVariable("printSetup");
        if(printSetup == null){
            WsParameter wsParameter = WsLib.createWsParam("printSetting/getPrintSetup", "get");
            wsParameter.addQueryParam("menuCode", controller.getMenuCode());
            wsParameter.addQueryParam("beId", ConvertLib.toString(controller.getBeId()));
            HttpResponse response = WsLib.callWs(wsParameter);
            if(WsLib.isResponseOK(response)){
                printSetup = JSON.parseObject(WsFactory.resolveResponse(response));
                controller.setVariable("printSetup", printSetup);
            }
        }
        return printSetup;
    }

    /**
     * Cached under "defProviderCode"; an empty result is looked up again on every call.
     */
    private static String getDefProvider(ModuleController controller) {
        String defProvider = ConvertLib.toString(controller.getVariable("defProviderCode"));
        if(StringLib.isEmpty(defProvider)){
            defProvider = PrintUtil.getDefaultProviderCode(controller.getMenuCode(), controller.getBeId());
            controller.setVariable("defProviderCode", defProvider);
        }
        return defProvider;
    }

    /**
     * Opens the print-setting dialog for the given ids. Menu, module, beId and batch go as request
     * parameters, and the remaining values as dialog parameters. Print and preview rights are
     * false when the controller has no view data.
     */
    public static void showPrintSetting(ModuleController controller,
            Set<Long> ids, boolean batch){
        CawDialog dialog = new CawDialog("/view/dialog/printSetting");
        dialog.addRequestParam("menuCode", controller.getMenuCode());
        dialog.addRequestParam("providerModule", controller.getModule());
        dialog.addRequestParam("beId", controller.getBeId());
        dialog.addRequestParam("batch", batch);
        dialog.addParam("moduleIds", ids);
        dialog.addParam("dialogModule", "printSetting");
        ModuleData viewData = (ModuleData)controller.getVariable("com.zaldator.web.viewData");
        dialog.addParam("printRight", viewData != null &&
                viewData.getRight().isPrint());
        dialog.addParam("previewRight", viewData != null &&
                viewData.getRight().isPreview());
        dialog.addParam("printSetup", ModuleViewUtil.getPrintSetup(controller));
        WebUtil.showDialog(dialog);
    }
}
