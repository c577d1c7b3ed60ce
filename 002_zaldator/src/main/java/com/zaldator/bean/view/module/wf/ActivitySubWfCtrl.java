/*
 * Edits the field mappings between a parent workflow and a sub-workflow activity. The mappings sit
 * in a three-column SqlTable (parentField, direction, childField) wrapped by a TableData that the
 * edit table works on. The constructor builds the parent field options and importData loads a
 * SubWfAtvtyPojo, building child options from its target module. valueChange rebuilds the child
 * options when the target module changes, validCheckBeforeSave checks the rows, and exportData
 * writes them back into the same pojo. appendField builds every option, and the value format marks
 * the field's kind: a bare column for the main table, "key.column" for other plain tables, and
 * "table#column" for footer tables.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.workflow.data.SubWfAtvtyPojo;
import com.zaldator.workflow.data.SubWfField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivitySubWfCtrl {

	/**
	 * The pojo given to importData. exportData refills its field maps in place and returns it, so
	 * importData or setCfg must run before exportData or valueChange.
	 */
	private SubWfAtvtyPojo cfg;
	private SqlTable fieldMapTable;
	private TableData fieldMapModal;
	
	/**
	 * Option lists for the parentField and childField columns. parentFields stays null when the
	 * constructor gets no modules, and childFields stays null until a target module is loaded.
	 */
	private List<ComboOption> parentFields;
	private List<ComboOption> childFields;
	
	private Map<String, String> moduleList = null;

	/**
	 * Fetched on the first call and cached for every later call.
	 */
	public Map<String, String> getModuleList() {
		if (moduleList == null) {
			moduleList = BpmJSFUtil.getModuleList();
		}
		return moduleList;
	}
	
	private List<String> parentModules = new ArrayList<>();
	
	public ActivitySubWfCtrl(FilterFieldData fData,List<String> module) {
		this.fieldMapTable = new SqlTable();
		this.fieldMapTable.setName("fieldMapTable");
		this.fieldMapTable.addField(new SqlTableField("parentField", String.class));
		this.fieldMapTable.addField(new SqlTableField("direction", String.class));
		this.fieldMapTable.addField(new SqlTableField("childField", String.class));
		this.fieldMapModal = new TableData(this.fieldMapTable);
		// A newly added row starts as leftToRight and takes the first parent and child options, so
		// it is already complete wherever options exist.
		this.fieldMapModal.addListener(new TableActionListener() {
			@Override
			public void afterAction(TableAction action) {
				EditTable eTable = action.getEditTable();
				if (TableAction.ActionType.addRow.equals(action.getActionType())
						|| TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
						fieldMapTable.setString(eTable.getNewIndex(), "direction", "leftToRight");
						if (parentFields != null && parentFields.size() > 0)
							fieldMapTable.setString(eTable.getNewIndex(), "parentField",StringLib.objToString(parentFields.get(0).getValue()));
						if (childFields != null && childFields.size() > 0)
							fieldMapTable.setString(eTable.getNewIndex(), "childField",StringLib.objToString(childFields.get(0).getValue()));
				}
			}			
		});
		
		
		// With no modules, no parent options are built, but the row listener above is still
		// registered.
		if(module ==null|| module.size() ==0) {
			return;
		}
		
        parentModules.addAll(module);
		
		this.parentFields = new ArrayList<>();
        // Options come from the first module only; any further modules only trigger the filtering
        // below.
        appendField(parentModules.get(0),this.parentFields,false);

		// with several parent modules, keep only non-footer fields that the filter data offers
		if(parentModules.size()>1) {
			List<ComboOption> todelete = new ArrayList<>();
			
			for(ComboOption opt : this.parentFields) {
				if(opt.getValue().toString().contains("#")) {
					todelete.add(opt);
				}
				
				boolean found = false;
				// An option survives only if some filter node's key equals its value exactly, e.g.
				// "amount" is kept only when a node has the key "amount".
				for(ZTreeSimpleNode node:fData.getNode()) {
					if(node.getKey().equals(opt.getValue().toString())) {
						found = true;
						break;
					}
				}
				if(!found) {
					todelete.add(opt);
				}
				
			}
			// removeAll drops every occurrence, so an option queued twice (footer and not found)
			// is removed without error.
			this.parentFields.removeAll(todelete);
		}

	}
	
	/**
	 * Adds one option for each non-buildin column of each module table that has a data dictionary
	 * table. Tables of any other component type add nothing, and so does an unknown module.
	 * onlyFooter set to true would skip plain tables, but every call here passes false.
	 */
	private void appendField(String module,List<ComboOption> ops,boolean onlyFooter) {
		Module m = CawGlobal.getModule(module);
		if (m != null) {
			Map<String, MdTable> mtable = m.getTable();
			for (Map.Entry<String, MdTable> et : mtable.entrySet()) {
				DdTable ddt = CawGlobal.getDDTable(et.getValue().getName());
				if(ddt ==null) {
					continue;
				}
			
				// Footer options use the dictionary table's name, e.g. table "orderLine" and
				// column "qty" give the value "orderLine#qty".
				if(et.getValue().getCpnType().equals(MdTable.cpnType_table)) {
					Map<String, DdColumn> dcolumn = ddt.getColumn();
					for (Map.Entry<String, DdColumn> ed : dcolumn.entrySet()) {
						if(!ed.getValue().isBuildin()) {
							ComboOption op = new ComboOption();
							op.setLabel(CawGlobal.getMess(ddt.getMess())+"#"+ CawGlobal.getMess(ed.getValue().getMess())+"("+ed.getValue().getName()+")");
							op.setValue(ddt.getName()+"#"+ed.getValue().getName());
							ops.add(op);
						}
					}
				}else if(!onlyFooter && et.getValue().getCpnType().isEmpty()) {
					Map<String, DdColumn> dcolumn = ddt.getColumn();
					for (Map.Entry<String, DdColumn> ed : dcolumn.entrySet()) {
						// Plain tables also leave out the column keyed "expired".
						if(!ed.getValue().isBuildin()&&!ed.getKey().equals("expired")) {
							ComboOption op = new ComboOption();
							// Main table column "amount" gives the value "amount"; a table keyed
							// "line" with column "qty" gives "line.qty".
							if(et.getKey().equals(m.getMainTable())) {
								op.setValue( ed.getValue().getName());
								op.setLabel(CawGlobal.getMess(ed.getValue().getMess())+"("+ed.getValue().getName()+")");
							}else {
								op.setValue( et.getKey()+ "." +ed.getValue().getName());
								op.setLabel(CawGlobal.getMess(ddt.getMess())+"."+ CawGlobal.getMess(ed.getValue().getMess())+"("+ed.getValue().getName()+")");
							}
							ops.add(op);
						}
					}
				}
			}
		}

	}
	
	public void importData(SubWfAtvtyPojo pojo) {
		this.cfg = pojo;
		// Child options are rebuilt only when the pojo reports a module.
		if(this.cfg.hasModule()) {
			this.childFields = new ArrayList<>();
			appendField(this.cfg.getTargetModule(),this.childFields,false);
		}
		
		// Rows are replaced only when the pojo carries a field map list; otherwise the rows
		// already in the table remain.
		if (this.cfg != null && this.cfg.getFieldMaps()!=null) {
			this.fieldMapTable.clear();
			for (SubWfField field : this.cfg.getFieldMaps()) {
				int recNo = this.fieldMapTable.addRow();
				this.fieldMapTable.setString(recNo, "parentField", field.getLeft());
				this.fieldMapTable.setString(recNo, "direction", field.getDirection());
				this.fieldMapTable.setString(recNo, "childField", field.getRight());
			}
		}
	}
	
	public SubWfAtvtyPojo exportData() {
		this.cfg.getFieldMaps().clear();
		// Table rows are 1-based. Rows with an empty side are dropped without notice, while
		// validCheckBeforeSave rejects them.
		for (int i = 1; i <= this.fieldMapTable.size(); i++) {			
			String pField = this.fieldMapTable.getString(i, "parentField");
			String cField = this.fieldMapTable.getString(i, "childField");
			if(StringLib.isEmpty(pField) || StringLib.isEmpty(cField)) {
				continue;
			}
			
			SubWfField f = new SubWfField();
			f.setLeft(pField);
			f.setDirection(this.fieldMapTable.getString(i,"direction"));
			f.setRight(cField);
			this.cfg.getFieldMaps().add(f);
		}
		
		return this.cfg;
	}
	

	public SubWfAtvtyPojo getCfg() {
		return cfg;
	}

	public void setCfg(SubWfAtvtyPojo cfg) {
		this.cfg = cfg;
	}

	public SqlTable getFieldMapTable() {
		return fieldMapTable;
	}

	public void setFieldMapTable(SqlTable fieldMapTable) {
		this.fieldMapTable = fieldMapTable;
	}

	public TableData getFieldMapModal() {
		return fieldMapModal;
	}

	public void setFieldMapModal(TableData fieldMapModal) {
		this.fieldMapModal = fieldMapModal;
	}

	public List<ComboOption> getParentFields() {
		return parentFields;
	}

	public void setParentFields(List<ComboOption> parentFields) {
		this.parentFields = parentFields;
	}

	public List<ComboOption> getChildFields() {
		return childFields;
	}

	public void setChildFields(List<ComboOption> childFields) {
		this.childFields = childFields;
	}
	
	public void valueChange(String id) {
		// Only the "subWftargetModule" id reacts; any other id leaves everything unchanged.
		if(id.equals("subWftargetModule")) {
			this.childFields = new ArrayList<>();
			appendField(this.cfg.getTargetModule(),this.childFields,false);
			
			//check the fieldMapTable/ if the childField not exist in childFields then remove it
			List<Integer> toDel = new ArrayList<>();
			for (int i = 1; i <= this.fieldMapTable.size(); i++) {			
				
				String cField = this.fieldMapTable.getString(i, "childField");
				
				// Rows with no child field chosen yet are kept.
				if(StringLib.isEmpty(cField)) {
					continue;
				}
				boolean found = false;
				for(ComboOption op :childFields) {
					if(op.getValue().equals(cField)) {
						found = true;
						break;
					}
				}
				
				if(!found) {
					toDel.add(i);
				}
			}
			// Indices are gathered first and deleted in one call, so row numbers still to be
			// checked do not shift during the loop.
			this.fieldMapTable.deleteRows(toDel);
			// Re-renders "mainView" so the new options and the removed rows show.
			WebUtil.update("mainView");
		}
	}
	
	/**
	 * Checks rows in order and stops at the first failure, posting one error that names the row
	 * number to the wfSubProcessForm. Passing requires both sides set, a child field used once,
	 * and for footer fields a leftToRight direction, footer fields on both sides and one source
	 * table for each target table.
	 */
	public boolean validCheckBeforeSave() {
		Set<String> rightFields = new HashSet<>();
		Map<String,String> tableMap = new HashMap<>();
		
		for (int i = 1; i <= this.fieldMapTable.size(); i++) {			
			String pField = this.fieldMapTable.getString(i, "parentField");
			String cField = this.fieldMapTable.getString(i, "childField");
			if(StringLib.isEmpty(pField) || StringLib.isEmpty(cField)) {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("wfSubProcessForm"), WebMessage.MessageType.ERROR, genErrorMsg(i,"wf.subWfEmtptyField"));
				
				return false;
			}
			
			// Two rows both mapping to child "amount" fail on the second row.
			if(rightFields.contains(cField)) {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("wfSubProcessForm"), WebMessage.MessageType.ERROR, genErrorMsg(i,"wf.subWfDupField"));
				return false;
			}
			
			String direction = this.fieldMapTable.getString(i, "direction");
			// A "#" on either side marks a footer mapping, which may only copy from parent to
			// child and only between footer fields.
			if(pField.contains("#")||cField.contains("#")) {
				if(!direction.equals("leftToRight")) {
					MessageUtil.postHtmlMessage(WebUtil.getFacesId("wfSubProcessForm"), WebMessage.MessageType.ERROR,genErrorMsg(i, "wf.subWfXDirection"));
					return false;
				}
				
				if(!pField.contains("#")||!cField.contains("#")) {
					MessageUtil.postHtmlMessage(WebUtil.getFacesId("wfSubProcessForm"), WebMessage.MessageType.ERROR,genErrorMsg(i, "wf.subWfOneToFooter"));
					return false;
				}
				
				String leftTable = pField.split("#")[0];
				String rightTable = cField.split("#")[0];
				
				// E.g. row 1 maps "A#x" to "C#y" and records C from A; row 2 mapping "B#z" to
				// "C#w" then fails, because C already comes from A.
				if(tableMap.containsKey(rightTable) && !tableMap.get(rightTable).equals(leftTable)) {
					MessageUtil.postHtmlMessage(WebUtil.getFacesId("wfSubProcessForm"), WebMessage.MessageType.ERROR,genErrorMsg(i, "wf.subWfMultiSrc"));
					return false;
				}
				
				tableMap.put(rightTable, leftTable);
				
			}

			// The child field is recorded only after all checks on this row have passed.
			rightFields.add(cField);
		}
		
		return true;
	}
	
	private String genErrorMsg(int index,String mess) {
		// Fills the "wf.subWfError" template: the first "1%" becomes the row number and the first
		// "2%" the resolved text of mess, e.g. row 3 with "wf.subWfDupField".
		String errorMsg = CawGlobal.getMess("wf.subWfError");
		errorMsg =  errorMsg.replaceFirst("1%", String.valueOf(index)).replaceFirst("2%", CawGlobal.getMess(mess));
		return errorMsg;
	}

}
