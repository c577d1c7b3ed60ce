/*
 * Backs the workflow template editing view. Stored JSON columns (activity map, module list,
 * monitor permissions and status triggers) are parsed from the main data row into a handler and
 * two controls, and beforeSave writes them back as JSON. The create, refresh and read hooks reset
 * or rebuild view variables on the controller, and setTempData is the shared load path: it parses
 * entity data, then calls REST services for version and usage info, then checks field references.
 * Formula and condition variables are matched against the chosen modules' fields to report
 * conflicting sections. Saving a template that is already in use first asks about a version
 * upgrade, and the dialog callback sets skipAskIf so the next save goes through.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.email.EmailBookDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.VersionCompareUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.workflow.data.ActivityPatorPojo;
import com.zaldator.workflow.data.BaseActionPojo;
import com.zaldator.workflow.data.ConditionPojo;
import com.zaldator.workflow.data.EmailActionPojo;
import com.zaldator.workflow.data.SysAlertActionPojo;
import com.zaldator.workflow.data.WfTpltActivityPojo;
import com.zaldator.workflow.data.WsRestfulActionPojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

/**
 * Implements versionCompare, which compares only the monitor user and role lists of two entity
 * versions.
 */
@ManagedBean
@ViewScoped
public class WfTpltBean extends ModuleBean implements VersionCompareDecorator {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the activity configuration map (activity key to activity JSON) and the filter fields
	 * built from the selected modules. Both are read by validCheckUsedFields,
	 * updateConfictFieldInfo and fnFormula.
	 */
	private TpltHandler handler = new TpltHandler();
	private Map<String,String> moduleList; // available module list for workflow
	/**
	 * Module codes split from the "module" column. Whether it is empty decides if filter fields
	 * are built and if the activity dialog may open, and beforeSave joins it back with
	 * connectStrings.
	 */
	private List<String> tModules = new ArrayList<String>();

	// logic and action
	private ActivityPatorCtrl monRightCtrl; //viewer
	private ActivityActionCtrl actionCtrl; //event trigger
	/**
	 * Built lazily on the first fnFormula call that needs workflow instance fields, then reused
	 * for the rest of the view.
	 */
	private FilterFieldData wfFilterFields; //wfInstance fields
	/**
	 * One-shot flag set by the upgrade dialog callback. beforeSaveAction clears it after letting
	 * exactly one save skip the upgrade prompt.
	 */
	private boolean skipAskIf = false;
	
	public Map<String,String> getModuleList() {
		return moduleList;
	}
	
	public void setModuleList(Map<String,String> moduleList) {
		this.moduleList = moduleList;
	}

	@Override
	protected void initialized() {
		super.initialized();
		moduleList = BpmJSFUtil.getModuleList();
		// Both controls start with null sources; prepareSourceAndShip supplies the real fields
		// once the template's modules are known.
		monRightCtrl = new ActivityPatorCtrl(null, null);
		// Maps each instance status key to its message key. The langChanged branch of
		// actionPerformed builds the same map again.
		Map<String, String> wfStatus = new HashMap<String, String>();
		wfStatus.put("starting",  "wf.insStarted");
		wfStatus.put("ended",     "wf.insEnded");
		wfStatus.put("rejected",  "wf.insRejected");
		wfStatus.put("terminate", "wf.insTerminated");
		wfStatus.put("updateDocFailed", "wf.updateDocFailed");
		
		actionCtrl = new ActivityActionCtrl(null, wfStatus);
	}

	@Override
	public void afterCreated(ModuleAction action) {
		super.afterCreated(action);
		// A new record is never a draft, published, in use or sharing a code, and it has serial 0
		// and no chart XML.
		controller.setVariable("readDraft", false);
		// reset internal variable
		controller.setVariable("published", false);
		controller.setVariable("xmlData", "");
		controller.setVariable("tpltUsed", false);
		controller.setVariable("serial", 0);
		controller.setVariable("haveSameCode", false);
		// Monitor permissions start as an empty pojo, while action triggers are cleared with null.
		monRightCtrl.importData(new ActivityPatorPojo());
		actionCtrl.importData(null);
		
		handler.setActivitysJsonMap(null);
		handler.setFields(null);
		tModules.clear();
		// New templates default the admin user to the current user and the start date to today.
		getEntity().getMainData().setLong(1, "adminUser", CawContext.getUser().getUid());
		getEntity().getMainData().setObject(1, "effDateFrom", DateLib.getCurDate());
		// setTempData reads the flags from the fresh main data and runs the full load path,
		// including the REST lookups.
		setTempData();
	}

	@SuppressWarnings("unchecked")
	private void processEntityData(){
		String mapJson = getMainData().getString(1, "activitys");
		if (!StringLib.isEmpty(mapJson)) {
			// Each map value is itself a JSON string of one activity's configuration, parsed later
			// into WfTpltActivityPojo.
			handler.setActivitysJsonMap((Map<String, String>) JSON.parseObject(mapJson, Map.class));
		}
		
		String module = getMainData().getString(1, "module");
		if (!StringLib.isEmpty(module)) {
			// The module column holds several codes in one string. The filter fields built from
			// all of them are shared by the handler and both controls.
			tModules = BpmShareUtil.splitModules(module);
			FilterFieldData fields = BpmJSFUtil.buildMultiModuleFilterFields(tModules);
			handler.setFields(fields);
			monRightCtrl.prepareSourceAndShip(fields, tModules);
			actionCtrl.prepareSourceAndShip(fields, tModules);
		}
		
		String monPator = getMainData().getString(1, "monPator");
		if (!StringLib.isEmpty(monPator)) {
			ActivityPatorPojo pojo = JSON.parseObject(monPator, ActivityPatorPojo.class);
			monRightCtrl.importData(pojo);
		} else {
			monRightCtrl.importData(new ActivityPatorPojo());
		}
		
		String statusTrigger = getMainData().getString(1, "statusTrigger");
		if(!BpmShareUtil.isEmptyStr(statusTrigger)){
			// Parsed as a plain Map, so the lists hold fastjson JSON structures rather than typed
			// action pojos. getUsedFields therefore serialises each list again and parses it per
			// action type.
			Map<String, List<? extends BaseActionPojo>> actions = JSON.parseObject(statusTrigger, Map.class);
			actionCtrl.importData(actions);
		}else{
			actionCtrl.importData(null);
		}
	}
	
	private void setTempData(){
		// Order matters: processEntityData fills the handler fields and activity map that
		// updateConfictFieldInfo reads last.
		controller.setVariable("published", getMainData().getBoolean(1, "published"));
		controller.setVariable("xmlData", getMainData().getString(1, "bpmnXml"));
		controller.setVariable("serial", getMainData().getInteger(1, "wfSourceNum"));
		processEntityData();
		updateVersionInfo();
		updateConfictFieldInfo();
	}
	
	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);
		controller.setVariable("readDraft", false);
		setTempData();
	}
	
	/**
	 * Builds a localized message naming every section whose formulas or conditions reference
	 * fields missing from the current modules. An unsaved record (id 0) gets an empty message.
	 */
	private void updateConfictFieldInfo(){
		if(this.getModuleController().getId() == 0) {
			controller.setVariable("confictFieldsInfo", "");
			return;
		}
		Set<String> sections = validCheckUsedFields(handler.getFields());
		if (sections.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(CawGlobal.getMess("wf.confictFieldsInfo"));
			// Maps activity key to activity display name, so section keys can be shown with
			// readable names.
			Map<String, String> keyName = new HashMap<String, String>();
			Map<String, String> cfgs = handler.getActivitysJsonMap();
			if(cfgs != null && cfgs.size() > 0) {
				for(Map.Entry<String, String> cfg : cfgs.entrySet()) {
					if(StringLib.isEmpty(cfg.getValue())) continue;
					WfTpltActivityPojo activityPojo = JSON.parseObject(cfg.getValue(), WfTpltActivityPojo.class);
					if(activityPojo != null) {
						keyName.put(activityPojo.getAtvtyKey(), activityPojo.getAtvtyName());
					}
				}
			}
			for(String section : sections) {
				if(section.equals("wfEvents")) {
					sb.append(" [" + CawGlobal.getMess("wf.case") +"-"+ CawGlobal.getMess("wf.eventTrigger") + "]");
				}else if(section.equals("instanceDesc")) {
					sb.append(" [" +  CawGlobal.getMess("wf.instanceDescTplt") + "]");
				}else if(section.equals("instanceSummary")) {
					sb.append(" [" +  CawGlobal.getMess("wf.instanceSummaryTplt") + "]");
				}else if(section.contains("@")) {
					// Section keys have the form activityKey@suffix. For example
					// "SendTask_1@subject" gives atvtyKey "SendTask_1"; it matches neither
					// "@events" nor "@validate", so it is shown as just the activity name in
					// brackets. The same happens for "@content", "@javascript", "@sql" and
					// "@gateway".
					String atvtyKey = section.substring(0, section.indexOf('@'));
					if(section.endsWith("@events")) {
						sb.append(" [" + keyName.get(atvtyKey) + "-" + CawGlobal.getMess("wf.eventTrigger") + "]");
					}else if(section.endsWith("@validate")) {
						sb.append(" [" + keyName.get(atvtyKey) + "-" + CawGlobal.getMess("wf.fieldValidate") + "]");
					}else {
						sb.append(" [" + keyName.get(atvtyKey) + "]");
					}
				}
			}
			controller.setVariable("confictFieldsInfo", sb.toString());
		}else {
			controller.setVariable("confictFieldsInfo", "");
		}
	}
	
	/**
	 * Sets versionInfo, haveSameCode and tpltUsed from two REST calls. With no code it returns
	 * before both calls, so all three keep their earlier values.
	 */
	private void updateVersionInfo() {
		String code = getEntity().getMainData().getString(1, "code");
		if (StringLib.isEmpty(code)) {
			return;
		}
		int curVer = getEntity().getMainData().getInteger(1, "wfSourceNum");
		// The response body is the largest version number stored for this code, as text.
		RestfulWs ws = WsFactory.createWS("bpm/tplt/latest/" + code, WsType.get);
		HttpResponse response = ws.sendRequest();
		if(WsFactory.isResponseOK(response)){
			String data = WsFactory.resolveResponse(response);
			int largest = ConvertLib.toInteger(data);
			// A largest version above 1 means other versions with the same code exist.
			if(largest > 1) {
				controller.setVariable("haveSameCode", true);
			}else {
				controller.setVariable("haveSameCode", false);
			}
			if(largest <= 1) {
				controller.setVariable("versionInfo", CawGlobal.getMess("wf.firstVer")); //1st version.
			}else if(String.valueOf(curVer).equals(data)) {
				controller.setVariable("versionInfo", CawGlobal.getMess("wf.latestVer")); //latest version.
			}else {
				controller.setVariable("versionInfo", CawGlobal.getMess("wf.otherVer").replace("1%", String.valueOf(curVer)).replace("2%", data)); //other version.
			}	
		}
		
		// Reset before the query, so a failed request leaves the template marked as not in use.
		controller.setVariable("tpltUsed", false);
		ws = WsFactory.createWS("bpm/wfs/sametplt/" + this.getModuleController().getId(), WsType.get);
		response = ws.sendRequest();
		if(WsFactory.isResponseOK(response)){
			String ids = WsFactory.resolveResponse(response);
			// Any non-empty list of ids counts as the template being used by workflow instances.
			if(!StringLib.isEmpty(ids)) {
				controller.setVariable("tpltUsed", true);
			}	
		}
		
	}

	@Override
	public void afterRead(ModuleAction action) {
		super.afterRead(action);
		// A draft read is detected by the draft DTO in the action data. It clears the publish and
		// usage flags and parses the entity, but makes no REST calls.
		if (action.getData("com.zaldator.draft.draftDto") != null) {//read draft
			controller.setVariable("published", false);
			controller.setVariable("tpltUsed", false);
			controller.setVariable("serial", 0);
			controller.setVariable("haveSameCode", false);
			
			controller.setVariable("readDraft", true);
			controller.setVariable("xmlData", getMainData().getString(1, "bpmnXml"));
			processEntityData();
		}else {
			controller.setVariable("readDraft", false);
			// A non-draft read reloads everything only when the status parameter is true; a
			// missing parameter defaults to false.
			if((Boolean)action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {//latest version
				setTempData();
			}
		}
	}
	
	@Override
	protected boolean beforeSaveAction(ModuleAction action) {
		// Monitor permission validation runs first, so a failure there stops the save before the
		// chart is checked.
		if (!monRightCtrl.validCheckBeforeSave(false)) return false;
		
		Map<String, String> params = FacesUtil.getRequestParamMap();
		// The chart XML comes from the request parameters, not the entity, and an empty chart
		// blocks the save.
		String xmlData = params.get("xmlData");
		if (StringLib.isEmpty(xmlData)) {
			MessageUtil.postMessage(CawGlobal.getMess("wf.wfTpltEmptyChart"), false, true);
			return false;
		}
		
		// When request parameters are encoded, the XML arrives base64-encoded and is decoded
		// before being stored in xmlData for beforeSave.
		if (WebUtil.isNeedEncodeReqParam()) {
			controller.setVariable("xmlData", RenderUtil.decodeReqParamBase64(xmlData));
		} else {//pc mode
			controller.setVariable("xmlData", xmlData);
		}
		
		boolean isOk = super.beforeSaveAction(action);
		
		boolean tpltUsed = ConvertLib.toBoolean(controller.getVariable("tpltUsed"));
		// Only a plain save of an in-use template shows the prompt. For example, with tpltUsed
		// true and skipAskIf false, save opens the dialog and returns false; choosing No sets
		// skipAskIf, clicks save again, and that save passes here and clears the flag.
		if(tpltUsed && !skipAskIf && action.getActionType().equals(ModuleAction.ActionType.save)) {
			WebUtil.showDialog("/view/dialog/wfTpltUpgradeAsk.xhtml", "upVersion");
			return false;
		}else if(skipAskIf){
			skipAskIf = false;
		}
		
		return isOk;
	}

	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
		// Values are written into the entity carried by the action, not the bean's own entity.
		SqlEntity entity = (SqlEntity) action.getData(ModuleAction.ActionParam.entity);
		Object end = entity.getMainData().getObject(1, "effDateTo");
		// An empty end date is stored as the maximum date, so the template has no end date.
		if(DateLib.isEmptyDate((Date)end)) {
			entity.getMainData().setObject(1, "effDateTo", DateLib.getMaxDate());
		}
		// The column is added when missing so the setString below has a field to write.
		if(!entity.getMainData().isFieldExist("activitys")){
			entity.getMainData().addField(new SqlTableField("activitys", String.class));
		}
		entity.getMainData().setString(1, "activitys", JSON.toJSONString(handler.getActivitysJsonMap()));

		// The chart XML is taken from the controller variable set in beforeSaveAction or by
		// graphUpdated.
		entity.getMainData().setString(1, "bpmnXml", StringLib.objToString(controller.getVariable("xmlData")));
		entity.getMainData().setString(1, "module", BpmShareUtil.connectStrings(tModules));
		
		long id = entity.getMainData().getLong(1, "id");
		// A new record (id 0) is always stored unpublished, with an empty publish time and no
		// publisher.
		if(id == 0) {
			entity.getMainData().setBoolean(1, "published", false);
			entity.getMainData().setObject(1, "publishDate", DateLib.getEmptyTime());
			entity.getMainData().setLong(1, "publisher", 0);
		}
		
		// Both controls are serialised back into their JSON columns, the same ones
		// processEntityData parses.
		entity.getMainData().setString(1, "monPator", JSON.toJSONString(monRightCtrl.exportData()));
		entity.getMainData().setString(1, "statusTrigger", JSON.toJSONString(actionCtrl.exportData()));
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getActionCommand().equals("showAtvtyDlg")) {//indicate activity configuration.
			// Opening activity configuration requires at least one module code that CawGlobal
			// resolves to a module.
			if (tModules.size() == 0) {
				WebUtil.showMessage(CawGlobal.getMess("wf.emptyModule"), "");
				return;
			}
			boolean found = false;
			for (String m : tModules) {
				Module md = CawGlobal.getModule(m);
				if (md != null) {
					found = true;
					break;
				}
			}
			if (!found) {
				WebUtil.showMessage(CawGlobal.getMess("wf.emptyModule"), "");
				return;
			}
			handler.showAtvtyDialog(BpmShareUtil.connectStrings(tModules));
		} else if(vae.getActionCommand().equals("delAtvty")){
			handler.removeActivityCfg();
		} else if (vae.getActionCommand().startsWith("wfFn_")) {//formula or more.
			// For example "wfFn_descFormula" yields id "descFormula".
			String id = vae.getActionCommand().substring("wfFn_".length());
			fnFormula(id);
		}else if (vae.getComponent() instanceof EditTable) {//edittable
			EditTable eTable = (EditTable)vae.getComponent();
			// event editTable
			if (eTable.getTableName().startsWith("event") && eTable.getActionCommand().equals("rowSelectEvent") ) {
				actionCtrl.rowSelect(eTable.getTableName(), eTable.getCellRowid());
			} 
		}else if (vae.getActionCommand().equals("langChanged")) {//lang change
			moduleList = BpmJSFUtil.getModuleList();
			Map<String, String> wfStatus = new HashMap<String, String>();
			wfStatus.put("starting",  "wf.insStarted");
			wfStatus.put("ended",     "wf.insEnded");
			wfStatus.put("rejected",  "wf.insRejected");
			wfStatus.put("terminate", "wf.insTerminated");
			wfStatus.put("updateDocFailed", "wf.updateDocFailed");
			
			// Unlike the other refresh paths, this one rebuilds the action control with relabelled
			// statuses and then imports the stored triggers again before preparing sources. This
			// map holds the same statuses as initialized().
			if (tModules.size() > 0) {
				FilterFieldData fields = BpmJSFUtil.buildMultiModuleFilterFields(tModules);
				handler.setFields(fields);
				monRightCtrl.prepareSourceAndShip(fields, tModules);
				actionCtrl.initCtrl(fields, wfStatus);
				String statusTrigger = getMainData().getString(1, "statusTrigger");
				if(!BpmShareUtil.isEmptyStr(statusTrigger)){
					Map<String, List<? extends BaseActionPojo>> actions = JSON.parseObject(statusTrigger, Map.class);
					actionCtrl.importData(actions);
				}
				actionCtrl.prepareSourceAndShip(fields, tModules);
			}else {
				// With no modules, the control is set up with relabelled statuses but without
				// fields, and stored triggers are not imported again.
				actionCtrl.initCtrl(null, wfStatus);
			}
			
			// Version and conflict texts are recomputed so their messages use the new language.
			updateVersionInfo();
			updateConfictFieldInfo();
		} else if ("insertEmailAddr".equals(vae.getActionCommand())) {
			// Passes the user's email book addresses to the dialog as a JSON list, and keeps the
			// id of the requesting field for the update in dialogCallback.
			List<String> userEmailBook = new ArrayList<>();
			UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
			for (EmailBookDto dto : userSetting.getEmailBook()) {
				userEmailBook.add(dto.getEmail());
			}

			CawDialog dialog = CawDialog.createDialog("/view/dialog/pdfEmailAddress.faces", "insertEmailAddr");
			dialog.addParam("addressList", JSON.toJSONString(userEmailBook));
			dialog.setData("field", FacesUtil.getRequestParamMap().get("field"));
			dialog.setDialogID("insertSendToEmails");
			WebUtil.showDialog(dialog);
		} else if (vae.getActionCommand().equals("graphUpdated")) {
			Map<String, String> params = FacesUtil.getRequestParamMap();
			String xmlData = params.get("xmlData");
			if (WebUtil.isNeedEncodeReqParam()) {
				controller.setVariable("xmlData", RenderUtil.decodeReqParamBase64(xmlData));
			} else {//pc mode
				controller.setVariable("xmlData", xmlData);
			}
		}
	}
	
	/**
	 * Collects variable references from the text parts of status trigger actions. Only REST, email
	 * and system alert actions are scanned; lists under any other key add nothing.
	 */
	private Set<String> getUsedFields(Map<String, List<? extends BaseActionPojo>> events){
		Set<String> useds = new HashSet<String>();
		for(Map.Entry<String, List<? extends BaseActionPojo>> pojo : events.entrySet()) {
			// Serialising and parsing the list again gives a JSONArray whose elements can be
			// parsed into the typed pojo for the list's key.
			JSONArray arrs = JSON.parseArray(JSON.toJSONString(pojo.getValue()));
			for(int i = 0; i < arrs.size(); i++) {
				if(pojo.getKey().equals("wfRestfulAction")) {
					WsRestfulActionPojo wPojo = JSON.parseObject(arrs.getJSONObject(i).toJSONString(), WsRestfulActionPojo.class);
					useds.addAll(BpmShareUtil.getUsedVariables(wPojo.getHttpUrl()));
					useds.addAll(BpmShareUtil.getUsedVariables(wPojo.getHeaders()));
					useds.addAll(BpmShareUtil.getUsedVariables(wPojo.getBody()));
				}else if(pojo.getKey().equals("emailAction")) {
					EmailActionPojo ePojo = JSON.parseObject(arrs.getJSONObject(i).toJSONString(), EmailActionPojo.class);
					useds.addAll(BpmShareUtil.getUsedVariables(ePojo.getSubject()));
					useds.addAll(BpmShareUtil.getUsedVariables(ePojo.getContent()));
				}else if(pojo.getKey().equals("sysAlertAction")) {
					SysAlertActionPojo sPojo = JSON.parseObject(arrs.getJSONObject(i).toJSONString(), SysAlertActionPojo.class);
					useds.addAll(BpmShareUtil.getUsedVariables(sPojo.getSubject()));
					useds.addAll(BpmShareUtil.getUsedVariables(sPojo.getContent()));
					// Each language variant of the subject and content is scanned as well.
					if(sPojo.getSubjectMultiLang() != null) {
						for(String lang : sPojo.getSubjectMultiLang().keySet()) {
							useds.addAll(BpmShareUtil.getUsedVariables(sPojo.getSubjectMultiLang().getString(lang)));
						}
					}
					if(sPojo.getContentMultiLang() != null) {
						for(String lang : sPojo.getContentMultiLang().keySet()) {
							useds.addAll(BpmShareUtil.getUsedVariables(sPojo.getContentMultiLang().getString(lang)));
						}
					}
				}
			}
		}
		return useds;
	}
	
	/**
	 * Returns the keys of sections that reference at least one field not found in the given filter
	 * fields. With no fields at all it returns an empty set, so nothing is flagged.
	 */
	private Set<String> validCheckUsedFields(FilterFieldData fields){
		Set<String> section = new HashSet<String>();
		if(fields == null || fields.getNode().size() == 0) return section;
		
		// varUsed holds formula-style references checked against formula variable names.
		// conditionUsed holds condition fields checked directly against node keys.
		Map<String, Set<String>> varUsed = new HashMap<String, Set<String>>();
		Map<String, Set<String>> conditionUsed = new HashMap<String, Set<String>>();
		
		Map<String, List<? extends BaseActionPojo>> wfEvents = actionCtrl.exportData();
		if(wfEvents != null && wfEvents.size() > 0) {
			varUsed.put("wfEvents", getUsedFields(wfEvents));
		}
		
		String instanceDesc = getEntity().getMainData().getString(1, "instanceDesc");
		// The instance description and summary are always entered, even when empty; empty sets are
		// skipped later.
		varUsed.put("instanceDesc", BpmShareUtil.getUsedVariables(instanceDesc));
		
		String instanceSummary = getEntity().getMainData().getString(1, "instanceSummary");
		varUsed.put("instanceSummary", BpmShareUtil.getUsedVariables(instanceSummary));
		
		Map<String, String> cfgs = handler.getActivitysJsonMap();
		if(cfgs != null && cfgs.size() > 0) {
			for(Map.Entry<String, String> cfg : cfgs.entrySet()) {
				if(StringLib.isEmpty(cfg.getValue())) continue;
				WfTpltActivityPojo activityPojo = JSON.parseObject(cfg.getValue(), WfTpltActivityPojo.class);
				if(activityPojo.getEventActions() != null && activityPojo.getEventActions().size() > 0) {
					varUsed.put(activityPojo.getAtvtyKey() + "@events", getUsedFields(activityPojo.getEventActions()));
				}
				// The activity key prefix decides which configuration holds formulas: mail subject
				// and content for send tasks, the script for js or sql script tasks, and split
				// rules for exclusive gateways.
				if(activityPojo.getAtvtyKey().startsWith("SendTask")) {
					varUsed.put(activityPojo.getAtvtyKey() + "@subject", BpmShareUtil.getUsedVariables(activityPojo.getMailCfg().getSubject()));
					varUsed.put(activityPojo.getAtvtyKey() + "@content", BpmShareUtil.getUsedVariables(activityPojo.getMailCfg().getContent()));
				}else if(activityPojo.getAtvtyKey().startsWith("ScriptTask") && "js".equals(activityPojo.getSubType())) {
					varUsed.put(activityPojo.getAtvtyKey() + "@javascript", BpmShareUtil.getUsedVariables(activityPojo.getScriptCfg().getScript()));
				}else if(activityPojo.getAtvtyKey().startsWith("ScriptTask") && "sql".equals(activityPojo.getSubType())) {
					varUsed.put(activityPojo.getAtvtyKey() + "@sql", BpmShareUtil.getUsedVariables(activityPojo.getScriptCfg().getScript()));
				}else if(activityPojo.getAtvtyKey().startsWith("ExclusiveGateway") 
						&& activityPojo.getSplitCfg().getRuleCfg() != null 
						&& activityPojo.getSplitCfg().getRuleCfg().size() > 0) {
					Set<String> usedVariables = new HashSet<String>();
					for(ConditionPojo condPojo : activityPojo.getSplitCfg().getRuleCfg().values()) {
						usedVariables.addAll(BpmShareUtil.getConditionUsedVariables(condPojo.getFilterData(), null));
					}
					conditionUsed.put(activityPojo.getAtvtyKey() + "@gateway", usedVariables);
				}
				// Field validation conditions are checked for every activity type, not just the
				// branch chosen above.
				if(activityPojo.getFieldValidate() != null 
						&& activityPojo.getFieldValidate().getConPojos() != null
						&& activityPojo.getFieldValidate().getConPojos().size() > 0) {
					Set<String> usedVariables = new HashSet<String>();
					for(ConditionPojo condPojo : activityPojo.getFieldValidate().getConPojos()) {
						usedVariables.addAll(BpmShareUtil.getConditionUsedVariables(condPojo.getFilterData(), null));
					}
					conditionUsed.put(activityPojo.getAtvtyKey() + "@validate", usedVariables);
				}
			}
		}
		
		List<VariableOption> vars = BpmJSFUtil.getFormulaVarList(fields.getNode());
		for(Map.Entry<String, Set<String>> en : varUsed.entrySet()) {
			if(en.getValue().isEmpty()) continue;
			boolean found;
			for(String field : en.getValue()) {
				// Only "@D_" references are checked, and "@D_Wf_" ones are skipped because they
				// name workflow instance fields. For example "@D_amount" passes only if a variable
				// named "amount" exists, while "@D_Wf_status" is never flagged.
				if(!field.startsWith("@D_")) continue;
				if(field.startsWith("@D_Wf_")) continue;
				found = false;
				for(VariableOption var : vars) {
					if(field.equals("@D_" + var.getName())) {
						found = true;
						break;
					}
				}
				if(!found) {
					section.add(en.getKey());
					// The first missing field is enough to flag the section, so the rest are not
					// checked.
					break;
				}
			}
		}
		
		for(Map.Entry<String, Set<String>> en : conditionUsed.entrySet()) {
			if(en.getValue().isEmpty()) continue;
			boolean found;
			for(String field : en.getValue()) {
				found = false;
				// Condition fields carry no prefix and must equal a filter field node key exactly.
				for(ZTreeSimpleNode var : fields.getNode()) {
					if(field.equals(var.getKey())) {
						found = true;
						break;
					}
				}
				if(!found) {
					section.add(en.getKey());
					break;
				}
			}
		}
		return section;
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		String id = vce.getComponent().getId();
		// After the module selection changes, both controls and the handler get fields built from
		// the new modules, or null when none are left; the monitor table is then redrawn.
		if ("modules".equals(id)) {
			if (tModules.size() > 0) {
				FilterFieldData fields = BpmJSFUtil.buildMultiModuleFilterFields(tModules);
				handler.setFields(fields);
				monRightCtrl.prepareSourceAndShip(fields, tModules);
				actionCtrl.setFilterFields(fields);
				actionCtrl.prepareSourceAndShip(fields, tModules);
			} else {
				handler.setFields(null);
				monRightCtrl.prepareSourceAndShip(null, null);
				actionCtrl.setFilterFields(null);
				actionCtrl.prepareSourceAndShip(null, null);
			}
			WebUtil.update("monPatorTable");
		} else if (id.startsWith("event")) {
			// Any component whose id starts with "event" belongs to the status trigger editor.
			actionCtrl.valueChange(id);//event
		} 
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		UIComponent component = ve.getComponent();
		String compId = component.getId();
		if (compId.equals("effDateFrom")) {
			Date start = (Date) ve.getNewValue();
			Date end = (Date) getEntity().getMainData().getObject(1, "effDateTo");
			// A start date later than the end date is rejected, and equal dates are allowed. The
			// check is skipped when either date is missing.
			if (start != null && end != null && start.after(end)) return false;
		} else if (compId.equals("effDateTo")) {
			// The same rule as for the start date, with the new value taken as the end date.
			Date start = (Date) getEntity().getMainData().getObject(1, "effDateFrom");
			Date end = (Date) ve.getNewValue();
			if (start != null && end != null && start.after(end)) return false;
		}
		return super.validateValue(ve);
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		// The activity dialog is matched by dialog ID and the upgrade and same-code dialogs by
		// dialog name. Any other close status leaves skipAskIf unchanged.
		if (dialog.getDialogID().equals("atvtyDlg")) {
			handler.handleDialogCallBack(dialog);
		} else if(dialog.getDialogName().equals("upVersion")){
			// YES starts a save-as as a new version. NO sets the flag and clicks the page's save
			// button by script, so beforeSaveAction lets that save skip the prompt.
			if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.YES)) {
				skipAskIf = true;
				upVersion();
			} else if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.NO)) {
				skipAskIf = true;
				FacesAssistant.getCurrentInstance().execute("if( $(\"button[data-action='save']\").length>0 ){ $(\"button[data-action='save']\")[0].click() }");
			}
		} else if(dialog.getDialogName().equals("viewSameCode")){
			// The dialog returns the id of the chosen record, which is opened with a read action
			// in this view.
			if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
				Object result = dialog.getReturn().getResult();
				long openId = ConvertLib.toLong(result);
				ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
				action.setData(ModuleAction.ActionParam.id, openId);
				this.getModuleController().runModuleAction(action);
				WebUtil.update("viewContent", "statusbar", "adtContent");
			}
		} else if (dialog.getDialogID().equals("insertSendToEmails")
				&& DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
			// The chosen address group is merged into the To field of the email action being
			// edited, and the requesting field is redrawn.
			JSONObject result = (JSONObject) dialog.getReturn().getResult();
			if (result != null) {
				JSONArray addressGroup = result.getJSONArray("addressGroup");
				if (addressGroup.size() > 0) {
					String field = (String) dialog.getData("field");
					String emailAddr = actionCtrl.getEmailPojo().getTo();
					actionCtrl.getEmailPojo().setTo(BpmJSFUtil.getEmailAddr(addressGroup, emailAddr));
					WebUtil.update(field);
				}
			}
		}
	}

	/**
	 * Opens the formula editor for the given target with module fields as variables. It needs
	 * fields from at least one module.
	 */
	private void fnFormula(String id){
		if(handler.getFields() == null) {
			MessageUtil.postMessage(CawGlobal.getMess("wf.emptyModule"));
			return;
		}
		// Only the "jScript" target passes breakCode as false.
		boolean breakCode = true;
		
		if(id.equals("jScript")) {
			breakCode = false;
		}
		
		List<ZTreeSimpleNode> nodes = new ArrayList<ZTreeSimpleNode>();
		nodes.addAll(handler.getFields().getNode());
		
		// The description and summary templates get module fields only. Other targets also get a
		// "Wf" parent node with workflow instance fields as children; for example an instance
		// field "status" becomes node key "Wf_status", which is the form validCheckUsedFields
		// skips as "@D_Wf_".
		if(!"descFormula".equals(id) && !"instanceSummary".equals(id)) {
		//wfInstance
			if (wfFilterFields == null) {
				wfFilterFields = BpmJSFUtil.buildMultiModuleFilterFields(Arrays.asList("wfInstance"), false);
			}
			if(wfFilterFields != null && wfFilterFields.getNode().size() > 0) {
				ZTreeSimpleNode pnN = new ZTreeSimpleNode();
				pnN.setKey("Wf");
				pnN.setName(CawGlobal.getMess("wf.case"));
				nodes.add(pnN);
				for(ZTreeSimpleNode wfNode : wfFilterFields.getNode()) {
					ZTreeSimpleNode nN = new ZTreeSimpleNode();
					nN.setKey("Wf_" + wfNode.getKey());
					nN.setName(wfNode.getName());
					nN.setParentKey(pnN.getKey());
					nodes.add(nN);
				}
			}
		}
		BpmJSFUtil.formulaHandler(id, nodes, breakCode);
	}
	
	/**
	 * Deploys the saved template by its id. On success the frame is refreshed so the published
	 * state is shown; otherwise the service's failure message is displayed.
	 */
	public void publish(){
		RestfulWs ws = WsFactory.createWS("bpm/tplt/deploy/" + this.getModuleController().getId(), WsType.post);
		HttpResponse response = ws.sendRequest();
		if(WsFactory.isResponseOK(response)){
			FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh');");
			WebUtil.showMessage(CawGlobal.getMess("success"), CawGlobal.getMess("result"));
		}else{
			String msg = BpmJSFUtil.handleFailedMessage(response);
			WebUtil.showMessage(msg, CawGlobal.getMess("result"));
		}
	}
	
	/**
	 * Mirrors publish for the undeploy endpoint.
	 */
	public void unPublish(){
		RestfulWs ws = WsFactory.createWS("bpm/tplt/unDeploy/" + this.getModuleController().getId(), WsType.post);
		HttpResponse response = ws.sendRequest();
		if(WsFactory.isResponseOK(response)){
			FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh');");
			WebUtil.showMessage(CawGlobal.getMess("success"), CawGlobal.getMess("result"));
		}else{
			String msg = BpmJSFUtil.handleFailedMessage(response);
			WebUtil.showMessage(msg, CawGlobal.getMess("result"));
		}
	}
	
	/**
	 * Opens a dialog listing templates with the same code; its OK result is handled in
	 * dialogCallback.
	 */
	public void viewSameCode() {
		CawDialog dialog = new CawDialog("/view/dialog/viewSameCode", "viewSameCode");
		dialog.addParam("code", getMainData().getString(1, "code"));
		WebUtil.showDialog(dialog);
	}
	
	/**
	 * Acts only on a saved, published template. It clears primary key info and resets id and
	 * revision to 0, so the page's save-as action stores the current content as a new record.
	 */
	public void upVersion(){
		long metaId = this.getModuleController().getId();
		if(metaId == 0) return;
		boolean published = getMainData().getBoolean(1, "published");
		if(published == false) return;
		Module moduleInfo = CawGlobal.getModule(getModuleController().getModule());
		SqlEntity oldEntity = getModuleController().getEntity();
		EntityLib.clearPKInfo(oldEntity, moduleInfo);
		
		controller.setVariable("saveAs", true);
		this.getModuleController().setId(0);
		this.getModuleController().setiRev(0);
		FacesAssistant.getCurrentInstance().execute("if($(\"a[data-action='checkSaveAs']\").length>0 ){ $(\"a[data-action='checkSaveAs']\")[0].click() }");
	}
	
	public TpltHandler getHandler() {
		return handler;
	}

	public void setHandler(TpltHandler handler) {
		this.handler = handler;
	}

	public List<String> gettModules() {
		return tModules;
	}

	public void settModules(List<String> tModules) {
		this.tModules = tModules;
	}

	public ActivityPatorCtrl getMonRightCtrl() {
		return monRightCtrl;
	}

	public void setMonRightCtrl(ActivityPatorCtrl monRightCtrl) {
		this.monRightCtrl = monRightCtrl;
	}

	public ActivityActionCtrl getActionCtrl() {
		return actionCtrl;
	}

	public void setActionCtrl(ActivityActionCtrl actionCtrl) {
		this.actionCtrl = actionCtrl;
	}

	@Override
	public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
		List<FieldLocator> result = ListLib.newList();
		
		SqlTable mainData = entity.getMainData();
		SqlTable oldMainData = comparedEntity.getMainData();
		
		String monPatorJson = mainData.getString(1, "monPator");
		List<Long> userList = null;
		List<Long> roleList = null;
		if(StringLib.isNotEmpty(monPatorJson)) {
			ActivityPatorPojo pojo = JSON.parseObject(monPatorJson, ActivityPatorPojo.class);
			userList = pojo.getUserList();
			roleList = pojo.getRoleList();
		}
		String oldMonPatorJson = oldMainData.getString(1, "monPator");
		List<Long> oldUserList = null;
		List<Long> oldRoleList = null;
		if(StringLib.isNotEmpty(oldMonPatorJson)) {
			ActivityPatorPojo oldPojo = JSON.parseObject(oldMonPatorJson, ActivityPatorPojo.class);
			oldUserList = oldPojo.getUserList();
			oldRoleList = oldPojo.getRoleList();
		}
		
		FieldLocator locator1 = VersionCompareUtil.compareMultiLookup(userList, oldUserList, "user", "wfTplt.monRightCtrl.userList");
		if (locator1 != null) {
			result.add(locator1);
		}
		
		FieldLocator locator2 = VersionCompareUtil.compareMultiLookup(roleList, oldRoleList, "role", "wfTplt.monRightCtrl.roleList");
		if (locator2 != null) {
			result.add(locator2);
		}
		
		return result;
	}
	
}
