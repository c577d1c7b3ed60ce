package com.zaldator.bean.util;

import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.web.component.edittable.EditTable;

/**
 * Edit-table helpers of the schedule screens.
 */
public class SchWebUtil {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private SchWebUtil() {
	}

	/**
	 * The model row of the table's current cell, found by its row id (so it is right with paging
	 * too).
	 */
	public static int getEditTableRowIndex(EditTable eTable) {
		return eTable.getModel().getRowIndex(eTable.getCellRowid());
	}

	/**
	 * Has the client reload the rows of the edit table with the given id.
	 */
	public static void reloadEditTable(String tableId) {
		// The client grid is named by EditTable.getGridId of the table id, not by the table id
		// itself.
		FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid(\"" + EditTable.getGridId(tableId) + "\", false);");
	}
}
