/*
 * Turns a lookup column's stored id into a JSON object holding the id, its code and description,
 * the lookup type, a menu code, a name-card flag and a tool tip. It parses that object back into
 * an id plus a cached display entry. When the column's "allowAnyValue" attribute is true the
 * column is handled as free text: the base class conversion applies, and edits are trimmed to a
 * maximum length.
 */
package com.zaldator.web.component.edittable.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;

import javax.faces.application.ProjectStage;

public class LookupConverter extends DefaultColumnConverter {

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table) {
		return toJSON(withRight, rowIndex, columnName, column, table, true);
	}

	@Override
	public String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
			boolean jsonformat) {
		String result = "";
		// This branch always returns a JSON object string, whatever jsonformat says.
		if (!(boolean) column.getAttributeValue("allowAnyValue", false)) {
			JSONObject json = new JSONObject();
			String lookupType = table.getModel().getLookupType(table, rowIndex, columnName);
			Long targetId = ConvertLib.toLong(table.getModel().getValueAt(rowIndex, columnName, column));

			StLookupDto lookup = table.getModel().getLookupDto(lookupType, targetId);
			if (lookup == null) {
				// An unknown id still gets an object, with code and description taken from an
				// empty StLookupDto.
				lookup = new StLookupDto();
			}
			json.put("id", targetId);
			json.put("code", lookup.getCode());
			json.put("desc", lookup.getDesc());

			json.put("lookupType", lookupType);

			json.put("menuCode", "");

			json.put("showNameCard", ConvertLib.toString(false));
			String toolTip = "";
			UserController userController = WebUtil.getUserController();
			// The field name becomes the tool tip only in the Development project stage or for
			// users who have field info turned on.
			if (FacesUtil.getContext().isProjectStage(ProjectStage.Development)
					|| (userController != null && userController.isShowFieldInfo())) {
				toolTip = table.getTableName() + "." + columnName;
			}
			json.put("toolTip", toolTip);

			StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
			if (info != null) {
				// A menu code is looked up only when the search's access field is not "hId";
				// otherwise it stays empty.
				if (!info.getAccessField().equals("hId")) {
					json.put("menuCode", table.getModel().getMenuCodeByLookupType(lookupType, table.getTableName(),
							rowIndex, columnName));
				}

				json.put("showNameCard", ConvertLib.toString(info.isNameCardSupport()));

				// The lookup type is appended whenever search info exists, so the tip can read
				// just "[type]" with no field name.
				toolTip = toolTip + "[" + lookupType + "]";
				json.put("toolTip", toolTip);
			}
			// Without right, the code, description, menu code and name-card flag are masked. The
			// id, lookup type and tool tip are still sent.
			if (!withRight) {
				json.put("code", (noRight));
				json.put("desc", (noRight));
				json.put("menuCode", "");
				json.put("showNameCard", ConvertLib.toString(false));
			}
			result = json.toJSONString();
		} else {
			result = convertJSON(table.getModel().getValueAt(rowIndex, columnName, column),
					table.getModel().getClass(columnName), jsonformat, withRight);
		}
		return result;
	}

	@Override
	public void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table) {
		if (!(boolean) column.getAttributeValue("allowAnyValue", false)) {
			try {
				String lookupType = table.getModel().getLookupType(table, rowIndex, columnName);
				String searchType = table.getModel().getLookupSearchType(table, rowIndex, columnName);

				// The id is stored before the display entry is built. Any failure is logged and
				// swallowed, which leaves the cell unchanged if parsing itself failed.
				JSONObject json = JSON.parseObject(jsonObject.toString());
				table.getModel().setValueAt(json.getLong("id"), rowIndex, columnName, column);
				StLookupDto dto = new StLookupDto();
				dto.setId(json.getLong("id"));
				dto.setCode(json.getString("code"));
				dto.setDesc(json.getString("desc"));
				dto.resetDesc();
				// The display entry is cached only when the column's lookup type matches its
				// search type.
				if (lookupType.equals(searchType)) {
					table.getModel().setLookupShow(lookupType, json.getLong("id"), dto);
				}
			} catch (Exception e) {
				CawLog.logException(e);
			}
		} else {
			Object value = convertObject(jsonObject, table.getModel().getClass(columnName));
			// The limit comes from the "maxlength" attribute, else from the data dictionary column
			// length when that is non-zero, else -1 for no limit.
			int defLength = -1;
			DdColumn col = WebUtil.getColumn(table.getTableName(), columnName);
			if (col != null && col.getLength() != 0) {
				defLength = col.getLength();
			}
			int maxlength = ConvertLib.toInteger(column.getAttributeValue("maxlength", defLength));
			// Longer text is cut, so a limit of 10 turns "ABCDEFGHIJKL" into "ABCDEFGHIJ".
			if (maxlength != -1 && ConvertLib.toString(value).length() > maxlength) {
				value = ConvertLib.toString(value).substring(0, maxlength);
			}
			table.getModel().setValueAt(value, rowIndex, columnName, column);

		}

	}

}
