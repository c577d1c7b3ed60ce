/*
 * A view-scoped JSF bean for editing the approval settings of one module at a time, chosen from a
 * module tree. openModuleSetting runs a create or read action. afterRead and afterRefresh then
 * copy the entity's "apvsettingrule" rows into the in-memory apvRulesTable, and beforeSave copies
 * them back. Edits from the rule edit table, the fit-rule dialog and the path dialog all change
 * apvRulesTable rows and stamp the current user and time. The row being edited passes from
 * actionPerformed to dialogCallback through the controller variable "rowNum". getTableData builds
 * the quick-look grid JSON for the checked tree modules through a REST call.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.tp.tree.QuickTreeModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Implements JqGridModel itself, so getQuickViewTableModel can hand this bean to the grid and the
 * grid calls back into getTableData.
 */
@ManagedBean
@ViewScoped
public class ApvSettingBean extends QuickTreeModuleBean implements JqGridModel, Serializable {	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Working copy of the rule rows. Besides the stored columns it holds view-only ones
	 * (fitRuleBtn, bpmnXml, activitysJsonMap, loaded, modified, module) that fillSqlTable does not
	 * copy back into the entity.
	 */
	private SqlTable apvRulesTable;
	private List<ComboOption> beList = new ArrayList<ComboOption>();
	/**
	 * Edit-table model over apvRulesTable; valueChange uses it to turn the edited cell's row id
	 * into a row index.
	 */
	private TableData ruleTableModal;
	/**
	 * Ids sent as beArrayJson in getTableData.
	 */
	private List<Long> selectedBe = new ArrayList<Long>();
	/**
	 * Filter field definitions built by prepareData from the module type and passed to the
	 * fit-rule dialog; prepareData leaves them unchanged when moduleType is empty.
	 */
	private FilterFieldData fields;

	public ApvSettingBean() {
		initName("apvSetting", "moduleType");
	}

	@Override
	protected void initialized() {
		super.initialized();
		
		setTabTitle("apvSetting");
		initApvRulesTable();
		beList = BeUtil.loadAllBeComboOption(true, true);
		// Stays false until openModuleSetting has opened a module.
		controller.setVariable("moduleOpened", false);
	}
	
	/**
	 * Reads moduleType from row 1 of the entity's main data, and falls back to an empty string
	 * when there is no entity or no main row.
	 */
	private String getCurModule() {
		if(getEntity() != null){
			SqlTable mData = getEntity().getMainData();
			if(mData != null && mData.size()>0){
				return mData.getString(1, "moduleType");
			}
		}
		return "";
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);
		
		// Cleared before reloading because afterPrepareData returns early when the entity has no
		// rule subtable; this keeps the previous module's rules from surviving.
		apvRulesTable.clear();
		afterPrepareData();
	}

	@Override
	protected void afterCreateAction(ModuleAction action) {
		super.afterCreateAction(action);
		
		// A new setting starts with no rules; on save the emptied table is copied into the
		// entity's subtable.
		apvRulesTable.clear();
	}

	@Override
	public void afterRead(ModuleAction action) {		
		super.afterRead(action);
		
		apvRulesTable.clear();
		afterPrepareData();
	}	
	
	/**
	 * Copies the stored rules into apvRulesTable and sets each row's button label. A row shows
	 * "filtered" when either condition is non-empty; for example an empty fitRule with a non-empty
	 * footerCond gives "filtered".
	 */
	private void afterPrepareData(){
		// prepare apv rules
		SqlTable subTable = getEntity().getData("apvsettingrule");
		if(subTable == null) return;
		
		fillSqlTable(subTable, apvRulesTable);
		if(apvRulesTable.size() == 0) return;
		
		for(int i: apvRulesTable){
			apvRulesTable.setString(i, "fitRuleBtn", CawGlobal.getMess("condition.includedAll"));
			String condition = apvRulesTable.getString(i, "fitRule");
			String footerCond = apvRulesTable.getString(i, "footerCond");
			if(StLookupLib.isEmptyFilter(condition) && StLookupLib.isEmptyFilter(footerCond)){
				apvRulesTable.setString(i, "fitRuleBtn", CawGlobal.getMess("condition.includedAll"));
			}else{
				apvRulesTable.setString(i, "fitRuleBtn", CawGlobal.getMess("condition.filtered"));
			}
		}
	}

	@Override
	protected void openModuleSetting(String key) {
		Module module = CawGlobal.getModule(key);
		if(module != null && !module.getName().equals(getCurModule())){
			long id = getSettingId(key);			
			ModuleAction action = null;
			if(id == 0){
				action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
				action.setData("Tree_Module", key);
			}else{
				action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
				action.setData(ModuleAction.ActionParam.id, id);
			}
			
			getModuleController().runModuleAction(action);
			
			ctrlBeList(key);				
			if(id == 0){
				// Written after runModuleAction because the create action is what produces the
				// fresh main row this value goes into.
				getEntity().getMainData().setString(1, "moduleType", key);
			}
			CawBeanUtil.resetStatus();
			WebUtil.update("viewContent", "statusbar");
			controller.setVariable("moduleOpened", true);
		}
	}

	@Override
	public boolean filterModule(Module module, MenuItemConfig menuCfg) {
		if(module.isUseApv()) return false;
		return true;
	}
	
	@Override
	public boolean filterMenu(Module module, MenuItemConfig menuCfg) {
		if(menuCfg.withFunc(ModuleFuncRight.SAVE_NEW) || menuCfg.withFunc(ModuleFuncRight.SAVE)){
			return false;
		}
		return true;
	}

	private void initApvRulesTable(){
		apvRulesTable = new SqlTable();
		apvRulesTable.setName("apvRulesTable");
		apvRulesTable.addField(new SqlTableField("beId", Long.class));
		apvRulesTable.addField(new SqlTableField("fitRule", String.class));
		apvRulesTable.addField(new SqlTableField("footerCond", String.class));
		apvRulesTable.addField(new SqlTableField("fitRuleBtn", String.class));
		apvRulesTable.addField(new SqlTableField("desc", String.class));
		apvRulesTable.addField(new SqlTableField("skipApv", Boolean.class));
		apvRulesTable.addField(new SqlTableField("wfTpltId", Long.class));
		apvRulesTable.addField(new SqlTableField("activitysJsonMap", Object.class));
		apvRulesTable.addField(new SqlTableField("bpmnXml", String.class));
		apvRulesTable.addField(new SqlTableField("loaded", Boolean.class));
		apvRulesTable.addField(new SqlTableField("modified", Boolean.class));
		apvRulesTable.addField(new SqlTableField("module", String.class));
		apvRulesTable.addField(new SqlTableField("lastModifyUid", Long.class));
		apvRulesTable.addField(new SqlTableField("lastModifyDate", Date.class));
		
		ruleTableModal = new TableData(apvRulesTable);
		ruleTableModal.addListener(new TableActionListener(){

			// wfTpltId is editable only while skipApv is off. openBtn also needs a positive
			// template id, so skipApv false with wfTpltId 0 disables the button. Every other
			// column is editable.
			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				// the editable part of editTable
				if("wfTpltId".equals(columnName)){
					Boolean skip = apvRulesTable.getBoolean(rowIndex, "skipApv");
					return !skip;
				}else if("openBtn".equals(columnName)){
					Boolean skip = apvRulesTable.getBoolean(rowIndex, "skipApv");
					Long WFTPLTID = apvRulesTable.getLong(rowIndex, "wfTpltId");
					return !skip && WFTPLTID > 0;
				}
				return true;
			}

			@Override
			public void afterAction(TableAction action) {
				EditTable eTable = action.getEditTable();
				if (TableAction.ActionType.addRow.equals(action.getActionType())
						|| TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
					int rec = eTable.getNewIndex();
					apvRulesTable.setString(rec, "fitRuleBtn", CawGlobal.getMess("condition.includedAll"));
				}else if (TableAction.ActionType.dupRow.equals(action.getActionType())) {
					updateModifyInfo(eTable.getId(), eTable.getNewIndex(), apvRulesTable);
				}
			}
		});
	}

	/**
	 * Clears the target, then copies the eight stored columns row by row by field name, with
	 * 1-based row numbers. It runs in both directions: entity to working table on load, and
	 * working table to entity on save. Because the target is cleared first, rows deleted in the
	 * view are dropped from the entity.
	 */
	private void fillSqlTable(SqlTable src, SqlTable target){
		target.clear();
		for(int rec = 1; rec <= src.size(); rec++){
			int recno = target.addRow();
			target.setLong(recno, "beId", src.getLong(rec, "beId"));
			target.setString(recno, "fitRule", src.getString(rec, "fitRule"));
			target.setString(recno, "footerCond", src.getString(rec, "footerCond"));
			target.setBoolean(recno, "skipApv", src.getBoolean(rec, "skipApv"));
			target.setLong(recno, "wfTpltId", src.getLong(rec, "wfTpltId"));
			target.setString(recno, "desc", src.getString(rec, "desc"));
			target.setLong(recno, "lastModifyUid", src.getLong(rec, "lastModifyUid"));
			target.setObject(recno, "lastModifyDate", src.getObject(rec, "lastModifyDate"));
		}
	}
	
	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
		
		SqlTable subTable = getEntity().getData("apvsettingrule");
		fillSqlTable(apvRulesTable, subTable);
	}

	/**
	 * Keeps the current cell's row in "rowNum", because dialogCallback runs in a later request and
	 * has no edit-table event to read the row from.
	 */
	private int getRowIndex(ViewActionEvent vae){
		EditTable eTable = (EditTable) vae.getSource();
		int rec = eTable.getCellRow();
		controller.setVariable("rowNum", rec);
		return rec;
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		StParameter param = (StParameter)event.getSource();
		String compId = event.getComponentId();
		if(compId.equals("apvSettingRule") && event.getLookupAction().getFrom().equals("wfTpltId")){			
			// lookup parameter module = '' or module like ',,'
			FormatCond cond = new FormatCond();
			StringBuffer sb = new StringBuffer();
			sb.append(" module = '").append(getCurModule()).append("'");
			sb.append(" or module like '%,").append(getCurModule()).append(",%'");
			cond.setCondString(sb.toString());
			param.getAppendConds().add(cond);			// add cond
			
			// lookup parameter published = 1
			cond = new FormatCond();
			cond.setLeftField("published");
			cond.setRightField("1");
			param.getAppendConds().add(cond);
			
			// lookup parameter effDateFrom <= now
			cond = new FormatCond();
			cond.setLeftField("effDateFrom");
			cond.setOperator(Operators.LESSOREQUAL.getValue());
			// Both date bounds use the current time at the moment the lookup is decorated.
			cond.setRightField(DateLib.dateTimeToString(DateLib.getCurTime()));
			param.getAppendConds().add(cond);
			
			// lookup parameter effDateTo > now
			cond = new FormatCond();
			cond.setLeftField("effDateTo");
			cond.setOperator(Operators.LARGERTHAN.getValue());
			cond.setRightField(DateLib.dateTimeToString(DateLib.getCurTime()));
			param.getAppendConds().add(cond);
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if("fitRuleBtn".equals(vae.getActionCommand())){
			int rec = getRowIndex(vae);
			// Loads the row's template data into the cache columns first; the boolean result is
			// ignored here.
			checkCacheRowData(rec);
			CawDialog dlg = new CawDialog("/view/dialog/apvSetting/ApvFitRule.xhtml");
			dlg.setDialogID("apvFitRule");
			dlg.addParam("fitRule", apvRulesTable.getString(rec, "fitRule"));
			dlg.addParam("fields", fields);
			dlg.addParam("module", getCurModule());
			dlg.addParam("footerCond", apvRulesTable.getString(rec, "footerCond"));
			
			WebUtil.showDialog(dlg);
			
		}else if("openBtn".equals(vae.getActionCommand())){
			// Asks the REST service for the latest template id for this module and selected
			// template. An empty or "0" answer posts an error. Otherwise the template frame opens
			// only if the user can access that record. A non-OK response posts nothing.
			int rec = getRowIndex(vae);
			Long WFTPLTID = apvRulesTable.getLong(rec, "wfTpltId");
			String module = getEntity().getMainData().getString(1, "moduleType");
			
			RestfulWs ws = WsFactory.createWS("bpm/tplt/latest/" + module + "/" + WFTPLTID, WsType.get);
			
			HttpResponse response = ws.sendRequest();
			if(WsFactory.isResponseOK(response)){
				String newTpltId = WsFactory.resolveResponse(response);
				if(StringLib.isEmpty(newTpltId) || newTpltId.equals("0")){
					MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.apvSettingWrong2"), false, true);
				}else{
					if(UserLib.isRecordAccessible("wfTplt", ConvertLib.toLong(newTpltId), 0)){
						Map<String, Object> paras = new HashMap<>();
						paras.put("id", ConvertLib.toLong(newTpltId));
						WebUtil.openFrame("wfTplt", paras);
					}else{
						MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("msg.noRight"), false, true);
					}
				}
			}
			
		}else if ("langChanged".equals(vae.getActionCommand())){
			// Re-applies the label rule from afterPrepareData so the buttons pick up the new
			// language's messages, then triggers the tree's client-side handler.
			if(apvRulesTable.size() > 0){
				for(int i = 1; i <= apvRulesTable.size(); i++){
					apvRulesTable.setString(i, "fitRuleBtn", CawGlobal.getMess("condition.includedAll"));
					String condition = apvRulesTable.getString(i, "fitRule");
					String footerCond = apvRulesTable.getString(i, "footerCond");
					if(StLookupLib.isEmptyFilter(condition) && StLookupLib.isEmptyFilter(footerCond)){
						apvRulesTable.setString(i, "fitRuleBtn", CawGlobal.getMess("condition.includedAll"));
					}else{
						apvRulesTable.setString(i, "fitRuleBtn", CawGlobal.getMess("condition.filtered"));
					}
				}
			}
			
			FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
		}else if("quickLookOpen".equals(vae.getActionCommand())){
			// The module name comes from the request parameters. The setting is opened on the
			// server, remembered as lastModule, and then the matching client function is called.
			Map<String, String> reqMap = FacesUtil.getContext().getExternalContext().getRequestParameterMap();
			String moduleName = reqMap.get("module");
			openModuleSetting(moduleName);
			controller.setVariable("lastModule", moduleName);
			// escape the request value before embedding it in a script literal
			String jsModuleName = moduleName == null ? null : moduleName.replace("\\", "\\\\").replace("'", "\\'");
			FacesUtil.getAssistant().execute("apvSetting.openModuleSetting('" + jsModuleName + "');");
		}
	}

	/**
	 * Returns false when the row has no template (id 0) or the template cannot be found. Otherwise
	 * it fetches the template once per row: bpmnXml, the activities JSON parsed into a Map, and
	 * its module, then sets "loaded". valueChange clears "loaded" when wfTpltId changes, so the
	 * next call fetches again.
	 */
	private boolean checkCacheRowData(int rec){
		long wfTpltId = apvRulesTable.getLong(rec, "wfTpltId");
		if(wfTpltId == 0) return false;
		
		boolean loaded = apvRulesTable.getBoolean(rec, "loaded");
		if(!loaded){
			SqlEntity entity = BpmJSFUtil.getWfTplt(wfTpltId);
			if(entity == null)
				return false;
			SqlTable table = entity.getMainData();
			apvRulesTable.setString(rec, "bpmnXml", table.getString(1, "bpmnXml"));
			String mapJson = table.getString(1, "activitys");
			if (!StringLib.isEmpty(mapJson))
				apvRulesTable.setObject(rec, "activitysJsonMap", JSON.parseObject(mapJson, Map.class));
			apvRulesTable.setBoolean(rec, "loaded", true);
			apvRulesTable.setString(rec, "module", table.getString(1, "module"));
		}
		return true;
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		Object result = dialog.getReturn().getResult();
		if (dialog.getCloseStatus() != DialogObject.DialogStatus.OK || result == null) return;
		
		Object oType = result;
		if("apvPathSetting".equals(dialog.getDialogID())){
			int rec = (int) controller.getVariable("rowNum");
			// update the workflow template
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) oType;
			String bpmnXml = StringLib.objToString(resultMap.get("bpmnXml"));
			apvRulesTable.setString(rec, "bpmnXml", bpmnXml);
			apvRulesTable.setObject(rec, "activitysJsonMap", resultMap.get("activitysJsonMap"));
			// Marked loaded so a later checkCacheRowData does not overwrite the dialog's edited
			// diagram with the stored template; "modified" records that it differs from the stored
			// template.
			apvRulesTable.setBoolean(rec, "loaded", true);
			apvRulesTable.setBoolean(rec, "modified", true);
			
		}else if("apvFitRule".equals(dialog.getDialogID())){
			int rec = (int) controller.getVariable("rowNum");
			JSONObject conditionData = (JSONObject) oType;
			String fitRule = conditionData.getString("fitRule");
			String footerCond =  conditionData.getString("footerCond");
			// Stores both conditions, relabels the button with the same empty-filter rule, stamps
			// the row and flags the client frame as modified.
			apvRulesTable.setString(rec, "fitRule", fitRule);
			apvRulesTable.setString(rec, "footerCond", footerCond);
			if(StLookupLib.isEmptyFilter(fitRule) && StLookupLib.isEmptyFilter(footerCond)){
				apvRulesTable.setString(rec, "fitRuleBtn", CawGlobal.getMess("condition.includedAll"));
			}else{
				apvRulesTable.setString(rec, "fitRuleBtn", CawGlobal.getMess("condition.filtered"));
			}
			updateModifyInfo("apvSettingRule", rec, apvRulesTable);
			FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
		}
	}

	/**
	 * hideBe becomes true when the module is unknown or does not show the BE option; an empty key
	 * leaves the variable unchanged.
	 */
	private void ctrlBeList(String moduleType){
		if(StringLib.isEmpty(moduleType)) return;
		
		Module m = CawGlobal.getModule(moduleType);
		controller.setVariable("hideBe", m == null || !m.showBeOption());
	}

	public void handleTreeChecked(TreeBehaviorEvent event){
		
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		if("apvSettingRule".equals(vce.getComponent().getId())){
			EditTable eTable = (EditTable) vce.getComponent();
			String columnName = eTable.getCellColumnName();
			int rowIndex = ruleTableModal.getRowIndex(eTable.getCellRowid());
			if(columnName.equals("wfTpltId")){
				// A different template makes the cached diagram and activities stale, so both
				// flags are reset and checkCacheRowData will fetch again.
				apvRulesTable.setBoolean(rowIndex, "modified", false);
				apvRulesTable.setBoolean(rowIndex, "loaded", false);
			}else if(columnName.equals("skipApv")){
				Boolean skip = apvRulesTable.getBoolean(rowIndex, "skipApv");
				// Turning skipApv on clears the template id; isCellEditable then also locks that
				// column for the row.
				if(skip){
					apvRulesTable.setLong(rowIndex, "wfTpltId", 0);
				}
			}
			updateModifyInfo(eTable.getId(), rowIndex, apvRulesTable);
		}else if("needApv_check".equals(vce.getComponent().getId())){
			// Needs a module to be open. Turning needApv on with no rules adds one empty row so
			// the shown rule table is not blank, and showRule controls whether it is visible.
			if(getMainData() == null || StringLib.isEmpty(getMainData().getString(1, "moduleType"))){
				return;
			}
			boolean needApv = getMainData().getBoolean(1, "needApv");
			if(needApv && apvRulesTable.size() == 0){
				apvRulesTable.addRow();
			}
			controller.setVariable("showRule", needApv);
			WebUtil.update("mainView");
		}else if("quickBeSelect".equals(vce.getComponent().getId())){
			FacesAssistant.getCurrentInstance().execute("apvSetting.refreshQuickLook();");
		}
	}

	/**
	 * Stamps the current user's uid and the current time on the row, then refreshes that row of
	 * the named edit table in the view.
	 */
	private void updateModifyInfo(String editTableId, int index, SqlTable data){
		data.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
		data.setObject(index, "lastModifyDate", DateLib.getCurTime());
		ModuleUtil.updateEditTableRow(editTableId, index);
	}
	
	public SqlTable getApvRulesTable() {
		return apvRulesTable;
	}

	public void setApvRulesTable(SqlTable apvRulesTable) {
		this.apvRulesTable = apvRulesTable;
	}

	public List<ComboOption> getBeList() {
		return beList;
	}

	public void setBeList(List<ComboOption> beList) {
		this.beList = beList;
	}

	@Override
	protected void prepareData() {
		String key = getMainData().getString(1, "moduleType");
		if(StringLib.isEmpty(key)){
			return;
		}
		fields = BpmJSFUtil.buildFilterFields(key);
		
		//set tab title
		DefaultTreeNode treeNode = getNodeByModule(key);
		if(treeNode != null){
			setTabTitle(treeNode.getTreeNodeMessCode());
		}
		
		// prepare apv rules
		boolean needApv = getMainData().getBoolean(1, "needApv");
		if(needApv){
			if(apvRulesTable.size() == 0)
				apvRulesTable.addRow();
			controller.setVariable("showRule", true);
		}else{
			controller.setVariable("showRule", false);
		}
	}

	public TableData getRuleTableModal() {
		return ruleTableModal;
	}

	public void setRuleTableModal(TableData ruleTableModal) {
		this.ruleTableModal = ruleTableModal;
	}

	public List<Long> getSelectedBe() {
		return selectedBe;
	}

	public void setSelectedBe(List<Long> selectedBe) {
		this.selectedBe = selectedBe;
	}

	public JqGridModel getQuickViewTableModel() {
		return this;
	}

	@Override
	public String getTableData(JqGrid jqGrid) {
		List<String> checkModule = new ArrayList<>();
		for(DefaultTreeNode node: getQuickLookTree().getAllChild()){
			if(!node.isFolder() && node.isChecked() && !node.isHidden()){
				checkModule.add(node.getTreeNodeKey());
			}
		}
		if(checkModule.isEmpty()){
			return "{}";
		}
		
		RestfulWs ws = WsFactory.createWS("apvSetting/getQuickLookTable", WsType.get);
		ws.addQueryParam("moduleArrayJson", JSON.toJSONString(checkModule));
		ws.addQueryParam("beArrayJson", JSON.toJSONString(selectedBe));
		HttpResponse response = ws.sendRequest();
		if(WsFactory.isResponseOK(response)){
			SqlTable data = WsLib.resolveResponseAsSqlTable(response);
			JSONObject jsonObject = new JSONObject();
			if(data != null && data.size() > 0){
				JSONArray values = new JSONArray();
				for(int i=1; i <= data.size(); i++){
					JSONObject value = new JSONObject();
					value.put("module", data.getString(i, "module"));
					value.put("moduleDesc", data.getString(i, "moduleDesc"));
					value.put("needApv", data.getBoolean(i, "needApv"));
					
					value.put("beDesc", data.getString(i, "beDesc"));
					long beId = data.getLong(i, "beId");
					// The "_beDesc_data" object (id plus lookup name) is added only for a positive
					// id, so a row without a BE gets no link data; the template and user entries
					// below follow the same pattern.
					if(beId > 0){
						JSONObject beData = new JSONObject();
						beData.put("id", beId);
						beData.put("lookup", "beId");
						value.put("_beDesc_data", beData);
					}
					
					value.put("desc", data.getString(i, "desc"));
					value.put("wfTpltDesc", data.getString(i, "wfTpltDesc"));
					long wfTpltId = data.getLong(i, "wfTpltId");
					if(wfTpltId > 0){
						JSONObject wfTpltData = new JSONObject();
						wfTpltData.put("id", wfTpltId);
						wfTpltData.put("lookup", "wfTplt");
						value.put("_wfTpltDesc_data", wfTpltData);
					}
					long lastModifyUid = data.getLong(i, "lastModifyUid");
					if(lastModifyUid > 0){
						// The user's code is shown in place of the uid through the "simpleUser"
						// lookup.
						StLookupDto userDto = StLookupLib.getDto("simpleUser", lastModifyUid);
						value.put("lastModifyUser", userDto.getCode());
						JSONObject expData = new JSONObject();
						expData.put("id", lastModifyUid);
						expData.put("lookup", "simpleUser");
						value.put("_lastModifyUser_data", expData);
					}
					
					// The stored value is cast to Date and formatted as a date-time string for the
					// grid.
					Date lastModifyDate = (Date) data.getObject(i, "lastModifyDate");
					value.put("lastModifyDate", DateLib.dateTimeToString(lastModifyDate));
					
					values.add(value);
				}
				jsonObject.put("rows", values);
			}
			return jsonObject.toJSONString();
		}
		return "{}";
	}
	
}
