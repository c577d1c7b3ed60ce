/*
 * Answers an edit-table autocomplete request with the text from an InputSelectInfo query. It first
 * tries the info for the current cell's row and column, then the table-wide select info, and
 * returns an empty string when neither exists.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.event.AutoCompleteEvent;
import com.zaldator.web.event.AutoCompleteListener;

public class AutoCompleteInputListenner extends AutoCompleteListener {

	private static final long serialVersionUID = 1L;

	@Override
	public String responseText(final AutoCompleteEvent event) {

		// The event source must be an EditTable; the cast throws ClassCastException otherwise.
		final EditTable eTable = (EditTable) event.getComponent();
		InputSelectInfo info = eTable.getModel().getInputSelectInfo(
				eTable.getModel().getRowIndex(eTable.getCellRowid()),
				eTable.getTableName(), eTable.getCellColumnName());
		if (info == null)
			info = eTable.getSelectInfo();
		if (info == null)
			return "";
		return info.queryInfo(event.getQueryString());
	}
}
