/*
 * Holds the editing state for one workflow template activity and moves it between a
 * WfTpltActivityPojo and a set of optional parts: task, field check, pator, event action and
 * sub-workflow controllers, plus a list of outgoing decision rules. A caller first runs the init
 * methods for the parts the activity needs, then importData to push the pojo's sections into them.
 * exportData writes each present part back into that same pojo. Parts left null are skipped on
 * both import and export, so their pojo sections stay as they were. actionPerformed and
 * valueChange route UI events to the part whose table name or component id prefix matches.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.email.EmailBookDto;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.ui.component.form.button.CommandButton;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.workflow.data.BaseActionPojo;
import com.zaldator.workflow.data.ConditionPojo;
import com.zaldator.workflow.data.SplitAtvtyPojo;
import com.zaldator.workflow.data.WfTpltActivityPojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AtvtyWebData implements WfWebDataConverter<WfTpltActivityPojo>{
	private ActivityTaskCtrl taskCtrl;
	private ActivityFieldValidate fieldCheck;
	private ActivityPatorCtrl patorCtrl;
	private WfTpltActivityPojo pojo;
	private List<DecisionRule> outgoingRules;
	private ActivityActionCtrl actionCtrl;
	private FilterFieldData filterFields;
	private FilterFieldData wfFilterFields;
	private ActivitySubWfCtrl subWfCtrl;
	private List<String> modules;
	/**
	 * Maps a translated menu label to its menu code; filled only when the activity belongs to
	 * exactly one module, otherwise it stays empty.
	 */
	private Map<String, String> viewCodes=new HashMap<String, String>();
	
	
	public AtvtyWebData(FilterFieldData filterFields,String moduleStr){
		// A null argument is replaced by an empty FilterFieldData, so the init methods and
		// actionPerformed always get a non-null field list.
		if(filterFields==null){
			this.filterFields=new FilterFieldData();
		}else{
			this.filterFields=filterFields;
		}
		modules=BpmShareUtil.splitModules(moduleStr);
		/*getting view names*/
		if(modules.size()==1){
			List<String> menus=CawGlobal.getUdfMenu().getMenus(modules.get(0));
			MenuItemConfig menuConfig;
			if(menus!=null && menus.size()>0){
				viewCodes.clear();
				for(String menu:menus){
					menuConfig=CawGlobal.getNavMenu(menu);
					if(menuConfig!=null){
						// Menus with no nav config are skipped; if two menus share the same
						// translated label, the later one overwrites the earlier entry.
						viewCodes.put(CawGlobal.getMess(menuConfig.getMessCode()),menuConfig.getCode());
					}
				}
			}
		}
	}
	
	@Override
	public void importData(WfTpltActivityPojo pojo) {
		// Only parts already created by their init method receive data; a part initialised after
		// this call stays empty until importData runs again.
		this.pojo=pojo;
		if(this.taskCtrl!=null){
			this.taskCtrl.importData(this.pojo.getTaskCtrl());
		}
		if(this.fieldCheck!=null){
			this.fieldCheck.importData(this.pojo.getFieldValidate());
		}
		if(this.patorCtrl!=null){
			this.patorCtrl.importData(this.pojo.getPator());
		}
		// The split config is read only when initOutgoingRules created at least one rule, so
		// initOutgoingRules must run before this call.
		if(this.outgoingRules!=null && this.outgoingRules.size()>0){
			this.importOutgoing(this.pojo.getSplitCfg());
		}
		if(this.actionCtrl!=null){
			Map<String,List<? extends BaseActionPojo>> actions=this.pojo.getEventActions();
			this.actionCtrl.importData(actions);
		}
		if(this.subWfCtrl!=null){
			this.subWfCtrl.importData(this.pojo.getSubWfCfg());
		}
	}
	
	/**
	 * Stored settings are matched to rules by next activity id; a rule with no stored entry keeps
	 * its empty description and default AND filter, and stored entries for ids not in the rule
	 * list are ignored.
	 */
	private void importOutgoing(SplitAtvtyPojo outgoingCfg) {
		if(outgoingCfg==null){return;}
		for(DecisionRule rule:this.outgoingRules){
			if(outgoingCfg.getRuleDesc().containsKey(rule.getNextAtvtyId())){
				rule.setRuleDesc(outgoingCfg.getRuleDescByKey(rule.getNextAtvtyId()));
			}
			// Descriptions and conditions are looked up separately, so a rule can receive its
			// description without its filter, or the other way round.
			if(outgoingCfg.getRuleCfg().containsKey(rule.getNextAtvtyId())){
				rule.setFilterData(outgoingCfg.getRuleCfgByKey(rule.getNextAtvtyId()).getFilterData());
				rule.setAlternative(outgoingCfg.getRuleCfgByKey(rule.getNextAtvtyId()).isDefaultCond());
			}
		}
	}

	/**
	 * Rebuilds the split config from the current rules, so entries for next steps that no longer
	 * exist are dropped. The decision type is copied from the pojo's existing split config, when
	 * there is one.
	 */
	private SplitAtvtyPojo exportOutgoing(){
		SplitAtvtyPojo outgoingCfg=new SplitAtvtyPojo();
		for(DecisionRule rule:this.outgoingRules){
			// Each rule adds one description and one condition under its next activity id, e.g.
			// rules for "A" and "B" give two entries in each map.
			outgoingCfg.addRuleDesc(rule.getNextAtvtyId(), rule.getRuleDesc());
			ConditionPojo pj=new ConditionPojo();
			pj.setFilterData(rule.getFilterData());
			pj.setDefaultCond(rule.isAlternative());
			
			outgoingCfg.addRuleCfg(rule.getNextAtvtyId(), pj);
		}
		if(this.pojo.getSplitCfg()!=null){
			outgoingCfg.setDecisionType(this.pojo.getSplitCfg().getDecisionType());
		}
		return outgoingCfg;
	}

	@Override
	public WfTpltActivityPojo exportData() {
		if(this.fieldCheck!=null){pojo.setFieldValidate(this.fieldCheck.exportData());}
		if(this.taskCtrl!=null){pojo.setTaskCtrl(this.taskCtrl.exportData());}
		if(this.patorCtrl!=null){pojo.setPator(this.patorCtrl.exportData());}
		if(this.outgoingRules!=null && this.outgoingRules.size()>0){
			pojo.setSplitCfg(exportOutgoing());
		}
		if(this.actionCtrl!=null){
			pojo.setEventActions(this.actionCtrl.exportData());
		}
		if(this.subWfCtrl!=null){
			pojo.setSubWfCfg(this.subWfCtrl.exportData());
		}
		return pojo;
	}

	/**
	 * Replaces any earlier rules with one new rule per entry of nextSteps: the key becomes the
	 * next activity id, the value its display description. Rule order follows HashMap iteration,
	 * not the order the caller inserted. nextSteps must not be null.
	 */
	public void initOutgoingRules(HashMap<String,String> nextSteps,FilterFieldData fields){
		this.outgoingRules=new ArrayList<DecisionRule>();
		Map.Entry<String, String> pair;
		DecisionRule rule;
		for(Iterator<Map.Entry<String, String>> it=nextSteps.entrySet().iterator();it.hasNext();){
			pair=it.next();
			rule=new DecisionRule(fields);
			rule.setNextAtvtyId(pair.getKey());
			rule.setNextAtvtyDesc(pair.getValue());
			rule.setRuleDesc("");
			this.outgoingRules.add(rule);
		}
	}
	
	/**
	 * The init methods read filterFields and modules at call time, so setFilterFields or
	 * setModules must come before them to take effect.
	 */
	public void initSubWfCtrl(){
		this.subWfCtrl=new ActivitySubWfCtrl(this.filterFields,this.modules);
	}
	public void initFieldValidate(){
		this.fieldCheck=new ActivityFieldValidate(this.filterFields);
	}
	
	public void initTaskCtrl(){
		this.taskCtrl=new ActivityTaskCtrl();
	}
	
	public void initPatorCtrl(){
		this.patorCtrl=new ActivityPatorCtrl(this.filterFields,this.modules);
	}
	
	public void initActionCtrl(String atvtyType){
		this.actionCtrl=new ActivityActionCtrl(this.filterFields,atvtyType);
		// The new controller is prepared with the same shared field list and modules right after
		// it is created.
		this.actionCtrl.prepareSourceAndShip(this.filterFields, this.modules);
	}

	public ActivityTaskCtrl getTaskCtrl() {
		return taskCtrl;
	}
	

	public ActivityPatorCtrl getPatorCtrl() {
		return patorCtrl;
	}
	
	public void setTaskCtrl(ActivityTaskCtrl taskCtrl) {
		this.taskCtrl = taskCtrl;
	}
	public void setPator(ActivityPatorCtrl patorCtrl) {
		this.patorCtrl = patorCtrl;
	}

	public WfTpltActivityPojo getPojo() {
		return pojo;
	}

	public void setPojo(WfTpltActivityPojo pojo) {
		this.pojo = pojo;
	}

	public ActivityFieldValidate getFieldCheck() {
		return fieldCheck;
	}

	public void setFieldCheck(ActivityFieldValidate fieldCheck) {
		this.fieldCheck = fieldCheck;
	}

	public List<DecisionRule> getOutgoingRules() {
		return outgoingRules;
	}

	public void setOutgoingRules(List<DecisionRule> outgoingRules) {
		this.outgoingRules = outgoingRules;
	}
	
	public ActivityActionCtrl getActionCtrl() {
		return actionCtrl;
	}

	public void setActionCtrl(ActivityActionCtrl actionCtrl) {
		this.actionCtrl = actionCtrl;
	}

	/**action event handler**/
	public void actionPerformed(ViewActionEvent vae){
		if(vae.getComponent() instanceof EditTable){
			EditTable eTable=(EditTable)vae.getComponent();
			// Row selections in tables named with the "event" prefix go to the action controller
			// and those with the "check" prefix go to the field check, so the matching part must
			// be initialised.
			if(eTable.getTableName().startsWith("event") && eTable.getActionCommand().equals("rowSelectEvent")){
				actionCtrl.rowSelect(eTable.getTableName(), eTable.getCellRowid());
			}else if(eTable.getTableName().startsWith("check") && eTable.getActionCommand().equals("rowSelectEvent")){
				fieldCheck.rowSelect(eTable.getTableName(), eTable.getCellRowid());
			}
		}else if(vae.getComponent() instanceof CommandButton && vae.getActionCommand().startsWith("wfFn_")){
			// The formula id is the command after "wfFn_", e.g. "wfFn_jScript" gives "jScript",
			// the only id passed on with breakCode false.
			String id=vae.getActionCommand().substring("wfFn_".length());
			boolean breakCode=true;
			if(id.equals("jScript")){breakCode=false;};
			// A fresh node list is built: the activity's own field nodes first, then, if workflow
			// instance fields exist, a "Wf" parent node with each of those fields copied under it
			// with a "Wf_" key prefix, e.g. key "status" becomes "Wf_status".
			List<ZTreeSimpleNode> nodes=new ArrayList<ZTreeSimpleNode>();
			nodes.addAll(this.filterFields.getNode());
			// The workflow instance fields are built on the first formula button and reused for
			// later ones.
			if(this.wfFilterFields==null){
				this.wfFilterFields=BpmJSFUtil.buildMultiModuleFilterFields(Arrays.asList("wfInstance"), false);
			}
			if(this.wfFilterFields!=null && this.wfFilterFields.getNode().size()>0){
				ZTreeSimpleNode pnN=new ZTreeSimpleNode();
				pnN.setKey("Wf");
				pnN.setName(CawGlobal.getMess("wf.case"));
				nodes.add(pnN);
				for(ZTreeSimpleNode wfNode:this.wfFilterFields.getNode()){
					ZTreeSimpleNode nN=new ZTreeSimpleNode();
					nN.setKey("Wf_"+wfNode.getKey());
					nN.setName(wfNode.getName());
					nN.setParentKey(pnN.getKey());
					nodes.add(nN);
				}
			}
			BpmJSFUtil.formulaHandler(id,nodes, breakCode);
		}else if("insertEmailAddr".equals(vae.getActionCommand())) {
			List<String> userEmailBook = new ArrayList<>();
			UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
			for(EmailBookDto dto :userSetting.getEmailBook() ) {
				userEmailBook.add(dto.getEmail());
			}
			CawDialog dialog = CawDialog.createDialog("/view/dialog/pdfEmailAddress.faces", "insertEmailAddr");
			dialog.addParam("addressList",JSON.toJSONString(userEmailBook));
			dialog.setData("field",FacesUtil.getRequestParamMap().get("field"));
			dialog.setDialogID("insertSendToEmails");
			WebUtil.showDialog(dialog);
		}
		
	}
	
	public void valueChange(ValueChangeEvent vce){
		String id=vce.getComponent().getId();
		if(id.startsWith("event")){
			actionCtrl.valueChange(id);
		}else if(id.startsWith("subWf")){
			subWfCtrl.valueChange(id);
		}else if(id.startsWith("check")){
			fieldCheck.valueChange(id);
		}else if(id.startsWith("allowAmendBy")){
			/*user select both all and creator/participant/supervisor*/
			if(id.endsWith("Creator") || id.endsWith("Participant") || id.endsWith("Supervisor")){
				if(this.pojo.getTaskCfg().isAllowAmendByCreator() || this.pojo.getTaskCfg().isAllowAmendByParticipant() || this.pojo.getTaskCfg().isAllowAmendBySupervisor()){
					this.pojo.getTaskCfg().setAllowAmendByAll(false);
				}
			}else if(id.endsWith("All")){
				if(this.pojo.getTaskCfg().isAllowAmendByAll()){
					this.pojo.getTaskCfg().setAllowAmendByCreator(false);
					this.pojo.getTaskCfg().setAllowAmendByParticipant(false);
					this.pojo.getTaskCfg().setAllowAmendBySupervisor(false);
				}
			}
		}
	}

	public ActivitySubWfCtrl getSubWfCtrl() {
		return subWfCtrl;
	}

	public void setSubWfCtrl(ActivitySubWfCtrl subWfCtrl) {
		this.subWfCtrl = subWfCtrl;
	}
	
	public boolean validCheckBeforeSave(){
		// The sub-workflow is checked first, then the pator; the first failure returns false, and
		// parts that were never initialised count as valid.
		if(this.subWfCtrl!=null && !this.subWfCtrl.validCheckBeforeSave()){
			return false;
		}
		if(this.patorCtrl!=null && !this.patorCtrl.validCheckBeforeSave(true)){
			return false;
		}
		return true;
	}

	public List<String> getModules() {
		return modules;
	}

	public void setModules(List<String> modules) {
		this.modules = modules;
	}

	public FilterFieldData getFilterFields() {
		return filterFields;
	}

	public void setFilterFields(FilterFieldData filterFields) {
		this.filterFields = filterFields;
	}

	public Map<String, String> getViewCodes() {
		return viewCodes;
	}

	public void setViewCodes(Map<String, String> viewCodes) {
		this.viewCodes = viewCodes;
	}

	public FilterFieldData getWfFilterFields() {
		return wfFilterFields;
	}

	public void setWfFilterFields(FilterFieldData wfFilterFields) {
		this.wfFilterFields = wfFilterFields;
	}
}
