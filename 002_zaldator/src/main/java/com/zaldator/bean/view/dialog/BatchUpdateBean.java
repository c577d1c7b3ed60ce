/*
 * A dialog lets the user pick columns of a module's tables, give each a new value through a
 * per-column handler, and write those values either to the records selected in the caller's search
 * or to every record that search finds. initialized reads the dialog parameters, turns the
 * selected rows into an "id in (...)" condition, and fills the column combo from the data
 * dictionary, filtered by field rights. valueChange, lookupParameter and actionPerformed route UI
 * events by the number after the last '_' in a component id, which is an index into updateFields.
 * On "updateAll" the rules are validated and batchUpdate starts a worker thread. That thread
 * searches the records, runs pre-checks, then reads, changes and saves each entity through web
 * services, adding result rows to resultTable. "afterUpdate" then reports an empty search and
 * flags the caller for a refresh.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.dto.BatchUpdateDto;
import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.bean.util.UpdateColumnHandlerUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.handler.UpdateColumnHandler;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

/**
 * View-scoped, so the rule rows, options and results stay on this instance across the dialog's
 * ajax requests.
 */
@ManagedBean(name = "batchUpdate")
@ViewScoped
public class BatchUpdateBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds one row per outcome message. Its columns are added in initResultTable, and addResult
	 * fills it from the worker thread.
	 */
	private SqlTable resultTable = new SqlTable();

	private String menuCode = "";
	private String moduleName = "";
	/**
	 * Passed in as the "beId" parameter and used with menuCode to fetch frame rights and in the
	 * batch pre-check.
	 */
	private long beId = 0l;

	/**
	 * Bound through isUpdateSelected and setUpdateSelected. It is read by the updateAll guard and
	 * again by the worker thread to choose how the search is built.
	 */
	private boolean updateSelected = true; // true >> update selected    false >>update searched

	/**
	 * Stays null when nothing was selected. Otherwise it holds "#src#.id in (...)" and is only
	 * appended in selected mode.
	 */
	private FormatCond selectDataCond = null;
	/**
	 * In searched mode the worker changes the row range of this same object, so the caller's
	 * parameter is altered in place.
	 */
	private StParameter searchTableParam = null; // search parameter

	/**
	 * Option values are "table.column", or "table.column_langKey" for per-language columns. The
	 * second dot-split in valueChange and handlerUpdateDataValue depends on this format.
	 */
	private List<ComboOption> availableFields = new ArrayList<>();

	/**
	 * One BatchUpdateDto per rule row. The list position must equal the trailing number of ids
	 * such as updateField_2 and newValue_2, which is why add and delete renumber the rows.
	 */
	private List<BatchUpdateDto> updateFields = new ArrayList<>();

	/**
	 * Runs before initialized, so the rule grid always starts with one empty row.
	 */
	@PostConstruct
	public void initBean() {
		initUpdateFields();
	}

	@Override
	public void initialized() {
		// Reads everything the calling view passed into the dialog. For example, selectDatas
		// "[{\"id\":5},{\"id\":9}]" with search source S builds the condition "#S#.id in (5,9)".
		beId = (Long) this.getController().getParam("beId");
		menuCode = (String) this.getController().getParam("menuCode");
		moduleName = (String) this.getController().getParam("moduleName");
		searchTableParam = (StParameter) this.getController().getParam("param");
		String data = (String) this.getController().getParam("selectDatas");
		// selectedDataIsEmpty lets updateAll refuse selected mode when no rows were passed in.
		if (StringLib.isEmpty(data)) {
			controller.setVariable("selectedDataIsEmpty", true);
		} else {
			controller.setVariable("selectedDataIsEmpty", false);
			StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(searchTableParam.getStSearch());

			StringBuilder sb = new StringBuilder();
			sb.append("#").append(stSearchInfo.getSrcSt()).append("#.id in (");

			// fastjson's getLongValue returns 0 when a row has no id, so such a row adds 0 to the
			// list.
			JSONArray selectedData = JSON.parseArray(data);
			for (int i = 0; i < selectedData.size(); i++) {
				JSONObject row = selectedData.getJSONObject(i);
				if (i > 0) {
					sb.append(",");
				}
				sb.append(row.getLongValue("id"));
			}
			sb.append(")");

			selectDataCond = new FormatCond();
			selectDataCond.setCondString(sb.toString());
		}
		// The worker sets this to false only when the search returns rows, and afterUpdate shows
		// an error while it is still true.
		controller.setVariable("updateDataIsEmpty", true);
		initAvailableFields();
		initResultTable();
		// The listener gives every info cell that is not a success an error style.
		getTableModel("resultTable").addListener(new ActionListener());
	}

	/**
	 * infoMess keeps the untranslated message code so langChanged can translate it again. Rows
	 * built from a CheckMsg leave it empty.
	 */
	private void initResultTable() {
		resultTable.addField(new SqlTableField("id", Long.class));
		resultTable.addField(new SqlTableField("code", String.class));
		resultTable.addField(new SqlTableField("desc", String.class));
		resultTable.addField(new SqlTableField("info", String.class));
		// internal use, for handling language changed action
		resultTable.addField(new SqlTableField("infoMess", String.class));
	}

	/**
	 * Adds one option per batch-updatable column the user may edit. It appends without clearing,
	 * so it relies on being called once from initialized, and it adds nothing when the module is
	 * unknown.
	 */
	public void initAvailableFields() {
		Module module = CawGlobal.getModule(moduleName);
		if (module == null) {
			return;
		}

		MessInfo info = MessLib.getMessInfo();

		FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
		// Detects whether a column's message is already a "#code#" expression. "qty" becomes
		// "#qty# (desc)", while "#a#-#b#" is kept and followed by "(desc)".
		Pattern innerP = Pattern.compile("#([^#';:,()\"]*)#");
		for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
			// The main table is always scanned. Any other table is scanned only when its component
			// type is empty.
			if (!entry.getKey().equals(module.getMainTable()) && !StringLib.isEmpty(entry.getValue().getCpnType())) {
				continue;
			}
			DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
			if (ddTable == null) {
				continue;
			}
			boolean withI18n = false;
			// Per-language options are only offered when the table actually has the MessLib i18n
			// column.
			if (ddTable.getColumn().containsKey(MessLib.i18nField)) {
				withI18n = true;
			}
			// A null map, or a column with no entry in it, puts no limit on that column. A column
			// is dropped only when it has an explicit right other than editable.
			Map<String, FieldRight> rightMap = frameRight.getFieldRights().get(entry.getKey());

			for (Map.Entry<String, DdColumn> columnEntry : ddTable.getColumn().entrySet()) {
				DdColumn column = columnEntry.getValue();

				if (column.isSys() || column.isBuildin() || !column.isBatchUpdate()) { // skip sys column or not support
					continue;
				}

				String colName = column.getName();
				// The expired columns are hidden only for modules that skip expired records.
				if (("expired".equals(colName) || "expiredUid".equals(colName) || "expiredDate".equals(colName))
						&& module.isSkipExpired()) {
					continue;
				}

				if (rightMap != null) {
					FieldRight right = rightMap.get(columnEntry.getKey());
					if (right != null) {
						if (!FieldRight.editable.equals(right)) {
							continue;
						}
					}
				}

				// One option per language: a column "name" with languages en and fr on table t
				// gives "t.name_en" and "t.name_fr".
				if (column.isI18nField() && withI18n && MessLib.isUseI18n(entry.getKey(), column.getName())) {
					for (MyMessLang lang : info.getI18nLangList()) {
						String colKey = entry.getKey() + "." + column.getName() + "_" + lang.getKey();
						MessComboOption option = new MessComboOption();
						option.setValue(colKey);
						if (innerP.matcher(column.getMess()).find()) {
							option.setMessCode(column.getMess() + "(" + lang.getDesc() + ")");
						} else {
							option.setMessCode("#" + column.getMess() + "# (" + lang.getDesc() + ")");
						}
						availableFields.add(option);
					}
				} else {
					// The key comes from the map key rather than column.getName(), the same key
					// the rights lookup uses.
					String colKey = entry.getKey() + "." + columnEntry.getKey();
					MessComboOption option = new MessComboOption();
					option.setValue(colKey);
					option.setMessCode(columnEntry.getValue().getMess());
					availableFields.add(option);
				}
			}
		}
	}

	/**
	 * Resets the rules to a single empty row.
	 */
	private void initUpdateFields() {
		updateFields.clear();
		BatchUpdateDto dto = new BatchUpdateDto();
		updateFields.add(dto);
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		// Every branch reads the row index from the digits after the last '_' in the component id.
		String idStr = vce.getComponent().getId();
		if (StringLib.isNotEmpty(idStr)) {
			if (idStr.startsWith("updateField_")) {
				// changed field
				idStr = idStr.substring(idStr.lastIndexOf('_') + 1);
				int index = ConvertLib.toInteger(idStr);
				BatchUpdateDto batchUpdateDto = updateFields.get(index);
				String field = (String) vce.getNewValue();
				// A value "t.name_en" splits into table "t" and field "name_en". The suffix is
				// removed below only when "name_en" is not itself a column.
				String tableName = field.substring(0, field.indexOf('.'));
				String fieldName = field.substring(field.indexOf('.') + 1);
				DdTable table = CawGlobal.getDDTable(tableName);
				if (table != null) {
					UpdateColumnHandler handler = null;
					// Drops a language suffix such as "_en". A column name that contains '_'
					// itself is kept whole.
					if (fieldName.indexOf('_') > 0 && !table.getColumn().containsKey(fieldName)) {
						fieldName = fieldName.substring(0, fieldName.indexOf('_'));
					}
					// When the column is not found, nothing changes and the row keeps its previous
					// handler and dto.
					DdColumn col = table.getColumn().get(fieldName);
					if (col != null) {
						// The component id ties the handler's dto to this row's input, so later
						// newValue_ events and lookups reach it.
						UpdateColumnHandlerDto dto = new UpdateColumnHandlerDto("newValue_" + index);
						dto.addParam("module", moduleName);
						dto.addParam("menuCode", menuCode);
						batchUpdateDto.setDto(dto);
						// type first
						String handlerType = col.getParam("handler");
						if (handlerType != null && !handlerType.isEmpty()) {
							handler = UpdateColumnHandlerUtil.getHandler(handlerType);
						}
						if (handler == null) {
							// find handler with pattern
							handler = UpdateColumnHandlerUtil.getHandlerFromPattern(col.getDefPattern());
						}
						if (handler != null) {
							// get handler, try to set default value , if not, display empty
							batchUpdateDto.setNewValueHandler(handler);
							// The default goes on the handler's dto. The row's own newValue is
							// blanked just after.
							dto.setNewValue(handler.getDefValue(col));
							handler.initControllerParam(col, dto);
							batchUpdateDto.setPageSrc(handler.getPageSource());
						}

						batchUpdateDto.setNewValue("");
						// Only this row's action and value areas are re-rendered.
						WebUtil.update("updateAction_" + index, "newValueDiv_" + index);
					}

				}

			} else if (idStr.startsWith("updateAction_")) {
				// change action, reload new value div
				idStr = idStr.substring(idStr.lastIndexOf('_') + 1);
				// Changing the action needs no state change, only a re-render of the value area.
				int index = ConvertLib.toInteger(idStr);
				WebUtil.update("newValueDiv_" + index);

			} else if (idStr.startsWith("newValue_")) {
				idStr = idStr.substring(idStr.lastIndexOf('_') + 1);
				int index = ConvertLib.toInteger(idStr);
				// Value edits are forwarded to the row's handler. Rows without a handler ignore
				// them.
				BatchUpdateDto batchUpdateDto = updateFields.get(index);
				UpdateColumnHandler handler = batchUpdateDto.getNewValueHandler();
				if (handler != null) {
					handler.valueChange(vce, batchUpdateDto.getDto());
				}
			} else if ("range".equals(idStr)) {
				// refresh footer
				WebUtil.update("footer");
			}
		}
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		// Every lookup opened from a value input is scoped to this menu before the row's handler
		// can adjust it.
		if (event.getComponentId().startsWith("newValue_")) {
			StParameter stParam = (StParameter) event.getSource();
			stParam.setMenu(menuCode);

			String idStr = event.getComponentId().substring(event.getComponentId().lastIndexOf('_') + 1);
			int index = ConvertLib.toInteger(idStr);

			BatchUpdateDto batchUpdateDto = updateFields.get(index);
			UpdateColumnHandler handler = batchUpdateDto.getNewValueHandler();
			if (handler != null) {
				handler.lookupParameter(event, batchUpdateDto.getDto());
			}
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		// The index comes from the clicked button's id, like the value-change events.
		if ("deleteRule".equals(actionCommand) || "addRule".equals(actionCommand)) {
			String idStr = vae.getComponent().getId();
			idStr = idStr.substring(idStr.lastIndexOf('_') + 1);
			int index = ConvertLib.toInteger(idStr);
			BatchUpdateDto batchUpdateDto = updateFields.get(index);
			if (batchUpdateDto != null) {
				boolean update = true;
				if ("deleteRule".equals(actionCommand)) {
					// The last rule cannot be removed, and update=false skips the re-render. After
					// a removal the rows and component ids are renumbered: deleting index 1 of
					// three turns the old index 2 into row 1 with newValue_1.
					if (updateFields.size() > 1) {
						updateFields.remove(batchUpdateDto);
						// re arrange row number
						for (int i = 0; i < updateFields.size(); i++) {
							updateFields.get(i).setRow(i);
							UpdateColumnHandlerDto dto = updateFields.get(i).getDto();
							if (dto != null) {
								dto.setComponentID("newValue_" + i);
							}
						}
					} else {
						update = false;
					}
				} else {
					// Rows after the clicked one move down by one, the new rule takes row index+1,
					// and the sort by row puts it straight after the clicked rule. Adding at 0 in
					// [0,1] moves the old 1 to 2 and inserts the new rule at 1.
					for (int i = 0; i < updateFields.size(); i++) {
						if (index < i) {
							updateFields.get(i).setRow(i + 1);
							UpdateColumnHandlerDto dto = updateFields.get(i).getDto();
							if (dto != null) {
								dto.setComponentID("newValue_" + (i + 1));
							}
						}
					}

					BatchUpdateDto newDto = new BatchUpdateDto();
					newDto.setRow(index + 1);
					updateFields.add(newDto);
					ListLib.sortObjectList(updateFields, "row", true);
				}
				if (update) {
					WebUtil.update("fieldTableContainer");
				}
			}
		} else if ("updateAll".equals(actionCommand)) {
			// Both early exits run the client script endBatchUpdatePG() so the page does not stay
			// in its running state.
			if (updateSelected && (Boolean) controller.getVariable("selectedDataIsEmpty")) {
				MessageUtil.postMessage(WebUtil.getFacesId("batchUpdateForm"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("core.noSelectRecord"), null);
				FacesUtil.getAssistant().execute("endBatchUpdatePG();");
				return;
			}
			// Cleared before validation, so a rejected run also drops the previous run's results.
			resultTable.clear();
			String msgStr = checkUpdateFields();
			if (!StringLib.isEmpty(msgStr)) {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("batchUpdateForm"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess(msgStr), null);
				FacesUtil.getAssistant().execute("endBatchUpdatePG();");
				return;
			}
			// Rights and user id are read here on the request thread and passed into the worker.
			FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
			UserDto user = WebUtil.getCurrentUserInfo();

			batchUpdate(frameRight, user.getUid());
		} else if ("close".equals(actionCommand)) {
			// Hands refreshSearchTable back to the caller. It is true only after at least one save
			// succeeded.
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, controller.getVariable("refreshSearchTable"));
		} else if ("langChanged".equals(actionCommand)) {
			// Only rows with an infoMess code are translated again. Rows built from a CheckMsg
			// keep their text.
			for (Integer integer : resultTable) {
				int i = integer;
				String infoMess = resultTable.getString(i, "infoMess");
				if (!StringLib.isEmpty(infoMess)) {
					resultTable.setString(i, "info", CawGlobal.getMess(infoMess));
				}
			}
		} else if ("afterUpdate".equals(actionCommand)) {
			if (ConvertLib.toBoolean(controller.getVariable("updateDataIsEmpty"))) {
				MessageUtil.postMessage(WebUtil.getFacesId("batchUpdateForm"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("batchUpdate.dataIsEmpty"), null);
			}
			if (ConvertLib.toBoolean(controller.getVariable("refreshSearchTable"))) {
				// Puts a cancel result with true into the session under this dialog's id when
				// something was saved.
				DialogObject object = new DialogObject(DialogObject.DialogStatus.CANCEL, true);
				FacesUtil.getSessionMap(FacesUtil.getContext()).put(getController().getDialogId(), object);
			}
			WebUtil.update("tableDiv");
		}
	}

	/**
	 * Builds text like "desc [{Table: T, Column: C, Row no.: 3}, {...}]", with the labels
	 * translated. The table name falls back from the locator's message to the dictionary table's
	 * message to the raw table name. The column is resolved through the locator, then the
	 * dictionary column, then the raw column name when "table.column" has no translation (getMess
	 * returns the code unchanged). The row number is shown only when it is above 0.
	 */
	private void addResult(String code, String desc, CheckMsg msg) {
		StringBuilder info = new StringBuilder();
		info.append(msg.getInfo_desc());
		List<MsgLocator> locators = msg.getLocators();
		if (!locators.isEmpty()) {
			info.append(" [");
			boolean first = true;
			for (MsgLocator locator : locators) {
				if (!first) {
					info.append(", ");
				} else {
					first = false;
				}
				info.append("{").append(CawGlobal.getMess("core.table")).append(": ");

				String tableName = locator.getTableName();
				DdTable ddTable = CawGlobal.getDDTable(tableName);

				String tableMess = locator.getTableMess();
				if (StringLib.isEmpty(tableMess)) {
					if (ddTable != null) {
						tableMess = ddTable.getMess();
					}
					if (StringLib.isEmpty(tableMess)) {
						tableMess = tableName;
					}
				}
				info.append(CawGlobal.getMess(tableMess));

				info.append(", ").append(CawGlobal.getMess("core.column")).append(": ");
				String colMess = locator.getColMess();
				if (StringLib.isEmpty(colMess)) {
					String colName = locator.getColName();
					if (StringLib.isNotEmpty(colName)) {
						if (ddTable != null) {
							DdColumn ddcol = ddTable.getColumn().get(colName);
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
				info.append(CawGlobal.getMess(colMess));

				int row = locator.getRow();
				if (row > 0) {
					info.append(", ").append(CawGlobal.getMess("import.rowNo")).append(": ").append(row);
				}
				info.append("}");
			}
			info.append("]");
		}

		int index = resultTable.addRow();
		resultTable.setString(index, "code", code);
		resultTable.setString(index, "desc", desc);
		resultTable.setString(index, "info", info.toString());
	}

	/**
	 * Stores the code in infoMess as well as the translated text. getCellStyleClass compares that
	 * code with "updateSuccess".
	 */
	private void addResult(String code, String desc, String infoMess) {
		int index = resultTable.addRow();
		resultTable.setString(index, "code", code);
		resultTable.setString(index, "desc", desc);
		resultTable.setString(index, "infoMess", infoMess);
		resultTable.setString(index, "info", CawGlobal.getMess(infoMess));
	}

	/**
	 * Returns as soon as the worker starts. The worker then writes resultTable and the controller
	 * variables from its own thread, and afterUpdate reads them later.
	 */
	private void batchUpdate(final FrameRight frameRight, final long userId) {
		controller.setVariable("updateDataIsEmpty", true);
		String mainProgressKey = ProgressUtil.getProgressKey();
		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("update");

		// The work runs off the request thread. The progress key is captured here and set again
		// inside, because ProgressUtil is keyed per thread. markFinished at the end releases the
		// registered wait action, even if something throws earlier.
		Thread waitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
				ProgressUtil.setProgressKey(mainProgressKey);
				// Progress sits at 5 before the search and then climbs toward 95 as rows are
				// handled.
				ProgressUtil.updateProcessStatus(5);
				StParameter searchTableParam = BatchUpdateBean.this.searchTableParam;

				if (updateSelected) {
					String lookupType = searchTableParam.getStSearch();
					// Selected mode rebuilds the search parameter, keeping only the search type,
					// then appends the "#src#.id in (...)" condition. Only this run uses the
					// rebuilt parameter; the field keeps the one passed in.
					searchTableParam = new StParameter();
					searchTableParam.setStSearch(lookupType);
					searchTableParam.setNeedShow(true);
					searchTableParam.getAppendConds().add(selectDataCond);
					searchTableParam.setMenu(menuCode);
					searchTableParam.setFormatCondSkip(true);
				} else {
					// Searched mode reruns the caller's own search over the range 1 to -1 instead
					// of a single page.
					searchTableParam.setStartRow(1);
					searchTableParam.setEndRow(-1);
					searchTableParam.setNeedShow(true);
				}
				SqlTable updateData = null;
				WsParameter param = WsLib.createWsParam("search/searchData", WsType.put);
				param.setSendEntity(searchTableParam);
				// When the response is not OK, updateData stays null and no rows are handled.
				// updateDataIsEmpty stays true and afterUpdate reports it.
				HttpResponse resp = WsLib.callWs(param);
				if (WsLib.isResponseOK(resp)) {
					String respStr = WsLib.resolveResponse(resp);
					updateData = JSON.parseObject(respStr, SqlTable.class);
				}
				if (updateData != null && updateData.size() > 0) {
					controller.setVariable("updateDataIsEmpty", false);

					// The linked set keeps search order and drops duplicate ids before the batch
					// pre-check.
					Set<Long> idSet = new LinkedHashSet<Long>();
					for (int i : updateData) {
						idSet.add(updateData.getLong(i, "id"));
					}
					// Ids that fail the pre-check get one result row per message and are skipped
					// without being read.
					Map<Long, CheckResult> result = EntityHandlerLib.beforeBactchAction(moduleName, "update", idSet, beId);
					MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuCode);
					for (int i : updateData) { // loop search table
						String code = updateData.getString(i, "st_code");
						// Integer progress: with 10 rows, row 4 reports 5 + 4*90/10 = 41. An
						// INTERRUPTED status ends the loop, and the remaining rows get no result
						// row.
						ProcessStatus status = ProgressUtil.updateProcessStatus(5 + i * 90 / updateData.size(), updateData.getString(i, "st_code"));
						if (status == ProcessStatus.INTERRUPTED) {
							break;
						}
						String desc = updateData.getString(i, "st_desc");
						if (result != null) {
							CheckResult checkResult = result.get(updateData.getLong(i, "id"));
							if (checkResult != null && !checkResult.isPass()) {
								for (CheckMsg msg : checkResult.getMsgs()) {
									addResult(code, desc, msg);
								}
								continue;
							}
						}
						SqlEntity entity = null;

						// An entity is read only when the menu has a navigation config. Otherwise,
						// or when the read returns an empty body, entity stays null and the row
						// gets "loadFailed".
						if (menuConfig != null) {
							param = WsLib.createWsParam("entity/read/" + moduleName, WsType.get);
							param.addQueryParam("menuCode", menuCode);
							param.addQueryParam("id", ConvertLib.toString(Long.valueOf(updateData.getLong(i, "id"))));
							JSONObject jsonParam = new JSONObject();
							jsonParam.put("audit_action", "batchUpdate");
							param.addQueryParam("param", jsonParam.toJSONString());
							HttpResponse response = WsLib.callWs(param);
							if (!WsLib.isResponseOK(response)) {
								List<CheckMsg> msgs = WsLib.getError(response);
								for (CheckMsg msg : msgs) {
									addResult(code, desc, msg);
								}
								continue;
							}

							String entityJson = WsLib.resolveResponse(response);
							if (!StringLib.isEmpty(entityJson)) {
								entity = JSON.parseObject(entityJson, SqlEntity.class);
								SqlTable sqlTable = entity.getMainData();
								// Each right check applies only when the menu has that function
								// and the user lacks the matching right. They compare row 1 of the
								// main data's creator and status, and each adds its own message
								// code and skips the save.
								if (menuConfig.withFunc(ModuleFuncRight.SAVE_OTHERUSER) && !frameRight.isSave_other() && sqlTable.getLong(1, "createUid") != userId) {
									addResult(code, desc, "msg.cannotSaveOtherUserRecord");
									continue;
								} else if (menuConfig.withFunc(ModuleFuncRight.SAVE_APPROVED) && !frameRight.isSave_apv()
										&& sqlTable.getString(1, "status").equals(ApvStatus.Approved.getValue())) {
									addResult(code, desc, "msg.cannotSaveApvRecord");
									continue;
								} else if (menuConfig.withFunc(ModuleFuncRight.SAVE_INPROGRESS) && !frameRight.isSave_inprogress()
										&& sqlTable.getString(1, "status").equals(ApvStatus.InProgress.getValue())) {
									addResult(code, desc, "msg.cannotSaveInprogressRecord");
									continue;
								}
							}
						}

						if (entity == null) {
							addResult(code, desc, "loadFailed");
							continue;
						}
						// The rule values are written into the loaded entity, which is saved with
						// the batchUpdate flag. A success row and refreshSearchTable are set only
						// on an OK response.
						handlerUpdateDataValue(entity);
						param = WsLib.createWsParam("entity/save/" + moduleName, WsType.put);
						param.addQueryParam("menuCode", menuCode);
						JSONObject jsonParam = new JSONObject();
						jsonParam.put("batchUpdate", true);
						jsonParam.put("audit_action", "batchUpdate");
						param.addQueryParam("param", jsonParam.toJSONString());
						StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
						param.setEntity(strEntity);
						HttpResponse response = WsLib.callWs(param);
						if (WsLib.isResponseOK(response)) {
							addResult(code, desc, "updateSuccess");
							controller.setVariable("refreshSearchTable", true);
						} else {
							List<CheckMsg> msgs = WsLib.getError(response);
							for (CheckMsg msg : msgs) {
								addResult(code, desc, msg);
							}
						}
					}
				}
				} finally {
					LongRequestLib.markFinished(waitAction.getId());
				}
			}
		});
		waitThread.start();

	}

	private void handlerUpdateDataValue(SqlEntity entity) {
		// The rules come from the bean's list, which the request thread can change while this
		// runs.
		for (BatchUpdateDto dto : updateFields) {
			// Field names look like "table.column", as built in initAvailableFields. Only row 1 of
			// the target table is set, so detail rows other than the first are untouched. A table
			// missing from the entity, or a rule whose column has no handler, is skipped.
			String tableName = dto.getFiledName().substring(0, dto.getFiledName().indexOf('.'));
			String fieldName = dto.getFiledName().substring(dto.getFiledName().indexOf('.') + 1);
			SqlTable sqlTable = entity.getData(tableName);
			if (sqlTable == null || dto.getNewValueHandler() == null) {
				continue;
			}
			// A per-language option keeps its suffix here, so "t.name_en" writes column "name_en".
			sqlTable.setValue(1, fieldName, dto.getNewValueHandler().getDbValue(dto.getDto()));
		}
	}

	/**
	 * Returns the first problem found as a message code, or "" when every rule names a distinct
	 * field. An empty list or an unnamed rule gives msgSelectField, and a repeated "table.column"
	 * gives duplicateSelectField.
	 */
	private String checkUpdateFields() {
		if (updateFields.isEmpty()) {
			return "batchUpdate.msgSelectField";
		}
		Set<String> fieldName = new HashSet<>();
		for (BatchUpdateDto dto : updateFields) {
			if (StringLib.isEmpty(dto.getFiledName())) {
				return "batchUpdate.msgSelectField";
			} else {
				if (fieldName.contains(dto.getFiledName())) {
					return "batchUpdate.duplicateSelectField";
				} else {
					fieldName.add(dto.getFiledName());
				}
			}
		}
		return "";
	}

	/**
	 * Every info cell whose infoMess is not "updateSuccess" gets the error style. This includes
	 * rows built from a CheckMsg, whose infoMess is empty.
	 */
	class ActionListener implements TableActionListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public String getCellStyleClass(String tableName, int rowIndex, String colName) {
			if (colName.equals("info")) {
				final String mess = "updateSuccess";
				if (!mess.equals(resultTable.getString(rowIndex, "infoMess"))) {
					return "table-bgtext-error";
				}
			}
			return "";
		}
	}

	/**
	 * With a known menu, the title combines the batchUpdate message and the menu's message in one
	 * "#a#-#b#" expression. Otherwise only the batchUpdate message is used.
	 */
	public String getDialogTitle() {
		MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
		if (menu == null) {
			return CawGlobal.getMess("batchUpdate");
		} else {
			return CawGlobal.getMess("#batchUpdate#-#" + menu.getMessCode() + "#");
		}
	}

	public SqlTable getResultTable() {
		return resultTable;
	}

	public List<BatchUpdateDto> getUpdateFields() {
		return updateFields;
	}

	public List<ComboOption> getAvailableFields() {
		return availableFields;
	}

	/**
	 * The cast assumes the bean always runs inside a dialog, which supplies getParam, closeDialog
	 * and getDialogId.
	 */
	private DialogController getController() {
		return (DialogController) controller;
	}

	public boolean isUpdateSelected() {
		return updateSelected;
	}

	public void setUpdateSelected(boolean updateSelected) {
		this.updateSelected = updateSelected;
	}
}
