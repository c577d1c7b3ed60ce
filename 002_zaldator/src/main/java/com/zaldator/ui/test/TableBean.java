/*
 * A view-scoped JSF bean that backs a page of editable grids. It builds several in-memory
 * SqlTables, wraps each in a TableData with its own ActionListener, and fills two of them from
 * tab-separated classpath files. The ModuleBean callbacks (valueChange, validateValue,
 * actionPerformed, lookup hooks) choose their branch by grid table name or component id, and the
 * listener answers per-cell questions the same way. For "test4", "test5" and "test6", tableN keeps
 * rows for every footer key while v_tableN shows one key's rows. beforeLoadData copies the
 * matching rows into the view, and submitGirdData writes the view back over that key's rows in the
 * master.
 */
package com.zaldator.ui.test;

import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableAppend;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableAppendAuto;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.SelectItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.util.MessageUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

/**
 * The bean implements Serializable so that it can be kept with the view state. Its tables and
 * listeners live for the whole view.
 */
@ManagedBean
@ViewScoped
public class TableBean extends ModuleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The grid named "test2" reads and writes this table. The "test" grid uses table2/tableData2,
	 * and "tree" uses tree/treeData.
	 */
	SqlTable table;
	TableData tableData;
	SqlTable table2;
	TableData tableData2;
	SqlTable table3;
	TableData tableData3;
	SqlTable table4;
	/**
	 * The view table shown by the "test4" grid. table4 keeps rows for all footer keys, and this
	 * table keeps only the current key's rows.
	 */
	SqlTable v_table4;
	TableData tableData4;
	SqlTable table5;
	SqlTable v_table5;
	TableData tableData5;
	SqlTable table6;
	SqlTable v_table6;
	TableData tableData6;
	/**
	 * Besides its data fields, this table has parentId, level, isLeaf, expanded and loaded columns
	 * that describe each row's place in the tree.
	 */
	SqlTable tree;
	TableData treeData;
	
	String comboLabel;
	String comboValue;
	
	String text = "";

	/**
	 * The constructor never assigns these two fields, so they stay null until something calls a
	 * setter.
	 */
	SqlTable nullTable;
	SqlTable nullTableData;
	
	/**
	 * This list matches comboLabel/comboValue entry for entry, with "dept" (value 1) marked
	 * disabled.
	 */
	private List<ComboOption> comboList = new ArrayList<ComboOption>();
	
	/**
	 * Builds every table's columns before any rows are loaded, because loadTableData maps each
	 * tab-separated value to a field by its position. The row-1 writes that follow need a file
	 * that supplied at least one row.
	 */
	public TableBean(){
		table = new SqlTable();
		table.addField(new SqlTableField("name",String.class));
		table.addField(new SqlTableField("pwd",String.class));
		table.addField(new SqlTableField("createdatetime",Date.class));
		table.addField(new SqlTableField("modifydatetime",Date.class));
		table.addField(new SqlTableField("roleIds",String.class));
		table.addField(new SqlTableField("roleNames",String.class));
		table.addField(new SqlTableField("roleCombo1",String.class));
		table.addField(new SqlTableField("height",Double.class));
		table.addField(new SqlTableField("roleCombo2",Integer.class));
		table.addField(new SqlTableField("roleCombo3",Integer.class));
		table.addField(new SqlTableField("roleCombo4",String.class));
		table.addField(new SqlTableField("checkbox",Boolean.class));
		table.addField(new SqlTableField("DynamicColumn1",Boolean.class));
		table.addField(new SqlTableField("DynamicColumn2",Boolean.class));
		table.addField(new SqlTableField("DynamicColumn3",Boolean.class));
		table.addField(new SqlTableField("treeCombo",String.class));
		table.addField(new SqlTableField("html",String.class));
		table.addField(new SqlTableField("label",String.class));
		
		tableData = new TableData(table);
		// If the resource is missing or a line fails to parse, loading stops without an error, and
		// table keeps whatever rows were read before that point.
		loadTableData(table,"Users.txt");
		tableData.addListener(new ActionListener());
		// Row indexes are 1-based, as the lookup loop in valueChange also shows, so this writes to
		// the first loaded user.
		table.setValue(1, "html", "<a href=http://192.168.13.34:8080/jsf/view/namecard/namecard.faces?lookupType=region&amp;id=58&amp;beId=0#'>test</a>");
		table.setValue(1, "label", "abc");
		// genEmptyTable gives table3 the same fields but no rows. The auto-append adapter then
		// fills table3 from table, with table3 as the target and table as the source.
		table3 = table.genEmptyTable();
		tableData3 = new TableData(table3);
		
		ITableAppend append = new TableAppendAuto(table3,table){}; 
		append.action();

		tableData3.addListener(new ActionListener());		
		
		table2 = new SqlTable();
		table2.addField(new SqlTableField("employeeId",Long.class));
		table2.addField(new SqlTableField("deptId",Long.class));
		table2.addField(new SqlTableField("xxId",String.class));
		table2.addField(new SqlTableField("xxId2",Long.class));
		table2.addField(new SqlTableField("date",Date.class));
		table2.addField(new SqlTableField("time",Date.class));
		table2.addField(new SqlTableField("length",Double.class));
		table2.addField(new SqlTableField("memo",String.class));
		table2.addField(new SqlTableField("memo2",String.class));
		table2.addField(new SqlTableField("mess",String.class));
		table2.addField(new SqlTableField("aaa",String.class));
		table2.addField(new SqlTableField("bbb",String.class));
		table2.addField(new SqlTableField("ccc",String.class));
		table2.addField(new SqlTableField("ddd",String.class));
		table2.addField(new SqlTableField("eee",String.class));
		table2.addField(new SqlTableField("fff",String.class));
		table2.addField(new SqlTableField("ggg",String.class));
		table2.addField(new SqlTableField("hhh",String.class));
		table2.addField(new SqlTableField("number",Double.class));
		table2.addField(new SqlTableField("modifydatetime", Date.class));
		// Boolean.TYPE is the primitive boolean class, unlike the Boolean.class columns used in
		// the other tables.
		table2.addField(new SqlTableField("checkbox",Boolean.TYPE));
		table2.addField(new SqlTableField("checkbox2",Boolean.TYPE));
		table2.addField(new SqlTableField("combo",String.class));
		table2.addField(new SqlTableField("combo2",String.class));
		table2.addField(new SqlTableField("footerKey",String.class));
		table2.addField(new SqlTableField("messSelect",String.class));
		table2.addField(new SqlTableField("html",String.class));
		tableData2 = new TableData(table2);
		tableData2.addListener(new ActionListener());

		// table4 gets an extra ndfooterkey column. v_table4 is generated after that column is
		// added, so it has the column too. table6 never gets it.
		table4 = table2.genEmptyTable();
		table4.addField(new SqlTableField("ndfooterkey",String.class));
		v_table4 = table4.genEmptyTable();
		tableData4 = new TableData(v_table4);
		tableData4.addListener(new ActionListener());
		
		table5 = table2.genEmptyTable();
		table5.addField(new SqlTableField("ndfooterkey",String.class));
		v_table5 = table5.genEmptyTable();
		tableData5 = new TableData(v_table5);
		tableData5.addListener(new ActionListener());
		
		table6 = table2.genEmptyTable();
		v_table6 = table6.genEmptyTable();
		tableData6 = new TableData(v_table6);
		tableData6.addListener(new ActionListener());
		
		tree = new SqlTable();
		tree.addField(new SqlTableField("emp_id",Integer.class));
		tree.addField(new SqlTableField("name",String.class));
		tree.addField(new SqlTableField("salary",Double.class));
		tree.addField(new SqlTableField("test",String.class));
		tree.addField(new SqlTableField("parentId",Integer.class));
		tree.addField(new SqlTableField("level",Integer.class));
		tree.addField(new SqlTableField("isLeaf",Boolean.class));
		tree.addField(new SqlTableField("expanded",Boolean.class));
		tree.addField(new SqlTableField("loaded",Boolean.class));
		treeData = new TableData(tree);
		loadTableData(tree,"Tree.txt");
		treeData.addListener(new ActionListener());
		// Row 1 of the tree starts with its expanded and loaded flags set.
		tree.setValue(1, "expanded", true);
		tree.setValue(1, "loaded", true);
		
		// These are array-literal strings in the same order as comboList: labels and their values
		// 0, 1 and 2.
		comboLabel="['--','dept','bb']";
		comboValue="['0','1','2']";
		
		ComboOption option=new ComboOption();
		option.setLabel("--");
		option.setValue(0);
		comboList.add(option);
		
		option=new ComboOption();
		option.setLabel("dept");
		option.setValue(1);
		option.setDisabled(true);
		comboList.add(option);
		
		option=new ComboOption();
		option.setLabel("bb");
		option.setValue(2);
		comboList.add(option);
	}

	@Override
	protected void initialized() {
		// Runs once the bean is initialized. It stores two controller variables that the page can
		// read.
		controller.setVariable("memoValue", "memoValue Test");
		controller.setVariable("tableName", "test");
	}
	
	public TableData getTableData() {
		return tableData;
	}
	
	public TableData getTableData2() {
		return tableData2;
	}
	
	public TableData getTableData3() {
		return tableData3;
	}
	
	public TableData getTableData4() {
		return tableData4;
	}
	
	public TableData getTableData5() {
		return tableData5;
	}
	public TableData getTreeData() {
		return treeData;
	}
	public TableData getTableData6() {
		return tableData6;
	}
	
	public SqlTable getNullTable() {
		return nullTable;
	}
	public void setNullTable(SqlTable nullTable) {
		this.nullTable = nullTable;
	}
	
	public SqlTable getNullTableData() {
		return nullTableData;
	}
	public void setNullTableData(SqlTable nullTableData) {
		this.nullTableData = nullTableData;
	}

	public String getComboLabel() {
		return comboLabel;
	}
	public void setComboLabel(String comboLabel) {
		this.comboLabel = comboLabel;
	}

	public String getComboValue() {
		return comboValue;
	}
	public void setComboValue(String comboValue) {
		this.comboValue = comboValue;
	}

	public List<ComboOption> getComboList() {
		return comboList;
	}
	public void setComboList(List<ComboOption> comboList) {
		this.comboList = comboList;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Handles cell edits. For "test2" roleIds, it updates the edited row and then adds two rows
	 * through the grid. For "test" it spreads a multi-row deptId lookup across new rows. For
	 * "tree" salary, it rewrites two columns of the row.
	 */
	@Override
	public void valueChange(ValueChangeEvent vce) {
		if (vce.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) vce.getComponent();
			if (eTable.getTableName().equals("test2") &&
					eTable.getCellColumnName().equals("roleIds")) {
				// The grid identifies cells by rowid, so the model turns that rowid into the
				// table's row index.
				EditTableModel tableModel = (EditTableModel)eTable.getModel();
				int index = tableModel.getRowIndex(eTable.getCellRowid());
				
				// Sets the date to two days after now.
				table.setValue(index, "createdatetime", DateLib.dateAdd(new Date(),2 , "day"));
				table.setValue(index, "height", 168.35);
				// roleIds is read here because index is reused for the new rows below.
				String roleIds = table.getString(index, "roleIds");
				
				// test AddRow 
				boolean flag = tableData.triggerTableEvent(eTable, TableAction.ActionType.addRow);
				if (flag) {
					// getNewIndex gives the index of the row that addRow just appended. Both new
					// rows copy the edited row's roleIds.
					index = eTable.getNewIndex();
					table.setValue(index, "createdatetime", new Date());
					table.setValue(index, "height", 368.35);
					table.setValue(index, "roleIds", roleIds);
				}

				flag = tableData.triggerTableEvent(eTable, TableAction.ActionType.addRow);
				if (flag) {
					index = eTable.getNewIndex();
					table.setValue(index, "createdatetime", new Date());
					table.setValue(index, "height", 368.35);
					table.setValue(index, "roleIds", roleIds);
				}
			}else if(eTable.getTableName().equals("test")) {
				int index = tableData2.getRowIndex(eTable.getCellRowid());
				if (eTable.getCellColumnName().equals("deptId")) {
					SqlTable lookupTable = eTable.getLookupResult();
					// The edited cell keeps the first lookup result, so the loop only adds rows
					// for results 2 and up. Three selected results give two new rows. Each new row
					// also passes through beforeAction ("addrow test" message) and rowInsert
					// defaults.
					for (int i = 1; i <= lookupTable.size(); i++) {
						if (i > 1) {
							boolean flag = tableData2.triggerTableEvent(eTable, TableAction.ActionType.addRow);
							if (flag) {	
								// Each result's code is registered for the dept lookup display
								// under its id, so the new row can show the entry without another
								// lookup call. The code column fills both the code and desc
								// fields.
								StLookupDto lookupDto = new StLookupDto();
								lookupDto.setId(lookupTable.getLong(i, "id"));
								lookupDto.setCode(lookupTable.getString(i, "code"));
								lookupDto.setDesc(lookupTable.getString(i, "code"));
								
								tableData2.setLookupShow("dept", lookupTable.getLong(i, "id"), lookupDto);
								
								table2.setValue(eTable.getNewIndex(), "deptId", lookupTable.getLong(i, "id"));						
							}
						}
					}
				}

				// This runs for every column edited in "test". It uses the index worked out before
				// any rows were added, so it marks the originally edited row.
				table2.setValue(index, "memo", "test");
			}else if(eTable.getTableName().equals("tree")) {
				if (eTable.getCellColumnName().equals("salary")) {
					int index = eTable.getModel().getRowIndex(eTable.getCellRowid());
					tree.setValue(index, "name", "salary");
					tree.setValue(index, "test", "salary");
				}								
			}
		}		
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		if (ve.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) ve.getComponent();
			if (eTable.getTableName().equals("test2")) {				
				if (eTable.getCellColumnName().equals("roleCombo2")) {
					MessageUtil.postMessage("test");
					return false;
				}
			}else if(eTable.getTableName().equals("test")) {
				if (eTable.getCellColumnName().equals("number")) {
					MessageUtil.postMessage("test");
					return false;
				}
			}
		}else if(ve.getComponent().getId().equals("text1")){
			return false;
		}
		return true;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) vae.getComponent();
			if (eTable.getActionCommand().equals("rowSelectEvent")) {
				CawLog.info("rowSelectEvent");
			}else if(eTable.getActionCommand().equals("button")){
				// Re-renders the clicked row and then moves focus to the component "combo1".
				eTable.fireTableRowUpdate(eTable.getCellRowid());
				WebUtil.focusComponent("combo1");
			}
		}else if(vae.getComponent().getId().equals("TreeTest")){
			FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid(\""+WebUtil.getClientId("treeTable")+"\", false);");
		}else if(vae.getComponent().getId().equals("TableTest")){
			// Puts focus on the deptId cell in row 1 of the grid whose component id is "test1".
			FacesAssistant.getCurrentInstance().execute("EditTable.focusCell('"+WebUtil.getFacesId("test1")+"', 1,'deptId');");
		}else if(vae.getComponent().getId().equals("DynamicColumnTestAdd")){
			// The add and remove branches never delete a column. They set sysColumn to false to
			// show it and true to hide it. For example, add, add, remove, add moves the counter 1,
			// 2, 1, 2, and the last add finds dynamicColumn2 again and re-enables it.
			EditTable eTable = (EditTable)WebUtil.findComponent("test1");
			dynamicCount++;
			
			Option column=eTable.getColumn("dynamicColumn"+dynamicCount);
			
			if(column==null){
				column = new Option("tableColumn");
				column.addAttribute("columnName", "dynamicColumn"+dynamicCount);
				column.addAttribute("label", "dynamicColumn"+dynamicCount);
				column.addAttribute("edittype", "cawCheckBox");
				column.addAttribute("sysColumn", false);
				eTable.addOption(column);
			}else{
				column.addAttribute("sysColumn", false);
			}
			
			WebUtil.update("test1");
		}else if(vae.getComponent().getId().equals("DynamicColumnTestRemove")){
			// The guard keeps the counter from going below zero, so a remove with no dynamic
			// columns does nothing.
			if(dynamicCount>0){
				EditTable eTable = (EditTable)WebUtil.findComponent("test1");
				Option column=eTable.getColumn("dynamicColumn"+dynamicCount);
				if(column!=null){
					column.addAttribute("sysColumn", true);
				}
				dynamicCount--;
				WebUtil.update("test1");
			}
		}else if(vae.getComponent().getId().equals("DynamicValueAdd")){
			FacesAssistant.getCurrentInstance().execute("$.xheditor.pasteText(\""+WebUtil.getClientId("textEditor")+"\", ' Test Dynamic Append Html ');");
		}else if(vae.getComponent().getId().equals("ButtonTest")){
			WebUtil.update("text1","text2");
			
			// Sets aaa on the new row, which makes fff, employeeId and memo2 editable there (see
			// isCellEditable). The script then reloads the grid on the client.
			int rec = table2.addRow();
			table2.setValue(rec, "aaa", "daf");
			table2.setValue(rec, "length", 3);
			
			FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid(\""+WebUtil.getClientId("test1")+"\", false, 1, 'number');");
		}
	}
	
	/**
	 * Counts the dynamic columns currently shown. The DynamicColumnTestAdd and
	 * DynamicColumnTestRemove branches raise and lower it.
	 */
	int dynamicCount=0;

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		StParameter param = (StParameter)event.getSource();
		String compId = event.getComponentId();
		int rowIndex = event.getLookupAction().getRowIndex();
		if (compId.equals("test1")) {
			if (event.getLookupAction().getFrom().equals("xxId2")) {
				if (rowIndex % 2 == 0) {
					param.setStSearch("picType");
				}else {
					param.setStSearch("role");
				}
			}
		}	
	}

	@Override
	public void lookupData(LookupDecorateEvent event) {
		CawLog.info(event.getSource());
	}
	
	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawLog.info(vae.getSource());
	}

	/**
	 * A non-static inner class, so it can read the bean's tables while answering the grids'
	 * per-cell questions. Each TableData gets its own instance, and it is Serializable because it
	 * is kept with the view.
	 */
	class ActionListener implements TableActionListener,Serializable{

		private static final long serialVersionUID = 1L;

		@Override
		public String getCellStyle(String tableName, int rowIndex, String columnName) {
			return "";
		}

		@Override
		public String getRowStyle(String tableName, int rowIndex) {
			return "";
		}

		@Override
		public String getRowStyleClass(String tableName, int rowIndex) {
			return "";
		}

		@Override
		public String getCellStyleClass(String tableName, int rowIndex, String columnName) {
			return "";
		}

		@Override
		public String getLookupType(String tableName, int rowIndex, String columnName) {
			if (tableName.equals("test")) {
				if (columnName.equals("xxId2")){	
					if (rowIndex % 2 == 0) {
						return "picType";
					}else {
						return "role";
					}		
				}	
			}
			return "";
		}

		@Override
		public int getNumberDecimal(String tableName, int rowIndex, String columnName) {
			if(tableName.equals("test2")&&columnName.equals("height")){
				return rowIndex%3;
			}
			return -1;
		}

		@Override
		public boolean isShowLookupIcon(String tableName, int rowIndex, String columnName) {
			if (tableName.equals("test")) {
				if (columnName.equals("xxId")){
					// The lookup icon on "test" xxId appears only on rows 1, 5, 9 and so on. All
					// other cells show it.
					return rowIndex%4==1?true:false;		
				}					
			}	
			return true;
		}

		@Override
		public ArrayList<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
			if(tableName.equals("test2")&&columnName.equals("roleCombo4")){
				if(rowIndex%2==0){
					ArrayList<OptionItem> list=new ArrayList<OptionItem>();
					SelectItem item=new SelectItem();
					item.setValue("male01");
					item.setLabel("male01");
					list.add(item);
					item=new SelectItem();
					item.setValue("male03");
					item.setLabel("male03");
					list.add(item);
					return list;
				}else{
					ArrayList<OptionItem> list=new ArrayList<OptionItem>();
					SelectItem item=new SelectItem();
					item.setValue("female02");
					item.setLabel("female02");
					list.add(item);
					item=new SelectItem();
					item.setValue("female04");
					item.setLabel("female04");
					list.add(item);
					return list;
				}
			}
			return null;
		} 

		@Override
		public boolean isCellVisible(String tableName, String columnName) {
			return true;
		}

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			if (tableName.equals("test")) {
				if (columnName.equals("fff")) {
					return !StringLib.isEmpty(table2.getValueStr(rowIndex, "aaa"));
				}
				if (columnName.equals("employeeId")) {
					return !StringLib.isEmpty(table2.getValueStr(rowIndex, "aaa"));
				}
				if (columnName.equals("memo2")) {	
					return !StringLib.isEmpty(table2.getValueStr(rowIndex, "aaa"));
				}
			}else if(tableName.equals("test2")){
				if (!StringLib.isEmpty(table.getString(rowIndex, "roleIds"))) {
					if (columnName.equals("createdatetime")) {
						return false;
					}
				}
				if (table.getDouble(rowIndex, "height") == 168.23) {
					if (columnName.equals("checkbox")) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public boolean isActionEnable(String tableName, int rowIndex, String columnName,
				String action) {
			// testBtn is enabled only on odd rows of "test2". Every other action is enabled.
			if (tableName.equals("test2") && action.equals("testBtn")) {
				if (rowIndex%2 == 0) {
					return false;
				}else {
					return true;
				}
			}
			return true;
		}

		@Override
		public boolean beforeAction(TableAction action) {
			if (action.getActionType().equals(TableAction.ActionType.loadData)) {
				beforeLoadData(action.getEditTable().getTableName(), action.getRequestMap());	
			}else if (action.getActionType().equals(TableAction.ActionType.delRow)) {
				//if before delete, return false, not handle data change. 
				if (action.getEditTable().getTableName().equals("test")) {		
					MessageUtil.postMessage("delrow test");
					return false;
				}
			}else if(action.getActionType().equals(TableAction.ActionType.addRow)) {
				if (action.getEditTable().getTableName().equals("test")) { 
					MessageUtil.postMessage("addrow test");
				}
			}
			return true;
		}

		@Override
		public void afterAction(TableAction action) {
			if (action.getActionType().equals(TableAction.ActionType.addRow)) {
				rowInsert(action.getEditTable().getTableName(), action.getEditTable().getNewIndex());
			}else if (action.getActionType().equals(TableAction.ActionType.submitGrid)) {
				submitGirdData(action.getEditTable().getTableName(), action.getEditTable().getCellRowid());
			}else if (action.getActionType().equals(TableAction.ActionType.submitSubGrid)) {
				submitSubGirdData(action.getEditTable(), action.getEditTable().getCellRowid());
			}
		}
		
	}

	/**
	 * Fills defaults into a row just added to "test", and sets checkbox2 on odd rows. For "tree"
	 * it writes a Date object into the name column.
	 */
	public void rowInsert(String tableName, int rowIndex) {
		if (tableName.equals("test")) {
			table2.setValue(rowIndex, "fff", "first");
			table2.setValue(rowIndex, "combo", "first");
			table2.setValue(rowIndex, "combo2", "first");
			table2.setValue(rowIndex, "modifydatetime", new Date());				
			table2.setValue(rowIndex, "html", "<a href=http://192.168.13.34:8080/jsf/view/namecard/namecard.faces?lookupType=region&amp;id=58&amp;beId=0#'>wokktest</a>");
			
			//test check box
			if (rowIndex %2 !=0) {
				table2.setValue(rowIndex, "checkbox2", true);
			}
		}else if(tableName.equals("tree")) {
			tree.setValue(rowIndex, "name", new Date());
		}
	}
	
	/**
	 * Only "test4" is handled: bbb is set on the view row and that row is re-rendered so the
	 * client shows the new value.
	 */
	public void submitSubGirdData(EditTable eTable, String rowId) {
		if (eTable.getTableName().equals("test4")) {			
			int index = tableData4.getRowIndex(rowId);
			tableData4.getTable().setValue(index, "bbb", "123456");
			
			eTable.fireTableRowUpdate(rowId);
		}		
	}
	
	/**
	 * Writes one key's view rows back to the master. It first deletes the master rows that carry
	 * the key and then appends every view row stamped with the key. Deleting first means
	 * submitting twice leaves one copy, not duplicates.
	 */
	public void submitGirdData(String tableName, String footerKey) {
		if (tableName.equals("test4")) {
			ITableDelete delete = new TableDeleteAdapter(table4) {
				
				@Override
				public boolean condition() {
					// srcRow indexes the adapter's first table (table4 here). A true result
					// deletes that row.
					return table4.getValue(srcRow,"footerKey").toString().equals(footerKey);
				}
			};
			delete.action();
			
			ITableAppend append = new TableAppendAuto(table4,tableData4.getTable()){
				@Override
		        public void manualAppend() {
					// In the append adapter, srcRow is the newly added row in the target table.
					// Stamping it with the key lets the next beforeLoadData find it again.
					table4.setValue(srcRow, "footerKey", footerKey);
		        }
			};
			append.action();
			
		}else if(tableName.equals("test5")) {
			// The "test5" key holds two parts joined by "_". For example, "7_2" gives footerKey
			// "7" and ndfooterkey "2", and both must match for a row to be deleted. Without "_"
			// there is no fk[1].
			String[] fk = footerKey.split("_");
			ITableDelete delete = new TableDeleteAdapter(table5) {
				
				@Override
				public boolean condition() {
					return table5.getValue(srcRow,"footerKey").equals(fk[0])
							&& table5.getValue(srcRow,"ndfooterkey").equals(fk[1]);
				}
			};
			delete.action();
			
			ITableAppend append = new TableAppendAuto(table5,tableData5.getTable()){
				@Override
		        public void manualAppend() {
					table5.setValue(srcRow, "footerKey", fk[0]);
					table5.setValue(srcRow, "ndfooterkey", fk[1]);
		        }
			};
			append.action();
		}else if(tableName.equals("test6")) {
			ITableDelete delete = new TableDeleteAdapter(table6) {
				
				@Override
				public boolean condition() {
					return table6.getValue(srcRow,"footerKey").toString().equals(footerKey);
				}
			};
			delete.action();
			
			ITableAppend append = new TableAppendAuto(table6,tableData6.getTable()){
				@Override
		        public void manualAppend() {
					table6.setValue(srcRow, "footerKey", footerKey);
		        }
			};
			append.action();
		}
		
	}
	
	/**
	 * Refills a table before its grid loads data. "test3" runs a text search over a fresh copy of
	 * Users.txt. "test4", "test5" and "test6" clear their view table and copy in the master rows
	 * for the requested footer key.
	 */
	public void beforeLoadData(String tableName, Map<String, String> requestMap) {
		if (tableName.equals("test3")) {
			if (requestMap.containsKey("searchField")) {
				String searchValue = requestMap.get("searchField").toString();
				
				// Removes rows until the table is empty, so the reload below does not add the
				// file's rows on top of the old ones.
				while (table3.size()>0) {
					table3.deleteRow();
				}			
				
				loadTableData(table3, "Users.txt");
				
				if (!searchValue.isEmpty()) {
					ITableDelete delete = new TableDeleteAdapter(table3) {
						
						@Override
						public boolean condition() {
							for (String fieldName : table3.getFieldsName()) {
								if (table3.getValue(srcRow,fieldName).toString().contains(searchValue)) {
									return false;
								}
							}
							return true;
						}
					};
					delete.action();
				}			
			}
		}else if (tableName.equals("test4")) {
			if (requestMap.containsKey("footerKey")) {
				if (requestMap.get("footerKey") != null) {
					String footerKey = requestMap.get("footerKey");
					
					while (v_table4.size()>0) {
						v_table4.deleteRow();
					}
					// The view table is the target and table4 the source. incRow indexes the
					// source row being tested, so only rows whose footerKey equals the requested
					// key are copied.
					ITableAppend append = new TableAppendAuto(tableData4.getTable(),table4){
						@Override
						public boolean condition() {
							return table4.getString(incRow, "footerKey").equals(footerKey);
						}
					};
					append.action();
				}
			}		
		}else if (tableName.equals("test5")) {
			if (requestMap.containsKey("footerKey")) {
				if (requestMap.get("footerKey") != null) {
					String footerKey = requestMap.get("footerKey");
					
					String[] fk = footerKey.split("_");
					while (v_table5.size()>0) {
						v_table5.deleteRow();
					}
					// As with the "test5" submit, both parts of the split key have to match, and
					// the key needs a "_" separator.
					ITableAppend append = new TableAppendAuto(tableData5.getTable(),table5){
						@Override
						public boolean condition() {
							return table5.getString(incRow, "footerKey").equals(fk[0])
									&& table5.getString(incRow, "ndfooterkey").equals(fk[1]);
						}
					};
					append.action();
				}
			}
		}else if (tableName.equals("test6")) {
			if (requestMap.containsKey("footerKey")) {
				if (requestMap.get("footerKey") != null) {
					String footerKey = requestMap.get("footerKey");
					
					while (v_table6.size()>0) {
						v_table6.deleteRow();
					}
					ITableAppend append = new TableAppendAuto(tableData6.getTable(),table6){
						@Override
						public boolean condition() {
							return table6.getString(incRow, "footerKey").equals(footerKey);
						}
					};
					append.action();
				}
			}
		}
	}
	
	/**
	 * Reads a resource named relative to TableBean's package, one row per line. The i-th
	 * tab-separated value goes into the i-th declared field, converted to that field's type. A
	 * short line leaves its trailing fields unset, and any exception ends the load without an
	 * error.
	 */
	private void loadTableData(SqlTable table, String txtUrl){
		String currentString;
		try {			
			InputStream  resource = TableBean.class.getResourceAsStream(txtUrl);		
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(resource));
			while ((currentString = reader.readLine()) != null) {
				// Fields are matched by position, so the file's column order has to follow the
				// order of the addField calls.
				List fieldList = table.getFields();
				String bankAttributes[] = currentString.split("\t");
				int rec = table.addRow();
				for(int i=0;i<bankAttributes.length;i++){
					SqlTableField field= (SqlTableField)fieldList.get(i);
					Class<?> fieldClazz = field.getFieldClass();
					if(ClassLib.isStringType(fieldClazz)){
						table.setValue(rec, field.getName(), bankAttributes[i]);
					}else if(ClassLib.isDoubleType(fieldClazz)){
						table.setValue(rec, field.getName(), Double.valueOf(bankAttributes[i]));
					}else if(ClassLib.isIntegerClass(fieldClazz)){
						table.setValue(rec, field.getName(),Integer.valueOf(bankAttributes[i]));
					}else if(ClassLib.isLongClass(fieldClazz)){
						table.setValue(rec, field.getName(), Long.valueOf(bankAttributes[i]));
					}else if(ClassLib.isBooleanClass(fieldClazz)){
						// Only "1" (after trim) becomes true, and any other text becomes false.
						// Trimming lets "1 " or a trailing carriage return still count.
						table.setValue(rec, field.getName(), bankAttributes[i].trim().equals("1")?true : false );
					}else{
						table.setValue(rec, field.getName(), bankAttributes[i]);
					}
				}
			}
			reader.close();   
		} catch (Exception e) {}		
	}

	/**
	 * Returns a new info object each time, holding five fixed strings for an input-select
	 * component.
	 */
	public InputSelectInfo getSelectInfo() {
		InputSelectInfo info=new InputSelectInfo();
		ArrayList<String> infos=new ArrayList<String>();
		infos.add("111");
		infos.add("222");
		infos.add("333");
		infos.add("444");
		infos.add("123");
		info.setInfos(infos);
		
		return info;
	}

	/**
	 * A depth-first search over getChildren that returns the first component whose client id
	 * matches, checking each child before its subtree. The root itself is never compared, and the
	 * result is null when nothing matches.
	 */
	public UIComponent getComponent(UIComponent root, String clientId) {
		for (UIComponent component : root.getChildren()) {
			if (component.getClientId().equals(clientId)) {
				return component;
			}
			UIComponent children = getComponent(component, clientId);
			if (children != null) {
				return children;
			}
		}
		return null;
	}

	/**
	 * Builds tree-combo nodes for the "employee" module's tables, returning an empty tree when
	 * that module is missing. Tables with a non-empty cpnType are skipped. Each other table's
	 * columns become "table.column" nodes under a table node, but the main table's columns sit at
	 * the top with parent key "".
	 */
	public TreeComboData getItems() {
		TreeComboData data = new TreeComboData();
		Module module = CawGlobal.getModule("employee");
		if (module == null) {
			return data;
		}
		for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
			MdTable mdTable = entry.getValue();
			if (!mdTable.getCpnType().isEmpty()) {
				continue;
			}
			
			String pKey = "";
			DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
			// skip main table
			if (!entry.getKey().equals(module.getMainTable())) {
				// add table level
				pKey = entry.getKey();
				data.addNode(new TreeComboNode(pKey, "", CawGlobal.getMess(ddTable.getMess()), null));
			}
			
			// Columns flagged skipLookup are left out. The remaining ones keep the same string as
			// node id and value.
			for (DdColumn col : ddTable.getColumn().values()) {
				if (col.isSkipLookup()) {
					continue;
				}
				
				data.addNode(new TreeComboNode(entry.getKey()+"."+col.getName(), pKey, CawGlobal.getMess(col.getMess()), 
						entry.getKey()+"."+col.getName()));
				
				CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
				// add lookup level
				if ((Object) pattern instanceof LookupPattern) {
					data.addNode(new TreeComboNode(entry.getKey()+"."+col.getName()+".c", pKey, CawGlobal.getMess(col.getMess()) + "." + CawGlobal.getMess("core.code"), 
							entry.getKey()+"."+col.getName()+".c"));
					data.addNode(new TreeComboNode(entry.getKey()+"."+col.getName()+".d", pKey, CawGlobal.getMess(col.getMess()) + "." + CawGlobal.getMess("core.desc"), 
							entry.getKey()+"."+col.getName()+".d"));
				}
			}			
		}
		
		return data;
	}
	
	/**
	 * Always returns the constant "choose".
	 */
	public String getTestPattern() {
		return "choose";
	}
}
