/*
 * Drives the import of an uploaded data-share file into this system, one data-object handler at a
 * time. uploadFile restores a DataShareObjectDto from the file, and initImportList builds one
 * ObjectImportDto row plus a per-handler detail object for each handler in DataObjectLib's
 * dependency order. Before installing, beforeInstall validates every row and then the lookup-code
 * mapping; the backup dialog's OK then calls install. runInstall walks the dependency list by
 * ins_step, and a step may pause on a lookup dialog whose callback resumes it. Otherwise it
 * installs on a background thread whose result afterInstall reads from the long-request cache to
 * move to the next step.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataobject.DataObjectHandler;
import com.zaldator.core.share.dataobject.DataObjectLib;
import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.dataobject.dto.ObjectImportDto;
import com.zaldator.core.share.datashare.DsExportDto;
import com.zaldator.core.share.datashare.DsInstallDto;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.DataObjectLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.CawFileReader;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectImport")
@ViewScoped
public class DataObjectImportBean extends ViewBean {
	
	private static final long serialVersionUID = 1L;

	@EJB(beanName = "DataObjectEJB")
	private transient DataObjectLocal dsEJB;

	/**
	 * Null means no usable upload; importDisabled and the null check in uploadFile depend on this.
	 */
	private FileInfo importFile = null;

	/**
	 * Zero means no business entity has been chosen; initImportList and importDisabled treat zero
	 * as "not selected".
	 */
	private long beId = 0;

	/**
	 * Set to true by initImportList when any handler present in the file needs a business entity,
	 * and cleared only by a new upload.
	 */
	private boolean useBe;

	private transient DataShareObjectDto dsDto = null;

	private transient List<ObjectImportDto> importList = new ArrayList<ObjectImportDto>();

	/**
	 * Keyed by data object name; holds the handler's detail object, first from initDetailObject
	 * and later replaced by the result of the detail dialog.
	 */
	private transient Map<String, Object> detailMap = new HashMap<String, Object>();

	/**
	 * Index into DataObjectLib.getDependList() for the handler currently being installed; install
	 * resets it and afterInstall advances it.
	 */
	private int ins_step = 0;

	/**
	 * Rows that passed through beforeInstall, keyed by name; runInstall skips any handler that has
	 * no entry here.
	 */
	private transient Map<String, ObjectImportDto> ins_map = new HashMap<String, ObjectImportDto>();

	/**
	 * Background install thread; a new install interrupts it if it is still alive.
	 */
	private transient Thread waitThread = null;

	@Override
	protected void initialized() {
		super.initialized();
	}

	public FileInputHelper getFileHelper() {
		return CawFileReader.getInstance();
	}

	public void uploadFile(FileUploadEvent event) {
		FileInfo[] infos = event.getFiles();
		if (null != infos) {
			// Only the first uploaded file is used.
			importFile = infos[0];
			dsDto = dsEJB.restoreDto(importFile.getPath());
			// Clears the business-entity choice so initImportList works out again whether this
			// file needs one.
			useBe = false;
			beId = 0l;
			if (dsDto == null) {
				importFile = null;
				// With dsDto null this only empties the row list and the detail map, so no stale
				// rows remain shown.
				initImportList();
				WebUtil.update("mainPanel", "objPanel", "dataImport");
				CheckMsg msg = CheckMsgLib.createMsg(CawError.FAILED_IO, "can gen dto");
				WebMessage message = MessageUtil.createMessage(msg);
				message.setAutoClose(false);
				MessageUtil.postMessage(message);
				return;
			}
			initImportList();
			WebUtil.update("mainPanel", "objPanel", "dataImport");
		}
	}

	private void initImportList() {
		importList.clear();
		detailMap.clear();
		if (dsDto == null) {
			return;
		}
		// When a business entity is required but not yet chosen, the list stays empty until the
		// "be" value change rebuilds it.
		if (useBe && beId == 0) {
			return;
		}
		CawLog.info("cawojb dto from host = " + dsDto.getJbossIp() + " cawId = " + dsDto.getCawId());
		CawLog.info("cawojb createDate = " + dsDto.getDateStr());
		// Iterating in dependency order keeps the rows in the same order runInstall installs them.
		for (DataObjectHandler handler : DataObjectLib.getDependList()) {
			DataObjectBaseDto dsInfoDto = (DataObjectBaseDto) dsDto.getMainInfo().get(handler.getName());
			if (dsInfoDto == null || dsInfoDto.getKeys().isEmpty()) {
				continue;
			}
			if (handler.isUseBe()) {
				this.useBe = true;
			}
			ObjectImportDto dto = new ObjectImportDto();
			dto.setName(dsInfoDto.getDataObjectName());
			dto.setMess(handler.getMess());
			// The detail button is hidden only when there is no custom dialog and the handler
			// selects every record anyway.
			if (StringLib.isEmpty(handler.getInstallDetailDialogPath()) && handler.isSelectAll()) {
				dto.setShowDetail(false);
			}
			Object object = handler.initDetailObject(dsInfoDto, beId);
			detailMap.put(dsInfoDto.getDataObjectName(), object);
			importList.add(dto);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		String cpId = vce.getComponent().getId();
		// Changing the business entity rebuilds all rows and detail objects with the new beId,
		// which discards earlier detail-dialog edits.
		if ("be".equals(cpId)) {
			initImportList();
			WebUtil.update("mainPanel", "objPanel", "dataImport");
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		String id = vae.getComponent().getId();
		if ("detail".equals(actionCommand) && vae.getComponent().getId().startsWith("objDetail_")) {
			// "objDetail_" is 10 characters long, so for example "objDetail_item" yields the
			// handler name "item".
			String name = id.substring(10);
			DataObjectHandler handler = DataObjectLib.getDataObjectHandler(name);
			if (handler == null) {
				return;
			}
			DataObjectBaseDto dsInfoDto = (DataObjectBaseDto) dsDto.getMainInfo().get(name);
			String dialogPath = handler.getInstallDetailDialogPath();
			CawDialog dialog = null;
			if (!StringLib.isEmpty(dialogPath)) {
				dialog = CawDialog.createDialog(dialogPath, "objectImportDetail");
			} else {
				dialog = CawDialog.createDialog("/view/dialog/objectImportDetail", "objectImportDetail");
			}
			Object detail = detailMap.get(name);
			dialog.addParam("detail", detail);
			dialog.addParam("beId", beId);
			dialog.addParam("dataObjectBaseDto", dsInfoDto);
			dialog.addParam("dataObjectHandler", handler);
			dialog.addParam("dataShareObjectDto", dsDto);
			dialog.addParam("infoMess", handler.getInfoMessList());
			// The name is stored on the dialog so that dialogCallback can put the returned detail
			// back under the same key.
			dialog.setData("importObjectName", name);
			WebUtil.showDialog(dialog);
		} else if ("install".equals(actionCommand)) {
			this.install();
		} else if ("afterInstall".equals(actionCommand)) {
			this.afterInstall();
		}
	}

	public void showBackupDialog() {
		// Validation runs first, and the backup dialog opens only when every row and the lookup
		// codes pass.
		boolean next = this.beforeInstall();
		if (!next) {
			return;
		}
		CawDialog dialog = new CawDialog("/view/dialog/dataObjectBackup", "dataObjectBackup");
		List<String> handlerNameList = new ArrayList<String>();
		for (ObjectImportDto dto : importList) {
			handlerNameList.add(dto.getName());
		}
		dialog.addParam("handlerNames", JSON.toJSONString(handlerNameList));
		WebUtil.showDialog(dialog);
	}

	private boolean beforeInstall() {
		MessageUtil.clearMessage();
		// Each row is reset and registered in ins_map. Every row is checked, even after a failure,
		// so each one gets its own install info.
		ins_map.clear();
		boolean beforeInstall = true;
		for (ObjectImportDto dto : importList) {
			dto.setInstallInfo("");
			dto.setSuccess(true);
			ins_map.put(dto.getName(), dto);
			if (!this.beforeInstall(dto)) {
				beforeInstall = false;
			}
		}
		if (!beforeInstall) {
			CheckMsg msg = CheckMsgLib.createMsg(CawError.DATAOBJECT_SOMEDATAWRONG, "please check the details");
			WebMessage message = MessageUtil.createMessage(msg);
			message.setAutoClose(false);
			MessageUtil.postMessage(message);
			WebUtil.update("objPanel");
			FacesAssistant.getCurrentInstance().execute("myView.toggleLayer('frameWait', false);");
			return false;
		}
		// The lookup-code mapping is checked only after every row has passed.
		if (!this.checkCodeMapping(dsDto)) {
			return false;
		}
		return true;
	}

	private boolean checkCodeMapping(DataShareObjectDto dsObjectDto) {
		List<DataObjectHandler> depends = DataObjectLib.getDependList();
		Map<String, Map<String, Map<String, Set<String>>>> allColumnMap = new HashMap<String, Map<String, Map<String, Set<String>>>>();
		for (DataObjectHandler handler : depends) {
			DataObjectBaseDto dsInfoDto = (DataObjectBaseDto) dsObjectDto.getMainInfo().get(handler.getName());
			if (dsInfoDto == null) {
				continue;
			}
			// The result maps three levels of string keys to sets of strings; only non-empty
			// results are reported, and are grouped per handler name.
			Map<String, Map<String, Set<String>>> columnMap = handler.checkCodeMapping(beId, dsInfoDto, dsObjectDto);
			if (columnMap != null && !columnMap.isEmpty()) {
				allColumnMap.put(handler.getName(), columnMap);
			}
		}
		if (!allColumnMap.isEmpty()) {
			CheckMsg msg = CheckMsgLib.createMsg(CawError.DATAOBJECT_CANNOTFINDLOOKUPCODE,
					"cannot find lookup code");
			// Every missing code from all handlers goes into one table, which is sent as JSON in a
			// single error message.
			SqlTable sqlTable = DataObjectLib.genErrorSqlTable(allColumnMap);
			msg.setJsonStr(JSON.toJSONString(sqlTable));
			WebMessage message = MessageUtil.createMessage(msg);
			message.setAutoClose(false);
			MessageUtil.postMessage(message);
			FacesAssistant.getCurrentInstance().execute("myView.toggleLayer('frameWait', false);");
			return false;
		}
		return true;
	}

	public boolean beforeInstall(ObjectImportDto importDto) {
		String handlerName = importDto.getName();
		DataObjectHandler handler = DataObjectLib.getDataObjectHandler(handlerName);
		if (handler == null) {
			// An unknown handler name fails the check.
			return false;
		}
		Object detail = detailMap.get(handlerName);
		DataObjectBaseDto dsInfoDto = (DataObjectBaseDto) dsDto.getMainInfo().get(handler.getName());
		return handler.beforeInstall(beId, detail, importDto, dsInfoDto);
	}

	public void install() {
		// Restarts from the first handler in dependency order, and validation has already filled
		// ins_map.
		ins_step = 0;
		runInstall(true, null);
	}

	private void runInstall(boolean needCheck, Map<String, Map<Long, Long>> depMapping) {
		// Each skip moves ins_step forward and recurses with needCheck true and no mapping, so
		// recursion depth is bounded by the dependency list size.
		List<DataObjectHandler> depends = DataObjectLib.getDependList();
		if (ins_step >= depends.size()) {
			installCompleted();
			return;
		}
		DataObjectHandler handler = depends.get(ins_step);
		if (handler == null) {
			ins_step++;
			runInstall(true, null);
			return;
		}
		ObjectImportDto importDto = ins_map.get(handler.getName());
		if (importDto == null) {
			ins_step++;
			runInstall(true, null);
			return;
		}
		DataObjectBaseDto dsInfoDto = (DataObjectBaseDto) dsDto.getMainInfo().get(handler.getName());
		if (dsInfoDto == null || dsInfoDto.getKeys().isEmpty()) {
			ins_step++;
			runInstall(true, null);
			return;
		}
		Object detail = detailMap.get(handler.getName());
		// The ids of the records this handler will install, given the current detail selection; if
		// there are none, the step is skipped.
		List<DsInstallDto> insList = handler.getInstallDtoList(beId, detail, dsInfoDto);
		Set<Long> myIdSet = new HashSet<Long>();
		for (DsInstallDto dto : insList) {
			myIdSet.add(dto.getId());
		}
		if (myIdSet != null && myIdSet.size() == 0) {
			ins_step++;
			runInstall(true, null);
			return;
		}
		// needCheck is true on the first visit to a step. dialogCallback re-enters with false and
		// the dialog's mapping so the dialog is not shown again.
		if (needCheck) {
			String resetLookupPath = handler.getInstallResetLookupValuePath();
			if (!StringLib.isEmpty(resetLookupPath)) {
				// A handler's own reset-lookup dialog replaces the default dependency check
				// entirely and pauses the step until its callback.
				CawDialog dialog = new CawDialog(resetLookupPath, "resetLookup");
				dialog.addParam("detail", detail);
				dialog.addParam("beId", beId);
				dialog.addParam("dataObjectBaseDto", dsInfoDto);
				dialog.addParam("dataObjectHandler", handler);
				WebUtil.showDialog(dialog);
				return;
			}
			// default reset lookup process here
			boolean existsDepend = false;
			// Only exported keys whose id is selected are scanned, and the scan stops at the first
			// non-empty dependency list.
			for (DsExportDto dto : dsInfoDto.getKeys().values()) {
				if (!myIdSet.contains(dto.getKey().getId())) {
					continue;
				}
				for (List<StLookupDto> depDtoList : dto.getDepends().values()) {
					if (depDtoList != null && !depDtoList.isEmpty()) {
						existsDepend = true;
						break;
					}
				}
				if (existsDepend) {
					break;
				}
			}
			if (existsDepend) {
				CawDialog dialog = new CawDialog("/view/dialog/dataObjectDepend", "dataObjectDepend");
				// Maps lookup type to id to lookup entry, merged across the selected records so
				// the same id appears once. Each new type is appended with a leading ";", so types
				// A then B give ";A;B".
				Map<String, Map<Long, StLookupDto>> depMaps = new HashMap<String, Map<Long, StLookupDto>>();
				StringBuffer dependSb = new StringBuffer();
				for (DsExportDto dto : dsInfoDto.getKeys().values()) {
					if (!myIdSet.contains(dto.getKey().getId())) {
						continue;
					}
					for (Map.Entry<String, List<StLookupDto>> entry : dto.getDepends().entrySet()) {
						List<StLookupDto> depDtoList = entry.getValue();
						if (depDtoList != null && !depDtoList.isEmpty()) {
							String lookupType = entry.getKey();
							Map<Long, StLookupDto> depMap = depMaps.get(lookupType);
							if (depMap == null) {
								depMap = new HashMap<Long, StLookupDto>();
								depMaps.put(lookupType, depMap);
								dependSb.append(";").append(lookupType);
							}
							for (StLookupDto depDto : depDtoList) {
								depMap.put(depDto.getId(), depDto);
							}
						}
					}
				}
				dialog.addRequestParam("ins_type", handler.getMess());
				dialog.addRequestParam("depends_lookup", dependSb.toString());
				dialog.addParam("depends_map", depMaps);
				dialog.addParam("depends_beId", beId);
				dialog.addParam("depends_module", handler.getModuleName());
				WebUtil.showDialog(dialog);
				return;
			}
		}

		// depMapping is null unless a lookup dialog supplied it for this step.
		newThreadInstall(handler, ClassLib.copyObject(dsInfoDto), insList, depMapping, detail,
				importDto);
	}

	private void newThreadInstall(DataObjectHandler handler, DataObjectBaseDto dsInfoDto, List<DsInstallDto> insList,
			Map<String, Map<Long, Long>> depMapping, Object detail, ObjectImportDto importDto) {
		if (waitThread != null && waitThread.isAlive()) {
			waitThread.interrupt();
		}
		// The wait action's id is the key under which the thread stores its result for
		// afterInstall to find.
		WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("install");
		waitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Date start = new Date();
				try {
					Map<Long, CheckMsg> insInfo = handler.install(beId, dsInfoDto, insList, depMapping, detail);
					handler.handlerInstallMsg(insInfo, importDto, detail);
					// The audit trail is written only when install and message handling complete
					// without a RuntimeException.
					addAuditTrail(start, importDto);
				} catch (RuntimeException e) {
					CawLog.logException(e);
					// A null result is reported as a failed install by afterInstall.
					LongRequestLib.putResult(waitAction.getId(), null);
					return;
				}
				LongRequestLib.putResult(waitAction.getId(), importDto);
			}
		});
		waitThread.start();
	}

	private void afterInstall() {
		// The client passes the wait action key back as the "longReqKey" request parameter; if no
		// cache entry exists, nothing happens.
		String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
		LongRequestCache lrc = LongRequestLib.get(longReqKey);
		if (lrc != null) {
			ObjectImportDto importDto = (ObjectImportDto) lrc.getResult();
			// With no failures the next handler is installed. With some successes but also
			// failures, the run stops and reports completion. Anything else, including a null
			// result from an exception, is reported as a failure.
			if (importDto != null && importDto.getFailedNo() == 0) {
				ins_step++;
				runInstall(true, null);
			} else if (importDto != null && importDto.getSuccessNo() > 0) {
				installCompleted();
			} else {
				MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("installFail"), false, true);
				WebUtil.update("objPanel");
				FacesAssistant.getCurrentInstance().execute("myView.toggleLayer('frameWait', false);");
			}
		}
	}

	private void installCompleted() {
		MessageUtil.postMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("dataShareImpDone"), false, true);
		WebUtil.update("objPanel");
		FacesAssistant.getCurrentInstance().execute("myView.toggleLayer('frameWait', false);");
	}

	private void addAuditTrail(Date operationTime, ObjectImportDto importDto) {
		List<AuditTrailData> trails = ListLib.newList();
		AuditTrailData auditTrail = new AuditTrailData();
		auditTrail.setOperation("dataShareImport");
		auditTrail.setMenuCode("dataObjectImport");
		// The description depends only on whether at least one record succeeded.
		auditTrail.setOperationDesc(importDto.getSuccessNo() > 0 ? "dataShareImpDone" : "installObject.failed");
		auditTrail.setOperationInfo(importDto.getInstallInfo());
		if (useBe) {
			auditTrail.setBeId(beId);
		}
		auditTrail.setOperationTime(operationTime);
		// Elapsed install time in milliseconds, measured from the thread's start time.
		auditTrail.setExeTime(new Date().getTime() - operationTime.getTime());
		trails.add(auditTrail);
		AuditTrailLib.addAuditTrail(trails);
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		String dialogName = dialog.getDialogName();
		DialogObject.DialogStatus dialogStatus = dialog.getCloseStatus();
		// Both lookup dialogs resume the current ins_step with the returned old-to-new id mapping;
		// cancelling only hides the wait layer and leaves the install stopped.
		if ("dataObjectDepend".equals(dialogName) || "resetLookup".equals(dialogName)) {
			if (DialogObject.DialogStatus.OK.equals(dialogStatus)) {
				@SuppressWarnings("unchecked")
				Map<String, Map<Long, Long>> depMapping = (Map<String, Map<Long, Long>>) dialog.getReturn().getResult();
				runInstall(false, depMapping);
			} else {
				FacesAssistant.getCurrentInstance().execute("myView.toggleLayer('frameWait', false);");
			}
		} else if ("objectImportDetail".equals(dialogName)) {
			if (DialogObject.DialogStatus.OK.equals(dialogStatus)) {
				String importObjectName = (String) dialog.getData("importObjectName");
				// Replaces this handler's detail object, which later drives beforeInstall and the
				// id list in runInstall.
				detailMap.put(importObjectName, dialog.getReturn().getResult());
			}
		} else if ("dataObjectBackup".equals(dialogName)) {
			if (DialogObject.DialogStatus.OK.equals(dialogStatus)) {
				// install runs only after the backup dialog confirms; validation already ran in
				// showBackupDialog.
				this.install();
			} else {
				FacesAssistant.getCurrentInstance().execute("myView.toggleLayer('frameWait', false);");
			}
		}
	}

	public boolean importDisabled() {

		// Import stays disabled until a file restores successfully and, when required, a business
		// entity is chosen.
		if (importFile == null) {
			return true;
		}
		if (useBe && beId == 0) {
			return true;
		}

		return false;
	}

	public long getBeId() {
		return beId;
	}

	public void setBeId(long beId) {
		this.beId = beId;
	}

	public boolean isUseBe() {
		return useBe;
	}

	public void setUseBe(boolean useBe) {
		this.useBe = useBe;
	}

	public List<ObjectImportDto> getImportList() {
		return importList;
	}

	public void setImportList(List<ObjectImportDto> importList) {
		this.importList = importList;
	}

}
