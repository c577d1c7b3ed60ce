/*
 * Opens a PDF viewer in the browser by running script on the current page. With printSetting true
 * it calls printSetting.openPDfViewer; otherwise it calls myFrame.openPDfViewer, and only when
 * myFrame exists.
 */
package com.zaldator.web.ir.handler;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.ui.application.FacesAssistant;

public class EmpReportShowHandler extends ReportShowHandlerAdapter{

    @Override
    public void showPdf(boolean printSetting, JSONObject jsonObjet) {
        if (printSetting) {
            FacesAssistant.getCurrentInstance().execute("printSetting.openPDfViewer(" + jsonObjet.toJSONString() + ");");
        } else {
            FacesAssistant.getCurrentInstance().execute("if(myFrame){myFrame.openPDfViewer(" + jsonObjet.toJSONString() + ");}" );
        }
    }
}
