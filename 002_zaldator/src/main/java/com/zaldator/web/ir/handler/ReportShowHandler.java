/*
 * Declares the one callback through which report PDF data is handed to a viewer.
 */
package com.zaldator.web.ir.handler;

import com.alibaba.fastjson.JSONObject;

public interface ReportShowHandler {

    public void showPdf(boolean printSetting, JSONObject jsonObjet);

}
