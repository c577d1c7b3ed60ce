/*
 * Keeps each activity's configuration of a workflow template as a JSON string keyed by activity
 * key, opens the property dialog for an activity, and stores what that dialog returns.
 * showAtvtyDialog reads the key and name from the request, loads the stored pojo or a new one, and
 * passes it to the dialog with the fields, outgoing value and module. handleDialogCallBack saves
 * the result and sends the page the activity name and, for manual decisions, the rule
 * descriptions. The map is created on first save.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.workflow.data.WfTpltActivityPojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TpltHandler implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final String pathPrefix = "/view/dialog/wfAtvty/";
	private Map<String, String> activitysJsonMap;
	private FilterFieldData fields;
	
	public void showAtvtyDialog(String module){
		Map<String, String> params = FacesUtil.getRequestParamMap();
		if(params.containsKey("atvtyKey") && params.containsKey("atvtyName")){
			String atvtyKey = params.get("atvtyKey");
			String atvtyName = params.get("atvtyName");
			String subType = params.get("subType");
			if(!atvtyKey.contains("_")) return;
			// The dialog view is the key's prefix before the first underscore, e.g. key "task_3"
			// opens /view/dialog/wfAtvty/task.xhtml; keys without an underscore open nothing.
			String atvtyType = atvtyKey.split("_")[0];
			if(!isPlainViewName(atvtyType)) return;
			CawDialog dlg = new CawDialog(pathPrefix + atvtyType + ".xhtml", CawGlobal.getMess("wf.atvtyProp")+"("+atvtyName+")");
			dlg.setDialogID("atvtyDlg");
			WfTpltActivityPojo activityPojo = null;
			if(activitysJsonMap != null){
				String pojoJson = activitysJsonMap.get(atvtyKey);
				if(!StringLib.isEmpty(pojoJson)){
					// The stored JSON is parsed anew on each call, so the dialog edits a copy and
					// the map changes only when the result is saved.
					activityPojo = JSON.parseObject(pojoJson, WfTpltActivityPojo.class);
				}
			}
			if(activityPojo == null) activityPojo = new WfTpltActivityPojo();
			// Key, name and subType always come from the request, overriding any stored values.
			activityPojo.setAtvtyKey(atvtyKey);//make sure key is right
			activityPojo.setAtvtyName(atvtyName);
			activityPojo.setSubType(subType);
			dlg.addParam("activityPojo", activityPojo);
			dlg.addParam("fields", getFields());
			dlg.addParam("outgoing",params.get("outgoing"));
			dlg.addParam("module", module);
			WebUtil.showDialog(dlg);
		}
	}
	
	private static boolean isPlainViewName(String name){
		// Rejects names containing a slash, a backslash, ".." or a colon, so the type can only
		// name a file directly under pathPrefix.
		return !(name.contains("/") || name.contains("\\") || name.contains("..") || name.contains(":"));
	}
	
	public void handleDialogCallBack(CawDialog dialog){
		// Only a dialog closed with OK is saved; any other close status leaves the map unchanged.
		if(dialog.getCloseStatus() == DialogObject.DialogStatus.OK){
			WfTpltActivityPojo pojo = (WfTpltActivityPojo)dialog.getReturn().getResult();
			if(saveActivityCfg(pojo)){
				JSONObject callBackParas = new JSONObject();
				callBackParas.put("atvtyKey", pojo.getAtvtyKey());
				callBackParas.put("atvtyName", pojo.getAtvtyName());
				JSONArray ars = new JSONArray();
				// Rule descriptions are sent only for the "manual" decision type; otherwise
				// ruleDesc goes out as an empty array.
				if(pojo.getSplitCfg().getRuleDesc() != null && pojo.getSplitCfg().getDecisionType().equals("manual")){
					Map<String, String> ruleDesc = pojo.getSplitCfg().getRuleDesc();
					Map.Entry<String, String> pair;
					for(Iterator<Map.Entry<String, String>> it=ruleDesc.entrySet().iterator();it.hasNext();){
						pair=it.next();
						JSONObject rl = new JSONObject();
						rl.put("targetId", pair.getKey());
						rl.put("desc", pair.getValue());
						ars.add(rl);
					}
				}
				callBackParas.put("ruleDesc", ars);
				FacesAssistant.getCurrentInstance().execute("updateModelProperties(" + callBackParas.toJSONString() + ")");
			}
		}
	}
	
	public boolean removeActivityCfg(){
		Map<String, String> params = FacesUtil.getRequestParamMap();
		// Returns true whenever the map exists, even if no entry had that key.
		if(!params.containsKey("atvtyKey")) return false;
		if(activitysJsonMap != null){
			activitysJsonMap.remove(params.get("atvtyKey"));
			return true;
		}else return false;
	}
	
	public boolean saveActivityCfg(WfTpltActivityPojo activityPojo){
		String pojoJson = JSON.toJSONString(activityPojo);
		if(StringLib.isEmpty(pojoJson)) return false;
		else{
			if(activitysJsonMap != null){
				// A second save under the same activity key replaces the earlier JSON.
				activitysJsonMap.put(activityPojo.getAtvtyKey(),pojoJson);
			}else{
				activitysJsonMap = new HashMap<String, String>();
				activitysJsonMap.put(activityPojo.getAtvtyKey(),pojoJson);
			}
			return true;
		}
	}
	
	public Map<String, String> getActivitysJsonMap() {
		return activitysJsonMap;
	}
	public void setActivitysJsonMap(Map<String, String> activitysJsonMap) {
		this.activitysJsonMap = activitysJsonMap;
	}
	
	public FilterFieldData getFields() {
		return fields;
	}
	public void setFields(FilterFieldData fields) {
		this.fields = fields;
	}
}
