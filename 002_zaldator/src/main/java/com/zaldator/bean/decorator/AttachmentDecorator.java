/*
 * Decorator contract for an attachment table: update its fields, react to a view action on it, and
 * decide per-cell editability, returned as an int.
 */
package com.zaldator.bean.decorator;

import com.zaldator.bean.view.ViewDecorator;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.web.ViewActionEvent;

public interface AttachmentDecorator extends ViewDecorator {
	void updateTableFields(SqlTable attTable);

	void actionPerformed(SqlTable attTable, ViewActionEvent event);

	int isCellEditable(SqlTable attTable, int rowNum, String field, boolean readonly, boolean createFlag);
}
