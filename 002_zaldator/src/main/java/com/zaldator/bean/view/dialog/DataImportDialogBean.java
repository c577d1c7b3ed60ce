/*
 * Runs a view-scoped dialog that checks entities already converted from an uploaded workbook, then
 * saves them, and lets the user download result workbooks. The controller variable "status" moves
 * from "check" to "statistics" on next. It becomes "checkData" after the check run and "import"
 * after the save run, or "createFailed" when saving referenced records first fails. Each action
 * command acts only in its matching state. Check, import and workbook generation each run on a
 * background thread registered as a wait action, which reports completion through LongRequestLib.
 * Both runs go through handleEntities, and the import run only saves records that passed the
 * check, so dataCheck must finish first.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.module.dataswap.DataImportExportNode;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.checker.cache.CcLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataTran.ConvertEntityInfo;
import com.zaldator.core.share.dataTran.DataImportConfig;
import com.zaldator.core.share.dataTran.DataImportCreateFirstDto;
import com.zaldator.core.share.dataTran.GenWorkbookConfig;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.AutoGenCodeLocal;
import com.zaldator.core.share.localinterface.DataTranLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.workflow.restful.WfRestful;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

/**
 * Dialog parameters arrive through the DialogController in initialized. The pass and not-pass
 * collections below are concurrent key sets because several save threads write to them at once.
 * Later requests read them for statistics, downloads and validation.
 */
@ManagedBean(name = "dataImportDialog")
@ViewScoped
public class DataImportDialogBean extends ViewBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the result workbooks; it is called from the download worker thread, not the request
	 * thread.
	 */
	@EJB(beanName = "DataTranEJB")
	private transient DataTranLocal dataTranEJB;

	/**
	 * Import options from the dialog parameter "config". Thread mode, code re-generation and its
	 * key, update permission and auto-submit are all read from it.
	 */
	private DataImportConfig dataImportConfig;

	/**
	 * Converted workbook data. It holds the entity map keyed by record code and the conversion
	 * errors. It also holds the create-first set of codes saved before all others, and the
	 * create-first map giving, per record, the table, column and row positions that hold such
	 * codes.
	 */
	private transient ConvertEntityInfo convertInfo;

	/**
	 * Server path of the last generated workbook. The downloadWorkbook branch sets it from the
	 * worker's result, and the three ...File branches stream it.
	 */
	private String downloadPath;
	private String menuCode;
	private String moduleName;
	private long beId;

	/**
	 * Entity keys captured by dataCheck in their order before reordering. The workbook downloads
	 * use it as their record list; the import and create-failed downloads keep only codes that
	 * passed the check.
	 */
	private List<String> codeList = new ArrayList<>();

	// all record
	private boolean INTERRUPTED;

	// check save

	private Map<String, CheckResult> checkEntityResult = new LinkedHashMap<String, CheckResult>();

	/**
	 * Codes that passed the check. Total entities minus this set and the not-pass set gives the
	 * interrupted count shown and offered for download.
	 */
	private Set<String> checkPassRecords = ConcurrentHashMap.newKeySet();

	/**
	 * Within one run a code lands in at most one of the two sets, because addlog or the pre-check
	 * adds each processed code once.
	 */
	private Set<String> checkNotPassRecords = ConcurrentHashMap.newKeySet();

	// import save

	private Map<String, CheckResult> importEntityResult = new LinkedHashMap<String, CheckResult>();

	/**
	 * Outcome of the import run, measured against the check passes. The import total is
	 * checkPassRecords.size(), and whatever is in neither import set counts as interrupted.
	 */
	private Set<String> importPassRecords = ConcurrentHashMap.newKeySet();

	private Set<String> importNotPassRecords = ConcurrentHashMap.newKeySet();

	// for gen workbook
	private List<String> checkDownloadRange = new ArrayList<String>();

	/**
	 * Categories "pass", "notPass" and "interrupted" offered for the import download, as
	 * checkDownloadRange is for the check download. It is rebuilt after each import run and
	 * trimmed by validateValue.
	 */
	private List<String> importDownloadRange = new ArrayList<String>();

	/**
	 * Passed unchanged into every GenWorkbookConfig; initialized replaces the default with the
	 * dialog parameter.
	 */
	private Map<String, Set<String>> skipColumns = new HashMap<>();

	private Set<String> skipTables = new HashSet<>();

	/**
	 * Per table, the picklist nodes keyed by field name. getGenWorkbookConfig adds each field name
	 * to that table's selected fields.
	 */
	private transient Map<String, Map<String, DataImportExportNode>> picklistMap = new LinkedHashMap<>();

	/**
	 * Results of saving the create-first records. It is replaced only when that step fails, and
	 * feeds the create-failed download.
	 */
	private transient Map<String, CheckResult> createFirstEntityResult = new LinkedHashMap<String, CheckResult>();

	/**
	 * The single tracked background worker; each new run interrupts a still-alive one before
	 * replacing it.
	 */
	private transient  Thread waitThread = null;

	/**
	 * Conversion errors from convertInfo; a non-empty table turns on the error display.
	 */
	private SqlTable checkError = null;
	
	/**
	 * When true, the dialog calls the client script autoNext with the next, data check and data
	 * import buttons in turn, so the steps proceed without user input.
	 */
	private boolean autoNext = false;



	@Override
	public void initialized() {
		super.initialized();

		// Start state; the next command only acts while status is "check".
		controller.setVariable("status", "check");
		controller.setVariable("dataCheck", false);
		controller.setVariable("dataImport", false);
		controller.setVariable("showDownloadDataCheck", false);

		// These assignments replace the field defaults, including the empty skip and picklist
		// collections.
		dataImportConfig = (DataImportConfig) ((DialogController) controller).getParam("config");
		convertInfo = (ConvertEntityInfo) ((DialogController) controller).getParam("convertInfo");
		menuCode = ConvertLib.toString(((DialogController) controller).getParam("menuCode"));
		moduleName = ConvertLib.toString(((DialogController) controller).getParam("moduleName"));
		beId = ConvertLib.toLong(((DialogController) controller).getParam("beId"));
		skipColumns = (Map<String, Set<String>>) ((DialogController) controller).getParam("skipColumns");
		skipTables = (Set<String>) ((DialogController) controller).getParam("skipTables");
		picklistMap = (Map<String, Map<String, DataImportExportNode>>) ((DialogController) controller)
				.getParam("picklistMap");

		autoNext = ConvertLib.toBoolean(((DialogController) controller).getParam("autoNext"));

		// Without converted data there is nothing to check, so next stays hidden.
		if (convertInfo == null) {
			controller.setVariable("showNext", false);
		} else {
			checkError = convertInfo.getErrorInfo();
			if (checkError != null && checkError.size() > 0) {
				controller.setVariable("showCheckError", true);
			} else {
				controller.setVariable("showCheckError", false);
			}

			// An empty entity map means no record converted. Conversion errors alone still allow
			// going on when some records did convert, with a warning that some cannot be imported.
			if (convertInfo.getEntityMap() == null || convertInfo.getEntityMap().size() == 0) {
				controller.setVariable("checkError", CawGlobal.getMess("import.pleaseCheckFile"));
				controller.setVariable("showNext", false);
			} else {
				if(checkError != null && checkError.size() > 0) {
					controller.setVariable("checkError", CawGlobal.getMess("import.someCannotImport"));
				}
				controller.setVariable("showNext", true);
				
				// autoNext only advances when there are records to check.
				if(autoNext) {
					FacesUtil.getAssistant().execute("dataImportDialog.autoNext('nextBtn')");
				}
			}
		}

	}

	private ModuleRestful moduleEJB = null;

	/**
	 * Looked up lazily and cached; synchronized because save worker threads call it too. A failed
	 * lookup is logged and null is returned, and the next call tries again since the field stays
	 * null.
	 */
	private synchronized ModuleRestful getModuleEJB() {
		if(moduleEJB == null) {
			try {
				moduleEJB = JNDILocator.getInstance().lookupEJB("ModuleEJB", ModuleRestful.class);
			} catch (Exception e) {
				CawLog.logException(e);
			}
		}
		return moduleEJB;
	}

	private transient WfRestful wfEJB = null;

	/**
	 * Same lazy, synchronized lookup as getModuleEJB, for the workflow service used by
	 * auto-submit.
	 */
	private synchronized WfRestful getWfEJB() {
		if(wfEJB == null) {
			try {
				wfEJB = JNDILocator.getInstance().lookupEJB("WfEJB", WfRestful.class);
			} catch (Exception e) {
				CawLog.logException(e);
			}
		}
		return wfEJB;
	}

	/**
	 * Each command only acts in its state. For example, dataCheck is ignored unless status is
	 * "statistics", so a repeated click after the check, when status is "checkData", does nothing.
	 */
	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		super.actionPerformed(vae);
		final String actionCommand = vae.getActionCommand();
		if("next".equals(actionCommand) && "check".equals(controller.getVariable("status"))) {
			controller.setVariable("status", "statistics");
			controller.setVariable("reGenWithSourceInfo", "");
			controller.setVariable("showNext", false);
			// Entering statistics: the data check button is enabled only if there are entities.
			// autoNext then moves on to it.
			if (convertInfo.getEntityMap() == null || convertInfo.getEntityMap().size() <= 0) {
				controller.setVariable("dataCheck", false);
			} else {			
				controller.setVariable("dataCheck", true);
				if(autoNext) {
					FacesUtil.getAssistant().execute("dataImportDialog.autoNext('dataCheckBtn')");
				}				
			}
			// With re-generation on and no key set, only the regenerate notice shows. Otherwise a
			// set key is shown, with "0" displayed as two quote characters. The no-update notice
			// appears when updates are not allowed.
			if(dataImportConfig.isReGenCode() && StringLib.isEmpty(dataImportConfig.getReGenCodeKey())) {
				controller.setVariable("showRenGenCode", true);
				controller.setVariable("showNotAllowUpdate", false);
				controller.setVariable("showDataSourceKey", false);
			} else {
				controller.setVariable("showRenGenCode", false);
				if(!StringLib.isEmpty(dataImportConfig.getReGenCodeKey())) {
					controller.setVariable("showDataSourceKey", true);
					String reGenCodeKey = dataImportConfig.getReGenCodeKey();
					if("0".equals(reGenCodeKey)) {
						reGenCodeKey = "\"\"";
					}
					controller.setVariable("reGenWithSourceInfo", CawGlobal.getMess("import.reGenWithSourceInfo")
							.replace("%a%", reGenCodeKey));
				}
				if(!dataImportConfig.isAllowUpdate()) {
					controller.setVariable("showNotAllowUpdate", true);
				}
			}
			WebUtil.update("mainForm");
		} else if("dataCheck".equals(actionCommand) && "statistics".equals(controller.getVariable("status"))) {
			dataCheck();
		} else if("afterDataCheck".equals(actionCommand) || "afterDataImport".equals(actionCommand)) {
			// The client reports back once a run ends. autoNext continues to import only if the
			// check enabled it, meaning some record passed and the run was not interrupted.
			if(autoNext && "afterDataCheck".equals(actionCommand) && ConvertLib.toBoolean(controller.getVariable("dataImport"))) {
				FacesUtil.getAssistant().execute("dataImportDialog.autoNext('dataImportBtn')");
			}
			WebUtil.update("mainForm");
		} else if("dataImport".equals(actionCommand) && "checkData".equals(controller.getVariable("status"))) {
			dataImport();
		}

		else if("downloadDataCheck".equals(actionCommand)) {
			// The check download covers every code in codeList with the check results and sets,
			// plus the create-first map.
			GenWorkbookConfig genWorkbookConfig = getGenWorkbookConfig();
			genWorkbookConfig.getCodeList().addAll(codeList);
			genWorkbookConfig.setDownloadRange(checkDownloadRange);
			genWorkbookConfig.setEntityResult(checkEntityResult);
			genWorkbookConfig.setPassRecords(checkPassRecords);
			genWorkbookConfig.setNotPassRecords(checkNotPassRecords);
			genWorkbookConfig.setCreateFirstMap(convertInfo.getCreateFirstMap());
			downloadWorkbook(genWorkbookConfig, "downloadDataCheckFile");
		} else if("downloadDataCheckFile".equals(actionCommand)) {
			final MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
			final String fileName = CawGlobal.getMess(menuItem.getMessCode()) + ".xlsx";
			FileUtil.fileToRespStream(downloadPath, fileName);
		}

		else if("downloadDataImport".equals(actionCommand)) {
			GenWorkbookConfig genWorkbookConfig = getGenWorkbookConfig();

			// Only codes that passed the check were saved, so only those go into the import
			// workbook.
			for(String code : codeList) {
				if(checkPassRecords.contains(code)) {
					genWorkbookConfig.getCodeList().add(code);
				}
			}

			genWorkbookConfig.setDownloadRange(importDownloadRange);
			genWorkbookConfig.setEntityResult(importEntityResult);
			genWorkbookConfig.setPassRecords(importPassRecords);
			genWorkbookConfig.setNotPassRecords(importNotPassRecords);
			genWorkbookConfig.setSave(true);
			downloadWorkbook(genWorkbookConfig, "downloadDataImportFile");
		} else if("downloadDataImportFile".equals(actionCommand)) {
			final MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
			final String fileName = CawGlobal.getMess(menuItem.getMessCode()) + ".xlsx";
			FileUtil.fileToRespStream(downloadPath, fileName);
		}

		else if("downloadCreateFailed".equals(actionCommand)) {
			// The create-failed download uses the create-first results rather than the import
			// results, and sets no download range.
			GenWorkbookConfig genWorkbookConfig = getGenWorkbookConfig();

			for(String code : codeList) {
				if(checkPassRecords.contains(code)) {
					genWorkbookConfig.getCodeList().add(code);
				}
			}

			genWorkbookConfig.setEntityResult(createFirstEntityResult);
			genWorkbookConfig.setCreateFirstMap(convertInfo.getCreateFirstMap());
			genWorkbookConfig.setSave(true);
			genWorkbookConfig.setCreateFailed(true);
			downloadWorkbook(genWorkbookConfig, "downloadCreateFailedFile");
		} else if("downloadCreateFailedFile".equals(actionCommand)) {
			final MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
			final String fileName = CawGlobal.getMess(menuItem.getMessCode()) + ".xlsx";
			FileUtil.fileToRespStream(downloadPath, fileName);
		} else if("cancel".equals(actionCommand)) {
			// close dialog
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if("downloadWorkbook".equals(actionCommand)) {			
			// Reached when the workbook worker's long request finishes. An empty path leaves the
			// download callback flag unset.
			String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
			LongRequestCache lrc = LongRequestLib.get(longReqKey);
			if (lrc != null) {
				downloadPath = (String) lrc.getResult();
				if (!StringLib.isEmpty(downloadPath)) {
					FacesUtil.getAssistant().addCallbackParam("download", true);
				}
			}
		}
	}

	/**
	 * Interrupts the previous worker if it is still running. The caller assigns the new worker
	 * afterwards, so only one is tracked.
	 */
	private void checkWaitAction() {
		if(waitThread != null && waitThread.isAlive()) {
			waitThread.interrupt();
		}
	}

	/**
	 * Runs the check pass on a worker thread. The progress key is read on the request thread and
	 * set again inside the worker, so progress updates from handleEntities use the request's key.
	 */
	private void dataCheck() {
		final String mainProgressKey = ProgressUtil.getProgressKey();
		checkWaitAction();

		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("dataCheck");
		waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ProgressUtil.setProgressKey(mainProgressKey);

				// With no entity map, the wait action is finished at once so the wait ends even
				// without work.
				if (convertInfo.getEntityMap() == null) {
					LongRequestLib.markFinished(waitAction.getId());
					return;
				}

				// codeList is refilled before reordering, so it keeps the converted key order.
				codeList.clear();
				codeList.addAll(convertInfo.getEntityMap().keySet());

				
				/* order entity before check */
				Map<String, SqlEntity> entityMap = EntityHandlerLib.orderEntityBeforeCheckData(convertInfo.getEntityMap(), moduleName);
				// A null from the ordering helper keeps the original map.
				if(entityMap!= null) {
					convertInfo.setEntityMap(entityMap);
				}
				
				checkPassRecords.clear();
				checkNotPassRecords.clear();
				// Check mode (save false) sends import_check to the save service and fills the
				// check collections.
				checkEntityResult = handleEntities(false, checkPassRecords, checkNotPassRecords);
				// Import is offered only when at least one record passed and no progress update
				// reported interruption.
				if (!INTERRUPTED && checkPassRecords.size() > 0) {
					controller.setVariable("dataImport", true);
				}
				controller.setVariable("dataCheck", false);
				controller.setVariable("status", "checkData");
				controller.setVariable("showDownloadDataCheck", true);

				// statistics
				controller.setVariable("checkTotal", convertInfo.getEntityMap().size());
				controller.setVariable("checkPassSize", checkPassRecords.size());
				controller.setVariable("checkNotPassSize", checkNotPassRecords.size());
				controller.setVariable("checkInterruptedSize", convertInfo.getEntityMap().size()
						- checkPassRecords.size() - checkNotPassRecords.size());

				// Only categories with records are offered; with 0 interrupted, "interrupted" is
				// left out.
				checkDownloadRange.clear();
				if(checkPassRecords.size() > 0) {
					checkDownloadRange.add("pass");
				}
				if(checkNotPassRecords.size() > 0) {
					checkDownloadRange.add("notPass");
				}
				if(convertInfo.getEntityMap().size() - checkPassRecords.size() - checkNotPassRecords.size() > 0) {
					checkDownloadRange.add("interrupted");
				}				
				
				LongRequestLib.markFinished(waitAction.getId());
			}
		});
		waitThread.start();
	}

	/**
	 * Runs the save pass over check-passed records on a worker. It then publishes import
	 * statistics and rebuilds both download ranges.
	 */
	private void dataImport() {
		final String mainProgressKey = ProgressUtil.getProgressKey();
		checkWaitAction();

		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("dataImport");
		waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ProgressUtil.setProgressKey(mainProgressKey);

				if (convertInfo.getEntityMap() == null) {
					LongRequestLib.markFinished(waitAction.getId());
					return;
				}

				importPassRecords.clear();
				importNotPassRecords.clear();
				importEntityResult = handleEntities(true, importPassRecords, importNotPassRecords);

				// A null result means saving the create-first records failed, with status already
				// "createFailed", or the module service was unavailable. The wait ends and the
				// statistics stay as they were.
				if(importEntityResult == null) {
					LongRequestLib.markFinished(waitAction.getId());
					return;
				}

				controller.setVariable("dataImport", false);
				controller.setVariable("status", "import");
				controller.setVariable("showDownloadDataImport", true);

				// statistics
				controller.setVariable("importTotal", checkPassRecords.size());
				controller.setVariable("importPassSize", importPassRecords.size());
				controller.setVariable("importNotPassSize", importNotPassRecords.size());
				controller.setVariable("importInterruptedSize",
						checkPassRecords.size() - importPassRecords.size() - importNotPassRecords.size());
				// The check range is rebuilt from the unchanged check sets, giving the same
				// categories as after the check.
				checkDownloadRange.clear();
				if(checkPassRecords.size() > 0) {
					checkDownloadRange.add("pass");
				}
				if(checkNotPassRecords.size() > 0) {
					checkDownloadRange.add("notPass");
				}
				if (convertInfo.getEntityMap().size() - checkPassRecords.size() - checkNotPassRecords.size() > 0) {
					checkDownloadRange.add("interrupted");
				}
				
				importDownloadRange.clear();
				if(importPassRecords.size() > 0) {
					importDownloadRange.add("pass");
				}
				if(importNotPassRecords.size() > 0) {
					importDownloadRange.add("notPass");
				}
				if (checkPassRecords.size()
						- importPassRecords.size() - importNotPassRecords.size() > 0) {
					importDownloadRange.add("interrupted");
				}

				LongRequestLib.markFinished(waitAction.getId());
			}
		});
		waitThread.start();
	}

	/**
	 * Generates the workbook on a worker and stores its path as the long-request result. The
	 * follow-up ...File command name is attached as a response parameter of the wait action.
	 */
	private void downloadWorkbook(final GenWorkbookConfig genWorkbookConfig, final String actionCommand) {
		checkWaitAction();

		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("downloadWorkbook");
		waitAction.addResponseParam("actionCommand", actionCommand);
		waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String path = dataTranEJB.genDataCheckResultWorkbook(genWorkbookConfig);
				LongRequestLib.putResult(waitAction.getId(), path);
			}
		});
		waitThread.start();
	}

	/**
	 * Builds the common workbook settings; callers then add the code list, range, results and
	 * flags. Each picklist table's field names are appended to that table's selected-field list,
	 * which is created when absent.
	 */
	private GenWorkbookConfig getGenWorkbookConfig() {
		GenWorkbookConfig genWorkbookConfig = new GenWorkbookConfig();
		genWorkbookConfig.setMenuCode(menuCode);
		genWorkbookConfig.setModuleName(moduleName);
		genWorkbookConfig.setBeId(beId);
		genWorkbookConfig.setEntityMap(convertInfo.getEntityMap());
		genWorkbookConfig.setDataImportConfig(dataImportConfig);
		genWorkbookConfig.setSkipColumns(skipColumns);
		genWorkbookConfig.setSkipTables(skipTables);
		for(Entry<String, Map<String, DataImportExportNode>> entry : picklistMap.entrySet()) {
			String tableName = entry.getKey();
			Map<String, DataImportExportNode> fieldMap = entry.getValue();
			List<String> fieldList = genWorkbookConfig.getSelectedFields().get(tableName);
			if(fieldList == null) {
				fieldList = new ArrayList<>();
				genWorkbookConfig.getSelectedFields().put(tableName, fieldList);
			}
			fieldList.addAll(fieldMap.keySet());
		}
		return genWorkbookConfig;
	}
	
	/**
	 * @return boolean means pass or not
	 */
	private boolean createEntityFirst(Set<Long> updateSuccessIdSet) {
		// Saves the create-first records ahead of all others and reads each one back. It then
		// writes the new ids into the cells of other records that referenced them by code. Returns
		// false and switches the dialog to "createFailed" if any save failed.
		final Module module = CawGlobal.getModule(moduleName);
		final Map<String, CheckResult> entityResult = new ConcurrentHashMap<String, CheckResult>();
		final Map<String, SqlEntity> entities = convertInfo.getEntityMap();
		final Set<String> createFirstSet = convertInfo.getCreateFirstSet();
		final Map<String, Long> codeIdMap = new ConcurrentHashMap<>();
		final Map<String, Map<String, SqlTable>> resetSqlTable = new HashMap<>();
		int threadCount = CawLib.getMaxSaveThreadCount();
		boolean runThreadMode = false;
		List<Thread> threadList = new ArrayList<>();

		// Thread mode applies only above 200 codes and when the config enables it; otherwise every
		// save runs on this thread.
		if (createFirstSet.size() > 200 && dataImportConfig.isThreadMode()) {
			runThreadMode = true;
		}

		for(String code : createFirstSet) {
			SqlEntity entity = entities.get(code);
			if(entity == null) {
				continue;
			}

			// Works on a copy so the entity in the map keeps its data until the read-back entity
			// replaces it.
			entity = ClassLib.copyObject(entity);
			DataImportCreateFirstDto createFirstDto = convertInfo.getCreateFirstMap().get(code);
			// For create-first sub-tables other than the main table whose definition has a
			// component type, the rows are copied into resetSqlTable and then cleared before
			// saving. The copy is taken before clear so it can be restored onto the read-back
			// entity.
			if(createFirstDto != null && !createFirstDto.getColumnMap().isEmpty()) {
				Map<String, SqlTable> sqlTableMap = resetSqlTable.get(code);
				for(String key : createFirstDto.getColumnMap().keySet()) {
					if(key.equals(module.getMainTable())) {
						continue;
					}
					MdTable mdTable = module.getTable().get(key);
					if(mdTable != null && !StringLib.isEmpty(mdTable.getCpnType())) {
						if(sqlTableMap == null) {
							sqlTableMap = new HashMap<>();
							resetSqlTable.put(code, sqlTableMap);
						}
						sqlTableMap.put(key, ClassLib.copyObject(entity.getData(key)));
						SqlTable sqlTable = entity.getSubDatas().get(key);
						if(sqlTable != null) {
							sqlTable.clear();
						}
					}
				}
			}

			EntityHandlerLib.handlerEntityBeforeImport(entity, moduleName, true, beId, dataImportConfig);

			// PUT to entity/save/<module>, with the import flags as a JSON "param" query value and
			// the entity as a UTF-8 JSON body.
			WsParameter param = WsLib.createWsParam("entity/save/" + moduleName,	WsType.put);
			param.addQueryParam("menuCode", menuCode);
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("import_save", true);
			jsonParam.put("import_exteralData", true);
			jsonParam.put("EXTDATE_RUN_CHECK", true);
			jsonParam.put("SAVE_CHECKER_CACHE", true);
			jsonParam.put("audit_action", "dataImport");
			param.addQueryParam("param", jsonParam.toJSONString());
			StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
			param.setEntity(strEntity);

			// getCreateThread returns null when the pool is full; the save then runs here instead,
			// so no record is skipped.
			Thread thread = null;
			if(runThreadMode) {
				thread = getCreateThread(threadList, threadCount, code, param, entityResult, codeIdMap, updateSuccessIdSet);
			}

			if(thread != null) {
				thread.start();
				continue;
			}

			HttpResponse response = WsLib.callWs(param);
			CheckResult result = new CheckResult();
			if(!WsLib.isResponseOK(response)) {
				List<CheckMsg> msgs = WsLib.getError(response);
				result.setPass(false);
				result.setMsgs(msgs);
				// Only the failing messages are logged.
				for(CheckMsg msg : result.getMsgs()) {
					if(msg.isPass()) {
						continue;
					}
					CawLog.error(JSON.toJSONString(msg));
				}
			} else {
				// A successful response body is the new id. It goes into codeIdMap for filling
				// references and into updateSuccessIdSet for the after-import hook.
				long id = ConvertLib.toLong(WsLib.resolveResponse(response));
				updateSuccessIdSet.add(id);
				codeIdMap.put(code, id);
			}
			entityResult.put(code, result);
		}

		// Polls the threads up to 550 times, sleeping 1234 ms while any is alive. That caps the
		// wait at about 550 × 1.234 s ≈ 11.3 minutes, and one more sleep follows.
		if(runThreadMode) {
			int aliveThreadCount = 0;
			int maxLoop = 550;
			do {
				maxLoop--;
				aliveThreadCount = 0;
				for(Thread thread : threadList) {
					if(thread.isAlive()) {
						aliveThreadCount ++;
					}
				}
				if(aliveThreadCount > 0) {
					try {
						Thread.sleep(1234);
					}catch(Exception e) {
						
					}					
				}
			}while(maxLoop > 0 && aliveThreadCount > 0);
			try {
				Thread.sleep(1234);
			}catch(Exception e) {
				
			}				
		}

		// Any failed result aborts the step. Only this branch keeps the results for the
		// create-failed download and changes the dialog state.
		boolean returnValue = true;
		for(CheckResult result : entityResult.values()) {
			if(!result.isPass()) {
				returnValue = false;
				break;
			}
		}

		if(!returnValue) {
			createFirstEntityResult = entityResult;
			controller.setVariable("showDownloadDataCheck", false);
			controller.setVariable("dataImport", false);
			controller.setVariable("status", "createFailed");
			controller.setVariable("createFailed", CawGlobal.getMess("import.createFailedCannotContinue"));
			return returnValue;
		}

		// The same parameter object is reused; each loop replaces its one "id" query parameter.
		WsParameter readParam = WsLib.createWsParam("entity/read/" + moduleName, WsType.get);
		readParam.addQueryParam("menuCode", menuCode);
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("audit_action", "dataImport");
		readParam.addQueryParam("param", jsonParam.toJSONString());
		for(Entry<String, Long> entry : codeIdMap.entrySet()) {
			readParam.addQueryParam("id", entry.getValue().toString());
			HttpResponse readResponse = WsLib.callWs(readParam);
			if(WsLib.isResponseOK(readResponse)) {
				String entryJson = WsLib.resolveResponse(readResponse);
				// An empty response body leaves the converted entity in the map.
				if(!FacesUtil.isEmpty(entryJson)) {
					SqlEntity entity = JSON.parseObject(entryJson, SqlEntity.class);
					Map<String, SqlTable> sqlTableMap = resetSqlTable.get(entry.getKey());
					if(sqlTableMap != null) {
						for(Entry<String, SqlTable> sqlTableMapEntry : sqlTableMap.entrySet()) {
							entity.getSubDatas().put(sqlTableMapEntry.getKey(), sqlTableMapEntry.getValue());
						}
					}
					entities.put(entry.getKey(), entity);
				}
			}
		}

		// set createFirstMap
		for(Entry<String, DataImportCreateFirstDto> entry : convertInfo.getCreateFirstMap().entrySet()) {
			// Example: if record A's mapping holds code "B" at row 2 of a column and B was created
			// with id 17, row 2 of that column in A is set to 17. Codes without a non-zero id are
			// skipped.
			SqlEntity entity = entities.get(entry.getKey());
			if(entity == null) {
				continue;
			}
			DataImportCreateFirstDto dto = entry.getValue();
			for(Entry<String, Map<String, Map<Integer, String>>> tableMapEntry : dto.getColumnMap().entrySet()) {
				String tableName = tableMapEntry.getKey();
				SqlTable sqlTable = entity.getData(tableName);
				for(Entry<String, Map<Integer, String>> columnMapEntry : tableMapEntry.getValue().entrySet()) {
					String columnName = columnMapEntry.getKey();
					for(Entry<Integer, String> indexEntry : columnMapEntry.getValue().entrySet()) {
						Integer index = indexEntry.getKey();
						String codeValue = indexEntry.getValue();
						Long id = codeIdMap.get(codeValue);
						if(id == null || id == 0) {
							continue;
						}
						sqlTable.setValue(index, columnName, id);
					}
				}
			}
		}

		return returnValue;
	}
	/**
	 * Hands out an unstarted thread while fewer than threadCount are alive, otherwise null. Above
	 * 120 tracked threads the list is pruned to the live ones, which keeps later polling loops
	 * short.
	 */
	private Thread getCreateThread(List<Thread> threadList, int threadCount,
			String code, WsParameter param, Map<String, CheckResult> entityResult,
			Map<String, Long> codeIdMap,
			Set<Long> updateSuccessIdSet) {
		int aliveThreadCount = 0;
		if(threadList.size() > 120) {
			List<Thread> myList = new ArrayList<Thread>();
			for(Thread thread : threadList) {
				if(thread.isAlive()) {
					myList.add(thread);
				}
			}
			threadList.clear();
			threadList.addAll(myList);
			aliveThreadCount = threadList.size();
		} else {
			for(Thread thread : threadList) {
				if(thread.isAlive()) {
					aliveThreadCount ++;
				}
			}
		}

		if(aliveThreadCount < threadCount) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Same save-and-record steps as the serial path in createEntityFirst, writing
					// into the shared concurrent maps and set.
					HttpResponse response = WsLib.callWs(param);
					CheckResult result = new CheckResult();
					if(!WsLib.isResponseOK(response)) {
						List<CheckMsg> msgs = WsLib.getError(response);
						result.setPass(false);
						result.setMsgs(msgs);
						for(CheckMsg msg : result.getMsgs()) {
							if(msg.isPass()) {
								continue;
							}
							CawLog.error(JSON.toJSONString(msg));
						}
					} else {
						long id = ConvertLib.toLong(WsLib.resolveResponse(response));
						updateSuccessIdSet.add(id);
						codeIdMap.put(code, id);
					}
					entityResult.put(code, result);
				}
			});						
			threadList.add(thread);
			return thread;
		}
		return null;
	}

	/**
	 * Copies only failing results for codes in the given map, so pre-check failures for other
	 * records are ignored.
	 */
	private void beforeHandleEntities(boolean save, Map<String, CheckResult> entityResult, Map<String, SqlEntity> entities) {
		final Map<String, CheckResult> result = EntityHandlerLib.beforehandleEntities(save, entities, menuCode, moduleName,
				beId, dataImportConfig);
		if(result != null) {
			for(Entry<String, CheckResult> entry : result.entrySet()) {
				if(!entry.getValue().isPass() && entities.containsKey(entry.getKey())) {
					entityResult.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	/**
	 * Core loop shared by check (save false) and import (save true). Returns results keyed by
	 * code, or null when saving the create-first records fails or the module service is missing.
	 */
	private Map<String, CheckResult> handleEntities(boolean save, Set<String> passRecords, Set<String> notPassRecords) {
		CcLib.removeCache();
		final Map<String, CheckResult> entityResult = new ConcurrentHashMap<String, CheckResult>();
		final Map<String, SqlEntity> entities = convertInfo.getEntityMap();
		// size is the progress denominator: all entities when checking, check passes when
		// importing, less any pre-check failures.
		int size = entities.size();
		if(save) {
			size = checkPassRecords.size();
		}

		int threadCount = CawLib.getMaxSaveThreadCount();
		boolean runThreadMode = false;
		if(size > 200 && dataImportConfig.isThreadMode()) {
			runThreadMode = true;
		}

		List<Thread> threadList = new ArrayList<>();

		final Module module = CawGlobal.getModule(moduleName);
		final String mainCode = EntityLib.getCodeField(module);

		// Progress starts at 5 and is 35 after the create-first step; addlog spreads the rest up
		// to 95 across the records.
		int processStatus = 5;
		ProgressUtil.updateProcessStatus(processStatus);

		final Set<Long> updateSuccessIdSet = ConcurrentHashMap.newKeySet();
		// create entity first
		if(save && convertInfo.getCreateFirstSet().size() > 0) {
			ProgressUtil.updateProcess("import.createFirst");
			if(!createEntityFirst(updateSuccessIdSet)) {
				return null;
			}
			processStatus = 35;
			if(ProgressUtil.updateProcessStatus(processStatus) == ProcessStatus.INTERRUPTED) {
				INTERRUPTED = true;
			}
			ProgressUtil.updateProcess("import.updateData");
		}

		// Import keeps only check-passed codes, in entity map order; the check takes all entities.
		Map<String, SqlEntity> passEntities = new LinkedHashMap<>();
		if(save) {
			for(Entry<String, SqlEntity> entry : entities.entrySet()) {
				if(!checkPassRecords.contains(entry.getKey())) {
					continue;
				}
				passEntities.put(entry.getKey(), entry.getValue());
			}
		} else {
			passEntities.putAll(entities);
		}

		beforeHandleEntities(save, entityResult, passEntities);
		// Pre-check failures count as not passed, and the loop below skips them.
		notPassRecords.addAll(entityResult.keySet());

		if(!entityResult.isEmpty()) {
			size = size - entityResult.size();
		}

		ModuleRestful mEJB = getModuleEJB();
		if(mEJB == null) {
			CawLog.error("this is error");
			return null;
		}

		for(Entry<String, SqlEntity> entry : passEntities.entrySet()) {
			// Once a progress update reports interruption, no further records start.
			if(INTERRUPTED) {
				break;
			}
			if(entityResult.containsKey(entry.getKey())) {
				continue;
			}

			SqlEntity entity = entry.getValue();
			// Check mode saves a copy with the create-first sub-tables (non-main, with a component
			// type) emptied, so the stored entity keeps its rows for the import.
			if(!save) {
				DataImportCreateFirstDto createFirstDto = convertInfo.getCreateFirstMap().get(entry.getKey());
				if(createFirstDto != null && !createFirstDto.getColumnMap().isEmpty()) {
					entity = ClassLib.copyObject(entity);
					for(String key : createFirstDto.getColumnMap().keySet()) {
						if(key.equals(module.getMainTable())) {
							continue;
						}
						MdTable mdTable = module.getTable().get(key);
						if(mdTable != null && !StringLib.isEmpty(mdTable.getCpnType())) {
							SqlTable sqlTable = entity.getSubDatas().get(key);
							if(sqlTable != null) {
								sqlTable.clear();
							}
						}
					}
				}
			}

			JSONObject jsonParam = new JSONObject();
			EntityHandlerLib.handlerEntityBeforeImport(entity, moduleName, save, beId, dataImportConfig);
			SqlTable sqlTable = entity.getMainData();
			// For a new record (id 0) with re-generation on, the code field is blanked when the
			// module's code setting uses auto generation. The setting comes from the cache, or
			// else from the code-generation service.
			if(save) {
				if(dataImportConfig.isReGenCode() && sqlTable.getLong(1, "id") == 0) {
					GenCodeSetting gcs = (GenCodeSetting) CawCache.getObject(GenCodeSetting.CACHE_KEY, moduleName);
					if(gcs == null) {
						try {
							AutoGenCodeLocal autoGenCodeEJB = JNDILocator.getInstance().lookupEJB("AutoGenCodeEJB", AutoGenCodeLocal.class);
							gcs = autoGenCodeEJB.getGenCodeSetting(moduleName);
						}catch(Exception e) {
							CawLog.logException(e);
						}
					}
					if(gcs != null && gcs.isUseAutoGen()) {
						sqlTable.setString(1, mainCode, "");
					}
				}
			} else {
				// The check asks for regenerated codes when re-generation is on and either no key
				// is set or the record is new.
				jsonParam.put("import_check", true);
				if(dataImportConfig.isReGenCode() && (StringLib.isEmpty(dataImportConfig.getReGenCodeKey())
						|| sqlTable.getLong(1, "id") == 0)) {
					jsonParam.put("import_reGenCode", true);
				}
			}
			jsonParam.put("import_save", true);
			jsonParam.put("import_exteralData", true);
			jsonParam.put("EXTDATE_RUN_CHECK", true);
			jsonParam.put("SAVE_CHECKER_CACHE", true);
			jsonParam.put("audit_action", "dataImport");

			// An id of 0 marks a record not yet stored; it decides auto-submit and the
			// regenerated-code log row.
			final long id = entity.getMainData().getLong(1, "id");
			Thread thread = null;
			// When the pool is full, getThread returns null and this record is saved serially
			// below.
			if(runThreadMode) {
				thread = getThread(threadList, threadCount, id, save, entry.getKey(), entity, jsonParam,
						size, entityResult, passRecords, notPassRecords, processStatus, updateSuccessIdSet);
			}

			if(thread != null) {
				thread.start();
				continue;
			}

			// Serial path: save through the module service with the entity and flags as JSON
			// strings.
			Response resp = mEJB.save(moduleName, menuCode, JSON.toJSONString(entity),
					jsonParam.toJSONString(), null);

			long entityId = 0;
			CheckResult result = new CheckResult();

			if(!RestFulLib.isResponseOK(resp)) {
				List<CheckMsg> msgs = RestFulLib.getMsgs(resp);
				result.setPass(false);
				result.setMsgs(msgs);
			} else {
				entityId = ConvertLib.toLong(RestFulLib.resolveResponse(resp));
				updateSuccessIdSet.add(entityId);
				// New records in import mode are submitted to workflow when auto-submit is on. The
				// result recorded by addlog still reflects the save only.
				if(save && id == 0 && dataImportConfig.isAutoSubmit()) {
					resp = getWfEJB().submitRecord(moduleName, entityId, "");
				}
			}

			addlog(result, id, entityId, save, entry.getKey(), size, entityResult,
					passRecords, notPassRecords, processStatus);
		}

		// Same bounded wait as in createEntityFirst: up to 550 polls of 1234 ms, then one extra
		// sleep.
		if(runThreadMode) {
			int aliveThreadCount = 0;
			int maxLoop = 550;
			do {
				maxLoop--;
				aliveThreadCount = 0;
				for(Thread thread : threadList) {
					if(thread.isAlive()) {
						aliveThreadCount ++;
					}
				}
				if(aliveThreadCount > 0) {
					try {
						Thread.sleep(1234);
					}catch(Exception e) {
						
					}					
				}
			}while(maxLoop > 0 && aliveThreadCount > 0);
			try {
				Thread.sleep(1234);
			}catch(Exception e) {
				
			}		
		}

		// The after-import hook gets ids from both the create-first step and the main pass, and
		// runs only when at least one save succeeded.
		if(save && updateSuccessIdSet.size() > 0) {
			EntityHandlerLib.afterDataImportFinished(moduleName, beId, dataImportConfig, updateSuccessIdSet);
		}
		CcLib.removeCache();
		return entityResult;
	}

	// for download excel
	@Override
	public boolean validateValue(ValidateEvent ve) {
		// Drops categories that have no records from the submitted range and rejects an empty
		// selection. For example, with 0 import failures "notPass" is removed.
		boolean result = super.validateValue(ve);
		if(!result) {
			return result;
		}

		if("importDownloadRange".equals(ve.getComponent().getId())) {						
			if(importPassRecords.size() == 0) {
				((List<String>) ve.getNewValue()).remove("pass");
			}
			if(importNotPassRecords.size() == 0) {
				((List<String>) ve.getNewValue()).remove("notPass");
			}
			// For import, the interrupted count is check passes minus both import sets.
			if(checkPassRecords.size() - importPassRecords.size() -
					importNotPassRecords.size() == 0) {
				((List<String>) ve.getNewValue()).remove("interrupted");
			}
			if(((List<String>) ve.getNewValue()).isEmpty()) {
				return false;
			}
		} else if("checkDownloadRange".equals(ve.getComponent().getId())) {			
			if(checkPassRecords.size() == 0) {
				((List<String>) ve.getNewValue()).remove("pass");
			}
			if(checkNotPassRecords.size() == 0) {
				((List<String>) ve.getNewValue()).remove("notPass");
			}
			// For the check, the interrupted count is total entities minus both check sets.
			if(convertInfo.getEntityMap().size() - 
					checkPassRecords.size() - checkNotPassRecords.size() == 0) {
				((List<String>) ve.getNewValue()).remove("interrupted");
			}
			if(((List<String>) ve.getNewValue()).isEmpty()) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Like getCreateThread, but the thread saves through the module service and records the
	 * outcome via addlog. It returns null when the pool is full.
	 */
	private Thread getThread(
			List<Thread> threadList, int threadCount,
			final long id, final boolean save, final String entryKey,
			final SqlEntity entity, final JSONObject jsonParam,
			final int size,
			final Map<String, CheckResult> entityResult,
			final Set<String> passRecords,
			final Set<String> notPassRecords,
			final int processStatus,
			final Set<Long> updateSuccessIdSet) {
		int aliveThreadCount = 0;
		if(threadList.size() > 120) {
			List<Thread> myList = new ArrayList<Thread>();
			for(Thread thread : threadList) {
				if(thread.isAlive()) {
					myList.add(thread);
				}
			}
			threadList.clear();
			threadList.addAll(myList);
			aliveThreadCount = threadList.size();
		} else {
			for(Thread thread : threadList) {
				if(thread.isAlive()) {
					aliveThreadCount ++;
				}
			}
		}

		if(aliveThreadCount < threadCount) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					ModuleRestful mEJB = getModuleEJB();
					if(mEJB == null) {
						CawLog.error("this is error");
						return;
					}
					Response resp = mEJB.save(moduleName, menuCode, JSON.toJSONString(entity),
							jsonParam.toJSONString(), null);

					long entityId = 0;
					CheckResult result = new CheckResult();

					if(!RestFulLib.isResponseOK(resp)) {
						List<CheckMsg> msgs = RestFulLib.getMsgs(resp);
						result.setPass(false);
						result.setMsgs(msgs);
					} else {
						entityId = ConvertLib.toLong(RestFulLib.resolveResponse(resp));
						updateSuccessIdSet.add(entityId);
						// If the workflow service cannot be found, the thread ends here without
						// calling addlog.
						if(save && id == 0 && dataImportConfig.isAutoSubmit()) {
							WfRestful wfEJB = getWfEJB();
							if(wfEJB == null) {
								CawLog.error("this is error");
								return;
							}
							resp = wfEJB.submitRecord(moduleName, entityId, "");
						}
					}

					addlog(result, id, entityId, save, entryKey, size, entityResult,
							passRecords, notPassRecords, processStatus);

				}
			});
			threadList.add(thread);
			return thread;
		}
		return null;
	}

	/**
	 * Records one outcome: failures log their failing messages and join notPassRecords, successes
	 * join passRecords. Progress is then set from the number of results so far.
	 */
	private void addlog(CheckResult result, final long id, final long entityId,
			final boolean save, final String excelCode, final int size,
			final Map<String, CheckResult> entityResult, final Set<String> passRecords,
			final Set<String> notPassRecords, final int processStatus) {
		if(!result.isPass()) {
			for(CheckMsg msg : result.getMsgs()) {
				if(msg.isPass()) {
					continue;
				}
				CawLog.error(JSON.toJSONString(msg));
			}
			notPassRecords.add(excelCode);
		} else {			
			// A new record saved under a re-generation key gets a row in importregencode linking
			// the key, module, workbook code, new id and beId. The read's filter matches no row,
			// so row 1 is added and filled before create.
			if(id == 0 && save && dataImportConfig.isReGenCode() && StringLib.isNotEmpty(dataImportConfig.getReGenCodeKey())) {
				SqlTable sqlTable = SqlTableDataUtil.read("importregencode" , 0, "1!=1");					
				sqlTable.addRow();
				sqlTable.setString(1, "reGenCodeKey", dataImportConfig.getReGenCodeKey());
				sqlTable.setString(1, "module", moduleName);
				sqlTable.setString(1, "excelCode", excelCode);
				sqlTable.setLong(1, "entityId", entityId);
				sqlTable.setLong(1, "beId", beId);
				SqlTableDataUtil.create("importregencode", sqlTable);
			}

			passRecords.add(excelCode);
		}
		entityResult.put(excelCode, result);
		int i = entityResult.size();
		// Uses integer division. Example: start 35, size 60, 30th result gives 35 + 30 × 60 / 60 =
		// 65. An INTERRUPTED reply stops further records.
		if(ProgressUtil.updateProcessStatus(processStatus + i * (95 - processStatus) / size) == ProcessStatus.INTERRUPTED) {
			INTERRUPTED = true;
		}
	}

	public DataImportConfig getDataImportConfig() {
		return dataImportConfig;
	}

	public void setDataImportConfig(DataImportConfig dataImportConfig) {
		this.dataImportConfig = dataImportConfig;
	}

	public ConvertEntityInfo getConvertInfo() {
		return convertInfo;
	}

	public void setConvertInfo(ConvertEntityInfo convertInfo) {
		this.convertInfo = convertInfo;
	}

	public Map<String, CheckResult> getCheckEntityResult() {
		return checkEntityResult;
	}

	public void setCheckEntityResult(Map<String, CheckResult> checkEntityResult) {
		this.checkEntityResult = checkEntityResult;
	}	

	public Map<String, Set<String>> getSkipColumns() {
		return skipColumns;
	}

	public void setSkipColumns(Map<String, Set<String>> skipColumns) {
		this.skipColumns = skipColumns;
	}

	public Set<String> getSkipTables() {
		return skipTables;
	}

	public void setSkipTables(Set<String> skipTables) {
		this.skipTables = skipTables;
	}

	public List<String> getCheckDownloadRange() {
		return checkDownloadRange;
	}

	public void setCheckDownloadRange(List<String> checkDownloadRange) {
		this.checkDownloadRange = checkDownloadRange;
	}

	public List<String> getImportDownloadRange() {
		return importDownloadRange;
	}

	public void setImportDownloadRange(List<String> importDownloadRange) {
		this.importDownloadRange = importDownloadRange;
	}
	
	/**
	 * Conversion errors; null when convertInfo was absent.
	 */
	public SqlTable getCheckError() {
		return checkError;
	}
}
