/*
 * Renders a WebMessage whose data is a CheckMsg as HTML. The summary is returned as it is when
 * marked as HTML and is encoded otherwise. The detail is a table of locators (table, column, row)
 * whose labels come from the locator, then the data dictionary, then the raw names. Only in debug
 * mode, or when the message forces it, are the detail text, info, trace and exception appended
 * after the table. No detail URL is offered.
 */
package com.zaldator.web.message;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.MessageRender;

import java.util.List;

import javax.faces.context.FacesContext;

public class CheckMsgRender implements MessageRender {
	private static final long serialVersionUID = 1L;

	@Override
	public String renderMessage(FacesContext context, WebMessage message) {
		StringBuilder builder = new StringBuilder();
		// A summary marked as HTML goes out unencoded, and any other summary is encoded so markup
		// characters show as plain text.
		if (message.isHtmlMessage()) {
			builder.append(message.getSummary());
		} else {
			builder.append(WebUtil.encodeHtmlText(message.getSummary()));
		}
		return builder.toString();
	}

	@Override
	public String renderMessageDetail(FacesContext context, WebMessage message) {
		// The cast expects the message data to be a CheckMsg; null message data yields an empty
		// detail.
		CheckMsg msg = (CheckMsg) message.getMessageData();
		if (msg == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();

		List<MsgLocator> mlList = msg.getLocators();
		// The table is written only when there is at least one locator; its header labels come
		// from message codes and are encoded.
		if (mlList != null && mlList.size() > 0) {
			builder.append("<table id=\"rulesTable\" class=\"table form-inline\">");
			builder.append("<thead class=\"thead-inverse\">");
			builder.append("<tr>");
			builder.append("<th data-mess=\"table\" style=\"width: 80px;\">").append(WebUtil.encodeHtmlText(CawGlobal.getMess("core.table"))).append("</th>");
			builder.append("<th data-mess=\"column\" style=\"width: 100px;\">").append(WebUtil.encodeHtmlText(CawGlobal.getMess("core.column"))).append("</th>");
			builder.append("<th data-mess=\"row\" style=\"width: 30px;\">").append(WebUtil.encodeHtmlText(CawGlobal.getMess("import.rowNo"))).append("</th>");
			builder.append("</tr>");
			builder.append("</thead>");
			builder.append("<tbody>");

			for (MsgLocator ml : mlList) {
				String tableName = ml.getTableName();
				// The dictionary table is looked up once per locator and reused for both the table
				// and column labels; it may be null.
				DdTable ddtable = CawGlobal.getDDTable(tableName);

				// The table label falls back from the locator's own text, to the dictionary
				// table's text, to the raw table name.
				String tableMess = ml.getTableMess();
				if (StringLib.isEmpty(tableMess)) {
					if (ddtable != null) {
						tableMess = ddtable.getMess();
					}
					if (StringLib.isEmpty(tableMess)) {
						tableMess = tableName;
					}
				}

				// The column label tries the locator's text, then the dictionary column with that
				// name; if both give no text, the code table.column is looked up, and the raw
				// column name is used only when that lookup returns the code unchanged.
				String colMess = ml.getColMess();
				if (StringLib.isEmpty(colMess)) {
					String colName = ml.getColName();
					if (StringLib.isNotEmpty(colName)) {
						if (ddtable != null) {
							DdColumn ddcol = ddtable.getColumn().get(colName);
							if (ddcol != null) {
								colMess = ddcol.getMess();
							}
						}
						if (StringLib.isEmpty(colMess)) {
							String tempMessCode = tableName + "." + colName;
							String tempMess = CawGlobal.getMess(tempMessCode);
							if (tempMessCode.equals(tempMess)) {
								colMess = colName;
							}
						}
					}
				}

				builder.append("<tr>");
				// Resolved labels are passed through getMess again and then encoded, so a label
				// that is itself a message code is translated.
				builder.append("<td>").append(WebUtil.encodeHtmlText(CawGlobal.getMess(tableMess))).append("</td>");
				builder.append("<td>").append(WebUtil.encodeHtmlText(CawGlobal.getMess(colMess))).append("</td>");
				// A row of zero or below gives an empty cell: row 0 shows blank and row 3 shows 3.
				builder.append("<td>").append(ml.getRow() <= 0 ? "" : ml.getRow()).append("</td>");
				builder.append("</tr>");
			}
			builder.append("</tbody>");
			builder.append("</table>");
			builder.append("<br>");
		}

		// Outside debug mode, the diagnostic part is added only when the message forces it;
		// otherwise only the locator table is returned.
		if (!WebUtil.isDebug() && !msg.isForceRenderDetail()) {
			return builder.toString();
		}
		// The detail, info, trace and exception are appended without encoding, and the Trace
		// heading is written even when the trace is empty.
		if (message.isDetailSet()) {
			builder.append(message.getDetail());
			if (!StringLib.isEmpty(message.getDetail())) {
				builder.append("<br>");
			}
		}
		if (!FacesUtil.isEmpty(msg.getInfo())) {
			builder.append("<b>Info</b>: <br>").append(msg.getInfo()).append("<br>");
		}
		builder.append("<b>Trace</b>: <br>").append(msg.getTrace()).append("<br>");

		if (!FacesUtil.isEmpty(msg.getException())) {
			builder.append("exception: <br>").append(msg.getException()).append("<br>");
		}
		return builder.toString();
	}

	@Override
	public String getDetailUrl(FacesContext context, WebMessage message) {
		return null;
	}
}
