/*
 * Answers the "loadData" table action by writing the model's table data straight into the
 * response. It then ends the JSF lifecycle so no page markup follows.
 */
package com.zaldator.ui.component.bsTable;

import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class BsTableLoadData implements BsTableListener {

	@Override
	public String getActionCommand() {
		return "loadData";
	}

	@Override
	public void processAction(BsTableEvent bsTableEvent) {
		BootstrapTable table = (BootstrapTable)bsTableEvent.getComponent();
		BsTableModel model = table.getModel();
		FacesContext context = FacesUtil.getContext();
		if (model != null) {
			ResponseWriter writer = context.getResponseWriter();
			try {
				// An IOException is printed and swallowed, so the request still completes.
				writer.write(model.getTableData(table));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs even when the model is null, so the response then ends with an empty body.
		context.responseComplete();
	}

}
