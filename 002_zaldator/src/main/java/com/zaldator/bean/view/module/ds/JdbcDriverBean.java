/*
 * View-scoped JSF bean behind the JDBC driver editor. After create, refresh or a read whose status
 * is true, prepareData turns the module entity into a JdbcDriverEntity, publishes view variables
 * (custom-template flag, connection-template visibility, JDBC4 flag, jar file id set, parameter
 * table), pins a "dbName" parameter row, and merges the object back into the entity. Cell edits in
 * the jdbcdriver_param table reach valueChange, which keeps each row's flags consistent.
 * beforeSave drops unnamed parameters, blanks fields unused for the chosen types and rebuilds the
 * jar rows from the jarFiles set, and save or delete ends with an EJB cleanDriver call for the
 * driver id.
 */
package com.zaldator.bean.view.module.ds;

import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.ds.GrammarType;
import com.zaldator.core.share.ds.JdbcType;
import com.zaldator.core.share.ds.entities.JdbcDriverEntity;
import com.zaldator.core.share.ds.entities.JdbcJar;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.ds.JdbcDriverLocal;
import com.zaldator.core.share.query.sql.SqlScriptLib;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.HashSet;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ValueChangeEvent;

@ManagedBean(name ="dsJdbcDriver")
@ViewScoped
public class JdbcDriverBean extends ModuleBean implements Serializable {

	private static final long serialVersionUID = 4850283090734417748L;

	@EJB(beanName = "dsJdbcDriverEJB")
	private JdbcDriverLocal jdbcEjb;
	
	/**
	 * Row index of the "dbName" parameter, or -1 when the driver has no database name; the
	 * cell-editability listener reads it live to lock that row's name and ignorable cells.
	 */
	private int dbNameRow = -1; 
	
    @Override
    protected void initialized() {
        super.initialized();
    }

    /**
     * The new value must be a GrammarType constant name, or valueOf throws; merging back writes
     * the templates set by updateUdfTpltInfo into the entity.
     */
    public void onGrammarTypeChange(ValueChangeEvent event) {
        final SqlEntity entity = CawBeanUtil.getModuleEntity();
        final JdbcDriverEntity jdbcDriver = EntityLib.toObject(entity, JdbcDriverEntity.class);
        jdbcDriver.setGrammarType(GrammarType.valueOf((String) event.getNewValue()));
        updateUdfTpltInfo(jdbcDriver);
        EntityLib.mergeToEntity(jdbcDriver, entity);
    }

    public void onJdbcTypeChange(ValueChangeEvent event) {
        updateConnStrTpl(JdbcType.valueOf((String) event.getNewValue()));
    }

    /**
     * The new value is converted to a boolean and only drives the supportJdbc4 variable and the
     * tab1Panel re-render.
     */
    public void onSupportJdbc4Change(ValueChangeEvent event) {
        updateTestQuery(ConvertLib.toBoolean(event.getNewValue()));
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        prepareData();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // A missing status defaults to false, so only a read reported as successful reloads the
        // view data.
        if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData();
    }

    private void prepareData() {
    	
        final SqlEntity entity = CawBeanUtil.getModuleEntity();
        final JdbcDriverEntity jdbcDriver = EntityLib.toObject(entity, JdbcDriverEntity.class);
        updateUdfTpltInfo(jdbcDriver);
        updateConnStrTpl(jdbcDriver.getJdbcType());
        // An empty test query is passed as true, so supportJdbc4 starts true exactly when no test
        // query is stored.
        updateTestQuery(StringLib.isEmpty(jdbcDriver.getTestQuery()));

        // A set, so duplicate jar ids collapse; the page edits this set, and beforeSave rebuilds
        // the jdbcdriver_jars rows from it.
        final HashSet<Long> jarFiles = new HashSet<>();
        for (JdbcJar jar : jdbcDriver.getJars()) {
            jarFiles.add(jar.getFileId());
        }
        controller.setVariable("jarFiles", jarFiles);

        final SqlTable paramTable = entity.getData("jdbcdriver_param");
        final TableData paramData = new TableData(paramTable);
        controller.setVariable("paramTable", paramData);
        
        // With a database name the dbName row is found or created, otherwise no row is locked.
        if(jdbcDriver.isWithDbName()) {
        	this.dbNameRow = findDbNameRow(paramTable);
        }else {
        	this.dbNameRow = -1;
        }
        
         paramData.addListener(new TableActionListener() {        	 
             // The dbName row's name and ignorable cells are locked; defIgnored is editable only
             // when withDef and ignorable are both set, defValue only when withDef is set and
             // defIgnored is not, withDef only while advParam is off, and every other cell always.
             // Example: withDef true, ignorable false, defIgnored false locks defIgnored but
             // leaves defValue editable.
             @Override
             public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            	//dbName not editable
            	 if(dbNameRow == rowIndex && ("name".equals(columnName) || "ignorable".equals(columnName))) {
                	 return false;
                 }
                 if ("defIgnored".equals(columnName)) {
                     return paramTable.getBoolean(rowIndex, "withDef") && paramTable.getBoolean(rowIndex, "ignorable");
                 } else if ("defValue".equals(columnName)) {
                     return paramTable.getBoolean(rowIndex, "withDef") && !paramTable.getBoolean(rowIndex, "defIgnored");
                 } else if ("withDef".equals(columnName)) {
                     return !paramTable.getBoolean(rowIndex, "advParam");
                 }
                 return true;
             }
         });

        // Copies the template fields filled by updateUdfTpltInfo back into the entity.
        EntityLib.mergeToEntity(jdbcDriver, entity);
    }
    
    @Override
    public void valueChange(com.zaldator.web.ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            final EditTable editTable = (EditTable) vce.getComponent();

            if (("jdbcdriver_param".equals(editTable.getTableName())) && ("ignorable".equals(editTable.getCellColumnName()))) {
                onIgnorableChange(editTable);
            } else if (("jdbcdriver_param".equals(editTable.getTableName())) && ("defIgnored".equals(editTable.getCellColumnName()))) {
                onDefIgnoredChange(editTable);
            } else if (("jdbcdriver_param".equals(editTable.getTableName())) && ("withDef".equals(editTable.getCellColumnName()))) {
                onWithDefChange(editTable);
            } else if (("jdbcdriver_param".equals(editTable.getTableName())) && ("advParam".equals(editTable.getCellColumnName()))) {
                onAdvParamChange(editTable);
            } else if (("jdbcdriver_param".equals(editTable.getTableName())) && ("defValue".equals(editTable.getCellColumnName()))) {
                onDefValueChange(editTable);
            }
        }
    }

    /**
     * Clearing ignorable also clears defIgnored, matching the rule that defIgnored is editable
     * only on ignorable rows.
     */
    private void onIgnorableChange(final EditTable editTable) {
        final TableData tableModel = (TableData) editTable.getModel();
        final int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        final SqlTable table = tableModel.getTable();

        boolean ignorable = table.getBoolean(rowIndex, "ignorable");
        if (!ignorable) {
            table.setBoolean(rowIndex, "defIgnored", false);
        }
    }

    /**
     * Checking defIgnored wipes both the plain and the encrypted default value.
     */
    private void onDefIgnoredChange(final EditTable editTable) {
    	
        final TableData tableModel = (TableData) editTable.getModel();
        final int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        final SqlTable table = tableModel.getTable();

        boolean defIgnored = table.getBoolean(rowIndex, "defIgnored");
        if (defIgnored) {
            table.setString(rowIndex, "defValue", "");
            table.setString(rowIndex, "defEncryptValue", "");
        }
    }

    /**
     * Turning withDef off resets defIgnored and both default value columns, so no default survives
     * without withDef.
     */
    private void onWithDefChange(EditTable editTable) {
        final TableData tableModel = (TableData) editTable.getModel();
        final int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        final SqlTable table = tableModel.getTable();

        boolean withDef = table.getBoolean(rowIndex, "withDef");
        if (!withDef) {
            table.setBoolean(rowIndex, "defIgnored", false);
            table.setString(rowIndex, "defValue", "");
            table.setString(rowIndex, "defEncryptValue", "");
        }
    }
    
    

    /**
     * Turning advParam on forces withDef true, and the listener then locks withDef; turning
     * advParam off leaves withDef unchanged.
     */
    private void onAdvParamChange(EditTable editTable) {
        final TableData tableModel = (TableData) editTable.getModel();
        final int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        final SqlTable table = tableModel.getTable();

        boolean advParam = table.getBoolean(rowIndex, "advParam");
        if (advParam) {
            table.setBoolean(rowIndex, "withDef", true);
        }
    }
    
    /**
     * On crypto rows the typed value is AES-encoded into defEncryptValue and defValue is replaced
     * by a mask; on other rows the encrypted column is emptied so only the plain value remains.
     */
    private void onDefValueChange(EditTable editTable) {
        final TableData tableModel = (TableData) editTable.getModel();
        final int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        final SqlTable table = tableModel.getTable();
        
        boolean crypto = table.getBoolean(rowIndex, "crypto");
        if(crypto) {
          // keep the encrypted value and mask the plain one
          table.setString(rowIndex, "defEncryptValue", EncryptLib.aesEnCode(table.getString(rowIndex, "defValue")));
          table.setString(rowIndex, "defValue", "******");
        }else {
          table.setString(rowIndex, "defEncryptValue", "");
        }

    }
    
    /**
     * The new value is cast straight to boolean; true finds or creates the dbName row, false only
     * unlocks it without removing it.
     */
    public void onWithDbNameChange(ValueChangeEvent event) {		
		EditTable paramList = (EditTable) WebUtil.findComponent("paramList");
		if ((boolean) event.getNewValue()) {		
			dbNameRow = findDbNameRow(((TableData) paramList.getModel()).getTable());

		}else {	
			dbNameRow = -1;
		}		
		((EditTable) WebUtil.findComponent("paramList")).fireTableDataChanged();

	}
	
	/**
	 * Returns the first row, counting from 1 to size, whose name is "dbName"; example: rows
	 * "user", "dbName" give 2.
	 */
	private int findDbNameRow(SqlTable paramSqlTable) {
		int row = -1;
		for(int i=1; i<=paramSqlTable.size(); i++) {
			if("dbName".equals(paramSqlTable.getString(i, "name"))) {
				row = i;
				break;
			}
		}
		
		// With no match, the index returned by addRow(1) becomes the dbName row and gets the name
		// "dbName".
		if( row == -1 ) {
			row = paramSqlTable.addRow(1);
			paramSqlTable.setString(row, "name", "dbName");
		}
		
		// Whether found or created, the row is forced to be neither ignorable nor default-ignored.
		paramSqlTable.setBoolean(row, "ignorable", false);
		paramSqlTable.setBoolean(row, "defIgnored", false); //not ignorable
        return row;
	}

    /**
     * UDF and Unsupported grammars keep user-written templates, so nothing is overwritten; any
     * other grammar has all five templates replaced with SqlScriptLib's values for that grammar.
     */
    private void updateUdfTpltInfo(JdbcDriverEntity jdbcDriver) {
        final boolean isUdfTplt = (jdbcDriver.getGrammarType() == GrammarType.UDF) || (jdbcDriver.getGrammarType() == GrammarType.Unsupported);
        controller.setVariable("udfTpltGrammar", isUdfTplt);
        if (!isUdfTplt) {
            jdbcDriver.setQuotedNameTplt(SqlScriptLib.getQuotedNameTplt(jdbcDriver.getGrammarType()));
            jdbcDriver.setTempTableNameTplt(SqlScriptLib.getTempTableNameTplt(jdbcDriver.getGrammarType()));
            jdbcDriver.setTempTableCreateTplt(SqlScriptLib.getTempTableCreateTplt(jdbcDriver.getGrammarType()));
            jdbcDriver.setTempTableDropTplt(SqlScriptLib.getTempTableDropTplt(jdbcDriver.getGrammarType()));
            jdbcDriver.setTempTableInsertTplt(SqlScriptLib.getTempTableInsertTplt(jdbcDriver.getGrammarType()));
        }

        // Re-renders the five template fields in both cases.
        WebUtil.update("jdbcdriver_quotedNameTplt", "jdbcdriver_tempTableNameTplt", "jdbcdriver_tempTableCreateTplt",
                "jdbcdriver_tempTableDropTplt", "jdbcdriver_tempTableInsertTplt");
    }

    private void updateConnStrTpl(JdbcType jdbcType) {
        // The connection-string template is shown only for the Driver JDBC type.
        controller.setVariable("connTpltVisible", jdbcType == JdbcType.Driver);
        WebUtil.update("paraGroup");
    }

    private void updateTestQuery(boolean supportJdbc4) {
        controller.setVariable("supportJdbc4", supportJdbc4);
        WebUtil.update("tab1Panel");
    }

    @Override
    public void beforeSave(ModuleAction action) {
    	final SqlTable jdbcdriver_param = getEntity().getData("jdbcdriver_param");
    	
        // When action() runs, the adapter deletes parameter rows whose name is empty, testing each
        // source row in srcRow.
        ITableDelete delete = new TableDeleteAdapter(jdbcdriver_param) {

            @Override
            public boolean condition() {
                return StringLib.isEmpty(jdbcdriver_param.getString(srcRow, "name"));
            }
        };
        
        delete.action();


        // Main data is read from row 1; a non-Driver type discards the connection template, and
        // Unsupported is stored as an empty type.
        final String jdbcType = getMainData().getString(1, "jdbcType");
        if (StringLib.isNotEmpty(jdbcType) && !JdbcType.Driver.toString().equals(jdbcType)) {
            getMainData().setString(1, "connStrTplt", "");
            if (JdbcType.Unsupported.toString().equals(jdbcType)) {
                getMainData().setString(1, "jdbcType", "");
            }
        }

        final String grammarType = getMainData().getString(1, "grammarType");
        // Unsupported grammar is stored as an empty value.
        if (GrammarType.Unsupported.toString().equals(grammarType)) {
            getMainData().setString(1, "grammarType", "");
        }

        // The cast requires udfTpltGrammar to have been set by updateUdfTpltInfo; for built-in
        // grammars the templates are blanked, since updateUdfTpltInfo regenerates them from the
        // grammar on load.
        if (!(boolean) controller.getVariable("udfTpltGrammar")) {
            getMainData().setString(1, "quotedNameTplt", "");
            getMainData().setString(1, "tempTableNameTplt", "");
            getMainData().setString(1, "tempTableCreateTplt", "");
            getMainData().setString(1, "tempTableDropTplt", "");
            getMainData().setString(1, "tempTableInsertTplt", "");
        }

        final SqlTable jars = getEntity().getData("jdbcdriver_jars");
        // Jar rows are rebuilt from scratch, skipping ids of zero or less; example: {3, 0, 7}
        // yields two rows, 3 and 7, in set iteration order.
        jars.clear();
        final HashSet<Long> jarFiles = (HashSet<Long>) controller.getVariable("jarFiles");
        for (long fileId : jarFiles) {
            if (fileId > 0) {
                final int index = jars.addRow();
                jars.setLong(index, "fileId", fileId);
            }
        }
    }
    
    @Override
    protected void afterSaveAction(ModuleAction action) {
        super.afterSaveAction(action);
        // The entity is read again to get the saved driver's id for cleanDriver.
        final SqlEntity entity = CawBeanUtil.getModuleEntity();
        final JdbcDriverEntity jdbcDriver = EntityLib.toObject(entity, JdbcDriverEntity.class);
        jdbcEjb.cleanDriver(jdbcDriver.getId());
    }
    
    @Override
    protected void afterDeleteAction(ModuleAction action) {
        super.afterDeleteAction(action);
        // The same id-based cleanDriver call runs after a delete.
        final SqlEntity entity = CawBeanUtil.getModuleEntity();
        final JdbcDriverEntity jdbcDriver = EntityLib.toObject(entity, JdbcDriverEntity.class);
        jdbcEjb.cleanDriver(jdbcDriver.getId());
    }
    

}
