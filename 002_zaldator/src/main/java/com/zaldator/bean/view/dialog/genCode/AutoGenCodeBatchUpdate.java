/*
 * Switches automatic code generation on or off for many modules in one batch. On "update",
 * actionPerformed collects module names from the "moduleSet" dialog parameter or from the user's
 * navigation menu, then looks up the ids of existing records. For each module it reads or creates
 * an autoGenCode entity, sets useAutoGen according to action, and saves it through the web
 * service. Above 200 modules the work runs on worker threads sharing infoTable, which collects
 * failures, and successSet. Progress is reported in stages; at the end an error dialog or a
 * summary message is shown.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.dto.gencode.GenCodeRule;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.AutoGenCodeLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean(name = "autoGenCodeBatchUpdate")
@ViewScoped
public class AutoGenCodeBatchUpdate extends ViewBean {

	private static final long serialVersionUID = 1L;

	/**
	 * "selected" means the modules passed to the dialog; any other value means every eligible
	 * module found in the navigation menu.
	 */
	private String target = "selected";
	/**
	 * "checkUseRule" turns useAutoGen on; any other value turns it off.
	 */
	private String action = "checkUseRule";
	private Set<String> selectModuleSet = new HashSet<>();

	@EJB(beanName = "AutoGenCodeEJB")
	transient AutoGenCodeLocal autoGenCodeEJB;

	@Override
	protected void initialized() {
		super.initialized();
		// The unchecked cast expects the opener to have stored a Set of module names under
		// "moduleSet".
		selectModuleSet = (Set<String>) ((DialogController) controller).getParam("moduleSet");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();

		if ("update".equals(actionCommand)) {
			// Progress runs 5 before collecting modules, 10 once ids are known, then up to 95
			// across the loop. Each check returns at once if the user interrupted, and modules
			// already saved stay saved.
			int processStatus = 5;
			if (ProgressUtil.updateProcessStatus(processStatus) == ProcessStatus.INTERRUPTED) {
				return;
			}

			Set<String> updateModuleSet = new HashSet<>();
			if (target.equals("selected")) {
				updateModuleSet.addAll(selectModuleSet);
			} else {
				NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
				getAllGenCodeModule(navMenu.getRoot(), updateModuleSet);
			}

			if (updateModuleSet.isEmpty()) {
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("core.noSelectRecord"));
				return;
			}

			int threadCount = CawLib.getMaxSaveThreadCount();
			boolean runThreadMode = false;
			int totalCount = updateModuleSet.size();
			// Small batches run one module after another on the request thread; only larger ones
			// use workers.
			if (totalCount > 200) {
				runThreadMode = true;
			}
			// Modules absent from this map have no autoGenCode record yet and are handled with id
			// 0.
			Map<String, Long> moduleIds = autoGenCodeEJB.getModuleIdMap(updateModuleSet);

			processStatus = 10;
			if (ProgressUtil.updateProcessStatus(processStatus) == ProcessStatus.INTERRUPTED) {
				return;
			}

			SqlTable infoTable = new SqlTable();
			infoTable.addField(new SqlTableField("moduleName", String.class));
			infoTable.addField(new SqlTableField("moduleMess", String.class));
			infoTable.addField(new SqlTableField("errorInfo", String.class));

			Map<String, Thread> threadMap = new ConcurrentHashMap<String, Thread>();
			// A concurrent set, because worker threads add to it while the loop keeps running.
			Set<String> successSet = ConcurrentHashMap.newKeySet();
			List<Thread> threadList = new ArrayList<Thread>();
			int i = 0;
			for (String moduleName : updateModuleSet) {
				i++;

				// Example: with 40 modules the 20th reports 10 + 20 * 85 / 40 = 52; integer
				// division truncates, and the last module reports exactly 95.
				if (ProgressUtil.updateProcessStatus(processStatus + i * (95 - processStatus) / totalCount) == ProcessStatus.INTERRUPTED) {
					return;
				}
				// Reset on each pass, so every new module gets its own blank entity from the
				// create call, and workers never share one.
				SqlEntity emptyEntity = null;

				Long id = moduleIds.get(moduleName);
				if (id == null) {
					id = 0L;
				}

				if (id == 0 && emptyEntity == null) {
					WsParameter wsParam = WsLib.createWsParam("entity/create/autoGenCode", "post");
					wsParam.addQueryParam("menuCode", "autoGenCode");
					HttpResponse response = WsLib.callWs(wsParam);
					// A failed create returns from the whole action, without the wait for started
					// workers and without any result dialog or message.
					if (!WsLib.isResponseOK(response)) {
						return;
					}
					emptyEntity = WsLib.resolveResponseAsEntity(response);
				}

				Thread thread = null;

				if (runThreadMode) {
					// When all allowed threads are busy, getThread returns null and this module
					// runs inline, which holds the loop back until a worker finishes.
					thread = getThread(threadList, threadCount, id, moduleName, emptyEntity, infoTable, successSet);
					if (thread != null) {
						thread.start();
						continue;
					}
				}
				updateEntity(id, moduleName, emptyEntity, infoTable, successSet);
			}

			// Polls every 1234 ms until no worker is alive, and stops after 550 rounds, about 11
			// minutes of waiting.
			if (runThreadMode) {
				int aliveThreadCount = 0;
				int maxLoop = 550;
				while (true) {
					maxLoop--;
					aliveThreadCount = 0;
					for (Thread thread : threadList) {
						if (thread.isAlive()) {
							aliveThreadCount++;
						}
					}
					if (aliveThreadCount > 0) {
						try {
							Thread.sleep(1234);
						} catch (Exception e) {

						}
					}
					if (maxLoop <= 0) {
						break;
					}
					if (aliveThreadCount <= 0) {
						break;
					}
				}
			}

			// Any failure row opens the error dialog with the counts; otherwise only a summary
			// message is posted.
			if (infoTable.size() > 0) {
				CawDialog dialog = new CawDialog("/view/dialog/accessSettingBatchErrorInfo");
				Format previewFormat = new Format();
				FormatCol col = new FormatCol();
				col.setColName("moduleName");
				col.setColMess("moduleCode");
				col.setWidth(150);
				previewFormat.getCols().add(col);

				col = new FormatCol();
				col.setColName("moduleMess");
				col.setColMess("moduleName");
				col.setWidth(200);
				previewFormat.getCols().add(col);

				FormatCol errCol = new FormatCol();
				errCol.setColName("errorInfo");
				errCol.setColMess("result");
				errCol.setWidth(450);
				previewFormat.getCols().add(errCol);

				StParameter previewParam = new StParameter();
				previewParam.setFormat(previewFormat);

				previewParam.setStSearch("autoGenCode");

				List<FormatCond> conds = new ArrayList<>();
				FormatCond cond = new FormatCond();
				// The condition 1 != 1 matches no rows, so the search named "autoGenCode" supplies
				// nothing; the failures travel separately as errorInfoData.
				cond.setCondString("1 != 1");
				conds.add(cond);
				previewParam.setUserConds(conds);

				dialog.addParam("previewParam", previewParam);

				dialog.addParam("errorInfoData", infoTable);

				dialog.addParam("totalCount", totalCount);
				dialog.addParam("successCount", successSet.size());

				WebUtil.showDialog(dialog);
			} else {
				// Each %1 placeholder is replaced, first by the total and then by the success
				// count.
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO,
						CawGlobal.getMess("accessCtrl.update.total").replace("%1", "" + totalCount) + " "
								+ CawGlobal.getMess("accessCtrl.update.successNum").replace("%1", "" + successSet.size()));
			}
		} else if ("cancel".equals(actionCommand)) {
			((DialogController) this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	/**
	 * Returns an unstarted thread for this module when fewer than threadCount threads are alive,
	 * and null otherwise. Above 120 tracked threads, the list is pruned to the live ones so it
	 * does not grow with every module; at or below that, live threads are only counted.
	 */
	private Thread getThread(List<Thread> threadList, int threadCount, long id, String moduleName, SqlEntity emptyEntity, SqlTable infoTable, Set<String> successSet) {
		int aliveThreadCount = 0;
		if (threadList.size() > 120) {
			List<Thread> myList = new ArrayList<Thread>();
			for (Thread thread : threadList) {
				if (thread.isAlive()) {
					myList.add(thread);
				}
			}
			threadList.clear();
			threadList.addAll(myList);
			aliveThreadCount = threadList.size();
		} else {
			for (Thread thread : threadList) {
				if (thread.isAlive()) {
					aliveThreadCount++;
				}
			}
		}
		if (aliveThreadCount < threadCount) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					updateEntity(id, moduleName, emptyEntity, infoTable, successSet);
				}
			});
			// Tracked before the caller starts it, so the wait loop in actionPerformed sees every
			// worker.
			threadList.add(thread);
			return thread;
		}

		return null;
	}

	/**
	 * For a positive id it reads the stored record; otherwise it fills the blank entity with the
	 * module code, the duplicate setting and a default rule. It then sets useAutoGen per action
	 * and saves. The result goes to successSet, or to infoTable with a message. A failed read or
	 * an empty entity returns early, so that module is counted in neither.
	 */
	private void updateEntity(long id, String moduleName, SqlEntity emptyEntity, SqlTable infoTable, Set<String> successSet) {
		Module module = CawGlobal.getModule(moduleName);
		SqlEntity entity = null;
		if (id > 0) {
			WsParameter wsParam = WsLib.createWsParam("entity/read/autoGenCode", "get");
			wsParam.addQueryParam("menuCode", "autoGenCode");
			wsParam.addQueryParam("id", ConvertLib.toString(id));
			HttpResponse response = WsLib.callWs(wsParam);
			if (!WsLib.isResponseOK(response)) {
				return;
			}
			entity = WsLib.resolveResponseAsEntity(response);
		} else {
			entity = emptyEntity;
			SqlTable mainTable = entity.getMainData();
			mainTable.setString(1, "code", moduleName);
			if (module != null) {
				// Duplicate codes across BE are allowed only when the module's level is "BE"; for
				// an unknown module the flag keeps the blank entity's value.
				if ("BE".equals(module.getCodeDupLevel())) {
					mainTable.setBoolean(1, "allowBeCodeDup", true);
				} else {
					mainTable.setBoolean(1, "allowBeCodeDup", false);
				}
			}

			List<GenCodeRule> ruleDtos = genOneRowRule(moduleName);
			mainTable.setString(1, "defaultRule", JSON.toJSONString(ruleDtos));
		}

		if (entity == null || entity.getMainData() == null || entity.getMainData().size() == 0) {
			return;
		}

		SqlTable mainTable = entity.getMainData();
		// A record already in the requested state counts as success without a save call.
		if (action.equals("checkUseRule")) {
			if (mainTable.getBoolean(1, "useAutoGen")) {
				successSet.add(moduleName);
				return;
			}
			mainTable.setBoolean(1, "useAutoGen", true);
		} else {
			if (!mainTable.getBoolean(1, "useAutoGen")) {
				successSet.add(moduleName);
				return;
			}
			// Records marked sysAssignOnly are not switched off here; they are reported with the
			// uncheckError message instead.
			if (mainTable.getBoolean(1, "sysAssignOnly")) {
				// infoTable is shared by all workers, so adding a row and filling its cells happen
				// under one lock and a row's cells stay together.
				synchronized (infoTable) {
					int row = addRow(infoTable);
					infoTable.setString(row, "moduleName", moduleName);
					if (module != null) {
						infoTable.setString(row, "moduleMess", CawGlobal.getMess(module.getMess()));
					}
					infoTable.setString(row, "errorInfo", CawGlobal.getMess("batchUpdate.uncheckError"));
				}
				return;
			}
			mainTable.setBoolean(1, "useAutoGen", false);
		}

		WsParameter wsParam = WsLib.createWsParam("entity/save/autoGenCode", "put");
		wsParam.addQueryParam("menuCode", "autoGenCode");
		wsParam.addQueryParam("id", ConvertLib.toString(id));
		StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
		wsParam.setEntity(strEntity);
		HttpResponse response = WsLib.callWs(wsParam);
		if (WsLib.isResponseOK(response)) {
			successSet.add(moduleName);
			return;
		}

		List<CheckMsg> msgList = WsLib.getError(response);
		synchronized (infoTable) {
		int row = addRow(infoTable);
		infoTable.setString(row, "moduleName", moduleName);
		if (module != null) {
			infoTable.setString(row, "moduleMess", CawGlobal.getMess(module.getMess()));
		}

		StringBuilder sb = new StringBuilder();
		for (CheckMsg msg : msgList) {
			sb.append(msg.getInfo_desc()).append("\n");
		}
		// Messages are joined one per line, and HTML breaks become spaces, so "A<br/>B" turns into
		// "A B".
		infoTable.setString(row, "errorInfo", sb.toString().replace("<br/>", " ").replace("<br>", " "));
		}
	}

	private int addRow(SqlTable infoTable) {
		return infoTable.addRow();
	}

	/**
	 * Builds the default rule list: an optional prefix string, optional year and month parts taken
	 * from a date field, then a serial number. With codeLen at 10 neither shortening branch
	 * applies, so the prefix and date checks run and the serial length stays 4.
	 */
	private List<GenCodeRule> genOneRowRule(String moduleName) {
		List<GenCodeRule> ruleDtos = new ArrayList<>();
		boolean withDate = true;
		boolean withStr = true;
		int snLength = 4;

		Module module = CawGlobal.getModule(moduleName);
		int codeLen = 10;
		if (codeLen < 7) {
			if (codeLen < 4) {
				snLength = codeLen;
			}
			withDate = false;
			withStr = false;
		} else if (codeLen < 9) {
			withDate = false;
		}

		GenCodeRule dto = new GenCodeRule();

		// specialStr
		if (withStr) {
			dto.setType("specialStr");
			String genCodeType = module.getGenCode_Type();
			int length = 3;
			// Without a configured code type, the upper-cased module name becomes the prefix and
			// the length stays 3; module "order" gives "ORDER" with length 3.
			if (StringLib.isEmpty(genCodeType)) {
				genCodeType = moduleName.toUpperCase();
			} else {
				length = genCodeType.length();
			}
			dto.setRuleStr(genCodeType);
			dto.setReturnType(FormulaReturnType.STRING.getValue());
			dto.setItcDir("left");
			dto.setReplenish("0");
			dto.setLength(length);
			ruleDtos.add(dto);
		}

		// year
		if (withDate) {
			// Year and month parts are added only for modules that use BE or have a configured
			// generation date.
			if (module.isUseBe() || !StringLib.isEmpty(module.getGenCode_Date())) {
				dto = new GenCodeRule();
				dto.setType("year_gcDate");
				dto.setRuleStr(getDefaultGenCodeDate(moduleName));
				dto.setReturnType(FormulaReturnType.STRING.getValue());
				dto.setItcDir("right");
				dto.setLength(2);
				dto.setReplenish("0");
				ruleDtos.add(dto);

				// month
				dto = new GenCodeRule();
				dto.setType("month_gcDate");
				dto.setRuleStr(getDefaultGenCodeDate(moduleName));
				dto.setReturnType(FormulaReturnType.STRING.getValue());
				dto.setItcDir("right");
				dto.setLength(2);
				dto.setReplenish("0");
				ruleDtos.add(dto);
			}
		}

		// serialNo
		dto = new GenCodeRule();
		// The serial number starts from "1" and is padded with "0" to snLength.
		dto.setType("serialNo");
		dto.setRuleStr("1");
		dto.setReturnType(FormulaReturnType.STRING.getValue());
		dto.setItcDir("right");
		dto.setLength(snLength);
		dto.setReplenish("0");
		ruleDtos.add(dto);
		return ruleDtos;
	}

	/**
	 * Chooses the date field for the year and month parts. It takes the module's configured field,
	 * else tDate if the main table has one, else createDate. If that column is a date or datetime,
	 * the result is qualified with the main table. Otherwise it searches tables without a cpnType
	 * for the first date column flagged isGenRuleDate and returns table.column. If none is found,
	 * it falls back to the unqualified name.
	 */
	private String getDefaultGenCodeDate(String moduleName) {
		Module module = CawGlobal.getModule(moduleName);
		DdTable ddTable = CawGlobal.getDDTable(module.getMainTable());
		String defGenCode = module.getGenCode_Date();
		if (StringLib.isEmpty(defGenCode)) {
			if (ddTable.getColumn().containsKey("tDate")) {
				defGenCode = "tDate";
			} else {
				defGenCode = "createDate";
			}
		}

		DdColumn column = ddTable.getColumn().get(defGenCode);
		if ("date".equals(column.getType()) || "datetime".equals(column.getType())) {
			defGenCode = module.getMainTable() + "." + defGenCode;
		} else {
			for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
				MdTable mdTable = entry.getValue();

				if (!StringLib.isEmpty(mdTable.getCpnType())) {
					continue;
				}

				ddTable = CawGlobal.getDDTable(mdTable.getName());
				for (Map.Entry<String, DdColumn> columnEntry : ddTable.getColumn().entrySet()) {
					column = columnEntry.getValue();
					if (("date".equals(column.getType()) || "datetime".equals(column.getType())) && column.isGenRuleDate()) {
						return ddTable.getName() + "." + column.getName();
					}
				}
			}
		}
		return defGenCode;
	}

	/**
	 * Collects, depth first, every non-folder menu item whose cached menu config names a module
	 * with auto code generation enabled. Items directly in a folder are checked before its
	 * subfolders, and a module already in the set is skipped.
	 */
	private void getAllGenCodeModule(NavMenuItem root, Set<String> updateModuleSet) {
		if (root.getChildren() != null) {
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (navMenuItem.isFolder()) {
					continue;
				}
				MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
				if (menuCfg == null) {
					continue;
				}
				String moduleName = menuCfg.getModule();
				if (StringLib.isEmpty(moduleName) || updateModuleSet.contains(moduleName)) {
					continue;
				}
				Module module = CawGlobal.getModule(moduleName);
				if (module == null || !module.isUseAutoGenCode()) {
					continue;
				}
				updateModuleSet.add(moduleName);
			}
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (!navMenuItem.isFolder()) {
					continue;
				}
				getAllGenCodeModule(navMenuItem, updateModuleSet);
			}
		}
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
