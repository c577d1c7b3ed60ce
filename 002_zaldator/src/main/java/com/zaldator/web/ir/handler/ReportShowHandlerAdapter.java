/*
 * Supplies an empty showPdf, so subclasses override it only when they need it.
 */
package com.zaldator.web.ir.handler;

import com.alibaba.fastjson.JSONObject;

public class ReportShowHandlerAdapter implements ReportShowHandler{

    @Override
    public void showPdf(boolean printSetting, JSONObject jsonObjet) {
        //nothing
    }
}
