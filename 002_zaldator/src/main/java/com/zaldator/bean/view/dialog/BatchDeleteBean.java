/*
 * Backs a view-scoped dialog that deletes search-result records in bulk and shows the outcome for
 * each record. initialized reads the dialog parameters, builds the deleteData result table and its
 * grid columns, and turns any selected rows into an id-list condition. The deleteAll action calls
 * batchDelete. On a background thread, batchDelete loads the target records, reorders them, runs
 * the module's batch pre-checks and optional permission reads, then deletes each row and writes
 * its result text into deleteData. Controller variables (selectedDataIsEmpty, deleteDataIsEmpty,
 * overMaxDelCount, refreshSearchTable) carry state from that thread to the afterUpdate and close
 * actions.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;

@ManagedBean(name = "batchDelete")
@ViewScoped
public class BatchDeleteBean extends ViewBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Result grid data with one row per fetched record: its id, the shown outcome text (info), the
	 * message key used to re-translate it (infoMess), and one String column per visible format
	 * column.
	 */
	private SqlTable deleteData = new SqlTable();
	private String menuCode = "";
	private String moduleName = "";
	private long beId = 0L;
	/**
	 * True deletes only the rows passed in selectDatas; false deletes every row the caller's
	 * search returns.
	 */
	private boolean deleteSelected = true;

	/**
	 * Holds a condition of the form #<source>#.id in (...) built from the selected rows; stays
	 * null when nothing was selected.
	 */
	private FormatCond selectDataCond = null;
	private StParameter searchTableParam = null;

	/**
	 * Visible format columns, in the format's order, that are both stored in deleteData and shown
	 * in the result grid.
	 */
	private List<FormatCol> cols = new ArrayList<FormatCol>();

	@EJB
	private ModuleRestful moduleEJB;

	@Override
	public void initialized() {
		// The caller must supply these parameters with matching types; param must be non-null,
		// since its format is read a few lines below.
		beId = (Long) getController().getParam("beId");
		menuCode = (String) getController().getParam("menuCode");
		moduleName = (String) getController().getParam("moduleName");
		searchTableParam = (StParameter) getController().getParam("param");
		// 表格的Id
		deleteData.addField(new SqlTableField("id", Long.class));
		// 删除的情况信息，成功或是错误提示信息
		deleteData.addField(new SqlTableField("info", String.class));
		// 记录信息的key，用作刷新语言版本时
		deleteData.addField(new SqlTableField("infoMess", String.class));
		// 添加定义的列，冻结列暂不考虑
		if (searchTableParam.getFormat() != null && searchTableParam.getFormat().getCols() != null) {
			// Only id, info and infoMess exist in deleteData at this point, so a visible column
			// with one of those names is skipped instead of being added again.
			for (FormatCol col : searchTableParam.getFormat().getCols()) {
				// 需要显示，且不存在的列才加入
				if (!col.isHidden() && !deleteData.isFieldExist(col.getColName())) {
					cols.add(col);
				}
			}
		}
		// 添加定义的列，冻结列暂不考虑
		for (FormatCol col : cols) {
			deleteData.addField(new SqlTableField(col.getColName(), String.class));
		}
		// 所有选择记录
		String data = (String) getController().getParam("selectDatas");
		// actionPerformed reads selectedDataIsEmpty to refuse a delete-selected run before any
		// thread starts.
		if (StringLib.isEmpty(data)) {
			controller.setVariable("selectedDataIsEmpty", true);
		} else {
			controller.setVariable("selectedDataIsEmpty", false);
			StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(searchTableParam.getStSearch());
			StringBuilder sb = new StringBuilder();
			// For selected rows with ids 3 and 7 the loop builds #<srcSt>#.id in (3,7);
			// getLongValue yields 0 for a row without an id.
			sb.append("#").append(stSearchInfo.getSrcSt()).append("#.id in (");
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
		UIComponent uic = WebUtil.findComponent("batchDelete_result");
		// The info column is added first, so each outcome appears ahead of the format columns;
		// every column is read-only text.
		if (uic != null && uic instanceof EditTable) {
			// 第一个列，记录删除的提示信息
			Option column = new Option("tableColumn");
			column.setCacheMode(true);
			column.addAttribute("columnName", "info");
			column.addAttribute("label", "result");
			column.addAttribute("width", 320);
			column.addAttribute("editable", false);
			column.addAttribute("edittype", "cawText");
			column.addAttribute("allowSelectAll", "false");
			((EditTable) uic).addOption(column);

			// 其它的列
			for (FormatCol col : cols) {
				// 图标不需要输出删除情况
				CawPattern pattern = WebUtil.getSearchFieldPattern(searchTableParam.getStSearch(), col.getColName());
				// Columns whose search pattern is imgCode get no grid column, although batchDelete
				// still fills their values in deleteData.
				if (pattern != null && "imgCode".equals(pattern.getCode())) {
					continue;
				}

				column = new Option("tableColumn");
				column.setCacheMode(true);
				column.addAttribute("columnName", col.getColName());
				column.addAttribute("label", col.getColMess());
				column.addAttribute("width", col.getWidth());
				column.addAttribute("editable", false);
				column.addAttribute("edittype", "cawText");
				column.addAttribute("allowSelectAll", "false");
				((EditTable) uic).addOption(column);
			}
		}
		EditTableModel etm = getTableModel("batchDelete_result");
		etm.addListener(new ActionListener());

		// Starts as true, so an afterUpdate that runs before any delete run reports empty data.
		controller.setVariable("deleteDataIsEmpty", true);
	}

	/**
	 * Marks an info cell as an error unless its infoMess is deleteSuccess; rows that failed
	 * through check or server messages have no infoMess, so they are styled as errors too.
	 */
	class ActionListener implements TableActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public String getCellStyleClass(String tableName, int rowIndex, String colName) {
			if ("info".equals(colName)) {
				if (!"deleteSuccess".equals(deleteData.getString(rowIndex, "infoMess"))) {
					return "table-bgtext-error";
				}
			}
			return "";
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		// With deleteSelected and no selection, this posts an error and calls the client-side
		// endBatchUpdatePG() instead of starting a run.
		if ("deleteAll".equals(actionCommand)) {
			if (deleteSelected) {
				// 删除所选记录
				if ((boolean) controller.getVariable("selectedDataIsEmpty")) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
							CawGlobal.getMess("core.noSelectRecord"), null);
					FacesUtil.getAssistant().execute("endBatchUpdatePG();");
					return;
				}
			}
			// Rights and user are resolved here on the request thread and passed to the background
			// run.
			FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
			UserDto user = WebUtil.getCurrentUserInfo();
			batchDelete(frameRight, user);
		} else if ("close".equals(actionCommand)) {
			// Passes refreshSearchTable as the dialog result; a run sets it to true only after at
			// least one successful delete.
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, controller.getVariable("refreshSearchTable"));
		} else if ("langChanged".equals(actionCommand)) {
			// Re-translates only rows that carry a message key; texts built from check or server
			// messages keep the language they were written in.
			for (int i : deleteData) {
				String infoMess = deleteData.getString(i, "infoMess");
				if (!StringLib.isEmpty(infoMess)) {
					deleteData.setString(i, "info", CawGlobal.getMess(infoMess));
				}
			}
		} else if ("afterUpdate".equals(actionCommand)) {
			// Reads the flags left by the last run; deleteDataIsEmpty takes precedence over
			// overMaxDelCount, and the limit is inserted into the message in place of X1.
			if (ConvertLib.toBoolean(controller.getVariable("deleteDataIsEmpty"))) {
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("batchDelete.dataIsEmpty"), null);
			} else if (ConvertLib.toBoolean(controller.getVariable("overMaxDelCount"))) {
				int maxDelCount = CawGlobal.getGlobalOption().getMaxDelCount();
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("moreThanMaxDelCount").replace("X1", String.valueOf(maxDelCount)), null);
			}
			// After a successful delete, stores a CANCEL DialogObject carrying true in the session
			// map under this dialog's id.
			if (ConvertLib.toBoolean(controller.getVariable("refreshSearchTable"))) {
				DialogObject object = new DialogObject(DialogObject.DialogStatus.CANCEL, true);
				FacesUtil.getSessionMap(FacesUtil.getContext()).put(getController().getDialogId(), object);
			}
			WebUtil.update("tableDiv", "batchDelete_result");
		}
	}

	/**
	 * 批量删除所选择的记录
	 * 
	 * @param frameRight
	 *            权限
	 * @param user
	 *            用户信息
	 */
	private void batchDelete(FrameRight frameRight, UserDto user) {
		// Reset on the request thread before the worker starts, so rows and the empty flag from a
		// previous run are gone.
		deleteData.clear();
		controller.setVariable("deleteDataIsEmpty", true);
		// The key is read here and set again inside the worker, because the worker runs on its own
		// thread.
		final String mainProgressKey = ProgressUtil.getProgressKey();
		// 注册后台等待执行类
		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("update");
		// 开启线程执行方法
		Thread waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The finally block marks the wait action finished on every exit path, exceptions
				// included.
				try {
				ProgressUtil.setProgressKey(mainProgressKey);
				ProgressUtil.updateProcessStatus(5);
				// This local shadows the field, so the delete-selected branch can swap in a new
				// parameter object for this run only.
				StParameter searchTableParam = BatchDeleteBean.this.searchTableParam;
				// 查询所有记录
				if (deleteSelected) {
					String lookupType = searchTableParam.getStSearch();
					Format f = searchTableParam.getFormat();
					// Replaces the caller's search parameter with one limited to the selected ids,
					// skipping the format conditions but keeping the format for column output.
					// Only this run uses the replacement; the field keeps the caller's paging and
					// other conditions.
					searchTableParam = new StParameter();
					searchTableParam.setStSearch(lookupType);
					searchTableParam.setNeedShow(true);
					searchTableParam.getAppendConds().add(selectDataCond);
					searchTableParam.setMenu(menuCode);
					searchTableParam.setFormatCondSkip(true);
					searchTableParam.setFormat(f);
				} else {
					// Here the local still refers to the field's object, so these paging values
					// stay on it after the run.
					searchTableParam.setStartRow(1);
					searchTableParam.setEndRow(-1);
					searchTableParam.setNeedShow(true);
				}

				// A failed response or a null body leaves deleteData empty, which later yields the
				// dataIsEmpty message.
				WsParameter param = WsLib.createWsParam("search/searchData", WsType.put);
				param.setSendEntity(searchTableParam);
				HttpResponse resp = WsLib.callWs(param);
				if (WsLib.isResponseOK(resp)) {
					SqlTable data = JSON.parseObject(WsLib.resolveResponse(resp), SqlTable.class);
					if (data != null) {
						Map<String, CawPattern> patternMap = new HashMap<String, CawPattern>();
						// Each search row becomes the deleteData row with the same index, holding
						// its id and each column's formatted display text; a column's pattern is
						// looked up once and cached in patternMap.
						for (int i : data) {
							deleteData.addRow();
							deleteData.setLong(i, "id", data.getLong(i, "id"));
							// 界面上要显示的字段在这里设置
							for (FormatCol col : cols) {
								if (!patternMap.containsKey(col.getColName())) {
									patternMap.put(col.getColName(), WebUtil.getSearchFieldPattern(
											searchTableParam.getStSearch(), col.getColName()));
								}
								deleteData.setString(i, col.getColName(),
										(String) WebUtil.getSearchDataFormatVal(data, col.getColName(), i, patternMap,
												false, true));
							}
						}
					}
				}
				// More rows than the global maxDelCount sets overMaxDelCount and deletes nothing.
				if (deleteData.size() > 0) {
					controller.setVariable("deleteDataIsEmpty", false);
					// 判断一下是否小于最大记录
					int maxDelCount = CawGlobal.getGlobalOption().getMaxDelCount();
					if (deleteData.size() <= maxDelCount) {
						// 重新排列顺序
						EntityHandlerLib.sortBatchDeleteData(moduleName, menuCode, deleteData, beId);
						Set<Long> idSet = new LinkedHashSet<Long>();
						for (int i : deleteData) {
							idSet.add(deleteData.getLong(i, "id"));
						}
						// The result maps id to CheckResult; a null map or a missing entry counts
						// as passed.
						Map<Long, CheckResult> result = EntityHandlerLib.beforeBactchAction(moduleName,
								"delete", idSet, beId);
						// 获取当前菜单信息
						MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuCode);
						// Every read and delete in this run sends the same audit_action parameter.
						JSONObject jsonParam = new JSONObject();
						jsonParam.put("audit_action", "batchDelete");
						String jsonParamStr = jsonParam.toJSONString();
						for (int i : deleteData) {
							// Progress rises from 5 with the row index: row 2 of 4 gives 5 +
							// 2*90/4 = 50 by integer division.
							ProgressUtil.updateProcessStatus(5 + i * 90 / deleteData.size(),
									deleteData.getString(i, "code"));
							// 如果checkResult为空，表示前面单据校检已通过
							if (result != null) {
								CheckResult checkResult = result.get(deleteData.getLong(i, "id"));
								if (checkResult != null && !checkResult.isPass()) {
									// A failed check writes all its messages into info, one per
									// line with HTML breaks turned into spaces, skips the delete
									// and leaves infoMess unset.
									StringBuilder sb = new StringBuilder();
									for (CheckMsg msg : checkResult.getMsgs()) {
										sb.append(msg.getInfo_desc()).append("\n");
									}
									deleteData.setString(i, "info",
											sb.toString().replace("<br/>", " ").replace("<br>", " "));
									continue;
								}
							}
							// 权限控制
							if (menuConfig != null
									&& (menuConfig.withFunc(ModuleFuncRight.DELETE_OTHERUSER) && !frameRight
											.isDelete_other() || menuConfig.withFunc(ModuleFuncRight.DELETE_APPROVED)
									&& !frameRight.isDelete_apv())) {
								Response response = moduleEJB.read(moduleName, menuCode, deleteData.getLong(i, "id"), 0,
										jsonParamStr);
								if (!RestFulLib.isResponseOK(response)) {
									List<CheckMsg> msgs = RestFulLib.getMsgs(response);
									StringBuilder sb = new StringBuilder();
									for (CheckMsg msg : msgs) {
										sb.append(msg.getInfo_desc()).append("\n");
									}
									deleteData.setString(i, "info",
											sb.toString().replace("<br/>", " ").replace("<br>", " "));
									continue;
								} else {
									String entityJson = RestFulLib.resolveResponse(response);
									// An empty body skips both rule checks and goes on to the
									// delete.
									if (!StringLib.isEmpty(entityJson)) {
										SqlEntity entity = JSON.parseObject(entityJson, SqlEntity.class);
										SqlTable sqlTable = entity.getMainData();
										if (menuConfig.withFunc(ModuleFuncRight.DELETE_OTHERUSER)
												&& !frameRight.isDelete_other()) {
											// Compares the creator in the first main-data row with
											// the current user; a mismatch stores a message key so
											// langChanged can re-translate the text.
											if (sqlTable.getLong(1, "createUid") != user.getUid()) {
												deleteData.setString(i, "info",
														CawGlobal.getMess("msg.cannotDeleteOtherUserRecord"));
												deleteData.setString(i, "infoMess", "msg.cannotDeleteOtherUserRecord");
												continue;
											}
										}
										if (menuConfig.withFunc(ModuleFuncRight.DELETE_APPROVED)
												&& !frameRight.isDelete_apv()) {
											// A record whose status equals the Approved value is
											// refused in the same way, with its own message key.
											if (sqlTable.getString(1, "status").equals(ApvStatus.Approved.getValue())) {
												deleteData.setString(i, "info",
														CawGlobal.getMess("msg.cannotDeleteAproveRecord"));
												deleteData.setString(i, "infoMess", "msg.cannotDeleteAproveRecord");
												continue;
											}
										}
									}
								}
							}
							// 进行删除
							Response response = moduleEJB.delete(moduleName, menuCode, deleteData.getLong(i, "id"),
									jsonParamStr);
							// Success stores the deleteSuccess key, which leaves the info cell
							// unstyled, and sets refreshSearchTable for close and afterUpdate.
							if (RestFulLib.isResponseOK(response)) {
								deleteData.setString(i, "info", CawGlobal.getMess("deleteSuccess") + "\n");
								deleteData.setString(i, "infoMess", "deleteSuccess");
								controller.setVariable("refreshSearchTable", true);
							} else {
								List<CheckMsg> msgs = RestFulLib.getMsgs(response);
								// The HashSet drops repeated message texts, so the order in info
								// need not match the response.
								Set<String> msgInfoSet = new HashSet<String>();
								for (CheckMsg msg : msgs) {
									msgInfoSet.add(msg.getInfo_desc());
								}
								StringBuilder sb = new StringBuilder();
								for (String info : msgInfoSet) {
									sb.append(info).append("\n");
								}
								deleteData.setString(i, "info", sb.toString().replace("<br/>", " ").replace("<br>", " "));
							}
						}
					} else {
						controller.setVariable("overMaxDelCount", true);
					}
				}
				} finally {
					// 标识删除等待完成
					LongRequestLib.markFinished(waitAction.getId());
				}
			}
		});
		// Returns at once; results reach the page through deleteData and the controller flags once
		// the worker is done.
		waitThread.start();
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		// Changing the range component only re-renders the footer.
		if ("range".equals(vce.getComponent().getId())) {
			WebUtil.update("footer");
		}
	}

	public SqlTable getDeleteData() {
		return deleteData;
	}

	/**
	 * 对话框标题
	 * 
	 * @return 对话框标题
	 */
	public String getDialogTitle() {
		// Without a menu config the plain batchDelete text is used; otherwise a composite key
		// built from batchDelete and the menu's message code is resolved.
		MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
		if (menu == null) {
			return CawGlobal.getMess("batchDelete");
		}
		return CawGlobal.getMess("#batchDelete#-#" + menu.getMessCode() + "#");
	}

	public boolean isDeleteSelected() {
		return deleteSelected;
	}

	public void setDeleteSelected(boolean deleteSelected) {
		this.deleteSelected = deleteSelected;
	}

	/**
	 * Assumes the bean's controller is a DialogController; the cast fails otherwise.
	 */
	private DialogController getController() {
		return (DialogController) controller;
	}

	public List<FormatCol> getCols() {
		return cols;
	}
}
