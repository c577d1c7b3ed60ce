/*
 * Runs one workflow action (submit, pass, reject, delete, terminate, repair or comment) over a
 * batch of selected records in a dialog. Setup maps the action to a label key and builds a table
 * of ids with a readable description for each row. On doAction, a submit is first prechecked in
 * one batch call and a comment must have text. A background thread then calls the matching bpm web
 * service for each row and writes either success or the returned error messages into that row's
 * info column. The refreshSearchTable variable, set by any success, decides the status the dialog
 * closes with.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "bpmBatchHandle")
@ViewScoped
public class BpmBatchHandleBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	private SqlTable handleData;
	private String menuCode;
	private String moduleName;
	private String action;
	private long beId;

	/**
	 * Holds the worker of the last doAction. It is transient, so it is not serialized with the
	 * view-scoped bean. A new run interrupts one that is still running.
	 */
	private transient Thread waitThread = null;

	@Override
	public void initialized() {
		// datas is the JSON array of selected rows. menuCode leads to the module, and beId goes to
		// the submit precheck.
		String data = (String) ((DialogController) controller).getParam("datas");
		menuCode = (String) ((DialogController) controller).getParam("menuCode");
		action = (String) ((DialogController) controller).getParam("action");
		beId = ConvertLib.toLong(((DialogController) controller).getParam("beId"));
		// The action is copied into view variables for the page. An action outside this chain gets
		// no actionDesc.
		controller.setVariable("action", action);
		if (action.equals("submit")) {
			controller.setVariable("actionDesc", "core.submit");
		} else if (action.equals("passTask")) {
			controller.setVariable("actionDesc", "wf.pass");
		} else if (action.equals("rejectTask")) {
			controller.setVariable("actionDesc", "wf.reject");
		} else if (action.equals("deleteTask")) {
			controller.setVariable("actionDesc", "wf.remove");
		} else if (action.equals("terminateWf")) {
			controller.setVariable("actionDesc", "wf.terminate");
		} else if (action.equals("commentTask")) {
			controller.setVariable("actionDesc", "wf.addComment");
			// The comment starts empty, and doAction refuses to run while it stays empty.
			controller.setVariable("comment", "");
		} else if (action.equals("repairWf")) {
			controller.setVariable("actionDesc", "wf.repair");
		}
		initDeleteDataTable(data);
	}

	/**
	 * Fills handleData from the JSON rows. If the data, menu, module or main table is missing, the
	 * table stays empty with no fields and nothing is processed. moduleName is set only once the
	 * module is found.
	 */
	private void initDeleteDataTable(String data) {
		handleData = new SqlTable();
		if (StringLib.isEmpty(data) || StringLib.isEmpty(menuCode))
			return;
		MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
		if (menuItem == null)
			return;
		Module module = CawGlobal.getModule(menuItem.getModule());
		if (module == null)
			return;
		moduleName = module.getName();
		DdTable mainTable = CawGlobal.getDDTable(module.getMainTable());
		if (mainTable == null)
			return;

		try {
			handleData.addField(new SqlTableField("id", Long.class));
			handleData.addField(new SqlTableField("content", String.class));
			handleData.addField(new SqlTableField("info", String.class));
			JSONArray array = JSON.parseArray(data);
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = array.getJSONObject(i);
				// Rows are numbered from 1, so JSON element i goes to row i + 1.
				handleData.addRow();
				handleData.setLong(i + 1, "id", json.getLongValue("id"));
				String content = "";
				// Task-list rows are described as approval module / record code, and other rows
				// use their code. When neither gives any text, the values of the first two keys in
				// the object's iteration order are joined with " / ".
				if ("wfTask".equals(menuCode)) {
					String apvModule = json.getString("wftodotasks.wfInstanceId.wfinstance.apvModule");
					String apvRecordCode = json.getString("wftodotasks.wfInstanceId.wfinstance.apvRecordCode");
					content = ConvertLib.toString(apvModule) + " / " + ConvertLib.toString(apvRecordCode);
				} else if (json.containsKey("code")) {
					content = ConvertLib.toString(json.getString("code"));
				}
				if (StringLib.isEmpty(content) && json.keySet().size() > 0) {
					Iterator<String> iter = json.keySet().iterator();
					content = json.getString(iter.next()) + " / " + json.getString(iter.next());
				}
				handleData.setString(i + 1, "content", content);
			}
		} catch (Exception e) {
			// Any parse or lookup failure is logged and stops the filling, which keeps the rows
			// added so far.
			CawLog.logException(e);
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		if ("doAction".equals(actionCommand)) {
			Map<Long, CheckResult> checkResultMap = null;
			// The LinkedHashSet keeps table order and drops duplicate ids, and all of them are
			// checked in one batch call before any web call.
			if ("submit".equals(action)) { // check before submit
				Set<Long> idSet = new LinkedHashSet<>();
				for (int i : handleData)
					idSet.add(handleData.getLong(i, "id"));
				checkResultMap = EntityHandlerLib.beforeBactchAction(moduleName, "submit", idSet, beId);
			} else if ("commentTask".equals(action)) {
				String comment = (String) controller.getVariable("comment");
				// An empty comment posts an error, ends the client progress and starts no worker.
				if (StringLib.isEmpty(comment)) {
					MessageUtil.postHtmlMessage(WebUtil.getFacesId("bpmBatchHandleForm"), WebMessage.MessageType.ERROR,
							CawGlobal.getMess("wf.commentIsEmpty"));
					FacesUtil.getAssistant().execute("endBatchUpdatePG();");
					return;
				}
			}
			newThreadUpdate(checkResultMap);
		} else if ("close".equals(actionCommand)) {
			// Closes as OK with a refresh request only if at least one row succeeded; otherwise it
			// closes as a plain cancel.
			if (controller.getVariable("refreshSearchTable") != null) {
				((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, true);
			} else {
				((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			}
		} else if ("afterUpdate".equals(actionCommand)) {
			WebUtil.update("bpmBatchHandleForm");
		}
	}

	private void newThreadUpdate(Map<Long, CheckResult> checkResultMap) {
		// Progress is set to 5 on the request thread and its key captured, because the worker must
		// reinstall that key to report into the same progress.
		ProgressUtil.updateProcessStatus(5);
		final String mainProgressKey = ProgressUtil.getProgressKey();
		if (waitThread != null && waitThread.isAlive()) {
			waitThread.interrupt();
		}
		WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("update");
		waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ProgressUtil.setProgressKey(mainProgressKey);
				for (int i : handleData) {
					// Reports progress in proportion to the row index, together with the row's
					// description. With 4 rows, row 2 reports 50.
					ProgressUtil.updateProcessStatus(5 + i * 90 / handleData.size(), handleData.getString(i, "content"));
					WsParameter param = null;
					if ("submit".equals(action)) {
						// Rows that failed the precheck get their messages joined one per line and
						// are not submitted. Rows missing from the map are submitted normally.
						if (checkResultMap != null) {
							CheckResult checkResult = checkResultMap.get(handleData.getLong(i, "id"));
							if (checkResult != null && !checkResult.isPass()) {
								StringBuilder sb = new StringBuilder();
								for (CheckMsg msg : checkResult.getMsgs()) {
									sb.append(msg.getInfo_desc()).append("\n");
								}
								handleData.setString(i, "info", sb.toString());
								continue;
							}
						}
						param = WsLib.createWsParam("bpm/submit", "post");
						param.addPathParam(moduleName);
						param.addQueryParam("id", ConvertLib.toString(Long.valueOf(handleData.getLong(i, "id"))));
					} else if ("passTask".equals(action)) {
						param = WsLib.createWsParam("bpm/passTask", "put");
						param.addQueryParam("handleId", ConvertLib.toString(Long.valueOf(handleData.getLong(i, "id"))));
					} else if ("commentTask".equals(action)) {
						String comment = (String) controller.getVariable("comment");
						param = WsLib.createWsParam("bpm/commentTask", "put");
						param.addQueryParam("handleId", ConvertLib.toString(Long.valueOf(handleData.getLong(i, "id"))));
						try {
							// The comment is URL-encoded as UTF-8 before it goes into a header, so
							// non-ASCII text survives as plain header characters.
							param.addHeaderParam("comment", URLEncoder.encode(comment, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else if ("rejectTask".equals(action)) {
						param = WsLib.createWsParam("bpm/rejectTask", "put");
						param.addQueryParam("handleId", ConvertLib.toString(Long.valueOf(handleData.getLong(i, "id"))));
					} else if ("deleteTask".equals(action)) {
						param = WsLib.createWsParam("bpm/deleteTask", "put");
						param.addQueryParam("handleId", ConvertLib.toString(Long.valueOf(handleData.getLong(i, "id"))));
					} else if ("terminateWf".equals(action)) {
						// Terminate and repair put the id into the path as a workflow id, while
						// the task actions pass it as the handleId query parameter.
						Long wfId = handleData.getLong(i, "id");
						param = WsLib.createWsParam("bpm/wfs/terminate/" + wfId, "put");
					} else if ("repairWf".equals(action)) {
						Long wfId = handleData.getLong(i, "id");
						param = WsLib.createWsParam("bpm/wfs/repair/" + wfId, "put");
					} else { // unsupported
						LongRequestLib.markFinished(waitAction.getId());
						return;
					}
					// call ws
					HttpResponse response = WsLib.callWs(param);
					// Success marks the row and sets refreshSearchTable. Failure joins every
					// returned error description, one per line.
					if (WsLib.isResponseOK(response)) {
						handleData.setString(i, "info", CawGlobal.getMess("success") + "\n");
						controller.setVariable("refreshSearchTable", true);
					} else {
						List<CheckMsg> msgs = WsLib.getError(response);
						StringBuilder sb = new StringBuilder();
						for (CheckMsg msg : msgs) {
							sb.append(msg.getInfo_desc()).append("\n");
						}
						handleData.setString(i, "info", sb.toString());
					}
				}
				// Releases the client wait once every row has been handled.
				LongRequestLib.markFinished(waitAction.getId());
			}
		});
		waitThread.start();
	}

	/**
	 * Gives the page the table of row descriptions and per-row outcomes.
	 */
	public SqlTable getHandleData() {
		return handleData;
	}
}
