/*
 * Answers loadData events by writing the grid's JSON data to the response and then completing it,
 * so the rest of the JSF lifecycle does not render a page for this request.
 */
package com.zaldator.ui.component.jqGrid;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class JqGridLoadData implements JqGridListener {

    @Override
    public String getActionCommand() {
        return "loadData";
    }

    @Override
    public void processAction(JqGridEvent jqGridEvent) {
        JqGrid jqGrid = (JqGrid)jqGridEvent.getComponent();
        JqGridModel model = jqGrid.getModel();
        FacesContext context = FacesUtil.getContext();
        if (model != null) {
            FacesUtil.getResponse(context).setContentType("application/json");
            String data = null;
            // When skipFirstLoad is set and this request is flagged as the first load, an empty
            // JSON object is sent and the model is not asked.
            if (jqGrid.isSkipFirstLoad() && jqGrid.isFirstLoad()) {
                data = "{}";
            } else {
                String longReqKey = jqGridEvent.getLongReqKey();
                // A key that StringLib.isEmpty reports as empty selects the plain
                // getTableData(table); any other key goes to the keyed variant, whose interface
                // default returns an empty string.
                if (StringLib.isEmpty(longReqKey)) {
                    data = model.getTableData(jqGrid);
                } else {
                    data = model.getTableData(longReqKey, jqGrid);
                }
            }

            ResponseWriter writer = context.getResponseWriter();
            try {
                writer.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        context.responseComplete();
    }
}
