/*
 * Answers getRecordsCount events by writing the model's count JSON to the response, or {"count":0}
 * when the grid skips its first load and this request is that first load. It calls
 * responseComplete in every case, so when there is no model nothing is written.
 */
package com.zaldator.ui.component.jqGrid;

import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class JqGridGetCount implements JqGridListener{

    @Override
    public String getActionCommand() {
        return "getRecordsCount";
    }

    @Override
    public void processAction(JqGridEvent jqGridEvent) {
        JqGrid jqGrid = (JqGrid)jqGridEvent.getComponent();
        JqGridModel model = jqGrid.getModel();
        FacesContext context = FacesUtil.getContext();
        if (model != null) {
            FacesUtil.getResponse(context).setContentType("application/json");
            String count = null;
            if (jqGrid.isSkipFirstLoad() && jqGrid.isFirstLoad()) {
                count = "{\"count\":0}";
            } else {
                count = model.getRecordsCount(jqGridEvent.getLongReqKey());
            }
            ResponseWriter writer = context.getResponseWriter();
            try {
                writer.write(count);
            } catch (IOException e) {
                // An IOException is only printed, and responseComplete below still runs.
                e.printStackTrace();
            }
        }
        context.responseComplete();
    }
}
