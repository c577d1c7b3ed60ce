/*
 * Backs an editor for workflow activity actions of three kinds, RESTful calls, emails and system
 * alerts, each listed in a read-only grid whose hidden "pojo" column holds the action object
 * itself. Selecting or adding a row makes that object the current one for its kind. For email and
 * alert actions, the current object's dynamic recipient conditions are copied into an editable
 * recipient grid and written back before the selection moves or data is exported. importData fills
 * the grids from a map keyed "wfRestfulAction", "emailAction" and "sysAlertAction", and exportData
 * returns a map of the same shape. The relationship combos read the relation list, which only
 * prepareSourceAndShip or setRelation fills, so one of them has to run before those combos are
 * opened.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.workflow.data.BaseActionPojo;
import com.zaldator.workflow.data.EmailActionPojo;
import com.zaldator.workflow.data.PatorCond;
import com.zaldator.workflow.data.RecepActionPojo;
import com.zaldator.workflow.data.SysAlertActionPojo;
import com.zaldator.workflow.data.WsRestfulActionPojo;
import com.zaldator.workflow.lang.EventType;
import com.zaldator.workflow.share.PatorRelation;
import com.zaldator.workflow.share.PatorSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;

public class ActivityActionCtrl {
	
	/**
	 * Grids listing the actions of each kind; rows are addressed from 1 to size(), and the grid
	 * names double as the table ids that rowSelect compares against.
	 */
	private SqlTable emailTable; 
	private SqlTable wsTable;
	private SqlTable alertTable;
	private TableData emailTableModal; 
	private TableData wsTableModal;
	private TableData alertTableModal;
	/**
	 * Maps the name of each top-level filter field (empty parent key) to its key.
	 */
	private Map<String,String> hFields;
	/**
	 * The currently selected action of each kind, which the matching config component edits; null
	 * when nothing is selected or the selected row was deleted.
	 */
	private WsRestfulActionPojo wsPojo;
	private EmailActionPojo emailPojo;
	private SysAlertActionPojo alertPojo;
	/**
	 * Editable recipient grids holding the dynamic conditions of the selected email or alert
	 * action; their contents reach the pojo only through storeRecepTable.
	 */
	private SqlTable dynamicRecepEmailTable; 
	private TableData recepEmailTable;
	private SqlTable dynamicRecepAlertTable; 
	private TableData recepAlertTable;
	
	/**
	 * Combo options for recipient source and relationship; null until prepareSourceAndShip or the
	 * setters assign them.
	 */
	private List<ComboOption> source;
	private List<ComboOption> relation;
	private List<ComboOption> events;
	private List<ComboOption> langs;
	
	
	/**
	 * Takes the supported events directly as a map from event key to message code.
	 */
	public ActivityActionCtrl(FilterFieldData fields,Map<String,String> events) {
		initCtrl(fields,events);
	}
	
	/**
	 * Takes an activity type and derives its supported events from EventType.
	 */
	public ActivityActionCtrl(FilterFieldData fields,String atvtyType) {
		initCtrl(fields,atvtyType);
	}
	
	public void setFilterFields(FilterFieldData fields) {
		if (fields != null) {
			for (ZTreeSimpleNode node : fields.getNode()) {
				if (node.getParentKey().isEmpty()) {
					hFields.put(node.getName(), node.getKey());
				}
			}			
		}else {
			hFields.clear();
		}
	}
	
	/**
	 * Replaces both option lists with fresh lists and lets BpmJSFUtil fill them from the fields
	 * and modules.
	 */
	public void prepareSourceAndShip(FilterFieldData fields,List<String> modules) {
		relation=new ArrayList<>();
		source=new ArrayList<>();
		BpmJSFUtil.prepareSourceAndShip(fields, modules, source, relation);
	}
	
	/**
	 * Builds every grid and option list from scratch; the recipient grids and their listeners are
	 * created first, so later listeners can refer to them.
	 */
	public void initCtrl(FilterFieldData fields,Map<String,String> myEvents) {
		 
		dynamicRecepEmailTable = new SqlTable();
		dynamicRecepEmailTable.setName("dynamicRecepEmail");
		dynamicRecepEmailTable.addField(new SqlTableField("relationSrc", String.class));
		dynamicRecepEmailTable.addField(new SqlTableField("relationShip", String.class));
		dynamicRecepEmailTable.addField(new SqlTableField("relationFilter", Long.class));
		
		
		recepEmailTable = new TableData(dynamicRecepEmailTable);
		recepEmailTable.addListener(new TableActionListener() {
			
			// Besides answering, this has a side effect: when the row counts as a self relation,
			// its stored filter is reset to 0 so no stale filter survives. Example: ship
			// "deptMember" with source "starter" gives self true, so the filter becomes 0 and only
			// the filter column is locked; ship "x_srelafilter" gives self false and every column
			// stays editable.
			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				
				String ship = dynamicRecepEmailTable.getString(rowIndex, "relationShip");
				String source = dynamicRecepEmailTable.getString(rowIndex, "relationSrc");
				 
				// the filter column is locked for self/member relations unless a filter relation is chosen
				boolean self = ship.equals("self") || StringLib.isEmpty(ship) || ship.endsWith("Member")
						|| source.startsWith("ex@hbuildin_");
				if (source.endsWith("_srelafilter")  || ship.endsWith("_srelafilter")) {
					self =  false;
				}
				
				if (self) {
					dynamicRecepEmailTable.setLong(rowIndex, "relationFilter", 0L);
				}
				return !"relationFilter".equals(columnName) || !self;
			}
			
			@Override
			public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName){
				String source = dynamicRecepEmailTable.getString(rowIndex, "relationSrc"); 
				
				if ("relationShip".equals(columnName)) {
					
					List<OptionItem> value=new ArrayList<>();
					
					if (source.startsWith("ex@hbuildin_")) {
						for (ComboOption op : relation) {
							if (op.getValue().toString().startsWith(PatorRelation.ExtendPrefix + "hbuildin_")) {
								value.add(op);
							}
						}
					}else {
						for (ComboOption op : relation) {
							if (!op.getValue().toString().startsWith(PatorRelation.ExtendPrefix + "hbuildin_")) {
								value.add(op);
							}
						}
					}
					
					String rela =dynamicRecepEmailTable.getString(rowIndex, "relationShip");
					boolean exists = false;
					for (OptionItem opi : value) {
						if (opi.getValue().toString().equals(rela)) {
							exists = true;
							break;
						}
					}
					
					if (value.size() > 0 && (StringLib.isEmpty(rela) || !exists)) {
						dynamicRecepEmailTable.setString(rowIndex, "relationShip", value.get(0).getValue().toString());
					}
					
					return value;
				}else {
					return null;
				}
			}
		});
		
		// Same rules as the email recipient grid, applied to the alert recipient grid.
		dynamicRecepAlertTable = new SqlTable();
		dynamicRecepAlertTable.setName("dynamicRecepAlert");
		dynamicRecepAlertTable.addField(new SqlTableField("relationSrc", String.class));
		dynamicRecepAlertTable.addField(new SqlTableField("relationShip", String.class));
		dynamicRecepAlertTable.addField(new SqlTableField("relationFilter", Long.class));
		recepAlertTable = new TableData(dynamicRecepAlertTable);
		recepAlertTable.addListener(new TableActionListener() {
			
			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				
				String ship = dynamicRecepAlertTable.getString(rowIndex, "relationShip");
				String source = dynamicRecepAlertTable.getString(rowIndex, "relationSrc");
				 
				boolean self = ship.equals("self") || StringLib.isEmpty(ship) || ship.endsWith("Member")
						|| source.startsWith("ex@hbuildin_");
				if (source.endsWith("_srelafilter")  || ship.endsWith("_srelafilter")) {
					self =  false;
				}
				
				if (self) {
					dynamicRecepAlertTable.setLong(rowIndex, "relationFilter", 0L);
				}
				return !"relationFilter".equals(columnName) || !self;
			}
			
			@Override
			public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName){
				String source = dynamicRecepAlertTable.getString(rowIndex, "relationSrc"); 
				
				if ("relationShip".equals(columnName)) {
					
					List<OptionItem> value=new ArrayList<>();
					
					if (source.startsWith("ex@hbuildin_")) {
						for (ComboOption op : relation) {
							if (op.getValue().toString().startsWith(PatorRelation.ExtendPrefix + "hbuildin_")) {
								value.add(op);
							}
						}
					}else {
						for (ComboOption op : relation) {
							if (!op.getValue().toString().startsWith(PatorRelation.ExtendPrefix + "hbuildin_")) {
								value.add(op);
							}
						}
					}
					
					String rela =dynamicRecepAlertTable.getString(rowIndex, "relationShip");
					boolean exists = false;
					for (OptionItem opi : value) {
						if (opi.getValue().toString().equals(rela)) {
							exists = true;
							break;
						}
					}
					
					if (value.size() > 0 && (StringLib.isEmpty(rela) || !exists)) {
						dynamicRecepAlertTable.setString(rowIndex, "relationShip", value.get(0).getValue().toString());
					}
					
					return value;
				}else {
					return null;
				}
			}
		});
		
		// Fills the map the same way setFilterFields does, starting from an empty map.
		hFields = new HashMap<>();
		if (fields != null) {
			for (ZTreeSimpleNode node : fields.getNode()) {
				if (node.getParentKey().isEmpty()) {
					hFields.put(node.getName(), node.getKey());
				}
			}			
		}
		
		// Each event becomes a message-coded option with the event key as its value;
		// getEventTypeDesc later matches stored event keys against these values to build labels.
		events = new ArrayList<>();
		for (Entry<String, String> et : myEvents.entrySet()) {
			MessComboOption op =new MessComboOption();
			op.setMessCode(et.getValue());
			op.setValue(et.getKey());
			events.add(op);
		}
		
		// Only languages that have not expired are offered.
		langs = new ArrayList<>();
		for	 (MyMessLang lang : WebUtil.getMessLang().values()) {
			if (lang.isExpired()) continue;
			ComboOption op = new ComboOption();
			op.setLabel(lang.getDesc());
			op.setValue(lang.getKey());
			langs.add(op);
		}
		
		
		// The three action grids share the same four columns and refuse inline edits; descriptions
		// and events are edited through the config component and copied back by valueChange.
		emailTable = new SqlTable();
		emailTable.setName("eventEmailTable");
		tableAddDisplayRow(emailTable);
		emailTableModal = new TableData(emailTable);
		emailTableModal.addListener(new TableActionListener() {
			
			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				return false;
			}
			
			@Override
			public void afterAction(TableAction action) {
				EditTable eTable = action.getEditTable();
				if ( TableAction.ActionType.addRow.equals(action.getActionType()) ||
						TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
					EmailActionPojo pojo = new EmailActionPojo();
					emailTable.setObject(eTable.getNewIndex(), "pojo", pojo);
					emailTable.setString(eTable.getNewIndex(), "key", pojo.getKey());
					// The new email action starts with an empty recipient grid. The previous
					// selection is stored first.
					storeRecepTable(emailPojo, true);
					dynamicRecepEmailTable.clear();
					emailPojo = pojo;
					WebUtil.update("emailCfg");
				}else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
					emailPojo = null;
					dynamicRecepEmailTable.clear();
					WebUtil.update("emailCfg");
				}
			}
		});
		
		wsTable = new SqlTable();
		wsTable.setName("eventWsTable");
		tableAddDisplayRow(wsTable);
		wsTableModal = new TableData(wsTable);
		wsTableModal.addListener(new TableActionListener() {
			
			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				return false;
			}
			
			@Override
			public void afterAction(TableAction action) {
				EditTable eTable = action.getEditTable();
				if ( TableAction.ActionType.addRow.equals(action.getActionType()) ||
						TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
					WsRestfulActionPojo pojo = new WsRestfulActionPojo();
					wsTable.setObject(eTable.getNewIndex(), "pojo", pojo);
					wsTable.setString(eTable.getNewIndex(), "key", pojo.getKey());
					wsPojo = pojo;
					WebUtil.update("restfulCfg");
				}else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
					wsPojo = null;
					WebUtil.update("restfulCfg");
				}
			}
		});
		
		alertTable = new SqlTable();
		alertTable.setName("eventAlertTable");
		tableAddDisplayRow(alertTable);
		alertTableModal = new TableData(alertTable);
		alertTableModal.addListener(new TableActionListener() {
			
			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				return false;
			}
			
			@Override
			public void afterAction(TableAction action) {
				EditTable eTable = action.getEditTable();
				if ( TableAction.ActionType.addRow.equals(action.getActionType()) ||
						TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
					SysAlertActionPojo pojo = new SysAlertActionPojo();
					alertTable.setObject(eTable.getNewIndex(), "pojo", pojo);
					alertTable.setString(eTable.getNewIndex(), "key", pojo.getKey());
					storeRecepTable(alertPojo, false);
					alertPojo = pojo;
					dynamicRecepAlertTable.clear();
					WebUtil.update("sysAlertCfg");
				}else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
					alertPojo = null;
					dynamicRecepAlertTable.clear();
					WebUtil.update("sysAlertCfg");
				}
			}
		});
	}

	/**
	 * Turns the supported events of the activity type into a name to message-code map. Since the
	 * map is a HashMap, the order of the events combo is not defined.
	 */
	private void initCtrl(FilterFieldData fields,String atvtyType){
		Map<String,String> myEvents = new HashMap<>();
		for (EventType type : EventType.getSupportEvent(atvtyType)) {
			myEvents.put(type.getName(), type.getMess());
		}
		initCtrl(fields,myEvents);
	}
	
	/**
	 * Resets all three grids and selections, then loads each list whose key it recognises; other
	 * keys are ignored, and a null or empty map leaves everything empty. Each list is turned into
	 * its string form, parsed as a JSON array, and every element is re-read as the typed pojo.
	 */
	public void importData(Map<String,List<? extends BaseActionPojo>> actions) {
		wsTable.clear();
		emailTable.clear();
		alertTable.clear();
		wsPojo = null;
		emailPojo = null;
		alertPojo = null;
		if (actions != null 
				&& actions.size() != 0) {
			for (Entry<String, List<? extends BaseActionPojo>> pojo : actions.entrySet()) {
				if (pojo.getKey().equals("wfRestfulAction")) {					
					JSONArray arrs = JSON.parseArray(pojo.getValue().toString());
					for (int i=0; i< arrs.size(); i++) {
						WsRestfulActionPojo wPojo = JSON.parseObject(arrs.getJSONObject(i).toJSONString(),WsRestfulActionPojo.class);
						int recno = wsTable.addRow();
						copyDataToRow(wsTable, recno, wPojo);
						// The first action of each kind becomes the selection; its URL prefix is
						// looked up when it has an app registration id but no prefix yet.
						if (i == 0) {
							wsPojo = wPojo;
							if (wsPojo.getAppRegId() > 0 && StringLib.isEmpty(wsPojo.getUrlPrefix())) {
								afterLoadCallApp(wsPojo);								
							}
						}
					}
					
				}else if (pojo.getKey().equals("emailAction")) {
					JSONArray arrs = JSON.parseArray(pojo.getValue().toString());
					for (int i=0; i< arrs.size(); i++) {
						EmailActionPojo ePojo = JSON.parseObject(arrs.getJSONObject(i).toJSONString(),EmailActionPojo.class);
						
						// User and role ids are batch-loaded into the lookup cache, then the
						// display lists are rebuilt from the cache; ids that resolve to no entry
						// are left out of the lists, while the id sets stay as they are.
						Set<Long> userIds = ePojo.getUserIds();
						if (userIds != null && userIds.size() > 0) {
							StLookupLib.fillCacheDto("user", userIds);
							ePojo.getUserList().clear();
							for (Long uid : userIds) {
								StLookupDto dto = StLookupLib.getDto("user", uid);
								if (dto != null) {
									ePojo.addUser(dto);
								}
							}
						}
						
						Set<Long> roleIds = ePojo.getRoleIds();
						if (roleIds != null && roleIds.size() > 0) {
							StLookupLib.fillCacheDto("role", roleIds);
							ePojo.getRoleList().clear();
							for (Long rid : roleIds) {
								StLookupDto dto = StLookupLib.getDto("role", rid);
								if (dto != null) {
									ePojo.addRole(dto);
								}
							}
						}
						
						
						int recno = emailTable.addRow();
						copyDataToRow(emailTable, recno, ePojo);
						// Loading the recipient grid from the first email action matches the
						// selection set just above.
						if (i == 0) {
							emailPojo = ePojo;
							prepareRecepTable(emailPojo, true);
						}
					}
				}else if (pojo.getKey().equals("sysAlertAction")) {
					JSONArray arrs = JSON.parseArray(pojo.getValue().toString());
					for (int i=0; i< arrs.size(); i++) {
						SysAlertActionPojo sPojo = JSON.parseObject(arrs.getJSONObject(i).toJSONString(),SysAlertActionPojo.class);
						
						Set<Long> userIds = sPojo.getUserIds();
						if (userIds != null && userIds.size() > 0) {
							StLookupLib.fillCacheDto("user", userIds);
							sPojo.getUserList().clear();
							for (Long uid : userIds) {
								StLookupDto dto = StLookupLib.getDto("user", uid);
								if (dto != null) {
									sPojo.addUser(dto);
								}
							}
						}
						
						Set<Long> roleIds = sPojo.getRoleIds();
						if (roleIds != null && roleIds.size() > 0) {
							StLookupLib.fillCacheDto("role", roleIds);
							sPojo.getRoleList().clear();
							for (Long rid : roleIds) {
								StLookupDto dto = StLookupLib.getDto("role", rid);
								if (dto != null) {
									sPojo.addRole(dto);
								}
							}
						}
						
						int recno = alertTable.addRow();
						copyDataToRow(alertTable, recno, sPojo);
						if (i == 0) {
							alertPojo = sPojo;
							prepareRecepTable(alertPojo, false);
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Recipient grids are flushed into the selected pojos first, because grid edits are not in the
	 * pojos until then. Kinds with no rows are left out of the map, so importData on the result
	 * restores the same rows.
	 */
	public Map<String,List<? extends BaseActionPojo>> exportData() {
		
		storeRecepTable(emailPojo, true);
		storeRecepTable(alertPojo, false);
		
		Map<String,List<? extends BaseActionPojo>> pojos = new HashMap<>();
		if (wsTable.size() > 0) {
			List<WsRestfulActionPojo> wPojos = new ArrayList<>();
			for (int i=1; i<= wsTable.size(); i++) {
				wPojos.add((WsRestfulActionPojo)wsTable.getObject(i, "pojo"));
			}
			pojos.put("wfRestfulAction", wPojos);
		}
		
		if (emailTable.size() > 0) {
			List<EmailActionPojo> ePojos = new ArrayList<>();
			for (int i=1; i<= emailTable.size(); i++) {
				ePojos.add((EmailActionPojo)emailTable.getObject(i, "pojo"));
			}
			pojos.put("emailAction", ePojos);
		}
		
		if (alertTable.size() > 0) {
			List<SysAlertActionPojo> sPojos = new ArrayList<>();
			for (int i=1; i<= alertTable.size(); i++) {
				sPojos.add((SysAlertActionPojo)alertTable.getObject(i, "pojo"));
			}
			pojos.put("sysAlertAction", sPojos);
		}
		return pojos;
	}

	

	public List<ComboOption> getEvents() {
		return events;
	}

	public Map<String, String> gethFields() {
		return hFields;
	}

	public void sethFields(Map<String, String> hFields) {
		this.hFields = hFields;
	}


	public SqlTable getEmailTable() {
		return emailTable;
	}

	public void setEmailTable(SqlTable emailTable) {
		this.emailTable = emailTable;
	}

	public SqlTable getWsTable() {
		return wsTable;
	}

	public void setWsTable(SqlTable wsTable) {
		this.wsTable = wsTable;
	}

	
	public TableData getEmailTableModal() {
		return emailTableModal;
	}

	public void setEmailTableModal(TableData emailTableModal) {
		this.emailTableModal = emailTableModal;
	}

	public TableData getWsTableModal() {
		return wsTableModal;
	}

	public void setWsTableModal(TableData wsTableModal) {
		this.wsTableModal = wsTableModal;
	}

	public WsRestfulActionPojo getWsPojo() {
		return wsPojo;
	}

	public void setWsPojo(WsRestfulActionPojo wsPojo) {
		this.wsPojo = wsPojo;
	}

	public EmailActionPojo getEmailPojo() {
		return emailPojo;
	}

	public void setEmailPojo(EmailActionPojo emailPojo) {
		this.emailPojo = emailPojo;
	}

	/**
	 * Replaces the chosen recipient grid's rows with one row per dynamic condition of the pojo. A
	 * null pojo leaves the grid untouched, and a pojo without conditions leaves it empty.
	 */
	public void prepareRecepTable(RecepActionPojo pojo,boolean email) {
		if (pojo == null) return;
		SqlTable dynamicRecepTable = null;
		if (email) {
			dynamicRecepTable = dynamicRecepEmailTable;
		}else {
			dynamicRecepTable = dynamicRecepAlertTable;
		}
		dynamicRecepTable.clear(); 
		if (pojo.getDynamicCond() != null && pojo.getDynamicCond().size() > 0) {
			for (PatorCond cond : pojo.getDynamicCond()) {
				int rec = dynamicRecepTable.addRow();
				dynamicRecepTable.setString(rec, "relationSrc", cond.getPatorSource());
				dynamicRecepTable.setString(rec, "relationShip", cond.getPatorRelation());
				dynamicRecepTable.setLong(rec, "relationFilter", cond.getRelationFilter());
			}
		}
	}
	
	/**
	 * Rebuilds the pojo's dynamic conditions from the grid rows, in row order; a null pojo is
	 * skipped. Empty cells get defaults: an empty source becomes the Starter source and an empty
	 * relationship becomes Self, so a blank row is stored as Starter/Self with the row's filter.
	 */
	public void storeRecepTable(RecepActionPojo pojo,boolean email) {
		SqlTable dynamicRecepTable = null;
		if (email) {
			dynamicRecepTable = dynamicRecepEmailTable;
		}else {
			dynamicRecepTable = dynamicRecepAlertTable;
		}
		if (pojo == null) return;
		pojo.emptyDynamicCond();
		for (int i = 1; i <= dynamicRecepTable.size(); i++) {
			PatorCond cond = new PatorCond();
			String source = dynamicRecepTable.getString(i,"relationSrc");
			if (StringLib.isEmpty(source)) {
				source = PatorSource.Starter.getName();
			}
			cond.setPatorSource(source);
			String rela = dynamicRecepTable.getString(i,"relationShip");
			if (StringLib.isEmpty(rela)) {
				rela = PatorRelation.Self.getName();
			}
			cond.setPatorRelation(rela);
			cond.setRelationFilter(dynamicRecepTable.getLong(i, "relationFilter"));
			pojo.addDynamicCond(cond);
		}
	}
	
	/**
	 * Handles a row click in one of the action grids, using the table name to pick the kind. For
	 * email and alert actions the outgoing selection's recipients are stored before the new pojo
	 * is loaded; without that order, edits made in the recipient grid would be dropped or written
	 * into the wrong action.
	 */
	public void rowSelect(String table,String rowId) {
		if ("eventEmailTable".equals(table)) {
			int index = emailTableModal.getRowIndex(rowId);
			storeRecepTable(emailPojo, true);
			emailPojo = (EmailActionPojo) emailTable.getObject(index, "pojo");
			prepareRecepTable(emailPojo, true);
			WebUtil.update("emailCfg");
		}else if ("eventWsTable".equals(table)) {
			int index = wsTableModal.getRowIndex(rowId);
			wsPojo = (WsRestfulActionPojo) wsTable.getObject(index, "pojo");
			if (wsPojo.getAppRegId() > 0 && StringLib.isEmpty(wsPojo.getUrlPrefix())) {
				afterLoadCallApp(wsPojo);								
			}
			WebUtil.update("restfulCfg");
		}else if ("eventAlertTable".equals(table)) {
			int index = alertTableModal.getRowIndex(rowId);
			storeRecepTable(alertPojo, false);
			alertPojo = (SysAlertActionPojo) alertTable.getObject(index, "pojo");
			prepareRecepTable(alertPojo, false);
			WebUtil.update("sysAlertCfg");
		}
	}
	
	/**
	 * Finds the 1-based row whose "key" column equals the pojo's key, or 0 when no row matches.
	 */
	private int getCurRowIndex(SqlTable table,BaseActionPojo pojo) {
		for (int i=1; i<=table.size(); i++) {
			if (table.getString(i, "key").equals(pojo.getKey())) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Dispatches on the component id prefix, and only when that kind has a selection. The three
	 * action kinds refresh the grid's display columns, while "eventRegExt" refetches the URL
	 * prefix of the selected RESTful action.
	 */
	public void valueChange(String compId) {
		if (compId.startsWith("eventWs") 
				&&  wsPojo != null) {
			updateTable(wsTable, wsPojo);
		}else if (compId.startsWith("eventEmail") 
				&& emailPojo != null) {
			updateTable(emailTable, emailPojo);
		}else if (compId.startsWith("eventAlert") 
				&& alertPojo != null) {
			updateTable(alertTable, alertPojo);
		}else if (compId.startsWith("eventRegExt") 
				&&  wsPojo != null) {
			afterLoadCallApp(wsPojo);
			WebUtil.update("restfulCfg");
		}
	}
	
	private void afterLoadCallApp(WsRestfulActionPojo pojo) {
		JSONObject json = new JSONObject();
		json.put("skip_read_audit", true);
		RestfulWs ws = WsFactory.createWS("entity/read/callAppRegister", WsType.get);
		ws.addQueryParam("menuCode", "callAppRegister");
		ws.addQueryParam("id", String.valueOf(pojo.getAppRegId()));
		ws.addQueryParam("param", json.toJSONString());
		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			SqlEntity AppReg = WsFactory.resolveResponseAsEntity(response);
			if (AppReg != null && AppReg.getMainData().size() > 0) {
				String urlPrefix = "http://" + AppReg.getMainData().getString(1, "httpAddress") + ":" 
				+ AppReg.getMainData().getString(1, "httpPort") + "/";
				pojo.setUrlPrefix(urlPrefix);
			}
		}
	}
	
	/**
	 * Copies description and event labels from the pojo into its row; a pojo whose key has no row
	 * changes nothing.
	 */
	private void updateTable(SqlTable table,BaseActionPojo pojo) {
		if (pojo == null) {
			return;
		}
		int updateRow = getCurRowIndex(table, pojo);
		if (updateRow > 0) {
			table.setString(updateRow, "desc", pojo.getDesc());
			table.setString(updateRow, "events", getEventTypeDesc(pojo.getEventType()));
		}
	}
	
	/**
	 * Translates event keys into their option labels joined by commas, keeping the order of the
	 * keys and skipping keys with no option. Example: keys "start" and "end", labelled "Started"
	 * and "Ended", give "Started,Ended"; the last comma is removed. A null or empty key list, or a
	 * null events list, gives "".
	 */
	private String getEventTypeDesc(List<String> eventKeys) {
		if (eventKeys==null || eventKeys.size()==0 || events==null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (String event : eventKeys) {
			for (ComboOption et : events) {
				if (event.equals(et.getValue())) {
					sb.append(et.getLabel()+",");
					break;
				}
			}
		}
		if (sb.length()>0) {
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	/**
	 * Adds the display columns "desc" and "events", the "key" column used to find rows, and the
	 * "pojo" column holding the action object that exportData reads back.
	 */
	private void tableAddDisplayRow(SqlTable table) {
		table.addField(new SqlTableField("desc", String.class));
		table.addField(new SqlTableField("events", String.class));
		table.addField(new SqlTableField("key", String.class));
		table.addField(new SqlTableField("pojo", Object.class));
	}
	
	/**
	 * Fills one row from the pojo, storing the object itself in the "pojo" column; a null pojo
	 * leaves the row blank.
	 */
	private void copyDataToRow(SqlTable table,int rowIndex,BaseActionPojo pojo) {
		if (pojo == null) {
			return;
		}
		table.setString(rowIndex, "desc", pojo.getDesc());
		table.setString(rowIndex, "events", getEventTypeDesc(pojo.getEventType()));
		table.setString(rowIndex, "key", pojo.getKey());
		table.setObject(rowIndex, "pojo", pojo);
	}

	public SqlTable getAlertTable() {
		return alertTable;
	}

	public void setAlertTable(SqlTable alertTable) {
		this.alertTable = alertTable;
	}

	public TableData getAlertTableModal() {
		return alertTableModal;
	}

	public void setAlertTableModal(TableData alertTableModal) {
		this.alertTableModal = alertTableModal;
	}

	public SysAlertActionPojo getAlertPojo() {
		return alertPojo;
	}

	public void setAlertPojo(SysAlertActionPojo alertPojo) {
		this.alertPojo = alertPojo;
	}

	public List<ComboOption> getSource() {
		return source;
	}

	public void setSource(List<ComboOption> source) {
		this.source = source;
	}

	public List<ComboOption> getRelation() {
		return relation;
	}

	public void setRelation(List<ComboOption> relation) {
		this.relation = relation;
	}

	public SqlTable getDynamicRecepEmailTable() {
		return dynamicRecepEmailTable;
	}

	public void setDynamicRecepEmailTable(SqlTable dynamicRecepEmailTable) {
		this.dynamicRecepEmailTable = dynamicRecepEmailTable;
	}

	public TableData getRecepEmailTable() {
		return recepEmailTable;
	}

	public void setRecepEmailTable(TableData recepEmailTable) {
		this.recepEmailTable = recepEmailTable;
	}

	public SqlTable getDynamicRecepAlertTable() {
		return dynamicRecepAlertTable;
	}

	public void setDynamicRecepAlertTable(SqlTable dynamicRecepAlertTable) {
		this.dynamicRecepAlertTable = dynamicRecepAlertTable;
	}

	public TableData getRecepAlertTable() {
		return recepAlertTable;
	}

	public void setRecepAlertTable(TableData recepAlertTable) {
		this.recepAlertTable = recepAlertTable;
	}

	public List<ComboOption> getLangs() {
		return langs;
	}

	public void setLangs(List<ComboOption> langs) {
		this.langs = langs;
	}
}
